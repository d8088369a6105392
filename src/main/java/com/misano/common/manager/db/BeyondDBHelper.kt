/*
 * Wraps one SQLite database with ten tables, each keyed first by brand and store. Callers get a
 * shared helper per database name and insert, update, delete, select and upsert calls that mostly
 * log SQLite errors and return a Boolean. Most write calls take a SaveVO, whose table name and
 * ContentValues go to DBSql for the key selection and arguments, and to TableInfo for the audit
 * columns. The Auto variants stamp those audit columns with DateFormat's current date and the
 * given user id. Upserts count matching rows through getRowCnt, then insert on zero or update on
 * exactly one; list variants share one transaction and commit only if every item succeeded. onOpen
 * rebuilds TableInfo.mastTableColumns, so that map is filled only after readableDatabase or
 * writableDatabase has first been used.
 */
package com.misano.common.manager.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.misano.common.util.obj.DateFormat

/**
 * The constructor defaults to version 1 and getInstance to version 2. The version given decides
 * whether SQLiteOpenHelper runs onCreate, onUpgrade or onDowngrade when the file is first opened.
 */
class BeyondDBHelper(context: Context, databaseName: String = "BeyondFlatDirect.db", databaseVersion: Int = 1) :
    SQLiteOpenHelper(context, databaseName, null, databaseVersion) {
    private val tag: String= BeyondDBHelper::class.java.simpleName

    companion object {
        /**
         * Name of the database the cached instance was built for. getInstance compares against it
         * to decide whether to build a new helper.
         */
        var DB_NAME = ""
        private lateinit var instance : BeyondDBHelper ///싱글톤을 사용하기 위해 사용되는 변수

        ///싱글톤을 사용하기 위해 사용되는 함수
        fun getInstance(context: Context, databaseName: String= "BeyondFlatDirect.db", databaseVersion: Int= 2): BeyondDBHelper {
            // A new helper is built on first use or when a different name is asked for. A repeat
            // call with the same name but another version or context returns the cached helper
            // unchanged: getInstance(ctx, "A.db", 3) after getInstance(ctx, "A.db") still holds a
            // version 2 helper.
            if(!Companion::instance.isInitialized || DB_NAME != databaseName){
                instance = BeyondDBHelper(context, databaseName,databaseVersion)
                DB_NAME = databaseName
            }
            return instance

        }

        //region Table
        //시스템 환경 설정 테이블
        private const val SQL_CREATE_MST_CONFIG = "CREATE TABLE MST_CONFIG (MC_BRAND TEXT,MC_STORE TEXT,MC_CODE INTEGER,MC_NAME TEXT,MC_STR TEXT,MC_INT INTEGER,MC_DBL REAL,MC_DOC TEXT,MC_GROUP TEXT,MC_USEYN TEXT,MC_SENDYN TEXT,MC_INDT TEXT,MC_INID TEXT,MC_UPDT TEXT,MC_UPID TEXT,PRIMARY KEY (MC_BRAND, MC_STORE, MC_CODE))"
        private const val SQL_DROP_MST_CONFIG = "DROP TABLE IF EXISTS MST_CONFIG"

        //아이템 마스터 테이블
        private const val SQL_CREATE_MST_ITEM = "CREATE TABLE MST_ITEM (MM_BRAND TEXT,MM_STORE TEXT,MM_CODE TEXT,MM_LNM TEXT,MM_SNM TEXT,MM_GRPCD TEXT,MM_PURCD TEXT,MM_LCD TEXT,MM_MCD TEXT,MM_SCD TEXT,MM_LSCD TEXT,MM_ZONE TEXT,MM_UNIT TEXT,MM_MAKER TEXT,MM_ORDERPRT TEXT,MM_SPEC TEXT,MM_CTCODE TEXT,MM_CTNM TEXT,MM_BARCODE TEXT,MM_OPTDIV TEXT,MM_OPENDIV TEXT,MM_SVRDIV TEXT,MM_TAXDIV TEXT,MM_STOCKDIV TEXT,MM_POINTDIV TEXT,MM_DCDIV TEXT,MM_REFUNDDIV TEXT,MM_DLVDIV TEXT,MM_EXCEPTDIV TEXT,MM_ORDDIV TEXT,MM_VATDIV TEXT,MM_DCRATE REAL,MM_VATRATE REAL,MM_FEERATE REAL,MM_SCOST REAL,MM_BCOST REAL,MM_BALANCE REAL,MM_STOCKQTY REAL,MM_IMG1 BLOB,MM_IMG2 BLOB,MM_IMG1URL TEXT,MM_IMG2URL TEXT,MM_DOC1 TEXT,MM_DOC2 TEXT,MM_DOC3 TEXT,MM_THEME TEXT,MM_NAMESIZE TEXT,MM_VATSIZE TEXT,MM_VATVIEWYN TEXT,MM_PAYSIZE TEXT,MM_PAYVIEWYN TEXT,MM_CHECKYN TEXT,MM_USEYN TEXT,MM_SENDYN TEXT,MM_TRGYN TEXT,MM_INDT TEXT,MM_INID TEXT,MM_UPDT TEXT,MM_UPID TEXT,MM_EXT1 TEXT,MM_EXT2 TEXT,PRIMARY KEY (MM_BRAND, MM_STORE, MM_CODE))"
        private const val SQL_DROP_MST_ITEM = "DROP TABLE IF EXISTS MST_ITEM"

        //아이템 그룹 옵션 적용 마스터 테이블
        private const val SQL_CREATE_MST_ITEMOPTION = "CREATE TABLE MST_ITEMOPTION (MO_BRAND TEXT,MO_STORE TEXT,MO_CODE TEXT,MO_FLAG INTEGER,MO_SEQN INTEGER,MO_GRPNM TEXT,MO_ITEMCD TEXT,MO_UPDIV TEXT,MO_AUTODIV TEXT,MO_SLTCNT INTEGER,MO_CONT INTEGER,MO_RECYN TEXT,MO_USEYN TEXT,MO_SENDYN TEXT,MO_INDT TEXT,MO_INID TEXT,MO_UPDT TEXT,MO_UPID TEXT,PRIMARY KEY (MO_BRAND, MO_STORE, MO_CODE, MO_FLAG, MO_SEQN))"
        private const val SQL_DROP_MST_ITEMOPTION = "DROP TABLE IF EXISTS MST_ITEMOPTION"

        //아이템 그룹 아이템 적용 마스터 테이블
        private const val SQL_CREATE_MST_ITEMSET = "CREATE TABLE MST_ITEMSET (MS_BRAND TEXT,MS_STORE TEXT,MS_ITEMCD TEXT,MS_OPTCD TEXT,MS_SET TEXT,MS_SETNM TEXT,MS_AMT REAL,MS_SORT INTEGER,MS_RECYN TEXT,MS_USEYN TEXT,MS_SENDYN TEXT,MS_INDT TEXT,MS_INID TEXT,MS_UPDT TEXT,MS_UPID TEXT,PRIMARY KEY (MS_BRAND, MS_STORE, MS_ITEMCD, MS_OPTCD))"
        private const val SQL_DROP_MST_ITEMSET = "DROP TABLE IF EXISTS MST_ITEMSET"

        //스토어 정보 테이블
        private const val SQL_CREATE_MST_STORE = "CREATE TABLE MST_STORE (MS_BRAND TEXT,MS_STORE TEXT,MS_NAME TEXT,MS_JOINDIV TEXT,MS_STAREA TEXT,MS_TRAREA TEXT,MS_BSID TEXT,MS_BSNM TEXT,MS_CEO TEXT,MS_UPTE TEXT,MS_JONG TEXT,MS_POST TEXT,MS_ADDR1 TEXT,MS_ADDR2 TEXT,MS_PHON TEXT,MS_FAX TEXT,MS_MAIL TEXT,MS_DNAM TEXT,MS_VATRATE REAL,MS_VATTYPE TEXT,MS_SVRYN TEXT,MS_SVRRATE REAL,MS_ITEMLEN INTEGER,MS_CUSTLEN INTEGER,MS_STATE TEXT,MS_OPEN TEXT,MS_CLOSE TEXT,MS_USEYN TEXT,MS_SENDYN TEXT,MS_INDT TEXT,MS_INID TEXT,MS_UPDT TEXT,MS_UPID TEXT,PRIMARY KEY (MS_BRAND, MS_STORE))"
        private const val SQL_DROP_MST_STORE = "DROP TABLE IF EXISTS MST_STORE"

        //아이템 그룹 테이블
        private const val SQL_CREATE_MST_FLATH = "CREATE TABLE MST_FLATH (MH_BRAND TEXT,MH_STORE TEXT,MH_CODE TEXT,MH_NAME TEXT,MH_IDX INTEGER,MH_DOC TEXT,MH_DOC2 TEXT,MH_USEYN TEXT,MH_INDT TEXT,MH_INID TEXT,MH_UPDT TEXT,MH_UPID TEXT,PRIMARY KEY (MH_BRAND, MH_STORE, MH_CODE))"
        private const val SQL_DROP_MST_FLATH = "DROP TABLE IF EXISTS MST_FLATH"

        //아이템 그룹 아이템 테이블
        private const val SQL_CREATE_MST_FLATD = "CREATE TABLE MST_FLATD (MD_BRAND TEXT,MD_STORE TEXT,MD_PCODE TEXT,MD_SEQN INTEGER,MD_CODE TEXT,MD_IDX INTEGER,MD_DOC1 TEXT,MD_DOC2 TEXT,MD_PCNT INTEGER,MD_USEYN TEXT,MD_INDT TEXT,MD_INID TEXT,MD_UPDT TEXT,MD_UPID TEXT,MD_SOLDOUTYN TEXT,PRIMARY KEY (MD_BRAND, MD_STORE, MD_PCODE, MD_SEQN, MD_CODE))"
        private const val SQL_DROP_MST_FLATD = "DROP TABLE IF EXISTS MST_FLATD"

        //그룹,아이템 언어 테이블
        private const val SQL_CREATE_MST_ITEMGROUPLANG = "CREATE TABLE MST_ITEMGROUPLANG (ML_BRAND TEXT,ML_STORE TEXT,ML_ITEMCD TEXT,ML_GRPDIV TEXT,ML_OPTDIV TEXT,ML_NAME TEXT,ML_KOR TEXT,ML_JPN TEXT,ML_CHN TEXT,ML_ENG TEXT,ML_THA TEXT,ML_KHM TEXT,ML_RUS TEXT,ML_ESP TEXT,ML_PRT TEXT,ML_USEYN TEXT,ML_SENDYN TEXT,ML_INDT TEXT,ML_INID TEXT,ML_UPDT TEXT,ML_UPID TEXT,PRIMARY KEY (ML_BRAND, ML_STORE, ML_ITEMCD, ML_GRPDIV, ML_OPTDIV))"
        private const val SQL_DROP_MST_ITEMGROUPLANG = "DROP TABLE IF EXISTS MST_ITEMGROUPLANG"

        //미스테이블
        private const val SQL_CREATE_MST_TABLE = "CREATE TABLE MST_TABLE (TB_BRAND TEXT,TB_STORE TEXT,TB_FIDX INTEGER,TB_TIDX INTEGER,TB_FNM TEXT,TB_TNM TEXT,TB_T INTEGER,TB_L INTEGER,TB_W INTEGER,TB_H INTEGER,TB_THEME INTEGER,TB_SHAPE INTEGER,TB_IMG TEXT,TB_TBLFONT TEXT,TB_GRPFONT TEXT,TB_QTYFONT TEXT,TB_ORTMFONT TEXT,TB_ORDTFONT TEXT,TB_AMTFONT TEXT,TB_TBLSIZE INTEGER,TB_GRPSIZE INTEGER,TB_QTYSIZE INTEGER,TB_ORTMSIZE INTEGER,TB_ORDTSIZE INTEGER,TB_AMTSIZE INTEGER,TB_GRPCD TEXT,TB_GRPNM TEXT,TB_GRPMSTFCD INTEGER,TB_GRPMSTTCD INTEGER,TB_INGYN TEXT,TB_INGPOS TEXT,TB_INGDT TEXT,TB_TIMEYN TEXT,TB_TIME INTEGER,TB_USEYN TEXT,TB_SENDYN TEXT,TB_UPDT TEXT,TB_UPID TEXT,PRIMARY KEY (TB_BRAND, TB_STORE, TB_FIDX, TB_TIDX))"
        private const val SQL_DROP_MST_TABLE = "DROP TABLE IF EXISTS MST_TABLE"

        //상품 쇼핑 테이블
        private const val SQL_CREATE_SHOP_ITEM = "CREATE TABLE SHOP_ITEM (SI_BRAND TEXT,SI_STORE TEXT,SI_CODE TEXT,SI_SOLDOUT TEXT,SI_HIT TEXT,SI_USEYN TEXT,SI_INDT TEXT,SI_INID TEXT,SI_UPDT TEXT,SI_UPID TEXT,PRIMARY KEY (SI_BRAND, SI_STORE, SI_CODE))"
        private const val SQL_DROP_SHOP_ITEM = "DROP TABLE IF EXISTS SHOP_ITEM"
        /**
         * SHOP_ITEM is already created with SI_HIT, so a fresh database never runs this. Only a
         * file created at version 1 receives the column, through onUpgrade.
         */
        private const val SQL_ALTER_SHOP_ITEM2_1 = "ALTER TABLE SHOP_ITEM ADD COLUMN SI_HIT TEXT"
        //endregion
    }

    //region DBHelper
    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the file does not exist yet; onOpen runs after it, so the column map sees
        // the new tables.
        createTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Each step is guarded by the old version alone. A jump such as 1 to 3 therefore runs
        // every step whose guard it passes, provided later steps are added as further blocks in
        // ascending order.
        if(oldVersion < 2){
            db.execSQL(SQL_ALTER_SHOP_ITEM2_1)
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws on a downgrade. Opening
     * with a lower version then keeps the existing schema and data as they are.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    /** Records each master table's columns, so that a download drops the columns this DB lacks. */
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        for (table in TableInfo.mastTables) {
            val columns = ArrayList<String>()
            db.rawQuery("PRAGMA table_info($table)", null).use { c -> while (c.moveToNext()) columns.add(c.getString(1)) }
            // The entry is replaced on every open. It therefore follows the current file rather
            // than the CREATE statements above.
            TableInfo.mastTableColumns[table] = columns
        }
    }
    //endregion

    //region FUNCTION

    private fun createTables(db: SQLiteDatabase) {
        // No statement declares a foreign key, so the order of creation carries no dependency.
        db.apply {

            //시스템 환경설정 테이블
            execSQL(SQL_CREATE_MST_CONFIG)
            //아이템 그룹 테이블
            execSQL(SQL_CREATE_MST_FLATH)
            //아이템 그룹 아이템 테이블
            execSQL(SQL_CREATE_MST_FLATD)
            //아이템 마스터 테이블
            execSQL(SQL_CREATE_MST_ITEM)
            //그룹,아이템 언어 마스터 테이블
            execSQL(SQL_CREATE_MST_ITEMGROUPLANG)
            //아이템 그룹 옵션 적용 테이블
            execSQL(SQL_CREATE_MST_ITEMOPTION)
            //아이템 그룹 아이템 적용 테이블
            execSQL(SQL_CREATE_MST_ITEMSET)
            //스토어 정보 테이블
            execSQL(SQL_CREATE_MST_STORE)
            //미스테이블
            execSQL(SQL_CREATE_MST_TABLE)
            //상품 쇼핑 테이블
            execSQL(SQL_CREATE_SHOP_ITEM)
        }
    }

    /**
     * IF EXISTS lets every drop succeed when a table is missing, so the ten statements run through
     * even on a partly built file.
     */
    private fun dropTables(db: SQLiteDatabase) {
        db.apply {
            //시스템 환경설정 테이블
            execSQL(SQL_DROP_MST_CONFIG)
            //아이템 그룹 테이블
            execSQL(SQL_DROP_MST_FLATH)
            //아이템 그룹 아이템 테이블
            execSQL(SQL_DROP_MST_FLATD)
            //아이템 마스터 테이블
            execSQL(SQL_DROP_MST_ITEM)
            //그룹,아이템 언어 마스터 테이블
            execSQL(SQL_DROP_MST_ITEMGROUPLANG)
            //아이템 그룹 옵션 적용 테이블
            execSQL(SQL_DROP_MST_ITEMOPTION)
            //아이템 그룹 아이템 적용 테이블
            execSQL(SQL_DROP_MST_ITEMSET)
            //스토어 정보 테이블
            execSQL(SQL_DROP_MST_STORE)
            //미스테이블
            execSQL(SQL_DROP_MST_TABLE)
            //상품 쇼핑 테이블
            execSQL(SQL_DROP_SHOP_ITEM)
        }
    }

    /**
     * Binds the key values DBSql takes from contentValues to the count SQL DBSql builds for the
     * table. A query that yields no row leaves -1. Callers read 0 as insert, 1 as update and any
     * other value, -1 included, as failure.
     */
    private fun getRowCnt(db : SQLiteDatabase, tableName : String, contentValues: ContentValues ) : Int {
        var cnt = -1
        val args = DBSql.getArgsKey(tableName, contentValues)
        val cursor : Cursor = db.rawQuery(DBSql.getCntSql(tableName), args)
        if(cursor.moveToFirst()){
            while( cursor.isAfterLast == false ) {
                // Needs the count SQL to name its result column CNT. If it yields several rows,
                // the last one's value is returned.
                cnt = cursor.getInt(cursor.getColumnIndex("CNT"))
                cursor.moveToNext()
            }
        }
        cursor.close()

        return cnt
    }

    /**
     * Deletes all rows of every table in TableInfo.mastTables but keeps the tables. Each delete
     * runs on its own without a shared transaction and nothing is caught, so an exception midway
     * leaves earlier tables already empty.
     */
    fun resetMastTables(){
        writableDatabase.let{ db ->
            for(i in TableInfo.mastTables.indices){
                db.delete(TableInfo.mastTables[i],null,null)
            }
        }
    }

    /**
     * A null selection deletes every row of the table. Returns true only if at least one row went.
     * No match and a SQLiteException both give false and are told apart only by the log.
     */
    fun delete(tableName: String, selection: String?, selectionArgs: Array<String>?) : Boolean{
        var result: Boolean = false

        try {

            var cnt = writableDatabase.delete(tableName, selection, selectionArgs)
            if(cnt == 0){
                result = false
            }else{
                result = true
            }
        }catch(e:SQLiteException){
            Log.e(tag,e.toString())
        }

        return result
    }

    /**
     * Uses the caller's selection as given, unlike updateAuto, which builds it from the table key.
     * Zero rows matched and a SQLiteException both return false.
     */
    fun update(saveVO : SaveVO, selection: String?, selectionArgs: Array<String>?) : Boolean{
        val tableName = saveVO.tableName
        val contentValues = saveVO.contentValues

        var result: Boolean = false

        try {

            var cnt = writableDatabase.update(tableName, contentValues, selection, selectionArgs)
            if(cnt == 0){
                result = false
            }else{
                result = true
            }
        }catch(e:SQLiteException){
            Log.e(tag,e.toString())
        }

        return result
    }

    /**
     * Sets only the update-date and update-id audit columns, so the insert stamps already stored
     * stay as they are. The row is then picked by the table key through DBSql, with key values
     * taken from the same contentValues.
     */
    fun updateAuto(saveVO : SaveVO, userId: String) : Boolean{
        val tableName = saveVO.tableName
        val contentValues = saveVO.contentValues
        var sysDate = DateFormat.getSysdate()

        var result: Boolean = false

        try {
            //-- 자동 입력
            for(key: String in TableInfo.getTableExtra(tableName)){
                // Keys are matched by containment of TableInfo.updt or TableInfo.upid. updt is
                // tested first, so a key containing both receives the date.
                if(key.indexOf(TableInfo.updt)!=-1){
                    contentValues.put(key, sysDate)
                }else if(key.indexOf(TableInfo.upid)!=-1){
                    contentValues.put(key, userId)
                }
            }
            writableDatabase.let{ db ->
                //-- 메소드 입력
                val args = DBSql.getArgsKey(tableName, contentValues)

                var cnt = db.update(tableName, contentValues, DBSql.getSelectionKey(tableName), args)

                // Any match counts as success, so an update touching two rows also returns true.
                if(cnt == 0)
                    result = false
                else
                    result = true
            }
        }catch(e : SQLiteException){
            Log.e(tag, e.toString())
        }

        return result
    }

    /**
     * All updates share one transaction, and the first item that matches no row stops the loop.
     * Because the commit is then skipped, endTransaction rolls back the items already updated.
     * With three items whose second matches nothing, the first update is undone and false is
     * returned.
     */
    fun updateListAuto(arrayList : ArrayList<SaveVO>, userId: String) : Boolean{

        var result: Boolean = false
        var db:SQLiteDatabase? = null

        try {
            db = writableDatabase
            db.beginTransaction()
            // Set before the loop, so an empty list commits an empty transaction and returns true.
            result = true
            for(saveVO in arrayList){
                val tableName = saveVO.tableName
                val contentValues = saveVO.contentValues
                // Taken per item, so rows in one call may get slightly different update dates.
                var sysDate = DateFormat.getSysdate()
                //-- 자동 입력
                for(key: String in TableInfo.getTableExtra(tableName)){
                    if(key.indexOf(TableInfo.updt)!=-1){
                        contentValues.put(key, sysDate)
                    }else if(key.indexOf(TableInfo.upid)!=-1){
                        contentValues.put(key, userId)
                    }
                }


                //-- 메소드 입력
                val args = DBSql.getArgsKey(tableName, contentValues)

                var cnt = db.update(tableName, contentValues, DBSql.getSelectionKey(tableName), args)

                if(cnt == 0){
                    result = false
                    break
                }else{
                    result = true
                }
            }
            if(result){
                db.setTransactionSuccessful()
            }
        }catch(e : Exception){
            Log.e(tag, e.toString())
            result = false
        }finally {
            // db stays null if writableDatabase itself threw. Ending a transaction that was never
            // marked successful rolls it back.
            if(db != null && db.inTransaction()) db.endTransaction()
        }

        return result
    }

    /**
     * insertOrThrow raises constraint failures such as a duplicate key as SQLiteException. Here
     * they become false, where plain insert would return -1 without raising.
     */
    fun insert(saveVO : SaveVO) : Boolean{
        val tableName = saveVO.tableName
        val contentValues = saveVO.contentValues


        var result: Boolean = false

        try {

            writableDatabase.apply {
                insertOrThrow(tableName, null, contentValues)
                result = true
            }
        }catch(e:SQLiteException){
            Log.e(tag,e.toString())
        }
        return result;
    }

    /**
     * Fills all four audit columns before inserting. The chain tests indt, inid, updt, upid in
     * that order, and the first match decides the value of a key that would match several.
     */
    fun insertAuto(saveVO : SaveVO, userId: String) : Boolean{

        val tableName = saveVO.tableName
        val contentValues = saveVO.contentValues
        var sysDate = DateFormat.getSysdate()

        /** 데이터 베이스 결과 변수
         * true : 성공
         * false : 실패
         */
        var result: Boolean = false

        try {

            //-- 자동 입력
            for(key: String in TableInfo.getTableExtra(tableName)){
                if(key.indexOf(TableInfo.indt)!=-1){
                    contentValues.put(key, sysDate)
                } else if(key.indexOf(TableInfo.inid)!=-1){
                    contentValues.put(key, userId)
                } else if(key.indexOf(TableInfo.updt)!=-1){
                    contentValues.put(key, sysDate)
                }else if(key.indexOf(TableInfo.upid)!=-1){
                    contentValues.put(key, userId)
                }

            }
            writableDatabase.apply {
                insertOrThrow(tableName, null, contentValues)
                result = true
            }
        }catch(e:SQLiteException){
            Log.e(tag,e.toString())
        }
        return result;
    }

    /**
     * One transaction for all inserts: any exception, such as a duplicate key on the third of five
     * items, rolls back the two before it and returns false. An empty list returns true.
     */
    fun insertListAuto(arrayList : ArrayList<SaveVO>, userId: String) : Boolean{

        var result: Boolean = false
        var db:SQLiteDatabase? = null

        try {
            db = writableDatabase
            db.beginTransaction()
            for(saveVO in arrayList){
                val tableName = saveVO.tableName
                val contentValues = saveVO.contentValues
                var sysDate = DateFormat.getSysdate()
                //-- 자동 입력
                for(key: String in TableInfo.getTableExtra(tableName)){
                    if(key.indexOf(TableInfo.indt)!=-1){
                        contentValues.put(key, sysDate)
                    } else if(key.indexOf(TableInfo.inid)!=-1){
                        contentValues.put(key, userId)
                    } else if(key.indexOf(TableInfo.updt)!=-1){
                        contentValues.put(key, sysDate)
                    }else if(key.indexOf(TableInfo.upid)!=-1){
                        contentValues.put(key, userId)
                    }

                }
                // insertOrThrow is needed here. A silent -1 from plain insert would let the loop
                // go on and commit a partial batch.
                db.insertOrThrow(tableName, null, contentValues)
            }
            db.setTransactionSuccessful()
            result = true
        }catch(e : Exception){
            Log.e(tag, e.toString())
        }finally {
            if(db != null && db.inTransaction()) db.endTransaction()
        }

        return result
    }

    /**
     * Returns an open cursor that the caller must close, or null when the query raises
     * SQLiteException. It reads through readableDatabase, which may be the same connection as
     * writableDatabase.
     */
    fun select(sql: String, selectionArgs: Array<String>?) : Cursor ?{
        var cursor : Cursor? = null
        try {
            readableDatabase.let{ db ->
                cursor = db.rawQuery(sql,selectionArgs)
            }
        }catch(e: SQLiteException){
            Log.e(tag,e.toString())
        }
        return cursor
    }

    /**
     * Runs one statement that returns no rows. Success means only that no SQLiteException was
     * raised, not that any row changed.
     */
    fun exec(sql: String) : Boolean{
        //성공여부 초기화
        var result : Boolean = false;

        try {
            writableDatabase.execSQL(sql)
            result = true;
        }catch(e:SQLiteException){
            Log.e(tag, e.toString())
        }

        //리턴값
        return result
    }

    /**
     * Runs every statement in one transaction and logs each at debug level before running it. Only
     * SQLiteException is caught; any other exception passes to the caller after finally has rolled
     * the transaction back.
     */
    fun execList(arrayList: ArrayList<String>) : Boolean{
        //성공여부 초기화
        var result : Boolean = false;

        var db: SQLiteDatabase? = null
        try {

            db = writableDatabase
            db.beginTransaction()
            for(insertSql in arrayList){
                Log.d(tag, insertSql)
                db.execSQL(insertSql)
            }
            db.setTransactionSuccessful()
            result = true;
        }catch(e:SQLiteException){

            Log.e(tag, e.toString())
        }finally {
            if(db != null && db.inTransaction()) db.endTransaction()
        }

        //리턴값
        return result
    }

    /**
     * Upserts one row. The count and the write share a transaction, so both see the same state.
     * Count 0 inserts with all four audit stamps; count 1 updates with the update stamps only;
     * count -1 or 2 returns false and rolls back.
     */
    fun saveAuto(saveVO : SaveVO, userId: String) : Boolean{

        var result: Boolean = false
        var db:SQLiteDatabase? = null

        try {

            db = writableDatabase
            db.beginTransaction()
            // 업데이트 일경우 업데이트, 인스톨일 경우
            val tableName = saveVO.tableName
            val contentValues = saveVO.contentValues
            var sysDate = DateFormat.getSysdate()

            val rowCnt = getRowCnt(db, tableName, contentValues)
            // Zero means no row matches the key values taken from contentValues, so those values
            // must include every key column.
            if(rowCnt == 0){//데이터가 없는 경우
                //-- 자동 입력
                for(key: String in TableInfo.getTableExtra(tableName)){
                    if(key.indexOf(TableInfo.indt)!=-1){
                        contentValues.put(key, sysDate)
                    } else if(key.indexOf(TableInfo.inid)!=-1){
                        contentValues.put(key, userId)
                    } else if(key.indexOf(TableInfo.updt)!=-1){
                        contentValues.put(key, sysDate)
                    }else if(key.indexOf(TableInfo.upid)!=-1){
                        contentValues.put(key, userId)
                    }

                }
                db.insertOrThrow(tableName, null, contentValues)
                result = true
            }else if(rowCnt==1){//1개 일 경우만 업데이트
                //-- 자동 입력
                for(key: String in TableInfo.getTableExtra(tableName)){
                    if(key.indexOf(TableInfo.updt)!=-1){
                        contentValues.put(key, sysDate)
                    }else if(key.indexOf(TableInfo.upid)!=-1){
                        contentValues.put(key, userId)
                    }

                }

                //-- 메소드 입력
                val args = DBSql.getArgsKey(tableName, contentValues)

                //Row 갯수가 2개인 것은 에러
                var cnt = db.update(tableName, contentValues, DBSql.getSelectionKey(tableName), args)

                // Requires exactly one changed row, so a key selection that reaches two rows rolls
                // the update back.
                if(cnt == 1)
                    result = true
                else
                    result = false
            }else{
                result = false
            }
            if(result){
                db.setTransactionSuccessful()
            }
        }catch(e : Exception){
            Log.e(tag, e.toString())
            result = false
        }finally {
            if(db != null && db.inTransaction()) db.endTransaction()
        }
        return result
    }

    /**
     * Same upsert as saveAuto for a whole list, but without audit stamps, so contentValues must
     * already carry any audit columns wanted. The first failing item stops the loop and rolls back
     * every earlier insert and update.
     */
    fun saveList(arrayList : ArrayList<SaveVO>) : Boolean{

        var result: Boolean = false
        var db:SQLiteDatabase? = null

        try {

            db = writableDatabase
            db.beginTransaction()
            // Set before the loop, so an empty list commits and returns true.
            result = true

            for(saveVO in arrayList){
                // 업데이트 일경우 업데이트, 인스톨일 경우
                val tableName = saveVO.tableName
                val contentValues = saveVO.contentValues

                val rowCnt = getRowCnt(db, tableName, contentValues)
                if(rowCnt == 0){//데이터가 없는 경우
                    db.insertOrThrow(tableName, null, contentValues)
                    result = true
                }else if(rowCnt==1){//1개 일 경우만 업데이트
                    //-- 메소드 입력
                    val args = DBSql.getArgsKey(tableName, contentValues)

                    //Row 갯수가 2개인 것은 에러
                    val cnt = db.update(tableName, contentValues, DBSql.getSelectionKey(tableName), args)

                    if(cnt == 1)
                        result = true
                    else
                        result = false
                }else{
                    result = false
                }

                // Stops at the first failure, so the items after it are not attempted at all.
                if(!result) break
            }
            if(result){
                db.setTransactionSuccessful()
            }
        }catch(e : Exception){
            Log.e(tag, e.toString())
            result = false
        }finally {
            if(db != null && db.inTransaction()) db.endTransaction()
        }
        return result
    }

    /**
     * saveList with saveAuto's audit stamping. An item that is inserted gets all four stamps and
     * one that is updated gets only the update pair; all items share one transaction.
     */
    fun saveListAuto(arrayList : ArrayList<SaveVO>, userId: String) : Boolean{

        var result: Boolean = false
        var db:SQLiteDatabase? = null

        try {

            db = writableDatabase
            db.beginTransaction()
            result = true

            for(saveVO in arrayList){
                // 업데이트 일경우 업데이트, 인스톨일 경우
                val tableName = saveVO.tableName
                val contentValues = saveVO.contentValues
                // Taken per item, so items in one list may carry different dates.
                var sysDate = DateFormat.getSysdate()

                val rowCnt = getRowCnt(db, tableName, contentValues)
                if(rowCnt == 0){//데이터가 없는 경우
                    //-- 자동 입력
                    for(key: String in TableInfo.getTableExtra(tableName)){
                        if(key.indexOf(TableInfo.indt)!=-1){
                            contentValues.put(key, sysDate)
                        } else if(key.indexOf(TableInfo.inid)!=-1){
                            contentValues.put(key, userId)
                        } else if(key.indexOf(TableInfo.updt)!=-1){
                            contentValues.put(key, sysDate)
                        }else if(key.indexOf(TableInfo.upid)!=-1){
                            contentValues.put(key, userId)
                        }

                    }
                    db.insertOrThrow(tableName, null, contentValues)
                    result = true
                }else if(rowCnt==1){//1개 일 경우만 업데이트
                    //-- 자동 입력
                    for(key: String in TableInfo.getTableExtra(tableName)){
                        if(key.indexOf(TableInfo.updt)!=-1){
                            contentValues.put(key, sysDate)
                        }else if(key.indexOf(TableInfo.upid)!=-1){
                            contentValues.put(key, userId)
                        }

                    }

                    //-- 메소드 입력
                    val args = DBSql.getArgsKey(tableName, contentValues)

                    //Row 갯수가 2개인 것은 에러
                    val cnt = db.update(tableName, contentValues, DBSql.getSelectionKey(tableName), args)

                    if(cnt == 1)
                        result = true
                    else
                        result = false
                }else{
                    result = false
                }

                // Leaving here without result true skips setTransactionSuccessful, which makes the
                // finally block roll back.
                if(!result) break
            }
            if(result){
                db.setTransactionSuccessful()
            }
        }catch(e : Exception){
            Log.e(tag, e.toString())
            e.printStackTrace()
            result = false
        }finally {
            if(db != null && db.inTransaction()) db.endTransaction()
        }
        return result
    }

    /**
     * Runs the same per-row upsert on the caller's database without opening or ending a
     * transaction of its own. Committing or rolling back on a false result is left to the caller.
     */
    private fun saveVOList(db:SQLiteDatabase, tableName: String, contentValuesList: ArrayList<ContentValues>, userId: String) : Boolean {
        var isSuccess: Boolean = true
        try{
            for(contentValues in contentValuesList) {
                val sysDate = DateFormat.getSysdate()

                val rowCnt = getRowCnt(db, tableName, contentValues)
                if(rowCnt == 0){//데이터가 없는 경우
                    //-- 자동 입력
                    for(key: String in TableInfo.getTableExtra(tableName)){
                        if(key.indexOf(TableInfo.indt)!=-1){
                            contentValues.put(key, sysDate)
                        } else if(key.indexOf(TableInfo.inid)!=-1){
                            contentValues.put(key, userId)
                        } else if(key.indexOf(TableInfo.updt)!=-1){
                            contentValues.put(key, sysDate)
                        }else if(key.indexOf(TableInfo.upid)!=-1){
                            contentValues.put(key, userId)
                        }

                    }
                    db.insertOrThrow(tableName, null, contentValues)

                }else if(rowCnt==1){//1개 일 경우만 업데이트
                    //-- 자동 입력
                    for(key: String in TableInfo.getTableExtra(tableName)){
                        if(key.indexOf(TableInfo.updt)!=-1){
                            contentValues.put(key, sysDate)
                        }else if(key.indexOf(TableInfo.upid)!=-1){
                            contentValues.put(key, userId)
                        }

                    }

                    //-- 메소드 입력
                    val args = DBSql.getArgsKey(tableName, contentValues)

                    //Row 갯수가 2개인 것은 에러
                    val cnt = db.update(tableName, contentValues, DBSql.getSelectionKey(tableName), args)

                    // Exactly one changed row counts as success; any other count stops the loop.
                    isSuccess = cnt == 1

                }else{
                    isSuccess = false
                }

                if(!isSuccess) break
            }
        }catch(e: Exception){
            Log.e(tag, e.toString())
            isSuccess = false

        }
        return isSuccess
    }

    /**
     * Returns only the first row, and the cursor is closed either way. A cursor with no rows makes
     * the [0] lookup throw IndexOutOfBoundsException.
     */
    private fun cursorToCV(c: Cursor): ContentValues {
        return cursorToCVList(c)[0]
    }

    private fun cursorToCVList(c: Cursor): ArrayList<ContentValues> {
        val contentValuesList = ArrayList<ContentValues>()
        // moveToNext starts after the cursor's current position. A cursor that has already been
        // moved loses the rows before that position.
        while(c.moveToNext()){
            val contentValues = ContentValues()
            for (index in 0 until c.columnCount) {
                // Every value is read as a string, and SQL NULL becomes the empty string. A
                // ContentValues built here cannot tell NULL from an empty string.
                val value = if(c.isNull(index)) "" else c.getString(index)
                contentValues.put(c.getColumnName(index),value)
            }
            contentValuesList.add(contentValues)
        }
        // Closes the cursor after reading, so the caller must not use it again.
        c.close()
        return contentValuesList
    }
    //endregion

}
