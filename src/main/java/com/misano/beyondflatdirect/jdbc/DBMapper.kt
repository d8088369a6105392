/*
 * Produces the T-SQL text that the app sends to a SQL Server database, looked up by a query name,
 * and caches that text in queryContentMap so getColumnNames can later read result column names
 * from the same string. getQueryContent serves read queries and table-lock statements, while
 * getQueryContentVal serves writes and sequence statements built from a ContentValues row. In
 * getQueryContent, statements whose variable parts are all ? placeholders are built once and
 * reused. Statements that embed SharedPreferences values read through SharedPrefUtil, or
 * ContentValues fields, are quoted by sqlText and rebuilt on every call. A name must pass through
 * one of the two builders before getColumnNames is called for it, and unknown names yield an empty
 * string without touching either map.
 */
package com.misano.beyondflatdirect.jdbc

import android.content.ContentValues
import android.content.SharedPreferences

import com.misano.beyondflatdirect.util.SharedPrefUtil

/**
 * Being a singleton object, its two maps are process-wide: every caller and screen sees and
 * mutates the same cached entries.
 */
object DBMapper {

    /**
     * Maps query name to statement text. Both builders write into it under names that do not
     * overlap. Entries with only placeholders stay as built, while entries that embed preference
     * or row values are replaced on each build, so the text read here afterwards reflects the last
     * build's values.
     */
    val queryContentMap: HashMap<String, String> = HashMap()
    /**
     * Maps query name to the column names parsed from its outer select list. Entries are added on
     * the first getColumnNames call for a name, and nothing in this object removes them, so
     * rebuilding a query with a different select list would keep returning the first parse.
     */
    val columnNamesMap: HashMap<String, Array<String>> = HashMap()

    // Renders a value as the body of a quoted T-SQL string literal.
    private fun sqlText(value: Any?): String = value.toString().replace("'", "''")

    // Column names are taken from the select list of the cached query (alias after " as " if present).
    fun getColumnNames(queryName: String, pref: SharedPreferences): Array<String> {
        // Both branches below leave this non-null, which the final !! relies on. The lookup of the
        // query text just below throws NullPointerException when neither builder has stored text
        // for queryName, including names the builders reject with an empty string, so a builder
        // call must come first.
        var columnNames: Array<String>?

        val query = queryContentMap[queryName]!!

        // Parsing runs only on a cache miss; a hit returns the stored array even if the query text
        // has been rebuilt since.
        if (columnNamesMap[queryName] == null) {

            // Searching a lowercased copy lets the keywords match in any case, such as "SELECT" in
            // the inner queries. Lowercasing these ASCII queries keeps every character at its
            // index, so positions found here are valid for substring on the original text, and the
            // original case of the column names is kept.
            val lowerQuery = query.lowercase()
            // indexOf returns the first occurrence, which in the wrapped queries is the outer
            // select. If the text had no "select ", -1 plus 7 would start the slice at index 6.
            val selectIndex = lowerQuery.indexOf("select ")
            // The first " from " needs a space on both sides. The builders supply the leading
            // space through the trailing space that each appended fragment ends with, as in ",
            // TC_UPID " followed by "from ( select".
            val fromIndex = lowerQuery.indexOf(" from ")
            // The select list is the text between the first "select " and the first " from ". For
            // a query wrapped as "select ... from ( select ... ) A", only the outer list is read.
            // For userCheck, "select CHECKID,CHECKPS,CHECKTK,MU_DEVNO from (SELECT ..." gives
            // "CHECKID,CHECKPS,CHECKTK,MU_DEVNO". A query without " from " makes fromIndex -1, and
            // substring throws.
            val columns = query.substring(selectIndex + 7, fromIndex)
            // Splitting on every comma means a function call with commas inside, such as
            // CONVERT(VARCHAR,TC_INDT,120), would be cut into several bogus names. The wrapped
            // queries keep such calls in the inner select, so the outer list read here holds plain
            // names only. dropLastWhile removes trailing empty pieces, such as the one a list
            // ending in a comma would leave.
            columnNames = columns.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Each piece is rewritten in place, so the cached array holds the final names in
            // select-list order, which matches the positions of the result columns.
            for (i in columnNames.indices) {

                // lastIndexOf on the lowercased piece finds the last " as ", so an alias written
                // with uppercase AS is found too, and a piece like "x as y as Z" keeps only Z.
                columnNames[i].lowercase().lastIndexOf(" as ").let {
                    // -1 means the piece has no alias, and it is then only trimmed.
                    if (it != -1) {
                        // For the piece "        COUNT(*) as CHECKID " the match sits at the space
                        // before "as", and adding 4 skips the four characters of " as " to leave
                        // "CHECKID "; the trim below then drops the trailing space.
                        columnNames[i] = columnNames[i].substring(it + 4)
                    }
                }

                // Trimming every character up to ' ' strips spaces, tabs, line breaks and other
                // control characters at both ends, turning "        TC_BRAND " into "TC_BRAND". A
                // piece made only of whitespace becomes an empty name.
                columnNames[i] = columnNames[i].trim { it <= ' ' }
            }
            // The array is stored only after every piece is processed; if the substring above
            // throws, nothing is cached and the next call parses again.
            columnNamesMap.put(queryName, columnNames)
        } else {
            // The same array instance comes back on each hit, so a caller that writes into it
            // changes the cached names for every later caller.
            columnNames = columnNamesMap[queryName]
        }

        return columnNames!!
    }

    /**
     * Returns the statement text for queryName, building it if needed, and leaves it in
     * queryContentMap for getColumnNames. The ? marks are positional, so the caller must bind
     * values in the order they appear in the text. Names not listed here return an empty string
     * and add nothing to the map.
     */
    fun getQueryContent(queryName: String, pref: SharedPreferences): String {

        // Each branch only writes the map, and the shared return below reads the entry back, so
        // every branch must store its text under queryName itself.
        when (queryName) {
            "selectTouchList" -> {
                // The elvis-with-let pattern runs the builder only when the map has no entry, so
                // this text is built on the first request and then reused. The outer select
                // repeats the columns by plain name, while the inner one turns TC_INDT and TC_UPDT
                // into text with CONVERT style 120 (yyyy-mm-dd hh:mi:ss). It binds brand then
                // store, and rows with a TC_GPAGE of -1 or lower are left out.
                queryContentMap[queryName] ?: let {
                    // Every fragment ends with a space so adjacent fragments stay separate tokens;
                    // dropping one would glue words together, such as TC_UPID and from.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select   TC_BRAND ")
                            .append(",        TC_STORE ")
                            .append(",        TC_GPAGE ")
                            .append(",        TC_GIDX ")
                            .append(",        TC_MPAGE ")
                            .append(",        TC_MIDX ")
                            .append(",        TC_GRPNM ")
                            .append(",        TC_ITEMCD ")
                            .append(",        TC_X ")
                            .append(",        TC_Y ")
                            .append(",        TC_W ")
                            .append(",        TC_H ")
                            .append(",        TC_CL ")
                            .append(",        TC_ITEMCL ")
                            .append(",        TC_COSTCL ")
                            .append(",        TC_FUNCCL ")
                            .append(",        TC_GROUPCL ")
                            .append(",        TC_ITEMFONT ")
                            .append(",        TC_COSTFONT ")
                            .append(",        TC_FUNCFONT ")
                            .append(",        TC_GROUPFONT ")
                            .append(",        TC_ITEMSIZE ")
                            .append(",        TC_COSTSIZE ")
                            .append(",        TC_FUNCSIZE ")
                            .append(",        TC_GROUPSIZE ")
                            .append(",        TC_USEYN ")
                            .append(",        TC_SENDYN ")
                            .append(",        TC_INDT ")
                            .append(",        TC_INID ")
                            .append(",        TC_UPDT  ")
                            .append(",        TC_UPID ")
                            .append("from ( select  TC_BRAND ")
                            .append(",        TC_STORE ")
                            .append(",        TC_GPAGE ")
                            .append(",        TC_GIDX ")
                            .append(",        TC_MPAGE ")
                            .append(",        TC_MIDX ")
                            .append(",        TC_GRPNM ")
                            .append(",        TC_ITEMCD ")
                            .append(",        TC_X ")
                            .append(",        TC_Y ")
                            .append(",        TC_W ")
                            .append(",        TC_H ")
                            .append(",        TC_CL ")
                            .append(",        TC_ITEMCL ")
                            .append(",        TC_COSTCL ")
                            .append(",        TC_FUNCCL ")
                            .append(",        TC_GROUPCL ")
                            .append(",        TC_ITEMFONT ")
                            .append(",        TC_COSTFONT ")
                            .append(",        TC_FUNCFONT ")
                            .append(",        TC_GROUPFONT ")
                            .append(",        TC_ITEMSIZE ")
                            .append(",        TC_COSTSIZE ")
                            .append(",        TC_FUNCSIZE ")
                            .append(",        TC_GROUPSIZE ")
                            .append(",        TC_USEYN ")
                            .append(",        TC_SENDYN ")
                            .append(",        CONVERT(VARCHAR,TC_INDT,120) as TC_INDT ")
                            .append(",        TC_INID ")
                            .append(",        CONVERT(VARCHAR,TC_UPDT,120) as TC_UPDT  ")
                            .append(",        TC_UPID ")
                            .append("from     MST_TOUCH ")
                            .append("where    TC_BRAND = ? ")
                            .append("and      TC_STORE = ?  ")
                            .append("and      TC_GPAGE > -1 ")
                            .append(") A")
                            .toString()
                }
            }
            "selectStoreInfo" -> {
                // Takes no parameters and returns the brand, store and name of every row in
                // MST_STORE, with no filter.
                queryContentMap[queryName] ?: let {
                    queryContentMap[queryName] = StringBuffer()
                            .append("select  MS_BRAND ")
                            .append("    ,   MS_STORE ")
                            .append("    ,   MS_NAME ")
                            .append("from    MST_STORE ")
                            .toString()
                }
            }
            "getCallMsgList" -> {
                // Binds two parameters, brand then store, and returns only codes whose group is
                // 'SELFDOC' and whose COM_USEYN is 'Y', in no stated order.
                queryContentMap[queryName] ?: let {
                    queryContentMap[queryName] = StringBuffer()
                            .append("select  COM_CODE ")
                            .append(",       COM_NAME ")
                            .append("from    MST_COMMON ")
                            .append("where   COM_BRAND = ? ")
                            .append("and     COM_STORE = ? ")
                            .append("and     COM_USEYN = 'Y' ")
                            .append("and     COM_GRCD = 'SELFDOC' ")
                            .toString()
                }
            }
            "getServiceMemoList" -> {
                // Binds three parameters in order: brand, store and the COM_GRCD group code, so
                // unlike getCallMsgList the caller chooses the group. Rows come back sorted by
                // COM_CODE descending, compared as that column's type.
                queryContentMap[queryName] ?: let {
                    queryContentMap[queryName] = StringBuffer()
                            .append("select  COM_BRAND ")
                            .append(",       COM_STORE ")
                            .append(",       COM_GRCD ")
                            .append(",       COM_CODE ")
                            .append(",       COM_NAME ")
                            .append("from    MST_COMMON ")
                            .append("where   COM_BRAND = ?  ")
                            .append("and     COM_STORE = ?  ")
                            .append("and     COM_GRCD = ? ")
                            .append("and     COM_USEYN = 'Y' ")
                            .append("order by COM_CODE desc ")
                            .toString()
                }
            }
            "userCheck" -> {
                queryContentMap[queryName] ?: let {
                    // Binds eight parameters in this order: id; id, password; id, password, token;
                    // id, password. Each of A, B and C is a COUNT(*) that always yields one row,
                    // and "on 1=1" joins them into one row. The left join to D keeps that row when
                    // no user matches, with MU_DEVNO null. A known id with a wrong password gives
                    // CHECKID 1, CHECKPS 0, CHECKTK 0 and a null MU_DEVNO. CHECKTK also counts a
                    // user whose stored MU_TOKEN is empty, whatever token is passed.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select CHECKID,CHECKPS,CHECKTK,MU_DEVNO ")
                            .append("from (SELECT COUNT(*) as CHECKID FROM MST_USER WHERE MU_ID=? ) A ")
                            .append("join (SELECT COUNT(*) as CHECKPS FROM MST_USER WHERE MU_ID=? and MU_PS = ? ) B ")
                            .append("on 1=1     ")
                            .append("join (SELECT COUNT(*) as CHECKTK FROM MST_USER WHERE MU_ID=? and MU_PS = ? and ( MU_TOKEN = ? or MU_TOKEN = '' ) ) C ")
                            .append("on 1=1     ")
                            .append("left join (SELECT MU_DEVNO FROM MST_USER WHERE MU_ID=? and MU_PS = ? ) D ")
                            .append("on 1=1     ")
                            .toString()
                }
            }
            "updateToken" -> {
                queryContentMap[queryName] ?: let {
                    // Binds two parameters, token then user id. The update also stamps MU_UPDT
                    // with the server time and MU_UPID with the fixed text 'MOBILE', and it
                    // changes every row with that MU_ID.
                    queryContentMap[queryName] = StringBuffer()
                            .append("update MST_USER ")
                            .append("set    MU_TOKEN = ? ")
                            .append(",      MU_UPDT = getdate() ")
                            .append(",      MU_UPID = 'MOBILE' ")
                            .append("where  MU_ID = ? ")
                            .toString()
                }
            }
            "selectFloorList" -> {
                queryContentMap[queryName] ?: let {
                    // Binds brand then store. Grouping by all four selected columns returns each
                    // distinct pair of floor index and floor name once, however many tables share
                    // it. Only active tables with TB_FIDX '0' to '3' count, so a floor with no
                    // active table does not appear.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select  TB_BRAND ")
                            .append(",       TB_STORE ")
                            .append(",       TB_FIDX ")
                            .append(",       TB_FNM ")
                            .append("from    MST_TABLE ")
                            .append("where   TB_BRAND = ? ")
                            .append("and     TB_STORE = ? ")
                            .append("and     TB_USEYN = 'Y' ")
                            .append("and     TB_FIDX in ('0','1','2','3') ")
                            .append("group by TB_BRAND,TB_STORE,TB_FIDX,TB_FNM ")
                            .toString()
                }
            }
            "selectTablePosList" -> {
                queryContentMap[queryName] ?: let {
                    // Binds brand, store and floor index in that order. The left join keeps every
                    // active table on the floor even without an order header row, and in that case
                    // all OH_ columns come back null. OH_DTMD_SET is the header's OH_INDT as
                    // hh:mi:ss text through CONVERT style 8. A floor index outside '0' to '3'
                    // matches no rows because of the second TB_FIDX condition.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select   TB_BRAND ")
                            .append(",        TB_STORE ")
                            .append(",        TB_FIDX ")
                            .append(",        TB_TIDX ")
                            .append(",        TB_FNM ")
                            .append(",        TB_TNM ")
                            .append(",        TB_T ")
                            .append(",        TB_L ")
                            .append(",        TB_W ")
                            .append(",        TB_H ")
                            .append(",        TB_THEME ")
                            .append(",        TB_SHAPE ")
                            .append(",        TB_GRPFONT ")
                            .append(",        TB_GRPCD ")
                            .append(",        TB_GRPNM ")
                            .append(",        TB_INGYN ")
                            .append(",        TB_USEYN ")
                            .append(",        OH_DTMD_SET ")
                            .append(",        OH_QTYITEM ")
                            .append(",        OH_ORDQTY ")
                            .append(",        OH_CUSTQTY ")
                            .append(",        OH_VATDIV ")
                            .append(",        OH_QTYSUM ")
                            .append(",        OH_TOTAMT ")
                            .append(",        OH_MEMO ")
                            .append(",        OH_ORDDOC ")
                            .append(",        OH_TBLORDNO ")
                            .append("from ( ")
                            .append("        select A.* ")
                            .append("        ,      CONVERT(CHAR(8), OH_INDT, 8) as OH_DTMD_SET ")
                            .append("         ,      B.* ")
                            .append("from MST_TABLE A ")
                            .append("left join TR_ORDERH B ")
                            .append("on   TB_BRAND = OH_BRAND ")
                            .append("and  TB_STORE = OH_STORE ")
                            .append("and  TB_FIDX = OH_FIDX ")
                            .append("and  TB_TIDX = OH_TIDX ")
                            .append("where   TB_BRAND = ? ")
                            .append("and     TB_STORE = ? ")
                            .append("and     TB_FIDX = ? ")
                            .append("and     TB_FIDX in ('0','1','2','3') ")
                            .append("and     TB_USEYN = 'Y' ")
                            .append(") K ")
                            .toString()
                }
            }
            "selectTableList" -> {
                queryContentMap[queryName] ?: let {
                    // Binds brand, store and floor index, and returns the active tables of that
                    // floor with their floor and table names, without the order join that
                    // selectTablePosList adds.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select  TB_BRAND ")
                            .append(",       TB_STORE ")
                            .append(",       TB_FIDX ")
                            .append(",       TB_TIDX ")
                            .append(",       TB_FNM ")
                            .append(",       TB_TNM ")
                            .append("from    MST_TABLE ")
                            .append("where   TB_BRAND = ? ")
                            .append("and     TB_STORE = ? ")
                            .append("and     TB_FIDX = ? ")
                            .append("and     TB_USEYN = 'Y' ")
                            .toString()
                }
            }
            "checkOpenStore" ->
                queryContentMap[queryName] ?: let {
                    // Binds four parameters: brand and store for the MAX(SO_DATE) subquery first,
                    // then brand and store again for the outer filter, so the same pair is bound
                    // twice in this order. Every row on the latest date is returned, which can be
                    // several rows when more than one SO_POS or SO_SHIFT has a row for that date.
                    // If the store has no rows at all, MAX gives null and nothing matches.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select SO_BRAND ")
                            .append(",      SO_STORE ")
                            .append(",      SO_DATE ")
                            .append(",      SO_POS ")
                            .append(",      SO_SHIFT ")
                            .append(",      SO_START ")
                            .append(",      SO_STARTUSER ")
                            .append(",      SO_STOP ")
                            .append(",      SO_STOPUSER ")
                            .append(",      SO_RECVAMT ")
                            .append(",      SO_RDYAMT ")
                            .append(",      SO_MIDAMT ")
                            .append(",      SO_TOSSAMT ")
                            .append(",      SO_SUBAMT1 ")
                            .append(",      SO_SUBAMT2 ")
                            .append(",      SO_SUBAMT3 ")
                            .append(",      SO_DAYCLOSE ")
                            .append(",      SO_SENDYN ")
                            .append(",      SO_INDT ")
                            .append(",      SO_INID ")
                            .append(",      SO_UPDT ")
                            .append(",      SO_UPID ")
                            .append("from   TB_SHOPOPEN ")
                            .append("where  SO_DATE = (select MAX(SO_DATE) from   TB_SHOPOPEN where SO_BRAND = ? and    SO_STORE = ?) ")
                            .append("and    SO_BRAND = ? ")
                            .append("and    SO_STORE = ? ")
                            .toString()
                }
            "selectConfig" -> {
                queryContentMap[queryName] ?: let {
                    // This text is built once, like selectTouchList: the inner select formats
                    // MC_INDT and MC_UPDT with CONVERT style 120, and the outer select lists plain
                    // names for getColumnNames. It binds brand then store and returns every config
                    // row, active or not, since MC_USEYN is selected but not filtered.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select MC_BRAND ")
                            .append(",      MC_STORE ")
                            .append(",      MC_CODE ")
                            .append(",      MC_NAME ")
                            .append(",      MC_STR ")
                            .append(",      MC_INT ")
                            .append(",      MC_DBL ")
                            .append(",      MC_DOC ")
                            .append(",      MC_GROUP ")
                            .append(",      MC_USEYN ")
                            .append(",      MC_SENDYN ")
                            .append(",      MC_INDT ")
                            .append(",      MC_INID ")
                            .append(",      MC_UPDT ")
                            .append(",      MC_UPID ")
                            .append("from ( select   MC_BRAND ")
                            .append(",        MC_STORE ")
                            .append(",        MC_CODE ")
                            .append(",        MC_NAME ")
                            .append(",        MC_STR ")
                            .append(",        MC_INT ")
                            .append(",        MC_DBL ")
                            .append(",        MC_DOC ")
                            .append(",        MC_GROUP ")
                            .append(",        MC_USEYN ")
                            .append(",        MC_SENDYN ")
                            .append(",        CONVERT(VARCHAR,MC_INDT,120) as MC_INDT ")
                            .append(",        MC_INID ")
                            .append(",        CONVERT(VARCHAR,MC_UPDT,120) as MC_UPDT  ")
                            .append(",        MC_UPID ")
                            .append("from     MST_CONFIG ")
                            .append("where    MC_BRAND = ? ")
                            .append("and      MC_STORE = ?  ")
                            .append(") A")
                            .toString()

                }
            }
            "selectItemList" -> {
                queryContentMap[queryName] ?: let {
                    // Uses the same two-level shape and the same brand, store binding as
                    // selectConfig, over MST_ITEM. MM_INDT and MM_UPDT arrive as style-120 text,
                    // and all items are returned whatever their MM_USEYN.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select   MM_BRAND ")
                            .append(",        MM_STORE ")
                            .append(",        MM_CODE ")
                            .append(",        MM_LNM ")
                            .append(",        MM_SNM ")
                            .append(",        MM_GRPCD ")
                            .append(",        MM_PURCD ")
                            .append(",        MM_LCD ")
                            .append(",        MM_MCD ")
                            .append(",        MM_SCD ")
                            .append(",        MM_LSCD ")
                            .append(",        MM_ZONE ")
                            .append(",        MM_UNIT ")
                            .append(",        MM_MAKER ")
                            .append(",        MM_ORDERPRT ")
                            .append(",        MM_SPEC ")
                            .append(",        MM_CTCODE ")
                            .append(",        MM_CTNM ")
                            .append(",        MM_BARCODE ")
                            .append(",        MM_OPTDIV ")
                            .append(",        MM_OPENDIV ")
                            .append(",        MM_SVRDIV ")
                            .append(",        MM_TAXDIV ")
                            .append(",        MM_STOCKDIV ")
                            .append(",        MM_POINTDIV ")
                            .append(",        MM_DCDIV ")
                            .append(",        MM_REFUNDDIV ")
                            .append(",        MM_DLVDIV ")
                            .append(",        MM_EXCEPTDIV ")
                            .append(",        MM_ORDDIV ")
                            .append(",        MM_DCRATE ")
                            .append(",        MM_VATRATE ")
                            .append(",        MM_FEERATE ")
                            .append(",        MM_SCOST ")
                            .append(",        MM_BCOST ")
                            .append(",        MM_BALANCE ")
                            .append(",        MM_STOCKQTY ")
                            .append(",        MM_IMG1 ")
                            .append(",        MM_IMG2 ")
                            .append(",        MM_IMG1URL ")
                            .append(",        MM_IMG2URL ")
                            .append(",        MM_DOC1 ")
                            .append(",        MM_DOC2 ")
                            .append(",        MM_DOC3 ")
                            .append(",        MM_CHECKYN ")
                            .append(",        MM_USEYN ")
                            .append(",        MM_SENDYN ")
                            .append(",        MM_TRGYN ")
                            .append(",        MM_INDT ")
                            .append(",        MM_INID ")
                            .append(",        MM_UPDT  ")
                            .append(",        MM_UPID ")
                            .append("from (  select  MM_BRAND ")
                            .append(",        MM_STORE ")
                            .append(",        MM_CODE ")
                            .append(",        MM_LNM ")
                            .append(",        MM_SNM ")
                            .append(",        MM_GRPCD ")
                            .append(",        MM_PURCD ")
                            .append(",        MM_LCD ")
                            .append(",        MM_MCD ")
                            .append(",        MM_SCD ")
                            .append(",        MM_LSCD ")
                            .append(",        MM_ZONE ")
                            .append(",        MM_UNIT ")
                            .append(",        MM_MAKER ")
                            .append(",        MM_ORDERPRT ")
                            .append(",        MM_SPEC ")
                            .append(",        MM_CTCODE ")
                            .append(",        MM_CTNM ")
                            .append(",        MM_BARCODE ")
                            .append(",        MM_OPTDIV ")
                            .append(",        MM_OPENDIV ")
                            .append(",        MM_SVRDIV ")
                            .append(",        MM_TAXDIV ")
                            .append(",        MM_STOCKDIV ")
                            .append(",        MM_POINTDIV ")
                            .append(",        MM_DCDIV ")
                            .append(",        MM_REFUNDDIV ")
                            .append(",        MM_DLVDIV ")
                            .append(",        MM_EXCEPTDIV ")
                            .append(",        MM_ORDDIV ")
                            .append(",        MM_DCRATE ")
                            .append(",        MM_VATRATE ")
                            .append(",        MM_FEERATE ")
                            .append(",        MM_SCOST ")
                            .append(",        MM_BCOST ")
                            .append(",        MM_BALANCE ")
                            .append(",        MM_STOCKQTY ")
                            .append(",        MM_IMG1 ")
                            .append(",        MM_IMG2 ")
                            .append(",        MM_IMG1URL ")
                            .append(",        MM_IMG2URL ")
                            .append(",        MM_DOC1 ")
                            .append(",        MM_DOC2 ")
                            .append(",        MM_DOC3 ")
                            .append(",        MM_CHECKYN ")
                            .append(",        MM_USEYN ")
                            .append(",        MM_SENDYN ")
                            .append(",        MM_TRGYN ")
                            .append(",        CONVERT(VARCHAR,MM_INDT,120) as MM_INDT ")
                            .append(",        MM_INID ")
                            .append(",        CONVERT(VARCHAR,MM_UPDT,120) as MM_UPDT  ")
                            .append(",        MM_UPID ")
                            .append("from     MST_ITEM ")
                            .append("where    MM_BRAND = ? ")
                            .append("and      MM_STORE = ?  ")
                            .append(") A")
                            .toString()
                }
            }
            "selectItemOptionList" -> {
                queryContentMap[queryName] ?: let {
                    // Uses the same shape over MST_ITEMOPTION with brand, store parameters, and
                    // MO_INDT and MO_UPDT become style-120 text in the inner select.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select   MO_BRAND ")
                            .append(",        MO_STORE ")
                            .append(",        MO_CODE ")
                            .append(",        MO_FLAG ")
                            .append(",        MO_SEQN ")
                            .append(",        MO_GRPNM ")
                            .append(",        MO_ITEMCD ")
                            .append(",        MO_UPDIV ")
                            .append(",        MO_AUTODIV ")
                            .append(",        MO_SLTCNT ")
                            .append(",        MO_CONT ")
                            .append(",        MO_RECYN ")
                            .append(",        MO_USEYN ")
                            .append(",        MO_SENDYN ")
                            .append(",        MO_INDT ")
                            .append(",        MO_INID ")
                            .append(",        MO_UPDT  ")
                            .append(",        MO_UPID ")
                            .append("from (  select  MO_BRAND ")
                            .append(",        MO_STORE ")
                            .append(",        MO_CODE ")
                            .append(",        MO_FLAG ")
                            .append(",        MO_SEQN ")
                            .append(",        MO_GRPNM ")
                            .append(",        MO_ITEMCD ")
                            .append(",        MO_UPDIV ")
                            .append(",        MO_AUTODIV ")
                            .append(",        MO_SLTCNT ")
                            .append(",        MO_CONT ")
                            .append(",        MO_RECYN ")
                            .append(",        MO_USEYN ")
                            .append(",        MO_SENDYN ")
                            .append(",        CONVERT(VARCHAR,MO_INDT,120) as MO_INDT ")
                            .append(",        MO_INID ")
                            .append(",        CONVERT(VARCHAR,MO_UPDT,120) as MO_UPDT  ")
                            .append(",        MO_UPID ")
                            .append("from     MST_ITEMOPTION ")
                            .append("where    MO_BRAND = ? ")
                            .append("and      MO_STORE = ?  ")
                            .append(") A")
                            .toString()
                }
            }
            "selectItemSetList" -> {
                queryContentMap[queryName] ?: let {
                    // Uses the same shape over MST_ITEMSET, binding brand then store. MS_INDT and
                    // MS_UPDT become style-120 text, and rows are not filtered by MS_USEYN.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select   MS_BRAND ")
                            .append(",        MS_STORE ")
                            .append(",        MS_ITEMCD ")
                            .append(",        MS_OPTCD ")
                            .append(",        MS_SET ")
                            .append(",        MS_SETNM ")
                            .append(",        MS_AMT ")
                            .append(",        MS_SORT ")
                            .append(",        MS_RECYN ")
                            .append(",        MS_USEYN ")
                            .append(",        MS_SENDYN ")
                            .append(",        MS_INDT ")
                            .append(",        MS_INID ")
                            .append(",        MS_UPDT  ")
                            .append(",        MS_UPID ")
                            .append("from ( select  MS_BRAND ")
                            .append(",        MS_STORE ")
                            .append(",        MS_ITEMCD ")
                            .append(",        MS_OPTCD ")
                            .append(",        MS_SET ")
                            .append(",        MS_SETNM ")
                            .append(",        MS_AMT ")
                            .append(",        MS_SORT ")
                            .append(",        MS_RECYN ")
                            .append(",        MS_USEYN ")
                            .append(",        MS_SENDYN ")
                            .append(",        CONVERT(VARCHAR,MS_INDT,120) as MS_INDT ")
                            .append(",        MS_INID ")
                            .append(",        CONVERT(VARCHAR,MS_UPDT,120) as MS_UPDT  ")
                            .append(",        MS_UPID ")
                            .append("from     MST_ITEMSET ")
                            .append("where    MS_BRAND = ? ")
                            .append("and      MS_STORE = ?  ")
                            .append(") A")
                            .toString()
                }
            }
            "selectTableIisUsed" -> {
                queryContentMap[queryName] ?: let {
                    // The parameter order differs from the other table queries: floor index, table
                    // index, brand, then store. It returns the TB_INGYN of the table those four
                    // values select, or no row if none matches.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select TB_INGYN from MST_TABLE where TB_FIDX = ? and TB_TIDX = ? and TB_BRAND = ? and TB_STORE = ?  ")
                            .toString()
                }
            }
            "setTableIngN" -> {
                // This text is rebuilt on every call because brand and store come from the current
                // preferences as quoted literals; only floor index and table index are bound, in
                // that order. It sets TB_INGYN back to 'N' and blanks TB_INGPOS and TB_INGDT, the
                // three columns getTableIsIngYn sets when it locks a table. Afterwards
                // ckTableInsertIng reports 3 for any device whose number is not empty.
                queryContentMap[queryName] = StringBuffer()
                        .append("update  MST_TABLE ")
                        .append("set     TB_INGYN = 'N' ")
                        .append(",       TB_INGPOS = '' ")
                        .append(",       TB_INGDT = '' ")
                        .append("where   TB_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' ")
                        .append("and     TB_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                        .append("and     TB_FIDX = ? ")
                        .append("and     TB_TIDX = ? ")
                        .toString()
            }
            "getTableIsIngYn" -> {
                // Builds one T-SQL batch for the table named by the preference floor and table
                // indexes. Its first statement returns the table's TB_INGYN and TB_GRPFONT as they
                // stand before this batch changes anything, and that is the result set the caller
                // reads. The rest of the batch locks the table when it is free. The batch holds
                // only two ? marks, both in the update: the holding position, then the lock date.
                queryContentMap[queryName] = StringBuffer().apply {
                    append("select TB_INGYN ")
                    append(",      TB_GRPFONT ")
                    append("from   MST_TABLE ")
                    // The semicolon ends the select, so the declare that follows starts a new
                    // statement in the same batch. If no table matches, this select returns no row
                    // and the later update changes nothing.
                    append("where TB_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' and TB_TIDX = '${sqlText(SharedPrefUtil.getTidx(pref))}' and TB_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' and TB_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}'; ")

                    // Each variable holds one character, enough for the single-letter flags
                    // compared below.
                    append("declare @ingyn nvarchar(1) ")
                    append(",       @selfyn nvarchar(1) ")
                    // When no table matches, the subquery yields NULL, @ingyn = 'N' is then not
                    // true, and the batch takes the else branch.
                    append("set @ingyn = (select TB_INGYN from MST_TABLE where TB_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' and TB_TIDX = '${sqlText(SharedPrefUtil.getTidx(pref))}' and TB_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' and TB_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ) ")
                    append("set @selfyn = (select TB_GRPFONT from MST_TABLE where TB_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' and TB_TIDX = '${sqlText(SharedPrefUtil.getTidx(pref))}' and TB_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' and TB_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ) ")

                    // The choice is made in Kotlin when the text is built, so the SQL carries only
                    // one of the two conditions. With self tables on and a free table whose
                    // TB_GRPFONT is 'N', the condition fails, nothing is locked, and @ingyn
                    // becomes 'Y'.
                    if (SharedPrefUtil.getSelfTableUse(pref)) {
                        // with self tables enabled, only tables whose TB_GRPFONT is 'Y' get locked
                        append("if @ingyn = 'N' and @selfyn = 'Y'  ")
                    } else {
                        // Without self tables, any free table is locked, whatever TB_GRPFONT
                        // holds.
                        append("if @ingyn = 'N'  ")
                    }
                    append("begin ")
                    append("  update MST_TABLE ")
                    append("     set TB_INGYN = 'Y' ")
                    // The first bound value is recorded as the holder, and ckTableInsertIng later
                    // compares it with the device number from preferences.
                    append(",        TB_INGPOS = ? ")
                    // The second bound value is the lock time, which ckTableInsertIng compares
                    // with the table load date stored in preferences.
                    append(",        TB_INGDT = ? ")
                    append("   where TB_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' and TB_TIDX = '${sqlText(SharedPrefUtil.getTidx(pref))}' and TB_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' and TB_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                    // After the update, @ingyn is 'N' to mark that this batch took the lock; the
                    // else branch sets it to 'Y' when the table was already held or did not
                    // qualify.
                    append("  set @ingyn = 'N' ")
                    append("end else ")
                    append("begin ")
                    append("  set @ingyn = 'Y' ")
                    append("end ")
                    // Re-reads TB_GRPFONT after the if block. The update does not write that
                    // column, so the value equals the earlier read.
                    append("set @selfyn = (select TB_GRPFONT from MST_TABLE where TB_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' and TB_TIDX = '${sqlText(SharedPrefUtil.getTidx(pref))}' and TB_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' and TB_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ) ")
                }.toString()
            }
            "selectStore" -> {
                queryContentMap[queryName] ?: let {
                    // Uses the two-level shape with brand then store bound, and MS_INDT and
                    // MS_UPDT become style-120 text. Unlike selectStoreInfo, it returns only the
                    // rows for the given brand and store, with all their columns.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select   MS_BRAND ")
                            .append(",        MS_STORE ")
                            .append(",        MS_NAME ")
                            .append(",        MS_JOINDIV ")
                            .append(",        MS_STAREA ")
                            .append(",        MS_TRAREA ")
                            .append(",        MS_BSID ")
                            .append(",        MS_BSNM ")
                            .append(",        MS_CEO ")
                            .append(",        MS_UPTE ")
                            .append(",        MS_JONG ")
                            .append(",        MS_POST ")
                            .append(",        MS_ADDR1 ")
                            .append(",        MS_ADDR2 ")
                            .append(",        MS_PHON ")
                            .append(",        MS_FAX ")
                            .append(",        MS_MAIL ")
                            .append(",        MS_DNAM ")
                            .append(",        MS_VATRATE ")
                            .append(",        MS_VATTYPE ")
                            .append(",        MS_SVRYN ")
                            .append(",        MS_SVRRATE ")
                            .append(",        MS_ITEMLEN ")
                            .append(",        MS_CUSTLEN ")
                            .append(",        MS_STATE ")
                            .append(",        MS_OPEN ")
                            .append(",        MS_CLOSE ")
                            .append(",        MS_USEYN ")
                            .append(",        MS_SENDYN ")
                            .append(",        MS_INDT ")
                            .append(",        MS_INID ")
                            .append(",        MS_UPDT  ")
                            .append(",        MS_UPID ")
                            .append("from ( select   MS_BRAND ")
                            .append(",        MS_STORE ")
                            .append(",        MS_NAME ")
                            .append(",        MS_JOINDIV ")
                            .append(",        MS_STAREA ")
                            .append(",        MS_TRAREA ")
                            .append(",        MS_BSID ")
                            .append(",        MS_BSNM ")
                            .append(",        MS_CEO ")
                            .append(",        MS_UPTE ")
                            .append(",        MS_JONG ")
                            .append(",        MS_POST ")
                            .append(",        MS_ADDR1 ")
                            .append(",        MS_ADDR2 ")
                            .append(",        MS_PHON ")
                            .append(",        MS_FAX ")
                            .append(",        MS_MAIL ")
                            .append(",        MS_DNAM ")
                            .append(",        MS_VATRATE ")
                            .append(",        MS_VATTYPE ")
                            .append(",        MS_SVRYN ")
                            .append(",        MS_SVRRATE ")
                            .append(",        MS_ITEMLEN ")
                            .append(",        MS_CUSTLEN ")
                            .append(",        MS_STATE ")
                            .append(",        MS_OPEN ")
                            .append(",        MS_CLOSE ")
                            .append(",        MS_USEYN ")
                            .append(",        MS_SENDYN ")
                            .append(",        CONVERT(VARCHAR,MS_INDT,120) as MS_INDT ")
                            .append(",        MS_INID ")
                            .append(",        CONVERT(VARCHAR,MS_UPDT,120) as MS_UPDT  ")
                            .append(",        MS_UPID ")
                            .append("from     MST_STORE ")
                            .append("where    MS_BRAND = ? ")
                            .append("and      MS_STORE = ?  ")
                            .append(") A")
                            .toString()
                }
            }
            "getUserList" -> {
                queryContentMap[queryName] ?: let {
                    // Binds brand then store and lists only users with MU_USEYN 'Y', returning id,
                    // name, type and division.
                    queryContentMap[queryName] = StringBuffer()
                            .append("select   MU_ID ")
                            .append(",        MU_NAME ")
                            .append(",        MU_TYPE ")
                            .append(",        MU_DIV ")
                            .append("from     MST_USER ")
                            .append("where    MU_BRAND = ? ")
                            .append("and      MU_STORE = ? ")
                            .append("and      MU_USEYN = 'Y' ")
                            .toString()
                }
            }
            "getOrderTablePrtH" -> {
                // This text is rebuilt on each call, since brand, store, open date and table name
                // all come from preferences. LO_TABLENM is matched against the floor name and
                // table name joined by a hyphen, so names '2F' and 'A5' give '2F-A5', the same
                // form insertLogOrder writes. Grouping by LO_TNO and LO_TABLENM yields one row per
                // LO_TNO value for this table, highest first, and rows with an empty LO_TNO are
                // skipped.
                queryContentMap[queryName] = StringBuffer()
                        .append("select LO_TNO, LO_TABLENM  ")
                        .append("from    LOG_ORDERPRT ")
                        .append("where   LO_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' ")
                        .append("and     LO_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                        .append("and     LO_DATE = '${sqlText(SharedPrefUtil.getOpenDate(pref))}' ")
                        .append("and     LO_TNO != ''  ")
                        .append("and     LO_TABLENM = '${sqlText(SharedPrefUtil.getFnm(pref))}-${sqlText(SharedPrefUtil.getTnm(pref))}' ")
                        .append("group by LO_TNO, LO_TABLENM ")
                        .append("order by LO_TNO DESC ")
                        .toString()
            }
            "getOrderTablePrtD" -> {
                // This text is rebuilt on each call with brand, store and open date from
                // preferences, and the one ? is an LO_TNO value such as those getOrderTablePrtH
                // returns. The inner select turns LO_UPDT into hh:mi:ss text with CONVERT style
                // 108 under the name LO_TIME, so the outer list that getColumnNames reads has no
                // commas inside calls. Rows are sorted by LO_ORDER descending.
                queryContentMap[queryName] = StringBuffer()
                        .append("select LO_ORDER, LO_ITEMNM, LO_CONT, LO_STATENM, LO_TYPENM, LO_DEV, LO_TIME ")
                        .append("from   (")
                        .append("select LO_ORDER, LO_ITEMNM, LO_CONT, LO_STATENM, LO_TYPENM, LO_DEV, CONVERT(NVARCHAR, LO_UPDT, 108) as LO_TIME  ")
                        .append("from    LOG_ORDERPRT ")
                        .append("where   LO_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' ")
                        .append("and     LO_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                        .append("and     LO_DATE = '${sqlText(SharedPrefUtil.getOpenDate(pref))}' ")
                        .append("and     LO_TNO = ? ")
                        .append(") A ")
                        .append("order by LO_ORDER DESC ")
                        .toString()
            }
            else -> return ""
        }

        // Every branch that reaches this line has just stored an entry for queryName or already
        // held one, so the !! cannot fail on this path.
        return queryContentMap[queryName]!!
    }

    /**
     * Builds write statements whose values are embedded as quoted literals, taken from the data
     * row by column name and from preferences, then stores and returns the text as getQueryContent
     * does. Every branch rebuilds its text, so each call reflects the given row. When data is null
     * or lacks a key, data?.get gives null, and sqlText renders it through Kotlin's null-safe
     * toString as the four letters null, so the column receives the string 'null'. Unknown names
     * return an empty string.
     */
    fun getQueryContentVal(queryName: String, pref: SharedPreferences, data: ContentValues?): String {

        // None of these branch names appears in getQueryContent, so the shared map holds one entry
        // per name.
        when (queryName) {
            "updateSeq" -> {
                // Upserts a daily counter in NO_SEQ keyed by brand, store, the GROUP value from
                // data and the open date. A new key starts at '00001'. An existing one is advanced
                // by adding 100001, casting to six characters and keeping the right five: '00007'
                // gives 7 + 100001 = 100008, then '100008', then '00008'. A NULL index counts as 0
                // and becomes '00001'. At '99999' the sum is 200000 and the kept digits are
                // '00000'. The closing semicolon is needed because T-SQL requires MERGE to end
                // with one.
                queryContentMap[queryName] = StringBuffer()
                        .append("declare @brand nvarchar(8) ")
                        .append(",       @store nvarchar(8) ")
                        .append(",       @group nvarchar(12) ")
                        .append(",       @date nvarchar(8) ")
                        .append("set     @brand = '${sqlText(SharedPrefUtil.getBrand(pref))}' ")
                        .append("set     @store = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                        .append("set     @group = '${sqlText(data?.get("GROUP"))}' ")
                        .append("set     @date = '${sqlText(SharedPrefUtil.getOpenDate(pref))}' ")
                        .append("merge into NO_SEQ  ")
                        .append("using ( select @brand as BRAND_CD, @store as STORE_CD, @group as GROUP_CD, @date as DATE_CD ) Z  ")
                        .append("on    ( NO_BRAND = Z.BRAND_CD  ")
                        .append("and     NO_STORE = Z.STORE_CD ")
                        .append("and     NO_GROUP  = Z.GROUP_CD ")
                        .append("and     NO_DATE  = Z.DATE_CD ")
                        .append(") ")
                        .append("when matched then ")
                        .append("  update set ")
                        .append("         NO_INDEX  = RIGHT(CAST(ISNULL(NO_INDEX,0)+100001 AS CHAR(6)),5) ")
                        .append(",        NO_UPDT   = GETDATE() ")
                        .append("when not matched then ")
                        .append("insert  (NO_BRAND ")
                        .append(",        NO_STORE ")
                        .append(",        NO_GROUP ")
                        .append(",        NO_DATE ")
                        .append(",        NO_INDEX ")
                        .append(",        NO_SENDYN ")
                        .append(",        NO_UPDT ")
                        .append(") values (@brand ")
                        .append(",         @store ")
                        .append(",         @group ")
                        .append(",         @date ")
                        .append(",         '00001' ")
                        .append(",         'N' ")
                        .append(",         GETDATE() ")
                        .append("); ")
                        .toString()
            }
            "selectSeqORTPRT" -> {
                // Reads the current counter for the fixed group 'ORDERPRT' on the preference open
                // date, the same row insertLogOrder reads for LO_ORDER. It returns no row while
                // NO_SEQ has none for that group and date, a row that updateSeq creates when given
                // GROUP 'ORDERPRT'.
                queryContentMap[queryName] = StringBuffer()
                        .append("select NO_INDEX ")
                        .append("from   NO_SEQ ")
                        .append("where  NO_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' and NO_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' and NO_GROUP = 'ORDERPRT' and NO_DATE = '${sqlText(SharedPrefUtil.getOpenDate(pref))}' ")
                        .toString()
            }
            "insertOrderD" -> {
                // Inserts one order detail row. The values follow the column list position by
                // position, so adding or moving a column means changing both lists at the same
                // place. Every value, amounts included, is sent as a quoted string and left to SQL
                // Server to convert to the column type. A value that cannot convert, such as the
                // text 'null' for a missing numeric key, makes the insert fail. OD_INDT and
                // OD_UPDT take the server time, and the two user columns take the preference user
                // id instead of anything in data.
                queryContentMap[queryName] = StringBuffer()
                        .append("insert into TR_ORDERD ")
                        .append("        (OD_BRAND ")
                        .append(",        OD_STORE ")
                        .append(",        OD_FIDX ")
                        .append(",        OD_TIDX ")
                        .append(",        OD_SEQ ")
                        .append(",        OD_ITEMCD ")
                        .append(",        OD_ITEMNM ")
                        .append(",        OD_CONT ")
                        .append(",        OD_COST ")
                        .append(",        OD_TOTAMT ")
                        .append(",        OD_POINTDC ")
                        .append(",        OD_CUTDC ")
                        .append(",        OD_ITEMDC ")
                        .append(",        OD_BILLDC ")
                        .append(",        OD_APPRDC ")
                        .append(",        OD_PRODC ")
                        .append(",        OD_DCAMT ")
                        .append(",        OD_SALEAMT ")
                        .append(",        OD_SVRRATE ")
                        .append(",        OD_SVRAMT ")
                        .append(",        OD_GRDAMT ")
                        .append(",        OD_NETAMT ")
                        .append(",        OD_VATRATE ")
                        .append(",        OD_VATAMT ")
                        .append(",        OD_PACAMT ")
                        .append(",        OD_FEERATE ")
                        .append(",        OD_FEEAMT ")
                        .append(",        OD_LINK ")
                        .append(",        OD_REASON ")
                        .append(",        OD_DOC ")
                        .append(",        OD_ORMEMO ")
                        .append(",        OD_ORNO ")
                        .append(",        OD_VATDIV ")
                        .append(",        OD_TAXDIV ")
                        .append(",        OD_OPTDIV ")
                        .append(",        OD_OPENDIV ")
                        .append(",        OD_SVRDIV ")
                        .append(",        OD_STOCKDIV ")
                        .append(",        OD_POINTDIV ")
                        .append(",        OD_DCDIV ")
                        .append(",        OD_REFUNDDIV ")
                        .append(",        OD_DLVDIV ")
                        .append(",        OD_EXCEPTDIV ")
                        .append(",        OD_ORDDIV ")
                        .append(",        OD_CTCODE ")
                        .append(",        OD_STOCKQTY ")
                        .append(",        OD_INDT ")
                        .append(",        OD_INID ")
                        .append(",        OD_UPDT ")
                        .append(",        OD_UPID ")
                        .append(",        OD_LINKQTY ")
                        .append(") values ( ")
                        .append("         '${sqlText(data?.get("OD_BRAND"))}' ")
                        .append(",        '${sqlText(data?.get("OD_STORE"))}' ")
                        .append(",        '${sqlText(data?.get("OD_FIDX"))}' ")
                        .append(",        '${sqlText(data?.get("OD_TIDX"))}' ")
                        .append(",        '${sqlText(data?.get("OD_SEQ"))}' ")
                        .append(",        '${sqlText(data?.get("OD_ITEMCD"))}' ")
                        .append(",        '${sqlText(data?.get("OD_ITEMNM"))}' ")
                        .append(",        '${sqlText(data?.get("OD_CONT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_COST"))}' ")
                        .append(",        '${sqlText(data?.get("OD_TOTAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_POINTDC"))}' ")
                        .append(",        '${sqlText(data?.get("OD_CUTDC"))}' ")
                        .append(",        '${sqlText(data?.get("OD_ITEMDC"))}' ")
                        .append(",        '${sqlText(data?.get("OD_BILLDC"))}' ")
                        .append(",        '${sqlText(data?.get("OD_APPRDC"))}' ")
                        .append(",        '${sqlText(data?.get("OD_PRODC"))}' ")
                        .append(",        '${sqlText(data?.get("OD_DCAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_SALEAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_SVRRATE"))}' ")
                        .append(",        '${sqlText(data?.get("OD_SVRAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_GRDAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_NETAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_VATRATE"))}' ")
                        .append(",        '${sqlText(data?.get("OD_VATAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_PACAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_FEERATE"))}' ")
                        .append(",        '${sqlText(data?.get("OD_FEEAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OD_LINK"))}' ")
                        .append(",        '${sqlText(data?.get("OD_REASON"))}' ")
                        .append(",        '${sqlText(data?.get("OD_DOC"))}' ")
                        .append(",        '${sqlText(data?.get("OD_ORMEMO"))}' ")
                        .append(",        '${sqlText(data?.get("OD_ORNO"))}' ")
                        .append(",        '${sqlText(data?.get("OD_VATDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_TAXDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_OPTDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_OPENDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_SVRDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_STOCKDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_POINTDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_DCDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_REFUNDDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_DLVDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_EXCEPTDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_ORDDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OD_CTCODE"))}' ")
                        .append(",        '${sqlText(data?.get("OD_STOCKQTY"))}' ")
                        .append(",        GETDATE() ")
                        .append(",        '${sqlText(SharedPrefUtil.getUserid(pref))}' ")
                        .append(",        GETDATE() ")
                        .append(",        '${sqlText(SharedPrefUtil.getUserid(pref))}' ")
                        .append(",        '${sqlText(data?.get("OD_LINKQTY"))}' ")
                        .append("); ")
                        .toString()
            }
            "delOrderD" -> {
                // Deletes every detail row of the table selected by the preference floor and table
                // indexes, ignoring data. It is built fresh on each call so it follows the current
                // table.
                queryContentMap[queryName] = StringBuffer().apply {
                    append("delete from TR_ORDERD ")
                    append("where  OD_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' ")
                    append("and    OD_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                    append("and    OD_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' ")
                    append("and    OD_TIDX ='${sqlText(SharedPrefUtil.getTidx(pref))}' ")
                }.toString()
            }
            "delOrderH" -> {
                // Works like delOrderD but on the order header table; run on its own, it leaves
                // the detail rows in TR_ORDERD for the same table in place.
                queryContentMap[queryName] = StringBuffer().apply {
                    append("delete from TR_ORDERH ")
                    append("where  OH_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' ")
                    append("and    OH_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                    append("and    OH_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' ")
                    append("and    OH_TIDX ='${sqlText(SharedPrefUtil.getTidx(pref))}' ")
                }.toString()
            }
            "insertOrderH" -> {
                // Merges the order header of the table named by the preference brand, store, floor
                // and table indexes. On a match, the header's values are replaced from data,
                // except that OH_ORDQTY is raised by one and OH_TBLORDNO, OH_INDT and OH_INID keep
                // their stored values. On no match, a row is inserted whose key columns come from
                // data instead of preferences, so the two must agree for the next call to match
                // that row.
                queryContentMap[queryName] = StringBuffer()
                        .append("merge into TR_ORDERH  ")
                        // HD가 update 되는지 insert 되는지 판단한다.
                        .append("using ( select '${sqlText(SharedPrefUtil.getBrand(pref))}' as BRAND_CD, '${sqlText(SharedPrefUtil.getStore(pref))}' as STORE_CD, '${sqlText(SharedPrefUtil.getFidx(pref))}' as FIDX_CD, '${sqlText(SharedPrefUtil.getTidx(pref))}' as TIDX_CD ) Z  ")
                        .append("on    ( OH_BRAND = Z.BRAND_CD  ")
                        .append("and     OH_STORE = Z.STORE_CD ")
                        .append("and     OH_FIDX  = Z.FIDX_CD ")
                        .append("and     OH_TIDX  = Z.TIDX_CD ")
                        .append(") ")
                        // HD가 update 되는 경우
                        .append("when matched then ")
                        .append("  update set ")
                        .append("         OH_TABLENM  = '${sqlText(data?.get("OH_TABLENM"))}' ")
                        .append(",        OH_OUSER  = '${sqlText(data?.get("OH_OUSER"))}' ")
                        .append(",        OH_ORDQTY  = OH_ORDQTY + 1 ")
                        .append(",        OH_CUSTNO  = '${sqlText(data?.get("OH_CUSTNO"))}' ")
                        .append(",        OH_CUSTQTY  = '${sqlText(data?.get("OH_CUSTQTY"))}' ")
                        .append(",        OH_VATDIV  = '${sqlText(data?.get("OH_VATDIV"))}' ")
                        .append(",        OH_QTYITEM  = '${sqlText(data?.get("OH_QTYITEM"))}'  ")
                        .append(",        OH_QTYSUM  = '${sqlText(data?.get("OH_QTYSUM"))}' ")
                        .append(",        OH_TOTAMT  = '${sqlText(data?.get("OH_TOTAMT"))}' ")
                        .append(",        OH_POINTDC  = '${sqlText(data?.get("OH_POINTDC"))}' ")
                        .append(",        OH_CUTDC  = '${sqlText(data?.get("OH_CUTDC"))}' ")
                        .append(",        OH_ITEMDC  = '${sqlText(data?.get("OH_ITEMDC"))}' ")
                        .append(",        OH_BILLDC  = '${sqlText(data?.get("OH_BILLDC"))}' ")
                        .append(",        OH_APPRDC  = '${sqlText(data?.get("OH_APPRDC"))}' ")
                        .append(",        OH_PRODC  = '${sqlText(data?.get("OH_PRODC"))}' ")
                        .append(",        OH_DCAMT  = '${sqlText(data?.get("OH_DCAMT"))}' ")
                        .append(",        OH_SVRAMT  = '${sqlText(data?.get("OH_SVRAMT"))}' ")
                        .append(",        OH_GRDAMT  = '${sqlText(data?.get("OH_GRDAMT"))}' ")
                        .append(",        OH_NETAMT  = '${sqlText(data?.get("OH_NETAMT"))}' ")
                        .append(",        OH_VATAMT  = '${sqlText(data?.get("OH_VATAMT"))}' ")
                        .append(",        OH_PACAMT  = '${sqlText(data?.get("OH_PACAMT"))}' ")
                        .append(",        OH_SALEAMT  = '${sqlText(data?.get("OH_SALEAMT"))}' ")
                        .append(",        OH_PAYQTY  = '${sqlText(data?.get("OH_PAYQTY"))}' ")
                        .append(",        OH_CASH  = '${sqlText(data?.get("OH_CASH"))}' ")
                        .append(",        OH_CARD  = '${sqlText(data?.get("OH_CARD"))}' ")
                        .append(",        OH_GIFT  = '${sqlText(data?.get("OH_GIFT"))}' ")
                        .append(",        OH_FOOD  = '${sqlText(data?.get("OH_FOOD"))}' ")
                        .append(",        OH_CREDIT  = '${sqlText(data?.get("OH_CREDIT"))}' ")
                        .append(",        OH_LPOINT  = '${sqlText(data?.get("OH_LPOINT"))}' ")
                        .append(",        OH_SPOINT  = '${sqlText(data?.get("OH_SPOINT"))}' ")
                        .append(",        OH_ETC  = '${sqlText(data?.get("OH_ETC"))}' ")
                        .append(",        OH_INAMT  = '${sqlText(data?.get("OH_INAMT"))}' ")
                        .append(",        OH_MEMO  = '${sqlText(data?.get("OH_MEMO"))}' ")
                        .append(",        OH_ORDDOC  =  '${sqlText(data?.get("OH_ORDDOC"))}' ")
                        .append(",        OH_RDYNO  = '${sqlText(data?.get("OH_RDYNO"))}' ")
                        .append(",        OH_DLVNO  = '${sqlText(data?.get("OH_DLVNO"))}' ")
                        .append(",        OH_UPDT  = GETDATE() ")
                        .append(",        OH_UPID  = '${sqlText(data?.get("OH_UPID"))}' ")
                        // HD가 insert 되는 경우
                        .append("when not matched then ")
                        .append("insert  (OH_BRAND ")
                        .append(",        OH_STORE ")
                        .append(",        OH_FIDX ")
                        .append(",        OH_TIDX ")
                        .append(",        OH_TABLENM ")
                        .append(",        OH_OUSER ")
                        .append(",        OH_ORDQTY ")
                        .append(",        OH_CUSTNO ")
                        .append(",        OH_CUSTQTY ")
                        .append(",        OH_VATDIV ")
                        .append(",        OH_QTYITEM ")
                        .append(",        OH_QTYSUM ")
                        .append(",        OH_TOTAMT ")
                        .append(",        OH_POINTDC ")
                        .append(",        OH_CUTDC ")
                        .append(",        OH_ITEMDC ")
                        .append(",        OH_BILLDC ")
                        .append(",        OH_APPRDC ")
                        .append(",        OH_PRODC ")
                        .append(",        OH_DCAMT ")
                        .append(",        OH_SVRAMT ")
                        .append(",        OH_GRDAMT ")
                        .append(",        OH_NETAMT ")
                        .append(",        OH_VATAMT ")
                        .append(",        OH_PACAMT ")
                        .append(",        OH_SALEAMT ")
                        .append(",        OH_PAYQTY ")
                        .append(",        OH_CASH ")
                        .append(",        OH_CARD ")
                        .append(",        OH_GIFT ")
                        .append(",        OH_FOOD ")
                        .append(",        OH_CREDIT ")
                        .append(",        OH_LPOINT ")
                        .append(",        OH_SPOINT ")
                        .append(",        OH_ETC ")
                        .append(",        OH_INAMT ")
                        .append(",        OH_MEMO ")
                        .append(",        OH_ORDDOC ")
                        .append(",        OH_RDYNO ")
                        .append(",        OH_DLVNO ")
                        .append(",        OH_TBLORDNO ")
                        .append(",        OH_INDT ")
                        .append(",        OH_INID ")
                        .append(",        OH_UPDT ")
                        .append(",        OH_UPID ")
                        .append(") values ('${sqlText(data?.get("OH_BRAND"))}' ")
                        .append(",        '${sqlText(data?.get("OH_STORE"))}' ")
                        .append(",        '${sqlText(data?.get("OH_FIDX"))}' ")
                        .append(",        '${sqlText(data?.get("OH_TIDX"))}' ")
                        .append(",        '${sqlText(data?.get("OH_TABLENM"))}' ")
                        .append(",        '${sqlText(data?.get("OH_OUSER"))}' ")
                        .append(",        '${sqlText(data?.get("OH_ORDQTY"))}' ")
                        .append(",        '${sqlText(data?.get("OH_CUSTNO"))}' ")
                        .append(",        '${sqlText(data?.get("OH_CUSTQTY"))}' ")
                        .append(",        '${sqlText(data?.get("OH_VATDIV"))}' ")
                        .append(",        '${sqlText(data?.get("OH_QTYITEM"))}' ")
                        .append(",        '${sqlText(data?.get("OH_QTYSUM"))}' ")
                        .append(",        '${sqlText(data?.get("OH_TOTAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_POINTDC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_CUTDC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_ITEMDC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_BILLDC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_APPRDC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_PRODC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_DCAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_SVRAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_GRDAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_NETAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_VATAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_PACAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_SALEAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_PAYQTY"))}' ")
                        .append(",        '${sqlText(data?.get("OH_CASH"))}' ")
                        .append(",        '${sqlText(data?.get("OH_CARD"))}' ")
                        .append(",        '${sqlText(data?.get("OH_GIFT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_FOOD"))}' ")
                        .append(",        '${sqlText(data?.get("OH_CREDIT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_LPOINT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_SPOINT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_ETC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_INAMT"))}' ")
                        .append(",        '${sqlText(data?.get("OH_MEMO"))}' ")
                        .append(",        '${sqlText(data?.get("OH_ORDDOC"))}' ")
                        .append(",        '${sqlText(data?.get("OH_RDYNO"))}' ")
                        .append(",        '${sqlText(data?.get("OH_DLVNO"))}' ")
                        .append(",        '${sqlText(SharedPrefUtil.getOpenDate(pref))}' + (select  NO_INDEX  ")
                        .append("        FROM    NO_SEQ  ")
                        .append("        where   NO_BRAND  = '${sqlText(SharedPrefUtil.getBrand(pref))}'  ")
                        .append("        and     NO_STORE  = '${sqlText(SharedPrefUtil.getStore(pref))}'  ")
                        .append("        and     NO_GROUP  = 'TBLORDER' ")
                        .append("        and     NO_DATE   = '${sqlText(SharedPrefUtil.getOpenDate(pref))}' ) ")
                        .append(",        GETDATE() ")
                        .append(",        '${sqlText(data?.get("OH_INID"))}' ")
                        .append(",        GETDATE() ")
                        .append(",        '${sqlText(data?.get("OH_UPID"))}' ")
                        .append("); ")
                        .toString()
            }
            "insertLogOrder" -> {
                // Inserts one print-log line. LO_DATE comes from data, while LO_ORDER, LO_TNO and
                // the table columns are looked up or taken from preferences, so getOrderTablePrtH
                // finds this row only when the LO_DATE in data equals the preference open date.
                queryContentMap[queryName] = StringBuffer().apply {
                    append("insert into LOG_ORDERPRT( ")
                    append("    LO_BRAND ")
                    append(",   LO_STORE ")
                    append(",   LO_DATE ")
                    append(",   LO_ORDER ")
                    append(",   LO_SEQN ")
                    append(",   LO_GROUP ")
                    append(",   LO_GROUPNM ")
                    append(",   LO_ITEMCD ")
                    append(",   LO_ITEMNM ")
                    append(",   LO_SERVICE ")
                    append(",   LO_MEMO ")
                    append(",   LO_CONT ")
                    append(",   LO_STATECD ")
                    append(",   LO_STATENM ")
                    append(",   LO_TNO ")
                    append(",   LO_RNO ")
                    append(",   LO_DEV ")
                    append(",   LO_POS ")
                    append(",   LO_TABLENM ")
                    append(",   LO_FIDX ")
                    append(",   LO_TIDX ")
                    append(",   LO_TYPECD ")
                    append(",   LO_TYPENM ")
                    append(",   LO_TSTAFFCD ")
                    append(",   LO_TSTAFFNM ")
                    append(",   LO_OSTAFFCD ")
                    append(",   LO_OSTAFFNM ")
                    append(",   LO_CUSTQTY ")
                    append(",   LO_ETCNM ")
                    append(",   LO_MSG1 ")
                    append(",   LO_MSG2 ")
                    append(",   LO_MSG3 ")
                    append(",   LO_SENDYN ")
                    append(",   LO_BILLNO ")
                    append(",   LO_UPDT ")
                    // The values follow the column list position by position, and the two
                    // parenthesised subqueries fill the LO_ORDER and LO_TNO slots.
                    append(")values( ")
                    append("    '${sqlText(data?.get("LO_BRAND"))}' ")
                    append(",   '${sqlText(data?.get("LO_STORE"))}' ")
                    append(",   '${sqlText(data?.get("LO_DATE"))}' ")
                    // LO_ORDER is the current 'ORDERPRT' counter for the open date, read without
                    // advancing it, so lines logged between two updateSeq calls for that group
                    // share one LO_ORDER. When no counter row exists, the subquery gives NULL.
                    append(",     (select NO_INDEX ")
                    append("        FROM    NO_SEQ  ")
                    append("        where   NO_BRAND  = '${sqlText(SharedPrefUtil.getBrand(pref))}'  ")
                    append("        and     NO_STORE  = '${sqlText(SharedPrefUtil.getStore(pref))}'  ")
                    append("        and     NO_GROUP  = 'ORDERPRT' ")
                    append("        and     NO_DATE   = '${sqlText(SharedPrefUtil.getOpenDate(pref))}' ) ")
                    append(",   '${sqlText(data?.get("LO_SEQN"))}' ")
                    append(",   '${sqlText(data?.get("LO_GROUP"))}' ")
                    append(",   '${sqlText(data?.get("LO_GROUPNM"))}' ")
                    append(",   '${sqlText(data?.get("LO_ITEMCD"))}' ")
                    append(",   '${sqlText(data?.get("LO_ITEMNM"))}' ")
                    append(",   '${sqlText(data?.get("LO_SERVICE"))}' ")
                    append(",   '${sqlText(data?.get("LO_MEMO"))}' ")
                    append(",   '${sqlText(data?.get("LO_CONT"))}' ")
                    append(",   '${sqlText(data?.get("LO_STATECD"))}' ")
                    append(",   '${sqlText(data?.get("LO_STATENM"))}' ")
                    // LO_TNO is the OH_TBLORDNO of the current table's header. insertOrderH sets
                    // that column only when it inserts a header, as the open date text followed by
                    // the five-character 'TBLORDER' counter, so a counter of '00012' is appended
                    // after the date. If that counter row was missing at insert time, joining text
                    // with NULL yields NULL under SQL Server's default setting. If the table has
                    // no header, this subquery gives NULL.
                    append(",     (select  OH_TBLORDNO  ")
                    append("        FROM    TR_ORDERH  ")
                    append("        where   OH_BRAND  = '${sqlText(SharedPrefUtil.getBrand(pref))}'  ")
                    append("        and     OH_STORE  = '${sqlText(SharedPrefUtil.getStore(pref))}'  ")
                    append("        and     OH_FIDX  =  '${sqlText(SharedPrefUtil.getFidx(pref))}' ")
                    append("        and     OH_TIDX   = '${sqlText(SharedPrefUtil.getTidx(pref))}' ) ")
                    append(",   '${sqlText(data?.get("LO_RNO"))}' ")
                    append(",   '${sqlText(data?.get("LO_DEV"))}' ")
                    append(",   '${sqlText(data?.get("LO_POS"))}' ")
                    // Built from the preference floor and table names joined by a hyphen, the
                    // exact form that getOrderTablePrtH filters on, so changing one requires
                    // changing the other.
                    append(",   '${sqlText(SharedPrefUtil.getFnm(pref))}-${sqlText(SharedPrefUtil.getTnm(pref))}' ")
                    // Floor and table indexes come from preferences, not from data, and match the
                    // ones the LO_TNO subquery above uses.
                    append(",   '${sqlText(SharedPrefUtil.getFidx(pref))}' ")
                    append(",   '${sqlText(SharedPrefUtil.getTidx(pref))}' ")
                    append(",   '${sqlText(data?.get("LO_TYPECD"))}' ")
                    append(",   '${sqlText(data?.get("LO_TYPENM"))}' ")
                    append(",   '${sqlText(data?.get("LO_TSTAFFCD"))}' ")
                    append(",   '${sqlText(data?.get("LO_TSTAFFNM"))}' ")
                    append(",   '${sqlText(data?.get("LO_OSTAFFCD"))}' ")
                    append(",   '${sqlText(data?.get("LO_OSTAFFNM"))}' ")
                    append(",   '${sqlText(data?.get("LO_CUSTQTY"))}' ")
                    append(",   '${sqlText(data?.get("LO_ETCNM"))}' ")
                    append(",   '${sqlText(data?.get("LO_MSG1"))}' ")
                    append(",   '${sqlText(data?.get("LO_MSG2"))}' ")
                    append(",   '${sqlText(data?.get("LO_MSG3"))}' ")
                    // New log lines start with LO_SENDYN 'N', an empty LO_BILLNO and the server
                    // time in LO_UPDT, none of which come from data.
                    append(",   'N' ")
                    append(",   '' ")
                    append(",   GETDATE() ")
                    append("); ")
                }.toString()
            }
            "ckTableInsertIng" -> {
                // Returns one ING_CK value for the preference table: 1 when TB_INGPOS equals this
                // device's number and TB_INGDT equals the stored table load date, 2 when the
                // position matches but the date differs, and 3 otherwise. A NULL TB_INGPOS
                // compares as unknown and falls to 3. No row comes back if the table does not
                // exist.
                queryContentMap[queryName] = StringBuffer().apply {
                    // Wrapping the CASE in a derived table leaves an outer select list of just
                    // ING_CK, which is what getColumnNames reads; otherwise that method would
                    // split the CASE text into names.
                    append("select ING_CK from ( ")
                    // TB_INGPOS and TB_INGDT hold the two values getTableIsIngYn binds when it
                    // locks a table, so a result of 1 requires that those were bound with the same
                    // device number and load date that preferences hold now.
                    append("select CASE WHEN TB_INGPOS = '${sqlText(SharedPrefUtil.getDevNo(pref))}' then ")
                    append("        (CASE WHEN TB_INGDT = '${sqlText(SharedPrefUtil.getTableLoadDate(pref))}' THEN 1 ELSE 2 END) ")
                    append("ELSE 3 END as ING_CK ")
                    append("from MST_TABLE ")
                    append("where TB_BRAND = '${sqlText(SharedPrefUtil.getBrand(pref))}' ")
                    append("and   TB_STORE = '${sqlText(SharedPrefUtil.getStore(pref))}' ")
                    append("and   TB_FIDX = '${sqlText(SharedPrefUtil.getFidx(pref))}' ")
                    append("and   TB_TIDX = '${sqlText(SharedPrefUtil.getTidx(pref))}' ")
                    append(") A ")
                }.toString()
            }
            else -> return ""

        }
        // Reached only from a branch that has just stored text under queryName, so the !! holds
        // here.
        return queryContentMap[queryName]!!
    }
}
