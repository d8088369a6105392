package com.misano.common.manager.db

import android.content.ContentValues
import android.database.Cursor
import android.util.Log

import org.json.JSONArray
import org.json.JSONObject

/**
 * Thin wrapper over BeyondDBHelper. Write methods return the helper's success flag. The select
 * helpers log any error and return an empty result instead of throwing, and they always close the
 * cursor.
 */
class DBDao (private var beyondDBHelper: BeyondDBHelper) {
    private val tag: String = DBDao::class.java.simpleName

    /**
     * list 方式存多表
     * @param arrayList 要存入的列表
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun saveList(arrayList: ArrayList<SaveVO>): Boolean {
        return beyondDBHelper.saveList(arrayList)
    }
    fun saveAuto(saveVO: SaveVO, userId: String): Boolean {
        return beyondDBHelper.saveAuto(saveVO, userId)
    }

    /**
     * list 方式存多表
     * @param arrayList 要存入的列表
     * @param userId 使用者 ID
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun saveListAuto(arrayList: ArrayList<SaveVO>, userId: String): Boolean {
        return beyondDBHelper.saveListAuto(arrayList, userId)
    }

    /**
     * list 方式執行 SQL
     * @param arrayList 要執行的列表
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun execList(arrayList: ArrayList<String>): Boolean {
        return beyondDBHelper.execList(arrayList)
    }

    /**
     * 執行單句 SQL
     * @param String sql 要執行的 SQL
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun exec(sql: String): Boolean {
        return beyondDBHelper.exec(sql)
    }


    /**
     * 就刪
     * @param tableName 要刪除的表
     * @param selection where 後的 SQL 句
     * @param selectionArgs where 後的可帶入變數
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun delete(tableName: String, selection: String?, selectionArgs: Array<String>?): Boolean {
        return beyondDBHelper.delete(tableName, selection, selectionArgs)
    }

    /**
     * 就修改
     * @param saveVO 要修改的表及需要 update 的資料
     * @param selection where 後的 SQL 句
     * @param selectionArgs where 後的可帶入變數
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun update(saveVO: SaveVO, selection: String?, selectionArgs: Array<String>?): Boolean {
        return beyondDBHelper.update(saveVO, selection, selectionArgs)
    }

    /**
     * 單表就修改
     * @param SaveVO saveVO
     * @param userId 使用者 ID
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun updateAuto(saveVO: SaveVO, userId: String): Boolean {
        return beyondDBHelper.updateAuto(saveVO, userId)
    }

    /**
     * 多表就修改
     * @param arrayList 要修改的列表
     * @param userId 使用者 ID
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun updateListAuto(arrayList: ArrayList<SaveVO>, userId: String): Boolean {
        return beyondDBHelper.updateListAuto(arrayList, userId)
    }

    /**
     * 就存
     * @param SaveVO saveVO
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun insert(saveVO: SaveVO): Boolean {
        return beyondDBHelper.insert(saveVO)
    }
    /**
     * 單表直接Insert
     * @param SaveVO saveVO
     * @param userId 使用者 ID
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun insertAuto(saveVO: SaveVO, userId: String): Boolean {
        return beyondDBHelper.insertAuto(saveVO, userId)
    }

    /**
     * 多表直接Insert
     * @param arrayList 要存入的列表
     * @param userId 使用者 ID
     * @return Boolean true -> 成功、false -> 失敗
     */
    fun insertListAuto(arrayList: ArrayList<SaveVO>, userId: String): Boolean {
        return beyondDBHelper.insertListAuto(arrayList, userId)
    }

    /**
     * query String EX: selectString("SELECT MH_DATE FROM SHOP_SYSTEM LIMIT 1")
     * 取第一列中連續非 null 欄位的最後一個值
     * @param String sql
     * @return String
     */
    fun selectString(sql: String): String {
        // Stays "" when there are no rows, when the first column is NULL, or when the query fails.
        var string = ""
        var cursor: Cursor? = null
        try {
            cursor = beyondDBHelper.select(sql, null)
            if (cursor != null && cursor.moveToFirst()) {
                // 要用  moveToFirst(), 並且數值是從0開始
                var i = 0
                // Stops at the first NULL column. For "SELECT a, b" with a = '1' and b NULL the
                // result is "1"; with a NULL it is "".
                while (i < cursor.columnCount && !cursor.isNull(i)) {
                    string = cursor.getString(i)
                    i++
                }
            }
        } catch (ex: Exception) {
            Log.e(tag, ex.toString())
        } finally {
            cursor?.close()
        }
        return string
    }

    /**
     * query ArrayList<ContentValues> EX: selectCVList("SELECT * FROM MST_ITEM LIMIT 1")
     * @param String sql
     * @return ArrayList<ContentValues>
     */
    fun selectCVList(sql: String, selectionArgs: Array<String>? = null): ArrayList<ContentValues> {
        // NULL columns are stored as "", so callers can't tell NULL from empty text. Every value
        // is read with getString, so numbers come back as text.
        val list: ArrayList<ContentValues> = ArrayList()
        var cursor: Cursor? = null
        try {
            // This is the only select helper that passes selectionArgs. The others pass null, so
            // their values must already be in the SQL text.
            cursor =  beyondDBHelper.select(sql, selectionArgs)
            if (cursor != null) {
                // A new cursor sits before the first row, so the first moveToNext() lands on row
                // 0.
                while (cursor.moveToNext()) {
                    val tmp = ContentValues()
                    for (i in 0 until cursor.columnCount) {
                        val tmpString =
                            if (cursor.isNull(i)) {
                                ""
                            } else {
                                cursor.getString(i)
                            }
                        // If two columns share a name, as in a join, only the last one's value is
                        // kept.
                        tmp.put(cursor.getColumnName(i), tmpString)
                    }
                    list.add(tmp)
                }
            }
        } catch (ex: Exception) {
            Log.e(tag, ex.toString())
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * query ContentValues EX: selectCVMap("SELECT * FROM MST_ITEM LIMIT 1")
     * @param String sql
     * @return ContentValues
     */
    fun selectCVMap(sql: String): ContentValues {
        // An empty ContentValues means either no rows or a failed query.
        val tmp = ContentValues()
        var cursor: Cursor? = null
        try {
            cursor = beyondDBHelper.select(sql, null)
            // Only the first row is read; any further rows are ignored.
            if (cursor != null && cursor.moveToNext()) {
                for (i in 0 until cursor.columnCount) {
                    val tmpString =
                        if (cursor.isNull(i)) {
                            ""
                        } else {
                            cursor.getString(i)
                        }
                    tmp.put(cursor.getColumnName(i), tmpString)
                }
            }
        } catch (ex: Exception) {
            Log.e(tag, ex.toString())
        } finally {
            cursor?.close()
        }
        return tmp
    }

    /**
     * query Map EX: selectMap("SELECT * FROM MST_ITEM LIMIT 1")
     * @param String sql
     * @return HashMap<String, String>
     */
    fun selectMap(sql: String): HashMap<String, String>{
        val map = HashMap<String, String>()
        var cursor: Cursor? = null
        try {
            cursor =
                beyondDBHelper.select(sql, null)
            // Same as selectCVMap, but as a HashMap: first row only, and NULL becomes "".
            if (cursor != null && cursor.moveToNext()) {
                for (i in 0 until cursor.columnCount) {
                    val tmpString =
                        if (cursor.isNull(i)) {
                            ""
                        } else {
                            cursor.getString(i)
                        }
                    map[cursor.getColumnName(i)] = tmpString
                }
            }
        } catch (ex: Exception) {
            Log.e(tag, ex.toString())
        } finally {
            cursor?.close()
        }
        return map
    }

    /**
     * query ArrayList  EX: selectList("SELECT * FROM MST_ITEM LIMIT 10")
     * @param String sql
     * @return ArrayList<HashMap<String, String>>
     */
    fun selectList(sql: String): ArrayList<HashMap<String, String>> {
        val list = ArrayList<HashMap<String, String>>()
        var cursor: Cursor? = null
        try {
            cursor = beyondDBHelper.select(sql, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val tmp = HashMap<String, String>()
                    for (i in 0 until cursor.columnCount) {
                        val tmpString =
                            if (cursor.isNull(i)) {
                                ""
                            } else {
                                cursor.getString(i)
                            }
                        tmp[cursor.getColumnName(i)] = tmpString
                    }
                    list.add(tmp)
                }
            }
        } catch (ex: Exception) {
            Log.e(tag, ex.toString())
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * query ArrayList<JSONObject>  EX: selectListJSON("SELECT * FROM MST_ITEM LIMIT 10")
     * @param String sql
     * @return ArrayList<JSONObject>
     */
    fun selectListJSON(sql: String): ArrayList<JSONObject> {
        val list = ArrayList<JSONObject>()
        var cursor: Cursor? = null
        try {
            cursor = beyondDBHelper.select(sql, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val tmp = JSONObject()
                    for (i in 0 until cursor.columnCount) {
                        val tmpString =
                            if (cursor.isNull(i)) {
                                ""
                            } else {
                                cursor.getString(i)
                            }
                        // Values are put as strings, so the JSON holds "12" rather than 12, and ""
                        // for NULL.
                        tmp.put(cursor.getColumnName(i), tmpString)
                    }
                    list.add(tmp)

                }
            }
        } catch (ex: Exception) {
            Log.e(tag, ex.toString())
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * query JSONArray  EX: selectListJSONArray("SELECT * FROM MST_ITEM LIMIT 10")
     * @param String sql
     * @return JSONArray
     */
    fun selectListJSONArray(sql: String): JSONArray {
        // Same row mapping as selectListJSON, collected into a single JSONArray.
        val array = JSONArray()
        var cursor: Cursor? = null
        try {
            cursor = beyondDBHelper.select(sql, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val tmp = JSONObject()
                    for (i in 0 until cursor.columnCount) {
                        val tmpString =
                            if (cursor.isNull(i)) {
                                ""
                            } else {
                                cursor.getString(i)
                            }
                        tmp.put(cursor.getColumnName(i), tmpString)
                    }
                    array.put(tmp)
                }
            }
        } catch (ex: Exception) {
            Log.e(tag, ex.toString())
        } finally {
            cursor?.close()
        }
        return array
    }

    /**
     * 清除 master 數據
     */
    fun resetMastTables() {
        beyondDBHelper.resetMastTables()
    }
}
