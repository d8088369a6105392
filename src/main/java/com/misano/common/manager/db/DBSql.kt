/*
 * Builds SQL text for the app's local SQLite tables and returns it as strings; no method here runs
 * a query, so callers pass the results to a database handle. Most builders read brand and store
 * from SharedPreferences through SharedPrefUtil and inline them, while caller-supplied values pass
 * through escapeLiteral before being quoted. getCntSql, getSelectionKey and getArgsKey work as a
 * set: the first two emit one "?" per primary key taken from PrimaryKeys, and the third yields the
 * matching argument array in the same order. getStoreSetting and getFlatSetting turn key/value
 * rows into a single wide settings row with per-column defaults, and getItemList and getItemPage
 * share one derived sold-out calculation for option and set items.
 */
package com.misano.common.manager.db

import android.content.ContentValues
import android.content.SharedPreferences

import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.util.obj.EtcUtil

/**
 * Holds no state: every method creates its own StringBuffer, appends fixed fragments and returns
 * the text, so calls can happen in any order. Fragments are separated only by the spaces they
 * carry at either end, so an edited fragment that loses its trailing or leading space will fuse
 * two SQL tokens.
 */
object DBSql {

    /**
     * Doubles every single quote so the value can sit inside a '...' SQL literal without ending it
     * early; for example it's becomes it''s, which SQLite reads back as it's. Only single quotes
     * are touched, so the result fits only quoted string positions, never identifiers or unquoted
     * numbers.
     */
    private fun escapeLiteral(value: String): String = value.replace("'", "''")

    /**
     * Counts rows of tableName, optionally only those changed after updt. The update column name
     * is TableInfo.getStartStr(tableName) followed by "_UPDT", so the table must be one TableInfo
     * knows. With updt empty the count covers the whole table; with updt set, only rows whose
     * update column compares greater than the quoted bound are counted.
     */
    fun getTableCntSql(tableName: String, updt: String): String {
        val sb = StringBuffer()
        sb.append("select  count(*) CNT "                                                               )
        sb.append("from    ${ tableName } "                                          )
        // The constant-true condition lets the optional filter below always start with "and",
        // whichever way the if goes.
        sb.append("where   1=1         "                                                               )
        if (updt.isNotEmpty())
            // The comparison is strictly greater, so a row whose update column equals updt exactly
            // is not counted. If getStartStr returns X, the appended text reads "and X_UPDT >
            // '...'" with updt escaped inside the quotes.
            sb.append("and ${ TableInfo.getStartStr(tableName) }_UPDT > '${ escapeLiteral(updt) }' "       )

        return sb.toString()
    }

    /**
     * Counts rows whose primary key equals the values bound to the placeholders from
     * getSelectionKey. The argument array from getArgsKey for the same table has one value per
     * placeholder in the same order, which keeps column names and values aligned when the two are
     * used together.
     */
    fun getCntSql(tableName: String): String {
        return "select count(*) CNT " +
                " from   ${ tableName }" +
                "  where  ${ getSelectionKey(tableName) }"
    }

    /**
     * Plain full-table read with no filter and no order by, so row order is whatever SQLite
     * returns.
     */
    fun select(tableName: String): String {
        val sb = StringBuffer()
        sb.append("select  *  "                                        )
        sb.append("from    ${ tableName } "       )

        return sb.toString()
    }

    /**
     * Builds the body of a WHERE clause for an exact primary-key match from the column list
     * PrimaryKeys.get returns. For keys [A, B] the result is " A = ?  and B = ? ", two
     * placeholders in list order. With an empty key list the result is an empty string, and
     * getCntSql then produces a where with nothing after it.
     */
    fun getSelectionKey(tableName: String): String {
        val primaryKeys = PrimaryKeys.get(tableName)
        var select = ""

        // The first key gets no leading "and" and every later key is joined with "and", so the
        // number of "?" always equals the number of keys.
        for(i in primaryKeys.indices)
            if(i == 0)
                select += " ${ primaryKeys[i] } = ? "
            else
                select += " and ${ primaryKeys[i] } = ? "

        return select
    }

    /**
     * Returns one argument per primary key, read from contentValues under the same column names
     * and in the same order that getSelectionKey uses, so the pair can drive one placeholder
     * query. Each value goes through toString(), so a numeric key such as 12 is passed as the text
     * "12", and SQLite then compares it according to the column's affinity.
     */
    fun getArgsKey(tableName: String, contentValues: ContentValues): Array<String> {

        val primaryKeys = PrimaryKeys.get(tableName)

        // Sized from the key list up front, so the array length equals the placeholder count; the
        // empty-string starting values are all overwritten by the loop below.
        val selectionArgs = Array(primaryKeys.size, {""})
        for(i in primaryKeys.indices)
            // Values are looked up by column name, so the ContentValues has to carry every
            // primary-key column of the table.
            selectionArgs[i] = contentValues.get(primaryKeys[i]).toString()

        return selectionArgs
    }

    /**
     * Selects rows changed after updt, with prefix naming the _UPDT column. Unlike
     * getTableCntSql, there is no empty check here. An empty updt still adds the condition, which
     * then leaves out rows whose update column is NULL.
     */
    fun selectTable(tableName: String, prefix: String, updt: String): String {
        val sb = StringBuffer()
        sb.append("select      * "                                                             )
        sb.append("from        ${ tableName } "                                                       )
        // Unlike getTableCntSql, the column prefix comes from the caller here instead of from
        // TableInfo.getStartStr.
        sb.append(" where ${ prefix }_UPDT > '${ escapeLiteral(updt) }' "                                      )

        return sb.toString()
    }

    /**
     * Produces one row of store settings: every MST_CONFIG entry for the current brand and store
     * is pivoted into its own STR_n column, entries that are missing get a fixed default, and the
     * row is joined with the MS_ columns listed below from MST_STORE.
     */
    fun getStoreSetting(pref: SharedPreferences): String {
        val sb = StringBuffer()
        sb.append("select  A1.*       "                                                                         )
        sb.append(",       MS_NAME    "                                                                         )
        sb.append(",       MS_ADDR1   "                                                                         )
        sb.append(",       MS_ADDR2   "                                                                         )
        sb.append(",       MS_CEO     "                                                                         )
        sb.append(",       MS_BSID    "                                                                         )
        sb.append(",       MS_PHON    "                                                                         )
        sb.append(",       MS_VATRATE "                                                                         )
        sb.append(",       MS_VATTYPE "                                                                         )
        // The outer select aggregates without GROUP BY, so it always yields exactly one row, even
        // when MST_CONFIG holds nothing for this store; in that case every STR_n column takes its
        // IFNULL default.
        sb.append("from    (          "                                                                         )
        // Each pivoted column is NULL on every inner row except the one whose MC_CODE matches, so
        // MAX returns that row's value and IFNULL supplies the default when no row had the code.
        // Example: a row with MC_CODE '7' and MC_STR '3' gives STR_7 = '3', while no such row
        // gives STR_7 = '4'. If two rows share a code, MAX keeps the greater value under SQLite
        // ordering.
        sb.append("        select  IFNULL(MAX(STR_1), 'N')   as STR_1   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_2), 'N')   as STR_2   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_3), 'N')   as STR_3   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_4), 'N')   as STR_4   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_5), 'N')   as STR_5   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_6), '')   as STR_6   "                                        )
        sb.append("        ,       IFNULL(MAX(STR_7), '4')   as STR_7   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_8), 'N')   as STR_8   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_9), 'N')   as STR_9   "                                       )
        sb.append("        ,       IFNULL(MAX(STR_10), 'Y')  as STR_10  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_11), 'N')  as STR_11  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_12), 'N')  as STR_12  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_13), 'N')  as STR_13  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_14), '')  as STR_14  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_15), '')  as STR_15  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_16), '')  as STR_16  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_17), '')  as STR_17  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_18), 'N')  as STR_18  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_19), 'N')  as STR_19  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_20), '')  as STR_20  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_21), '')  as STR_21  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_22), '')  as STR_22  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_23), '')  as STR_23  "                                        )
        sb.append("        ,       IFNULL(MAX(STR_24), 'N')  as STR_24  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_25), 'Y')  as STR_25  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_26), 'N')  as STR_26  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_27), 'N')  as STR_27  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_28), 'N')  as STR_28  "                                       )
        sb.append("        ,       IFNULL(MAX(STR_101), '00') as STR_101 "                                      )
        sb.append("        ,       IFNULL(MAX(STR_102), '') as STR_102 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_103), '') as STR_103 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_104), '') as STR_104 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_105), 'N') as STR_105 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_106), '') as STR_106 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_107), 'N') as STR_107 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_108), '') as STR_108 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_109), '') as STR_109 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_110), '') as STR_110 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_111), '') as STR_111 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_112), '') as STR_112 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_160), '00') as STR_160 "                                      )
        sb.append("        ,       IFNULL(MAX(STR_161), '') as STR_161 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_162), '') as STR_162 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_163), '00') as STR_163 "                                      )
        sb.append("        ,       IFNULL(MAX(STR_164), '') as STR_164 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_165), '') as STR_165 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_166), 'Y') as STR_166 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_167), 'Y') as STR_167 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_168), 'Y') as STR_168 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_201), 'N') as STR_201 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_202), 'N') as STR_202 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_203), 'N') as STR_203 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_301), '') as STR_301 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_302), '') as STR_302 "                                        )
        sb.append("        ,       IFNULL(MAX(STR_303), '1') as STR_303 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_304), 'Y') as STR_304 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_305), 'N') as STR_305 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_306), 'N') as STR_306 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_307), 'N') as STR_307 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_308), '1') as STR_308 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_309), '2') as STR_309 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_310), 'Y') as STR_310 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_311), 'N') as STR_311 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_312), 'V') as STR_312 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_313), 'N') as STR_313 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_401), '2') as STR_401 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_402), '2') as STR_402 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_403), '5') as STR_403 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_404), '2') as STR_404 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_405), '5') as STR_405 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_406), '5') as STR_406 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_407), 'N') as STR_407 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_408), 'Y') as STR_408 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_409), 'Y') as STR_409 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_501), 'N') as STR_501 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_502), 'N') as STR_502 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_503), 'N') as STR_503 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_504), 'N') as STR_504 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_505), '1') as STR_505 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_506), '0') as STR_506 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_507), '0') as STR_507 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_508), 'Y') as STR_508 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_509), 'Y') as STR_509 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_510), 'N') as STR_510 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_511), 'N') as STR_511 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_512), 'N') as STR_512 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_513), 'N') as STR_513 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_514), 'Y') as STR_514 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_515), 'Y') as STR_515 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_516), 'Y') as STR_516 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_517), 'N') as STR_517 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_518), 'Y') as STR_518 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_519), 'N') as STR_519 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_520), 'N') as STR_520 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_521), 'N') as STR_521 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_522), 'N') as STR_522 "                                       )
        sb.append("        ,       IFNULL(MAX(STR_523), '0') as STR_523 "                                       )
        // When the pivot found no rows, MC_BRAND and MC_STORE fall back to the preference values,
        // so the join with MST_STORE below can still find the store's row and the one settings row
        // is kept.
        sb.append("        ,       IFNULL(MAX(MC_BRAND), '${ SharedPrefUtil.getBrand(pref) }') as MC_BRAND "    )
        sb.append("        ,       IFNULL(MAX(MC_STORE), '${ SharedPrefUtil.getStore(pref) }') as MC_STORE "    )
        sb.append("        from   "                                                                             )
        // One CASE per configuration code. The alias STR_n has to match the name read in the outer
        // select, so a new code needs a CASE line here and a matching IFNULL line above; each CASE
        // line ends in a comma because MC_BRAND and MC_STORE follow.
        sb.append("        (select   CASE WHEN MC_CODE ='1'   THEN MC_STR ELSE NULL END as STR_1,   "          )
        sb.append("                  CASE WHEN MC_CODE ='2'   THEN MC_STR ELSE NULL END as STR_2,   "          )
        sb.append("                  CASE WHEN MC_CODE ='3'   THEN MC_STR ELSE NULL END as STR_3,   "          )
        sb.append("                  CASE WHEN MC_CODE ='4'   THEN MC_STR ELSE NULL END as STR_4,   "          )
        sb.append("                  CASE WHEN MC_CODE ='5'   THEN MC_STR ELSE NULL END as STR_5,   "          )
        sb.append("                  CASE WHEN MC_CODE ='6'   THEN MC_STR ELSE NULL END as STR_6,   "          )
        sb.append("                  CASE WHEN MC_CODE ='7'   THEN MC_STR ELSE NULL END as STR_7,   "          )
        sb.append("                  CASE WHEN MC_CODE ='8'   THEN MC_STR ELSE NULL END as STR_8,   "          )
        sb.append("                  CASE WHEN MC_CODE ='9'   THEN MC_STR ELSE NULL END as STR_9,   "          )
        sb.append("                  CASE WHEN MC_CODE ='10'  THEN MC_STR ELSE NULL END as STR_10,  "          )
        sb.append("                  CASE WHEN MC_CODE ='11'  THEN MC_STR ELSE NULL END as STR_11,  "          )
        sb.append("                  CASE WHEN MC_CODE ='12'  THEN MC_STR ELSE NULL END as STR_12,  "          )
        sb.append("                  CASE WHEN MC_CODE ='13'  THEN MC_STR ELSE NULL END as STR_13,  "          )
        sb.append("                  CASE WHEN MC_CODE ='14'  THEN MC_STR ELSE NULL END as STR_14,  "          )
        // Codes 15 and 16 read MC_INT instead of MC_STR, so their columns carry the integer
        // column's value, and the '' default above applies only when no row with that code exists.
        sb.append("                  CASE WHEN MC_CODE ='15'  THEN MC_INT ELSE NULL END as STR_15,  "          )
        sb.append("                  CASE WHEN MC_CODE ='16'  THEN MC_INT ELSE NULL END as STR_16,  "          )
        sb.append("                  CASE WHEN MC_CODE ='17'  THEN MC_STR ELSE NULL END as STR_17,  "          )
        sb.append("                  CASE WHEN MC_CODE ='18'  THEN MC_STR ELSE NULL END as STR_18,  "          )
        sb.append("                  CASE WHEN MC_CODE ='19'  THEN MC_STR ELSE NULL END as STR_19,  "          )
        sb.append("                  CASE WHEN MC_CODE ='20'  THEN MC_STR ELSE NULL END as STR_20,  "          )
        sb.append("                  CASE WHEN MC_CODE ='21'  THEN MC_STR ELSE NULL END as STR_21,  "          )
        sb.append("                  CASE WHEN MC_CODE ='22'  THEN MC_STR ELSE NULL END as STR_22,  "          )
        sb.append("                  CASE WHEN MC_CODE ='23'  THEN MC_STR ELSE NULL END as STR_23,  "          )
        sb.append("                  CASE WHEN MC_CODE ='24'  THEN MC_STR ELSE NULL END as STR_24,  "          )
        sb.append("                  CASE WHEN MC_CODE ='25'  THEN MC_STR ELSE NULL END as STR_25,  "          )
        sb.append("                  CASE WHEN MC_CODE ='26'  THEN MC_STR ELSE NULL END as STR_26,  "          )
        sb.append("                  CASE WHEN MC_CODE ='27'  THEN MC_STR ELSE NULL END as STR_27,  "          )
        sb.append("                  CASE WHEN MC_CODE ='28'  THEN MC_STR ELSE NULL END as STR_28,  "          )
        sb.append("                  CASE WHEN MC_CODE ='101' THEN MC_STR ELSE NULL END as STR_101, "          )
        sb.append("                  CASE WHEN MC_CODE ='102' THEN MC_STR ELSE NULL END as STR_102, "          )
        sb.append("                  CASE WHEN MC_CODE ='103' THEN MC_STR ELSE NULL END as STR_103, "          )
        sb.append("                  CASE WHEN MC_CODE ='104' THEN MC_STR ELSE NULL END as STR_104, "          )
        sb.append("                  CASE WHEN MC_CODE ='105' THEN MC_STR ELSE NULL END as STR_105, "          )
        sb.append("                  CASE WHEN MC_CODE ='106' THEN MC_STR ELSE NULL END as STR_106, "          )
        sb.append("                  CASE WHEN MC_CODE ='107' THEN MC_STR ELSE NULL END as STR_107, "          )
        sb.append("                  CASE WHEN MC_CODE ='108' THEN MC_STR ELSE NULL END as STR_108, "          )
        sb.append("                  CASE WHEN MC_CODE ='109' THEN MC_STR ELSE NULL END as STR_109, "          )
        sb.append("                  CASE WHEN MC_CODE ='110' THEN MC_STR ELSE NULL END as STR_110, "          )
        sb.append("                  CASE WHEN MC_CODE ='111' THEN MC_STR ELSE NULL END as STR_111, "          )
        sb.append("                  CASE WHEN MC_CODE ='112' THEN MC_STR ELSE NULL END as STR_112, "          )
        sb.append("                  CASE WHEN MC_CODE ='160' THEN MC_STR ELSE NULL END as STR_160, "          )
        sb.append("                  CASE WHEN MC_CODE ='161' THEN MC_STR ELSE NULL END as STR_161, "          )
        sb.append("                  CASE WHEN MC_CODE ='162' THEN MC_STR ELSE NULL END as STR_162, "          )
        sb.append("                  CASE WHEN MC_CODE ='163' THEN MC_STR ELSE NULL END as STR_163, "          )
        sb.append("                  CASE WHEN MC_CODE ='164' THEN MC_STR ELSE NULL END as STR_164, "          )
        sb.append("                  CASE WHEN MC_CODE ='165' THEN MC_STR ELSE NULL END as STR_165, "          )
        sb.append("                  CASE WHEN MC_CODE ='166' THEN MC_STR ELSE NULL END as STR_166, "          )
        sb.append("                  CASE WHEN MC_CODE ='167' THEN MC_STR ELSE NULL END as STR_167, "          )
        sb.append("                  CASE WHEN MC_CODE ='168' THEN MC_STR ELSE NULL END as STR_168, "          )
        sb.append("                  CASE WHEN MC_CODE ='201' THEN MC_STR ELSE NULL END as STR_201, "          )
        sb.append("                  CASE WHEN MC_CODE ='202' THEN MC_STR ELSE NULL END as STR_202, "          )
        sb.append("                  CASE WHEN MC_CODE ='203' THEN MC_STR ELSE NULL END as STR_203, "          )
        sb.append("                  CASE WHEN MC_CODE ='301' THEN MC_STR ELSE NULL END as STR_301, "          )
        sb.append("                  CASE WHEN MC_CODE ='302' THEN MC_STR ELSE NULL END as STR_302, "          )
        sb.append("                  CASE WHEN MC_CODE ='303' THEN MC_STR ELSE NULL END as STR_303, "          )
        sb.append("                  CASE WHEN MC_CODE ='304' THEN MC_STR ELSE NULL END as STR_304, "          )
        sb.append("                  CASE WHEN MC_CODE ='305' THEN MC_STR ELSE NULL END as STR_305, "          )
        sb.append("                  CASE WHEN MC_CODE ='306' THEN MC_STR ELSE NULL END as STR_306, "          )
        sb.append("                  CASE WHEN MC_CODE ='307' THEN MC_STR ELSE NULL END as STR_307, "          )
        sb.append("                  CASE WHEN MC_CODE ='308' THEN MC_STR ELSE NULL END as STR_308, "          )
        sb.append("                  CASE WHEN MC_CODE ='309' THEN MC_STR ELSE NULL END as STR_309, "          )
        sb.append("                  CASE WHEN MC_CODE ='310' THEN MC_STR ELSE NULL END as STR_310, "          )
        sb.append("                  CASE WHEN MC_CODE ='311' THEN MC_STR ELSE NULL END as STR_311, "          )
        sb.append("                  CASE WHEN MC_CODE ='312' THEN MC_STR ELSE NULL END as STR_312, "          )
        sb.append("                  CASE WHEN MC_CODE ='313' THEN MC_STR ELSE NULL END as STR_313, "          )
        sb.append("                  CASE WHEN MC_CODE ='401' THEN MC_STR ELSE NULL END as STR_401, "          )
        sb.append("                  CASE WHEN MC_CODE ='402' THEN MC_STR ELSE NULL END as STR_402, "          )
        sb.append("                  CASE WHEN MC_CODE ='403' THEN MC_STR ELSE NULL END as STR_403, "          )
        sb.append("                  CASE WHEN MC_CODE ='404' THEN MC_STR ELSE NULL END as STR_404, "          )
        sb.append("                  CASE WHEN MC_CODE ='405' THEN MC_STR ELSE NULL END as STR_405, "          )
        sb.append("                  CASE WHEN MC_CODE ='406' THEN MC_STR ELSE NULL END as STR_406, "          )
        sb.append("                  CASE WHEN MC_CODE ='407' THEN MC_STR ELSE NULL END as STR_407, "          )
        sb.append("                  CASE WHEN MC_CODE ='408' THEN MC_STR ELSE NULL END as STR_408, "          )
        sb.append("                  CASE WHEN MC_CODE ='409' THEN MC_STR ELSE NULL END as STR_409, "          )
        sb.append("                  CASE WHEN MC_CODE ='501' THEN MC_STR ELSE NULL END as STR_501, "          )
        sb.append("                  CASE WHEN MC_CODE ='502' THEN MC_STR ELSE NULL END as STR_502, "          )
        sb.append("                  CASE WHEN MC_CODE ='503' THEN MC_STR ELSE NULL END as STR_503, "          )
        sb.append("                  CASE WHEN MC_CODE ='504' THEN MC_STR ELSE NULL END as STR_504, "          )
        sb.append("                  CASE WHEN MC_CODE ='505' THEN MC_STR ELSE NULL END as STR_505, "          )
        sb.append("                  CASE WHEN MC_CODE ='506' THEN MC_STR ELSE NULL END as STR_506, "          )
        sb.append("                  CASE WHEN MC_CODE ='507' THEN MC_STR ELSE NULL END as STR_507, "          )
        sb.append("                  CASE WHEN MC_CODE ='508' THEN MC_STR ELSE NULL END as STR_508, "          )
        sb.append("                  CASE WHEN MC_CODE ='509' THEN MC_STR ELSE NULL END as STR_509, "          )
        sb.append("                  CASE WHEN MC_CODE ='510' THEN MC_STR ELSE NULL END as STR_510, "          )
        sb.append("                  CASE WHEN MC_CODE ='511' THEN MC_STR ELSE NULL END as STR_511, "          )
        sb.append("                  CASE WHEN MC_CODE ='512' THEN MC_STR ELSE NULL END as STR_512, "          )
        sb.append("                  CASE WHEN MC_CODE ='513' THEN MC_STR ELSE NULL END as STR_513, "          )
        sb.append("                  CASE WHEN MC_CODE ='514' THEN MC_STR ELSE NULL END as STR_514, "          )
        sb.append("                  CASE WHEN MC_CODE ='515' THEN MC_STR ELSE NULL END as STR_515, "          )
        sb.append("                  CASE WHEN MC_CODE ='516' THEN MC_STR ELSE NULL END as STR_516, "          )
        sb.append("                  CASE WHEN MC_CODE ='517' THEN MC_STR ELSE NULL END as STR_517, "          )
        sb.append("                  CASE WHEN MC_CODE ='518' THEN MC_STR ELSE NULL END as STR_518, "          )
        sb.append("                  CASE WHEN MC_CODE ='519' THEN MC_STR ELSE NULL END as STR_519, "          )
        sb.append("                  CASE WHEN MC_CODE ='520' THEN MC_STR ELSE NULL END as STR_520, "          )
        sb.append("                  CASE WHEN MC_CODE ='521' THEN MC_STR ELSE NULL END as STR_521, "          )
        sb.append("                  CASE WHEN MC_CODE ='522' THEN MC_STR ELSE NULL END as STR_522, "          )
        sb.append("                  CASE WHEN MC_CODE ='523' THEN MC_STR ELSE NULL END as STR_523, "          )
        sb.append("                  MC_BRAND, "                                                               )
        sb.append("                  MC_STORE  "                                                               )
        // Only configuration rows of the current brand and store enter the pivot; the preference
        // lookups here and in the defaults above read the same keys.
        sb.append("        from    MST_CONFIG  "                                                               )
        sb.append("        where   MC_BRAND = '${ SharedPrefUtil.getBrand(pref) }'    "                       )
        sb.append("        and     MC_STORE = '${ SharedPrefUtil.getStore(pref) }'    "                       )
        sb.append("        )                    "                                                               )
        sb.append(") A1                         "                                                               )
        // Inner join: if MST_STORE has no row for the brand and store, the query returns no rows
        // at all, despite the one-row aggregate above.
        sb.append("join    MST_STORE V          "                                                               )
        sb.append("on      MS_BRAND  = MC_BRAND "                                                               )
        sb.append("and     MS_STORE  = MC_STORE "                                                               )
        return sb.toString()
    }

    /**
     * Lists active MST_COMMON entries of group div for the current brand and store, highest code
     * first. Codes produced by getServiceMemoSeq for the same group are five zero-padded digits,
     * and for such codes descending text order equals descending numeric order, so '00012' sorts
     * before '00009'.
     */
    fun getServiceMemoList(pref: SharedPreferences, div: String): String {
        val sb = StringBuffer()
        sb.append("select  COM_BRAND "                                                                      )
        sb.append(",       COM_STORE "                                                                      )
        sb.append(",       COM_GRCD "                                                                       )
        sb.append(",       COM_CODE "                                                                       )
        sb.append(",       COM_NAME "                                                                       )
        sb.append("from    MST_COMMON "                                                                     )
        sb.append("where   COM_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  "                              )
        sb.append("and     COM_STORE = '${ SharedPrefUtil.getStore(pref) }'  "                              )
        sb.append("and     COM_GRCD = '${ escapeLiteral(div) }' "                                                            )
        sb.append("and     COM_USEYN = 'Y' "                )
        sb.append("order by COM_CODE desc ")
        return sb.toString()
    }

    /**
     * Looks up active MST_COMMON rows matching all four key parts read from whereValues under the
     * keys brand, store, grcd and code. Every condition is always appended, so a key missing from
     * whereValues still filters, against whatever EtcUtil.getCVStr returns for it. The default
     * ordering follows the key columns; a non-empty orderby replaces it verbatim.
     */
    fun getMstCommonList(whereValues: ContentValues, orderby: String = ""): String {
        val brand = EtcUtil.getCVStr(whereValues, "brand")
        val store = EtcUtil.getCVStr(whereValues, "store")
        val grcd = EtcUtil.getCVStr(whereValues, "grcd")
        val code = EtcUtil.getCVStr(whereValues, "code")

        val sb = StringBuffer()
        sb.append("select  * "                                                                      )
        sb.append("from    MST_COMMON "                                                                     )
        // The constant-true condition only lets each following filter start with "and".
        sb.append("where   1=1         "                 )
        sb.append("and COM_BRAND = '${escapeLiteral(brand)}' ")
        sb.append("and COM_STORE = '${escapeLiteral(store)}' ")
        sb.append("and COM_GRCD  = '${escapeLiteral(grcd)}'  ")
        sb.append("and COM_CODE  = '${escapeLiteral(code)}'  ")
        sb.append("and     COM_USEYN = 'Y' ")

        // A non-empty orderby is appended as given, so it must carry its own "order by" keyword;
        // the fragment before it already ends in a space. For example "order by COM_NAME " works,
        // while "COM_NAME" alone yields invalid SQL.
        if (orderby == "")
            sb.append("order by COM_BRAND, COM_STORE, COM_GRCD, COM_CODE ")
        else sb.append(orderby)
        return sb.toString()
    }

    /**
     * Returns the MST_ITEMOPTION rows of item itemcd in the current brand and store that have
     * MO_FLAG '0'. getOptionItemList returns every flag of the same item, and the sold-out
     * subqueries in getItemList and getItemPage take only rows with MO_FLAG other than 0, so flag
     * 0 rows are treated apart from the rest.
     */
    fun getItemOptionGroup(pref: SharedPreferences, itemcd: String): String {
        val sb = StringBuffer()
        sb.append("select   MO_BRAND "                                                         )
        sb.append(",        MO_STORE "                                                         )
        sb.append(",        MO_CODE "                                                          )
        sb.append(",        MO_FLAG "                                                          )
        sb.append(",        MO_SEQN "                                                          )
        sb.append(",        MO_GRPNM "                                                          )
        sb.append(",        MO_ITEMCD "                                                        )
        sb.append(",        MO_UPDIV "                                                         )
        sb.append(",        MO_AUTODIV "                                                       )
        sb.append(",        MO_SLTCNT "                                                        )
        sb.append(",        MO_CONT "                                                          )
        sb.append(",        MO_RECYN "                                                          )
        sb.append("from     MST_ITEMOPTION "                                                 )
        sb.append("where    MO_BRAND = '${ SharedPrefUtil.getBrand(pref) }' "      )
        sb.append("and      MO_STORE = '${ SharedPrefUtil.getStore(pref) }' "      )
        sb.append("and      MO_CODE = '${ escapeLiteral(itemcd) }' "                                      )
        sb.append("and      MO_FLAG = '0' "                                                      )

        return sb.toString()
    }

    /**
     * Lists every active option row of item itemcd, each joined to the MST_ITEM row of the
     * option's own item code MO_ITEMCD, with translated option-group names, translated item names,
     * and sold-out and hit flags. Rows come back grouped by MO_FLAG and then in MO_SEQN order.
     */
    fun getOptionItemList(pref: SharedPreferences, itemcd: String): String {
        // Read once into locals and reused in the where clause at the end.
        val brand = SharedPrefUtil.getBrand(pref)
        val store = SharedPrefUtil.getStore(pref)

        val sb = StringBuffer()

        sb.append("select   MO_BRAND ")

        sb.append(",        MO_STORE ")
        sb.append(",        MO_CODE ")
        sb.append(",        MO_FLAG ")
        sb.append(",        MO_SEQN ")

        // Option-group names come from the a2 join below; when no translation row exists, or a
        // language column is NULL, each column falls back to MO_GRPNM, so every MO_GRPNM language
        // column is non-null whenever MO_GRPNM is.
        sb.append(",        IFNULL(a2.ML_ENG, MO_GRPNM) as MO_GRPNMENG ")
        sb.append(",        IFNULL(a2.ML_JPN, MO_GRPNM) as MO_GRPNMJPN ")
        sb.append(",        IFNULL(a2.ML_CHN, MO_GRPNM) as MO_GRPNMCHN ")
        sb.append(",        IFNULL(a2.ML_KOR, MO_GRPNM) as MO_GRPNMKOR ")
        sb.append(",        IFNULL(a2.ML_THA, MO_GRPNM) as MO_GRPNMTHA ")
        sb.append(",        IFNULL(a2.ML_KHM, MO_GRPNM) as MO_GRPNMKHM ")
        sb.append(",        IFNULL(a2.ML_RUS, MO_GRPNM) as MO_GRPNMRUS ")
        sb.append(",        IFNULL(a2.ML_ESP, MO_GRPNM) as MO_GRPNMESP ")
        sb.append(",        IFNULL(a2.ML_PRT, MO_GRPNM) as MO_GRPNMPRT ")

        sb.append(",        MO_ITEMCD ")
        sb.append(",        MO_UPDIV ")
        sb.append(",        MO_AUTODIV ")
        // MO_SLTCNT is returned under the name LINKQTY, the same name getSetItemList gives MS_SORT
        // and getOrderList gives OD_LINKQTY, so rows of all three carry the value under one column
        // name.
        sb.append(",        MO_SLTCNT  as LINKQTY  ")
        sb.append(",        MO_CONT ")
        sb.append(",        MO_RECYN "                                                          )

        sb.append(",        MM_CODE ")
        sb.append(",        MM_LNM ")
        sb.append(",        MM_SNM ")
        sb.append(",        MM_POINTDIV ")
        sb.append(",        MM_STOCKDIV ")
        sb.append(",        MM_SVRDIV ")
        sb.append(",        MM_OPTDIV ")
        sb.append(",        MM_OPENDIV ")
        sb.append(",        MM_TAXDIV ")
        sb.append(",        MM_DCDIV ")
        sb.append(",        MM_REFUNDDIV ")
        sb.append(",        MM_DLVDIV ")
        sb.append(",        MM_EXCEPTDIV ")
        sb.append(",        MM_ORDDIV ")
        sb.append(",        MM_DCRATE ")
        sb.append(",        MM_VATRATE ")
        sb.append(",        MM_FEERATE ")
        sb.append(",        MM_SCOST ")
        sb.append(",        MM_BCOST ")
        sb.append(",        MM_TRGYN ")
        sb.append(",        MM_ORDERPRT ")
        sb.append(",        MM_CTCODE ")
        sb.append(",        MM_STOCKQTY ")
        sb.append(",        MM_LSCD ")

        // Item-name translations for the option's own item, from a1; each falls back to MM_LNM
        // when the translation is missing.
        sb.append(",       IFNULL(a1.ML_KOR, MM_LNM) as ML_KOR ")
        sb.append(",       IFNULL(a1.ML_JPN, MM_LNM) as ML_JPN ")
        sb.append(",       IFNULL(a1.ML_CHN, MM_LNM) as ML_CHN ")
        sb.append(",       IFNULL(a1.ML_ENG, MM_LNM) as ML_ENG ")
        sb.append(",       IFNULL(a1.ML_THA, MM_LNM) as ML_THA ")
        sb.append(",       IFNULL(a1.ML_KHM, MM_LNM) as ML_KHM ")
        sb.append(",       IFNULL(a1.ML_RUS, MM_LNM) as ML_RUS ")
        sb.append(",       IFNULL(a1.ML_ESP, MM_LNM) as ML_ESP ")
        sb.append(",       IFNULL(a1.ML_PRT, MM_LNM) as ML_PRT ")

        // A missing SHOP_ITEM row, or one whose SI_USEYN is not 'Y', gives 'N' for both flags.
        sb.append(",       IFNULL(s1.SI_SOLDOUT, 'N') as SI_SOLDOUT ")
        sb.append(",       IFNULL(s1.SI_HIT, 'N') as SI_HIT ")

        sb.append("from     MST_ITEMOPTION ")

        // Inner join: an option whose MO_ITEMCD has no MST_ITEM row in the same brand and store is
        // dropped from the list.
        sb.append("join     MST_ITEM ")
        sb.append("on       MO_BRAND  = MM_BRAND ")
        sb.append("and      MO_STORE  = MM_STORE ")
        sb.append("and      MO_ITEMCD = MM_CODE ")

        sb.append("left join MST_ITEMGROUPLANG a1 ")
        sb.append("on       a1.ML_BRAND  = MM_BRAND ")
        sb.append("and      a1.ML_STORE  = MM_STORE ")
        sb.append("and      a1.ML_ITEMCD = MM_CODE ")
        sb.append("and      a1.ML_GRPDIV = '1' ")
        sb.append("and      a1.ML_USEYN = 'Y' ")

        // Option-group translations are keyed by the parent item MO_CODE, ML_GRPDIV '4' and the
        // option sequence, whereas a1 is keyed by the option's own item.
        sb.append("left join MST_ITEMGROUPLANG a2 ")
        sb.append("on       a2.ML_BRAND  = MO_BRAND  ")
        sb.append("and      a2.ML_STORE  = MO_STORE  ")
        sb.append("and      a2.ML_ITEMCD = MO_CODE ")
        sb.append("and      a2.ML_GRPDIV = '4' ")
        // ML_OPTDIV is compared with MO_SEQN left-padded to four characters: SQLite's SUBSTR with
        // start -4 keeps the last four, so MO_SEQN 7 becomes '00007' and then '0007', and 123
        // becomes '0123'. A sequence longer than four digits keeps only its last four.
        sb.append("and      a2.ML_OPTDIV = SUBSTR('0000'||MO_SEQN, -4, 4)  ")
        sb.append("and      a2.ML_USEYN = 'Y' ")

        // Matched on the option's item code, so the flags describe the option item, not the parent
        // item.
        sb.append("left join SHOP_ITEM s1 ")
        sb.append("on       s1.SI_BRAND = MM_BRAND ")
        sb.append("and      s1.SI_STORE = MM_STORE ")
        sb.append("and      s1.SI_CODE = MO_ITEMCD ")
        sb.append("and      s1.SI_USEYN = 'Y' ")

        sb.append("where    MO_BRAND = '${ brand }' ")
        sb.append("and      MO_STORE = '${ store }' ")
        sb.append("and      MO_CODE = '${ escapeLiteral(itemcd) }' ")
        sb.append("and      MO_USEYN = 'Y' ")

        sb.append("order by MO_FLAG, MO_SEQN ")

        return sb.toString()
    }

    /**
     * Lists every active set component of item itemcd: each MST_ITEMSET row is joined to the
     * MST_ITEM row of its component code MS_OPTCD, with translated set names, translated item
     * names, MS_AMT, and sold-out and hit flags. It mirrors getOptionItemList with MST_ITEMSET in
     * place of MST_ITEMOPTION, MS_SET in place of the option sequence and ML_GRPDIV '5' in place
     * of '4'.
     */
    fun getSetItemList(pref: SharedPreferences, itemcd: String): String {
        val sb = StringBuffer()

        sb.append("select   MS_BRAND ")
        sb.append(",        MS_STORE ")
        sb.append(",        MS_ITEMCD ")
        sb.append(",        MS_SET ")
        sb.append(",        MS_OPTCD ")

        // Set names fall back to MS_SETNM for each language when the a2 translation row or column
        // is missing.
        sb.append(",        IFNULL(a2.ML_ENG, MS_SETNM) as MS_SETNMENG ")
        sb.append(",        IFNULL(a2.ML_JPN, MS_SETNM) as MS_SETNMJPN ")
        sb.append(",        IFNULL(a2.ML_CHN, MS_SETNM) as MS_SETNMCHN ")
        sb.append(",        IFNULL(a2.ML_KOR, MS_SETNM) as MS_SETNMKOR ")
        sb.append(",        IFNULL(a2.ML_THA, MS_SETNM) as MS_SETNMTHA ")
        sb.append(",        IFNULL(a2.ML_KHM, MS_SETNM) as MS_SETNMKHM ")
        sb.append(",        IFNULL(a2.ML_RUS, MS_SETNM) as MS_SETNMRUS ")
        sb.append(",        IFNULL(a2.ML_ESP, MS_SETNM) as MS_SETNMESP ")
        sb.append(",        IFNULL(a2.ML_PRT, MS_SETNM) as MS_SETNMPRT ")

        sb.append(",        MS_AMT ")
        // MS_SORT is returned under the name LINKQTY, the same column name the option list uses
        // for MO_SLTCNT.
        sb.append(",        MS_SORT as LINKQTY ")
        sb.append(",        MS_RECYN "                                                          )

        sb.append(",        MM_CODE ")
        sb.append(",        MM_LNM ")
        sb.append(",        MM_SNM ")
        sb.append(",        MM_POINTDIV ")
        sb.append(",        MM_STOCKDIV ")
        sb.append(",        MM_SVRDIV ")
        sb.append(",        MM_OPTDIV ")
        sb.append(",        MM_OPENDIV ")
        sb.append(",        MM_TAXDIV ")
        sb.append(",        MM_DCDIV ")
        sb.append(",        MM_REFUNDDIV ")
        sb.append(",        MM_DLVDIV ")
        sb.append(",        MM_EXCEPTDIV ")
        sb.append(",        MM_ORDDIV ")
        sb.append(",        MM_DCRATE ")
        sb.append(",        MM_VATRATE ")
        sb.append(",        MM_FEERATE ")
        sb.append(",        MM_SCOST ")
        sb.append(",        MM_BCOST ")
        sb.append(",        MM_TRGYN ")
        sb.append(",        MM_ORDERPRT ")
        sb.append(",        MM_CTCODE ")
        sb.append(",        MM_STOCKQTY ")
        sb.append(",        MM_LSCD ")

        sb.append(",       IFNULL(a1.ML_KOR, MM_LNM) as ML_KOR ")
        sb.append(",       IFNULL(a1.ML_JPN, MM_LNM) as ML_JPN ")
        sb.append(",       IFNULL(a1.ML_CHN, MM_LNM) as ML_CHN ")
        sb.append(",       IFNULL(a1.ML_ENG, MM_LNM) as ML_ENG ")
        sb.append(",       IFNULL(a1.ML_THA, MM_LNM) as ML_THA ")
        sb.append(",       IFNULL(a1.ML_KHM, MM_LNM) as ML_KHM ")
        sb.append(",       IFNULL(a1.ML_RUS, MM_LNM) as ML_RUS ")
        sb.append(",       IFNULL(a1.ML_ESP, MM_LNM) as ML_ESP ")
        sb.append(",       IFNULL(a1.ML_PRT, MM_LNM) as ML_PRT ")

        sb.append(",       IFNULL(s1.SI_SOLDOUT, 'N') as SI_SOLDOUT ")
        sb.append(",       IFNULL(s1.SI_HIT, 'N') as SI_HIT ")

        sb.append("from     MST_ITEMSET ")

        sb.append("join     MST_ITEM ")
        sb.append("on       MS_BRAND = MM_BRAND ")
        sb.append("and      MS_STORE = MM_STORE ")
        // Inner join on the component code: a component without an MST_ITEM row is left out of the
        // list.
        sb.append("and      MS_OPTCD = MM_CODE ")

        sb.append("left join MST_ITEMGROUPLANG a1 ")
        sb.append("on       a1.ML_BRAND  = MM_BRAND ")
        sb.append("and      a1.ML_STORE  = MM_STORE ")
        sb.append("and      a1.ML_ITEMCD = MM_CODE ")
        sb.append("and      a1.ML_GRPDIV = '1' ")
        sb.append("and      a1.ML_USEYN = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG a2 ")
        sb.append("on       a2.ML_BRAND  = MS_BRAND ")
        sb.append("and      a2.ML_STORE  = MS_STORE ")
        sb.append("and      a2.ML_ITEMCD = MS_ITEMCD ")
        sb.append("and      a2.ML_GRPDIV = '5' ")
        // Same four-character padding as the option list, applied to MS_SET: set 3 is matched
        // against ML_OPTDIV '0003'.
        sb.append("and      a2.ML_OPTDIV = SUBSTR('0000'||MS_SET, -4, 4) ")
        sb.append("and      a2.ML_USEYN = 'Y' ")

        sb.append("left join SHOP_ITEM s1 ")
        sb.append("on       s1.SI_BRAND = MS_BRAND ")
        sb.append("and      s1.SI_STORE = MS_STORE ")
        sb.append("and      s1.SI_CODE = MS_OPTCD ")
        sb.append("and      s1.SI_USEYN = 'Y' ")

        sb.append("where    MS_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and      MS_STORE = '${ SharedPrefUtil.getStore(pref) }'  ")
        sb.append("and      MS_ITEMCD = '${ escapeLiteral(itemcd) }' ")
        sb.append("and      MS_USEYN = 'Y' ")

        // Rows come back grouped by set number, then by component code.
        sb.append("order by MS_SET, MS_OPTCD ")

        return sb.toString()
    }

    /**
     * Fetches the MM_DOC1 column of one item in the current brand and store; the result has no row
     * if the code is absent.
     */
    fun getItemDoc(pref: SharedPreferences, code: String): String {
        val sb = StringBuffer()

        sb.append("select  MM_DOC1  ")
        sb.append("from    MST_ITEM ")
        sb.append("where   MM_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and     MM_STORE = '${ SharedPrefUtil.getStore(pref) }'  ")
        sb.append("and     MM_CODE = '${ escapeLiteral(code) }'  ")

        return sb.toString()
    }

    /**
     * Computes the next COM_CODE for group div as a five-digit, zero-padded string one above the
     * current numeric maximum. The codes are cast to numbers first, so '00009' and '00010' compare
     * as 9 and 10, and NULL codes count as 0 through IFNULL.
     */
    fun getServiceMemoSeq(pref: SharedPreferences, div: String): String {
        val sb = StringBuffer()
        // Trace: with codes '00003' and '00010', MAX gives 10, plus one is 11, '00000' || 11 is
        // '0000011', and the last five characters give '00011'. With no rows for the group, MAX is
        // NULL, the sum and the concatenation stay NULL, and CODE comes back NULL. A maximum of
        // 99999 gives '00000100000', trimmed to '00000'.
        sb.append("select SUBSTR('00000' || (MAX(CAST(IFNULL(COM_CODE,0)as decimal)) +1), -5, 5)  as CODE  ")
        sb.append("from    MST_COMMON ")
        sb.append("where   COM_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and     COM_STORE = '${ SharedPrefUtil.getStore(pref) }'  ")
        sb.append("and     COM_GRCD = '${ escapeLiteral(div) }' ")
        return sb.toString()
    }

    /**
     * Returns the MS_NAME of the current brand and store, or no row when MST_STORE lacks that
     * store.
     */
    fun getStoreName(pref: SharedPreferences): String {

        val sb = StringBuffer()
        sb.append("select MS_NAME ")
        sb.append("from   MST_STORE ")
        sb.append("where  MS_BRAND = '${ SharedPrefUtil.getBrand(pref) }' ")
        sb.append("and    MS_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        return sb.toString()
    }

    /**
     * Lists active MST_FLATH entries of the current brand and store whose MH_CODE is also an
     * MST_ITEM code, in MH_IDX order, with MH_NAME translated through ML_GRPDIV '9'. Because of
     * the inner join with MST_ITEM, setting rows that getFlatSetting reads from the same table,
     * such as C0000, appear here only if an item carries the same code.
     */
    fun getCategoryList(pref: SharedPreferences): String {
        val sb = StringBuffer()
        sb.append("select  MH_CODE ")
        sb.append(",       MH_NAME ")
        // Each language column falls back to MH_NAME when the translation row or its column is
        // missing.
        sb.append(",       IFNULL(ML_KOR, MH_NAME) as ML_KOR ")
        sb.append(",       IFNULL(ML_JPN, MH_NAME) as ML_JPN ")
        sb.append(",       IFNULL(ML_CHN, MH_NAME) as ML_CHN ")
        sb.append(",       IFNULL(ML_ENG, MH_NAME) as ML_ENG ")
        sb.append(",       IFNULL(ML_THA, MH_NAME) as ML_THA ")
        sb.append(",       IFNULL(ML_KHM, MH_NAME) as ML_KHM ")
        sb.append(",       IFNULL(ML_RUS, MH_NAME) as ML_RUS ")
        sb.append(",       IFNULL(ML_ESP, MH_NAME) as ML_ESP ")
        sb.append(",       IFNULL(ML_PRT, MH_NAME) as ML_PRT ")

        sb.append("from    MST_FLATH  ")

        sb.append("join    MST_ITEM A ")
        sb.append("on      MM_BRAND  = MH_BRAND ")
        sb.append("and     MM_STORE  = MH_STORE ")
        sb.append("and     MM_CODE   = MH_CODE ")

        sb.append("left join MST_ITEMGROUPLANG ")
        sb.append("on      ML_BRAND  = MH_BRAND ")
        sb.append("and     ML_STORE  = MH_STORE ")
        sb.append("and     ML_ITEMCD = MH_CODE ")
        sb.append("and     ML_GRPDIV = '9' ")
        sb.append("and     ML_USEYN = 'Y' ")

        sb.append("where   MH_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and     MH_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("and     MH_USEYN = 'Y' ")

        sb.append("order by MH_IDX ")
        return sb.toString()
    }

    /**
     * Lists active items placed under parent code parentCode in MST_FLATD rows whose MD_SEQN
     * equals seqn, one result row per matching MST_FLATD row, ordered by item code. Each row
     * carries item attributes, the ML_LNM, ML_DOC, ML_TOP and ML_BOT language columns, a constant
     * QTY and three sold-out flags: the item's own and the ones derived from its option groups and
     * its set groups.
     */
    fun getItemList(pref: SharedPreferences, parentCode: String, seqn: Int = 0): String {
        val sb = StringBuffer()
        sb.append("select  MM_CODE ")
        sb.append(",       MM_LNM ")
        sb.append(",       MM_SNM ")
        sb.append(",       MM_POINTDIV ")
        sb.append(",       MM_STOCKDIV ")
        sb.append(",       MM_SVRDIV ")
        sb.append(",       MM_OPTDIV ")
        sb.append(",       MM_OPENDIV ")
        sb.append(",       MM_TAXDIV ")
        sb.append(",       MM_DCDIV ")
        sb.append(",       MM_REFUNDDIV ")
        sb.append(",       MM_DLVDIV ")
        sb.append(",       MM_EXCEPTDIV ")
        sb.append(",       MM_ORDDIV ")
        sb.append(",       MM_DCRATE ")
        sb.append(",       MM_VATRATE ")
        sb.append(",       MM_FEERATE ")
        sb.append(",       MM_SCOST ")
        sb.append(",       MM_BCOST ")
        sb.append(",       MM_TRGYN ")
        sb.append(",       MM_ORDERPRT ")
        sb.append(",       MM_CTCODE ")
        sb.append(",       MM_STOCKQTY ")
        sb.append(",       MM_LSCD ")

        // The fallback is A1.ML_NAME from the same joined row, so an item with no A1 row gets NULL
        // in all nine ML_LNM columns; getItemPage falls back to MM_LNM instead.
        sb.append(",       IFNULL(A1.ML_KOR, A1.ML_NAME) as ML_LNMKOR ")
        sb.append(",       IFNULL(A1.ML_JPN, A1.ML_NAME) as ML_LNMJPN ")
        sb.append(",       IFNULL(A1.ML_CHN, A1.ML_NAME) as ML_LNMCHN ")
        sb.append(",       IFNULL(A1.ML_ENG, A1.ML_NAME) as ML_LNMENG ")
        sb.append(",       IFNULL(A1.ML_THA, A1.ML_NAME) as ML_LNMTHA ")
        sb.append(",       IFNULL(A1.ML_KHM, A1.ML_NAME) as ML_LNMKHM ")
        sb.append(",       IFNULL(A1.ML_RUS, A1.ML_NAME) as ML_LNMRUS ")
        sb.append(",       IFNULL(A1.ML_ESP, A1.ML_NAME) as ML_LNMESP ")
        sb.append(",       IFNULL(A1.ML_PRT, A1.ML_NAME) as ML_LNMPRT ")

        // Same pattern for A3 with ML_GRPDIV '3': every ML_DOC column is NULL when the item has no
        // such row.
        sb.append(",       IFNULL(A3.ML_KOR, A3.ML_NAME) as ML_DOCKOR ")
        sb.append(",       IFNULL(A3.ML_JPN, A3.ML_NAME) as ML_DOCJPN ")
        sb.append(",       IFNULL(A3.ML_CHN, A3.ML_NAME) as ML_DOCCHN ")
        sb.append(",       IFNULL(A3.ML_ENG, A3.ML_NAME) as ML_DOCENG ")
        sb.append(",       IFNULL(A3.ML_THA, A3.ML_NAME) as ML_DOCTHA ")
        sb.append(",       IFNULL(A3.ML_KHM, A3.ML_NAME) as ML_DOCKHM ")
        sb.append(",       IFNULL(A3.ML_RUS, A3.ML_NAME) as ML_DOCRUS ")
        sb.append(",       IFNULL(A3.ML_ESP, A3.ML_NAME) as ML_DOCESP ")
        sb.append(",       IFNULL(A3.ML_PRT, A3.ML_NAME) as ML_DOCPRT ")

        // The ML_TOP and ML_BOT texts are keyed by the parent code MD_PCODE, not by the item, so
        // all items under one parent share them; without a translation they fall back to the
        // MST_FLATD row's MD_DOC1 and MD_DOC2.
        sb.append(",       IFNULL(A5.ML_KOR, MD_DOC1) as ML_TOPKOR ")
        sb.append(",       IFNULL(A5.ML_JPN, MD_DOC1) as ML_TOPJPN ")
        sb.append(",       IFNULL(A5.ML_CHN, MD_DOC1) as ML_TOPCHN ")
        sb.append(",       IFNULL(A5.ML_ENG, MD_DOC1) as ML_TOPENG ")
        sb.append(",       IFNULL(A5.ML_THA, MD_DOC1) as ML_TOPTHA ")
        sb.append(",       IFNULL(A5.ML_KHM, MD_DOC1) as ML_TOPKHM ")
        sb.append(",       IFNULL(A5.ML_RUS, MD_DOC1) as ML_TOPRUS ")
        sb.append(",       IFNULL(A5.ML_ESP, MD_DOC1) as ML_TOPESP ")
        sb.append(",       IFNULL(A5.ML_PRT, MD_DOC1) as ML_TOPPRT ")

        sb.append(",       IFNULL(A6.ML_KOR, MD_DOC2) as ML_BOTKOR ")
        sb.append(",       IFNULL(A6.ML_JPN, MD_DOC2) as ML_BOTJPN ")
        sb.append(",       IFNULL(A6.ML_CHN, MD_DOC2) as ML_BOTCHN ")
        sb.append(",       IFNULL(A6.ML_ENG, MD_DOC2) as ML_BOTENG ")
        sb.append(",       IFNULL(A6.ML_THA, MD_DOC2) as ML_BOTTHA ")
        sb.append(",       IFNULL(A6.ML_KHM, MD_DOC2) as ML_BOTKHM ")
        sb.append(",       IFNULL(A6.ML_RUS, MD_DOC2) as ML_BOTRUS ")
        sb.append(",       IFNULL(A6.ML_ESP, MD_DOC2) as ML_BOTESP ")
        sb.append(",       IFNULL(A6.ML_PRT, MD_DOC2) as ML_BOTPRT ")

        // QTY is the text '1' on every row, not a stored quantity.
        sb.append(",       '1' as QTY ")

        sb.append(",       IFNULL(A4.SI_SOLDOUT, 'N') as SI_SOLDOUT ")
        // OPT_SOLDOUT uses the per-item result of subquery Y when the item has option rows with a
        // non-zero flag, and otherwise repeats the item's own SI_SOLDOUT, defaulting to 'N';
        // SET_SOLDOUT does the same with subquery Z.
        sb.append(",       IFNULL(Y.OPT_SOLDOUT, IFNULL(A4.SI_SOLDOUT, 'N')) as OPT_SOLDOUT ")
        sb.append(",       IFNULL(Z.SET_SOLDOUT, IFNULL(A4.SI_SOLDOUT, 'N')) as SET_SOLDOUT ")
        sb.append(",       IFNULL(A4.SI_HIT, 'N') as SI_HIT ")

        sb.append("from    MST_ITEM  ")
        sb.append("join    MST_FLATD ")
        sb.append("on      MD_BRAND  = MM_BRAND ")
        sb.append("and     MD_STORE  = MM_STORE ")
        sb.append("and     MD_CODE = MM_CODE ")
        // seqn is an Int, so only its digits reach the quoted literal; the default 0 keeps only
        // MST_FLATD rows with MD_SEQN '0'.
        sb.append("and     MD_SEQN = '${ seqn }' ")
        sb.append("and     MD_USEYN = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG A1 ")
        sb.append("on      A1.ML_BRAND  = MM_BRAND ")
        sb.append("and     A1.ML_STORE  = MM_STORE ")
        sb.append("and     A1.ML_ITEMCD = MM_CODE ")
        sb.append("and     A1.ML_GRPDIV = '1' ")
        sb.append("and     A1.ML_USEYN = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG A3 ")
        sb.append("on      A3.ML_BRAND  = MM_BRAND ")
        sb.append("and     A3.ML_STORE  = MM_STORE ")
        sb.append("and     A3.ML_ITEMCD = MM_CODE ")
        sb.append("and     A3.ML_GRPDIV = '3' ")
        sb.append("and     A3.ML_USEYN = 'Y' ")

        sb.append("left join SHOP_ITEM A4 ")
        sb.append("on      A4.SI_BRAND  = MM_BRAND ")
        sb.append("and     A4.SI_STORE  = MM_STORE ")
        sb.append("and     A4.SI_CODE = MM_CODE ")
        sb.append("and     A4.SI_USEYN = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG A5 ")
        sb.append("on      A5.ML_BRAND  = MM_BRAND ")
        sb.append("and     A5.ML_STORE  = MM_STORE ")
        sb.append("and     A5.ML_ITEMCD = MD_PCODE ")
        sb.append("and     A5.ML_GRPDIV = '10' ")
        sb.append("and     A5.ML_USEYN = 'Y' ")
        sb.append("and     A5.ML_OPTDIV = 'H000' ")

        sb.append("left join MST_ITEMGROUPLANG A6 ")
        sb.append("on      A6.ML_BRAND  = MM_BRAND ")
        sb.append("and     A6.ML_STORE  = MM_STORE ")
        sb.append("and     A6.ML_ITEMCD = MD_PCODE ")
        sb.append("and     A6.ML_GRPDIV = '11' ")
        sb.append("and     A6.ML_USEYN = 'Y' ")
        sb.append("and     A6.ML_OPTDIV = 'H000' ")

        // Y gives one row per item code MO_CODE that has active option rows with MO_FLAG other
        // than 0, with OPT_SOLDOUT 'Y' when at least one of its option groups is entirely sold
        // out.
        sb.append("LEFT JOIN (")
        sb.append("SELECT   MO_BRAND, MO_STORE, MO_CODE, MAX(OPT_SOLDOUT) AS OPT_SOLDOUT ")
        sb.append("FROM ( ")

        sb.append("   SELECT  MO_BRAND, MO_STORE, MO_CODE, MO_FLAG, COUNT(*) AS CNT_GRP, COUNT(SI_SOLDOUT) AS CNT_SOLDOUT ")

        // B keeps only option rows whose item is sold out, so after the left join SI_SOLDOUT is
        // 'Y' or NULL; COUNT(SI_SOLDOUT) counts the sold-out rows and COUNT(*) all rows of the
        // group. Example: flag 1 has options P and Q, both sold out, so 2 = 2 and the group is
        // 'Y'; flag 2 has R sold out and S not, so 2 differs from 1 and it is 'N'.
        sb.append("   ,       CASE WHEN COUNT(*) = COUNT(SI_SOLDOUT) THEN 'Y' ")
        sb.append("           ELSE 'N' ")
        sb.append("           END AS OPT_SOLDOUT ")

        sb.append("   FROM ( ")
        sb.append("      SELECT  A.MO_BRAND, A.MO_STORE, A.MO_CODE, A.MO_FLAG, A.MO_SEQN, A.MO_ITEMCD, B.SI_SOLDOUT ")
        sb.append("      FROM ( ")
        // A holds every active option row with a non-zero MO_FLAG for the current brand and store;
        // these rows set the size of each group.
        sb.append("         SELECT  MO_BRAND, MO_STORE, MO_CODE, MO_FLAG, MO_SEQN, MO_ITEMCD ")
        sb.append("         FROM    MST_ITEMOPTION ")
        sb.append("         where   MO_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MO_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MO_USEYN = 'Y' ")
        sb.append("         and     MO_FLAG != 0 ")
        sb.append("      ) A ")
        sb.append("      LEFT JOIN ")
        sb.append("      ( ")
        // B pairs option rows with active SHOP_ITEM rows marked sold out for the option's item
        // code; it is matched to A on brand, store, parent code and option item code.
        sb.append("         SELECT  MO_BRAND, MO_STORE, MO_CODE, MO_FLAG, MO_SEQN, MO_ITEMCD, SI_SOLDOUT ")
        sb.append("         FROM    MST_ITEMOPTION A ")
        sb.append("         ,       SHOP_ITEM B ")
        sb.append("         where   MO_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MO_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MO_USEYN = 'Y' ")
        sb.append("         and     MO_BRAND = SI_BRAND ")
        sb.append("         and     MO_STORE = SI_STORE ")
        sb.append("         and     MO_ITEMCD = SI_CODE ")
        sb.append("         and     MO_FLAG != 0 ")
        sb.append("         and     SI_SOLDOUT = 'Y' ")
        sb.append("         and     SI_USEYN = 'Y' ")
        sb.append("      ) B ")
        sb.append("      ON A.MO_BRAND = B.MO_BRAND ")
        sb.append("      AND A.MO_STORE = B.MO_STORE ")
        sb.append("      AND A.MO_CODE = B.MO_CODE ")
        sb.append("      AND A.MO_ITEMCD = B.MO_ITEMCD ")

        sb.append("   ) ")
        sb.append("   GROUP BY MO_BRAND, MO_STORE, MO_CODE, MO_FLAG ")
        sb.append("   ORDER BY MO_CODE, MO_FLAG ")

        sb.append(") ")

        // MAX over the per-group 'Y' and 'N' values: since 'Y' sorts after 'N', one fully sold-out
        // group makes the item 'Y'. In the example above MAX('Y', 'N') is 'Y'.
        sb.append("GROUP BY MO_BRAND, MO_STORE, MO_CODE ")
        sb.append("ORDER BY MO_CODE ")

        sb.append(") Y ")
        sb.append("ON      MM_BRAND = MO_BRAND ")
        sb.append("AND     MM_STORE = MO_STORE ")
        sb.append("AND     MM_CODE = MO_CODE ")

        // Z repeats the Y calculation for sets: groups are the MS_SET values of each MS_ITEMCD,
        // members are the MS_OPTCD component codes, and an item is 'Y' when some set number has
        // every component sold out. Unlike Y, no flag column limits which rows count.
        sb.append("LEFT JOIN (")
        sb.append("SELECT   MS_BRAND, MS_STORE, MS_ITEMCD, MAX(SET_SOLDOUT) AS SET_SOLDOUT ")
        sb.append("FROM ( ")

        sb.append("   SELECT  MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET, COUNT(*) AS CNT_GRP, COUNT(SI_SOLDOUT) AS CNT_SOLDOUT ")

        sb.append("   ,       CASE WHEN COUNT(*) = COUNT(SI_SOLDOUT) THEN 'Y' ")
        sb.append("           ELSE 'N' ")
        sb.append("           END AS SET_SOLDOUT ")

        sb.append("   FROM ( ")
        sb.append("      SELECT  A.MS_BRAND, A.MS_STORE, A.MS_ITEMCD, A.MS_SET, A.MS_OPTCD, B.SI_SOLDOUT")
        sb.append("      FROM ( ")
        sb.append("         SELECT  MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET, MS_OPTCD ")
        sb.append("         FROM    MST_ITEMSET ")
        sb.append("         where   MS_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MS_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MS_USEYN = 'Y' ")
        sb.append("      ) A ")
        sb.append("      LEFT JOIN ")
        sb.append("      ( ")
        sb.append("         SELECT  MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET, MS_OPTCD, SI_SOLDOUT ")
        sb.append("         FROM    MST_ITEMSET A ")
        sb.append("         ,       SHOP_ITEM B ")
        sb.append("         where   MS_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MS_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MS_USEYN = 'Y' ")
        sb.append("         and     MS_BRAND = SI_BRAND ")
        sb.append("         and     MS_STORE = SI_STORE ")
        sb.append("         and     MS_OPTCD = SI_CODE ")
        sb.append("         and     SI_SOLDOUT = 'Y' ")
        sb.append("         and     SI_USEYN = 'Y' ")
        sb.append("      ) B ")
        sb.append("      ON A.MS_BRAND = B.MS_BRAND ")
        sb.append("      AND A.MS_STORE = B.MS_STORE ")
        sb.append("      AND A.MS_ITEMCD = B.MS_ITEMCD ")
        sb.append("      AND A.MS_OPTCD = B.MS_OPTCD ")

        sb.append("   ) ")
        sb.append("   GROUP BY MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET ")
        sb.append("   ORDER BY MS_ITEMCD, MS_SET ")
        sb.append(") ")

        sb.append("GROUP BY MS_BRAND, MS_STORE, MS_ITEMCD ")
        sb.append("ORDER BY MS_ITEMCD ")
        sb.append(") Z ")
        sb.append("ON      MM_BRAND = MS_BRAND ")
        sb.append("AND     MM_STORE = MS_STORE ")
        sb.append("AND     MM_CODE = MS_ITEMCD ")

        // MST_FLATD is inner-joined and its parent code is filtered here, so only items with an
        // active MST_FLATD row under parentCode and the chosen MD_SEQN remain; MST_ITEM rows whose
        // MM_USEYN is not 'Y' are dropped.
        sb.append("where   MM_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and     MM_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("and     MD_PCODE = '${ escapeLiteral(parentCode) }' ")
        sb.append("and     MM_USEYN = 'Y' ")
        sb.append("order by MM_CODE ")
        return sb.toString()
    }

    /**
     * Same row shape as getItemList with MD_SEQN added, but without an MD_SEQN filter: every
     * MST_FLATD row under parentCode comes back in one result, ordered by MD_SEQN and then MD_IDX,
     * so rows sharing an MD_SEQN are contiguous.
     */
    fun getItemPage(pref: SharedPreferences, parentCode: String): String {
        val sb = StringBuffer()
        sb.append("select  MD_SEQN ")

        sb.append(",       MM_CODE ")
        sb.append(",       MM_LNM ")
        sb.append(",       MM_SNM ")
        sb.append(",       MM_POINTDIV ")
        sb.append(",       MM_STOCKDIV ")
        sb.append(",       MM_SVRDIV ")
        sb.append(",       MM_OPTDIV ")
        sb.append(",       MM_OPENDIV ")
        sb.append(",       MM_TAXDIV ")
        sb.append(",       MM_DCDIV ")
        sb.append(",       MM_REFUNDDIV ")
        sb.append(",       MM_DLVDIV ")
        sb.append(",       MM_EXCEPTDIV ")
        sb.append(",       MM_ORDDIV ")
        sb.append(",       MM_DCRATE ")
        sb.append(",       MM_VATRATE ")
        sb.append(",       MM_FEERATE ")
        sb.append(",       MM_SCOST ")
        sb.append(",       MM_BCOST ")
        sb.append(",       MM_TRGYN ")
        sb.append(",       MM_ORDERPRT ")
        sb.append(",       MM_CTCODE ")
        sb.append(",       MM_STOCKQTY ")
        sb.append(",       MM_LSCD ")

        // Here the name columns fall back to MM_LNM, so they are non-null whenever the item has a
        // name; in getItemList the fallback is A1.ML_NAME.
        sb.append(",       IFNULL(A1.ML_KOR, MM_LNM) as ML_LNMKOR ")
        sb.append(",       IFNULL(A1.ML_JPN, MM_LNM) as ML_LNMJPN ")
        sb.append(",       IFNULL(A1.ML_CHN, MM_LNM) as ML_LNMCHN ")
        sb.append(",       IFNULL(A1.ML_ENG, MM_LNM) as ML_LNMENG ")
        sb.append(",       IFNULL(A1.ML_THA, MM_LNM) as ML_LNMTHA ")
        sb.append(",       IFNULL(A1.ML_KHM, MM_LNM) as ML_LNMKHM ")
        sb.append(",       IFNULL(A1.ML_RUS, MM_LNM) as ML_LNMRUS ")
        sb.append(",       IFNULL(A1.ML_ESP, MM_LNM) as ML_LNMESP ")
        sb.append(",       IFNULL(A1.ML_PRT, MM_LNM) as ML_LNMPRT ")

        // The ML_DOC columns still fall back to A3.ML_NAME and are NULL when the item has no A3
        // row.
        sb.append(",       IFNULL(A3.ML_KOR, A3.ML_NAME) as ML_DOCKOR ")
        sb.append(",       IFNULL(A3.ML_JPN, A3.ML_NAME) as ML_DOCJPN ")
        sb.append(",       IFNULL(A3.ML_CHN, A3.ML_NAME) as ML_DOCCHN ")
        sb.append(",       IFNULL(A3.ML_ENG, A3.ML_NAME) as ML_DOCENG ")
        sb.append(",       IFNULL(A3.ML_THA, A3.ML_NAME) as ML_DOCTHA ")
        sb.append(",       IFNULL(A3.ML_KHM, A3.ML_NAME) as ML_DOCKHM ")
        sb.append(",       IFNULL(A3.ML_RUS, A3.ML_NAME) as ML_DOCRUS ")
        sb.append(",       IFNULL(A3.ML_ESP, A3.ML_NAME) as ML_DOCESP ")
        sb.append(",       IFNULL(A3.ML_PRT, A3.ML_NAME) as ML_DOCPRT ")

        sb.append(",       IFNULL(A5.ML_KOR, MD_DOC1) as ML_TOPKOR ")
        sb.append(",       IFNULL(A5.ML_JPN, MD_DOC1) as ML_TOPJPN ")
        sb.append(",       IFNULL(A5.ML_CHN, MD_DOC1) as ML_TOPCHN ")
        sb.append(",       IFNULL(A5.ML_ENG, MD_DOC1) as ML_TOPENG ")
        sb.append(",       IFNULL(A5.ML_THA, MD_DOC1) as ML_TOPTHA ")
        sb.append(",       IFNULL(A5.ML_KHM, MD_DOC1) as ML_TOPKHM ")
        sb.append(",       IFNULL(A5.ML_RUS, MD_DOC1) as ML_TOPRUS ")
        sb.append(",       IFNULL(A5.ML_ESP, MD_DOC1) as ML_TOPESP ")
        sb.append(",       IFNULL(A5.ML_PRT, MD_DOC1) as ML_TOPPRT ")

        sb.append(",       IFNULL(A6.ML_KOR, MD_DOC2) as ML_BOTKOR ")
        sb.append(",       IFNULL(A6.ML_JPN, MD_DOC2) as ML_BOTJPN ")
        sb.append(",       IFNULL(A6.ML_CHN, MD_DOC2) as ML_BOTCHN ")
        sb.append(",       IFNULL(A6.ML_ENG, MD_DOC2) as ML_BOTENG ")
        sb.append(",       IFNULL(A6.ML_THA, MD_DOC2) as ML_BOTTHA ")
        sb.append(",       IFNULL(A6.ML_KHM, MD_DOC2) as ML_BOTKHM ")
        sb.append(",       IFNULL(A6.ML_RUS, MD_DOC2) as ML_BOTRUS ")
        sb.append(",       IFNULL(A6.ML_ESP, MD_DOC2) as ML_BOTESP ")
        sb.append(",       IFNULL(A6.ML_PRT, MD_DOC2) as ML_BOTPRT ")

        sb.append(",       '1' as QTY ")

        sb.append(",       IFNULL(A4.SI_SOLDOUT, 'N') as SI_SOLDOUT ")
        sb.append(",       IFNULL(Y.OPT_SOLDOUT, IFNULL(A4.SI_SOLDOUT, 'N')) as OPT_SOLDOUT ")
        sb.append(",       IFNULL(Z.SET_SOLDOUT, IFNULL(A4.SI_SOLDOUT, 'N')) as SET_SOLDOUT ")
        sb.append(",       IFNULL(A4.SI_HIT, 'N') as SI_HIT ")

        sb.append("from    MST_ITEM  ")

        sb.append("join    MST_FLATD ")
        sb.append("on      MD_BRAND  = MM_BRAND ")
        sb.append("and     MD_STORE  = MM_STORE ")
        sb.append("and     MD_CODE = MM_CODE ")
        // Only the MD_USEYN filter applies to MST_FLATD here, so an item placed under the same
        // parent with several MD_SEQN values appears once per placement.
        sb.append("and     MD_USEYN = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG A1 ")
        sb.append("on      A1.ML_BRAND  = MM_BRAND ")
        sb.append("and     A1.ML_STORE  = MM_STORE ")
        sb.append("and     A1.ML_ITEMCD = MM_CODE ")
        sb.append("and     A1.ML_GRPDIV = '1' ")
        sb.append("and     A1.ML_USEYN = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG A3 ")
        sb.append("on      A3.ML_BRAND  = MM_BRAND ")
        sb.append("and     A3.ML_STORE  = MM_STORE ")
        sb.append("and     A3.ML_ITEMCD = MM_CODE ")
        sb.append("and     A3.ML_GRPDIV = '3' ")
        sb.append("and     A3.ML_USEYN = 'Y' ")

        sb.append("left join SHOP_ITEM A4 ")
        sb.append("on      A4.SI_BRAND  = MM_BRAND ")
        sb.append("and     A4.SI_STORE  = MM_STORE ")
        sb.append("and     A4.SI_CODE = MM_CODE ")
        sb.append("and     A4.SI_USEYN = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG A5 ")
        sb.append("on      A5.ML_BRAND  = MM_BRAND ")
        sb.append("and     A5.ML_STORE  = MM_STORE ")
        sb.append("and     A5.ML_ITEMCD = MD_PCODE ")
        sb.append("and     A5.ML_GRPDIV = '10' ")
        sb.append("and     A5.ML_USEYN = 'Y' ")
        sb.append("and     A5.ML_OPTDIV = 'H000' ")

        sb.append("left join MST_ITEMGROUPLANG A6 ")
        sb.append("on      A6.ML_BRAND  = MM_BRAND ")
        sb.append("and     A6.ML_STORE  = MM_STORE ")
        sb.append("and     A6.ML_ITEMCD = MD_PCODE ")
        sb.append("and     A6.ML_GRPDIV = '11' ")
        sb.append("and     A6.ML_USEYN = 'Y' ")
        sb.append("and     A6.ML_OPTDIV = 'H000' ")

        // Y and Z below are identical to those in getItemList; a change to the sold-out rule has
        // to be made in both methods for the two lists to agree.
        sb.append("LEFT JOIN (")
        sb.append("SELECT   MO_BRAND, MO_STORE, MO_CODE, MAX(OPT_SOLDOUT) AS OPT_SOLDOUT ")
        sb.append("FROM ( ")

        sb.append("   SELECT  MO_BRAND, MO_STORE, MO_CODE, MO_FLAG, COUNT(*) AS CNT_GRP, COUNT(SI_SOLDOUT) AS CNT_SOLDOUT ")

        sb.append("   ,       CASE WHEN COUNT(*) = COUNT(SI_SOLDOUT) THEN 'Y' ")
        sb.append("           ELSE 'N' ")
        sb.append("           END AS OPT_SOLDOUT ")

        sb.append("   FROM ( ")
        sb.append("      SELECT  A.MO_BRAND, A.MO_STORE, A.MO_CODE, A.MO_FLAG, A.MO_SEQN, A.MO_ITEMCD, B.SI_SOLDOUT ")
        sb.append("      FROM ( ")
        sb.append("         SELECT  MO_BRAND, MO_STORE, MO_CODE, MO_FLAG, MO_SEQN, MO_ITEMCD ")
        sb.append("         FROM    MST_ITEMOPTION ")
        sb.append("         where   MO_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MO_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MO_USEYN = 'Y' ")
        sb.append("         and     MO_FLAG != 0 ")
        sb.append("      ) A ")
        sb.append("      LEFT JOIN ")
        sb.append("      ( ")
        sb.append("         SELECT  MO_BRAND, MO_STORE, MO_CODE, MO_FLAG, MO_SEQN, MO_ITEMCD, SI_SOLDOUT ")
        sb.append("         FROM    MST_ITEMOPTION A ")
        sb.append("         ,       SHOP_ITEM B ")
        sb.append("         where   MO_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MO_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MO_USEYN = 'Y' ")
        sb.append("         and     MO_BRAND = SI_BRAND ")
        sb.append("         and     MO_STORE = SI_STORE ")
        sb.append("         and     MO_ITEMCD = SI_CODE ")
        sb.append("         and     MO_FLAG != 0 ")
        sb.append("         and     SI_SOLDOUT = 'Y' ")
        sb.append("         and     SI_USEYN = 'Y' ")
        sb.append("      ) B ")
        sb.append("      ON A.MO_BRAND = B.MO_BRAND ")
        sb.append("      AND A.MO_STORE = B.MO_STORE ")
        sb.append("      AND A.MO_CODE = B.MO_CODE ")
        sb.append("      AND A.MO_ITEMCD = B.MO_ITEMCD ")

        sb.append("   ) ")
        sb.append("   GROUP BY MO_BRAND, MO_STORE, MO_CODE, MO_FLAG ")
        sb.append("   ORDER BY MO_CODE, MO_FLAG ")

        sb.append(") ")

        sb.append("GROUP BY MO_BRAND, MO_STORE, MO_CODE ")
        sb.append("ORDER BY MO_CODE ")

        sb.append(") Y ")
        sb.append("ON      MM_BRAND = MO_BRAND ")
        sb.append("AND     MM_STORE = MO_STORE ")
        sb.append("AND     MM_CODE = MO_CODE ")

        sb.append("LEFT JOIN (")
        sb.append("SELECT   MS_BRAND, MS_STORE, MS_ITEMCD, MAX(SET_SOLDOUT) AS SET_SOLDOUT ")
        sb.append("FROM ( ")

        sb.append("   SELECT  MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET, COUNT(*) AS CNT_GRP, COUNT(SI_SOLDOUT) AS CNT_SOLDOUT ")

        sb.append("   ,       CASE WHEN COUNT(*) = COUNT(SI_SOLDOUT) THEN 'Y' ")
        sb.append("           ELSE 'N' ")
        sb.append("           END AS SET_SOLDOUT ")

        sb.append("   FROM ( ")
        sb.append("      SELECT  A.MS_BRAND, A.MS_STORE, A.MS_ITEMCD, A.MS_SET, A.MS_OPTCD, B.SI_SOLDOUT ")
        sb.append("      FROM ( ")
        sb.append("         SELECT  MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET, MS_OPTCD ")
        sb.append("         FROM    MST_ITEMSET ")
        sb.append("         where   MS_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MS_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MS_USEYN = 'Y' ")
        sb.append("      ) A ")
        sb.append("      LEFT JOIN ")
        sb.append("      ( ")
        sb.append("         SELECT  MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET, MS_OPTCD, SI_SOLDOUT ")
        sb.append("         FROM    MST_ITEMSET A ")
        sb.append("         ,       SHOP_ITEM B ")
        sb.append("         where   MS_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("         and     MS_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("         and     MS_USEYN = 'Y' ")
        sb.append("         and     MS_BRAND = SI_BRAND ")
        sb.append("         and     MS_STORE = SI_STORE ")
        sb.append("         and     MS_OPTCD = SI_CODE ")
        sb.append("         and     SI_SOLDOUT = 'Y' ")
        sb.append("         and     SI_USEYN = 'Y' ")
        sb.append("      ) B ")
        sb.append("      ON A.MS_BRAND = B.MS_BRAND ")
        sb.append("      AND A.MS_STORE = B.MS_STORE ")
        sb.append("      AND A.MS_ITEMCD = B.MS_ITEMCD ")
        sb.append("      AND A.MS_OPTCD = B.MS_OPTCD ")

        sb.append("   ) ")
        sb.append("   GROUP BY MS_BRAND, MS_STORE, MS_ITEMCD, MS_SET ")
        sb.append("   ORDER BY MS_ITEMCD, MS_SET ")
        sb.append(") ")

        sb.append("GROUP BY MS_BRAND, MS_STORE, MS_ITEMCD ")
        sb.append("ORDER BY MS_ITEMCD ")
        sb.append(") Z ")
        sb.append("ON      MM_BRAND = MS_BRAND ")
        sb.append("AND     MM_STORE = MS_STORE ")
        sb.append("AND     MM_CODE = MS_ITEMCD ")

        sb.append("where   MM_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and     MM_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("and     MD_PCODE = '${ escapeLiteral(parentCode) }' ")
        sb.append("and     MM_USEYN = 'Y' ")
        // Sorting by MD_SEQN first and then by MD_IDX keeps each sequence's rows together in
        // MD_IDX order.
        sb.append("order by MD_SEQN, MD_IDX ")

        return sb.toString()
    }

    /**
     * Lists active tables of floor index fidx for the given brand and store, with their index and
     * name columns; all three arguments are escaped before being quoted.
     */
    fun selectTableList(brand: String, store: String, fidx: String): String {
        val sb = StringBuffer()
        sb.append("select  TB_BRAND ")
        sb.append(",       TB_STORE ")
        sb.append(",       TB_FIDX ")
        sb.append(",       TB_TIDX ")
        sb.append(",       TB_FNM ")
        sb.append(",       TB_TNM ")
        sb.append("from    MST_TABLE ")
        sb.append("where   TB_BRAND = '${ escapeLiteral(brand) }' ")
        sb.append("and     TB_STORE = '${ escapeLiteral(store) }' ")
        sb.append("and     TB_FIDX = '${ escapeLiteral(fidx) }'")
        sb.append("and     TB_USEYN = 'Y' ")
        return sb.toString()
    }

    /**
     * Returns one row per distinct combination of brand, store, TB_FIDX and TB_FNM among active
     * tables, limited to floor indexes '0' through '3'. Grouping by the name as well means a floor
     * index whose tables carry two different TB_FNM values appears twice, and rows with TB_FIDX
     * '4' are never listed.
     */
    fun selectFloorList(brand: String, store: String): String {
        val sb = StringBuffer()
        sb.append("select  TB_BRAND ")
        sb.append(",       TB_STORE ")
        sb.append(",       TB_FIDX ")
        sb.append(",       TB_FNM ")
        sb.append("from    MST_TABLE ")
        sb.append("where   TB_BRAND = '${ escapeLiteral(brand) }' ")
        sb.append("and     TB_STORE = '${ escapeLiteral(store) }' ")
        sb.append("and     TB_USEYN = 'Y' ")
        sb.append("and     TB_FIDX in ('0','1','2','3') ")
        sb.append("group by TB_BRAND,TB_STORE,TB_FIDX,TB_FNM ")
        return sb.toString()
    }

    /**
     * Returns every active table of floor index fidx for the current brand and store, with its
     * MST_TABLE columns, the TR_ORDERH header for that table if one exists, the TR_TABLE row if
     * one exists, and a REMAIN value in minutes. Because fidx must also be one of '0' to '3', any
     * other value such as '5' yields an empty result.
     */
    fun selectTablePosList(pref: SharedPreferences, fidx: String): String {
        val sb = StringBuffer()

        sb.append("select   TB_BRAND ")
        sb.append(",        TB_STORE ")
        sb.append(",        TB_FIDX ")
        sb.append(",        TB_TIDX ")
        sb.append(",        TB_FNM ")
        sb.append(",        TB_TNM ")
        sb.append(",        TB_T ")
        sb.append(",        TB_L ")
        sb.append(",        TB_W ")
        sb.append(",        TB_H ")
        sb.append(",        TB_THEME ")
        sb.append(",        TB_SHAPE ")
        sb.append(",        TB_GRPFONT ")
        sb.append(",        TB_GRPCD ")
        sb.append(",        TB_GRPNM ")
        sb.append(",        TB_INGYN ")
        sb.append(",        TB_TIMEYN ")
        sb.append(",        TB_USEYN ")

        // OH_DTMD_SET is OH_INDT under a second name, set in the inner select.
        sb.append(",        OH_DTMD_SET ")
        sb.append(",        REMAIN ")

        sb.append(",        OH_QTYITEM ")
        sb.append(",        OH_ORDQTY ")
        sb.append(",        OH_CUSTQTY ")
        sb.append(",        OH_VATDIV ")
        sb.append(",        OH_QTYSUM ")
        sb.append(",        OH_TOTAMT ")
        sb.append(",        OH_SALEAMT ")
        sb.append(",        OH_MEMO ")
        sb.append(",        OH_ORDDOC ")
        sb.append(",        OH_TBLORDNO ")
        sb.append(",        OH_DCAMT ")
        sb.append(",        OH_INAMT ")
        sb.append(",        OH_INDT ")

        sb.append(",        ONLINENM ")
        sb.append(",        TT_SERIAL ")
        sb.append(",        TT_IP ")
        sb.append(",        TT_GENDER ")
        sb.append(",        TT_DOC1 ")
        sb.append(",        TT_CUSTQTY ")

        sb.append("from ( ")
        sb.append("        select A.* ")

        sb.append("        ,      OH_INDT as OH_DTMD_SET ")
        // The substr calls take OH_INDT's characters 1-4, 5-6, 7-8, 9-10, 11-12 and 13-14
        // (SQLite's substr from 0 with length 5 returns the first four) and rebuild them as
        // 'yyyy-MM-dd HH:mm:ss'. The Julian-day gap to local now is in days; times 24 times 60
        // gives elapsed minutes, subtracted from TB_TIME and truncated. Example: TB_TIME 90 with
        // 30.5 minutes elapsed gives 59; past the limit it turns negative. Without a header REMAIN
        // is 0.
        sb.append("        ,      CASE WHEN OH_INDT IS NOT NULL THEN Cast (TB_TIME - (JulianDay(datetime('now', 'localtime')) - JulianDay(substr(OH_INDT, 0, 5) || '-' || substr(OH_INDT, 5, 2) || '-' || substr(OH_INDT, 7, 2) || ' ' || substr(OH_INDT, 9, 2) || ':' || substr(OH_INDT, 11, 2) || ':' || substr(OH_INDT, 13, 2))) * 24 * 60 As Integer) ELSE 0 END AS REMAIN ")

        sb.append("        ,      B.* ")

        // ONLINENM is always an empty string here.
        sb.append("        ,      '' ONLINENM ")

        sb.append("        ,      C.* ")
        sb.append("from MST_TABLE A ")

        // Left joins keep tables that have no order header or TR_TABLE row; their OH_ and TT_
        // columns come back NULL. A table with more than one matching TR_ORDERH row appears once
        // per header.
        sb.append("left join TR_ORDERH B ")
        sb.append("on   TB_BRAND = OH_BRAND ")
        sb.append("and  TB_STORE = OH_STORE ")
        sb.append("and  TB_FIDX = OH_FIDX ")
        sb.append("and  TB_TIDX = OH_TIDX ")

        sb.append("left join TR_TABLE C ")
        sb.append("on   TB_BRAND = TT_BRAND ")
        sb.append("and  TB_STORE = TT_STORE ")
        sb.append("and  TB_FIDX = TT_FIDX ")
        sb.append("and  TB_TIDX = TT_TIDX ")

        sb.append("where   TB_BRAND = '${ SharedPrefUtil.getBrand(pref) }' ")
        sb.append("and     TB_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("and     TB_FIDX = '${ escapeLiteral(fidx) }' ")
        sb.append("and     TB_FIDX in ('0','1','2','3') ")

        sb.append("and     TB_USEYN = 'Y' ")

        sb.append(") K ")

        return sb.toString()
    }

    /**
     * Lists the order lines of table fidx/tidx in the current brand and store with item
     * attributes, the header's OH_ columns, translated item names and every OD_ amount column,
     * ordered by OD_SEQ. Values from the order line replace master values under master names:
     * OD_COST is returned as MM_SCOST and OD_CONT as QTY.
     */
    fun getOrderList(pref: SharedPreferences, fidx: String, tidx: String): String {
        val sb = StringBuffer()
        sb.append("select   OD_BRAND ")

        sb.append(",        OD_STORE ")

        sb.append(",        QTY  ")
        sb.append(",        OLDQTY  ")
        sb.append(",        LINK ")
        sb.append(",        LINKQTY ")
        sb.append(",        OD_SEQ ")
        sb.append(",        MM_CODE ")
        sb.append(",        MM_LNM ")
        sb.append(",        MM_SNM ")
        sb.append(",        MM_POINTDIV ")
        sb.append(",        MM_STOCKDIV ")
        sb.append(",        MM_SVRDIV ")
        sb.append(",        MM_OPTDIV ")
        sb.append(",        MM_OPENDIV ")
        sb.append(",        MM_TAXDIV ")
        sb.append(",        MM_DCDIV ")
        sb.append(",        MM_REFUNDDIV ")
        sb.append(",        MM_DLVDIV ")
        sb.append(",        MM_EXCEPTDIV ")
        sb.append(",        MM_ORDDIV ")
        sb.append(",        MM_DCRATE ")
        sb.append(",        MM_VATRATE ")
        sb.append(",        MM_FEERATE ")
        sb.append(",        MM_SCOST ")
        sb.append(",        ITEMDC ")
        sb.append(",        BILLDC ")
        sb.append(",        SERVICE ")
        sb.append(",        MEMO ")
        sb.append(",        MM_BCOST ")
        sb.append(",        MM_TRGYN ")
        sb.append(",        MM_ORDERPRT ")
        sb.append(",        MM_CTCODE ")
        sb.append(",        MM_STOCKQTY ")

        sb.append(",        OH_OUSER ")
        sb.append(",        OH_CUSTQTY ")
        sb.append(",        OH_ORDQTY ")
        sb.append(",        OH_TBLORDNO ")

        sb.append(",        ML_LNMKOR ")
        sb.append(",        ML_LNMJPN ")
        sb.append(",        ML_LNMCHN ")
        sb.append(",        ML_LNMENG ")
        sb.append(",        ML_LNMTHA ")
        sb.append(",        ML_LNMKHM ")
        sb.append(",        ML_LNMRUS ")
        sb.append(",        ML_LNMESP ")
        sb.append(",        ML_LNMPRT ")
        sb.append(",        OD_TOTAMT ")
        sb.append(",        OD_POINTDC ")
        sb.append(",        OD_CUTDC ")
        sb.append(",        OD_ITEMDC ")
        sb.append(",        OD_BILLDC ")
        sb.append(",        OD_APPRDC ")
        sb.append(",        OD_PRODC ")
        sb.append(",        OD_DCAMT ")
        sb.append(",        OD_SVRAMT ")
        sb.append(",        OD_GRDAMT ")
        sb.append(",        OD_NETAMT ")
        sb.append(",        OD_VATAMT ")
        sb.append(",        OD_PACAMT ")
        sb.append(",        OD_SALEAMT ")
        sb.append(",        OD_FEEAMT ")

        // The inner select renames columns and the outer one reselects them and applies the OD_SEQ
        // ordering; a column added inside has to be listed outside as well to reach the result.
        sb.append("from   ( ")
        sb.append("select   OD_BRAND ")

        sb.append(",        OD_STORE ")

        // OD_CONT appears twice, as QTY and OLDQTY, so each row carries two separate copies of the
        // stored line quantity.
        sb.append(",        OD_CONT as QTY  ")
        sb.append(",        OD_CONT as OLDQTY  ")
        sb.append(",        OD_LINK as LINK ")
        sb.append(",        OD_LINKQTY as LINKQTY ")
        sb.append(",        OD_SEQ ")
        sb.append(",        MM_CODE ")
        sb.append(",        MM_LNM ")
        sb.append(",        MM_SNM ")
        sb.append(",        MM_POINTDIV ")
        sb.append(",        MM_STOCKDIV ")
        sb.append(",        MM_SVRDIV ")
        sb.append(",        MM_OPTDIV ")
        sb.append(",        MM_OPENDIV ")
        sb.append(",        MM_TAXDIV ")
        sb.append(",        MM_DCDIV ")
        sb.append(",        MM_REFUNDDIV ")
        sb.append(",        MM_DLVDIV ")
        sb.append(",        MM_EXCEPTDIV ")
        sb.append(",        MM_ORDDIV ")
        sb.append(",        MM_DCRATE ")
        sb.append(",        MM_VATRATE ")
        sb.append(",        MM_FEERATE ")
        // MM_SCOST here is the order line's OD_COST, not MST_ITEM's MM_SCOST, so the list carries
        // the cost recorded with the line.
        sb.append(",        OD_COST as MM_SCOST ")
        sb.append(",        OD_ITEMDC as ITEMDC ")
        sb.append(",        OD_BILLDC as BILLDC ")
        sb.append(",        OD_REASON as SERVICE ")
        sb.append(",        OD_ORMEMO as MEMO ")
        sb.append(",        MM_BCOST ")
        sb.append(",        MM_TRGYN ")
        sb.append(",        MM_ORDERPRT ")
        sb.append(",        MM_CTCODE ")
        sb.append(",        MM_STOCKQTY ")

        sb.append(",        OH_OUSER ")
        sb.append(",        OH_CUSTQTY ")
        sb.append(",        OH_ORDQTY ")
        sb.append(",        OH_TBLORDNO ")

        sb.append(",        IFNULL(ML_KOR, MM_LNM) as ML_LNMKOR ")
        sb.append(",        IFNULL(ML_JPN, MM_LNM) as ML_LNMJPN ")
        sb.append(",        IFNULL(ML_CHN, MM_LNM) as ML_LNMCHN ")
        sb.append(",        IFNULL(ML_ENG, MM_LNM) as ML_LNMENG ")
        sb.append(",        IFNULL(ML_THA, MM_LNM) as ML_LNMTHA ")
        sb.append(",        IFNULL(ML_KHM, MM_LNM) as ML_LNMKHM ")
        sb.append(",        IFNULL(ML_RUS, MM_LNM) as ML_LNMRUS ")
        sb.append(",        IFNULL(ML_ESP, MM_LNM) as ML_LNMESP ")
        sb.append(",        IFNULL(ML_PRT, MM_LNM) as ML_LNMPRT ")
        sb.append(",        OD_TOTAMT ")
        sb.append(",        OD_POINTDC ")
        sb.append(",        OD_CUTDC ")
        sb.append(",        OD_ITEMDC ")
        sb.append(",        OD_BILLDC ")
        sb.append(",        OD_APPRDC ")
        sb.append(",        OD_PRODC ")
        sb.append(",        OD_DCAMT ")
        sb.append(",        OD_SVRAMT ")
        sb.append(",        OD_GRDAMT ")
        sb.append(",        OD_NETAMT ")
        sb.append(",        OD_VATAMT ")
        sb.append(",        OD_PACAMT ")
        sb.append(",        OD_SALEAMT ")
        sb.append(",        OD_FEEAMT ")
        // Lines are tied to the header by brand, store, floor index and table index only, so every
        // line stored for the table is paired with that table's header.
        sb.append("from     TR_ORDERD ")
        sb.append("join     TR_ORDERH ")
        sb.append("on       OD_BRAND = OH_BRAND ")
        sb.append("and      OD_STORE = OH_STORE ")
        sb.append("and      OD_FIDX = OH_FIDX ")
        sb.append("and      OD_TIDX = OH_TIDX ")

        // Inner join: a line whose OD_ITEMCD has no MST_ITEM row is left out of the list.
        sb.append("join     MST_ITEM ")
        sb.append("on       OD_BRAND = MM_BRAND ")
        sb.append("and      OD_STORE = MM_STORE ")
        sb.append("and      OD_ITEMCD = MM_CODE ")

        sb.append("left join MST_ITEMGROUPLANG ")
        sb.append("on       ML_BRAND  = MM_BRAND ")
        sb.append("and      ML_STORE  = MM_STORE ")
        sb.append("and      ML_ITEMCD = MM_CODE ")
        sb.append("and      ML_GRPDIV = '1' ")
        sb.append("and      ML_USEYN = 'Y' ")

        sb.append("where    OD_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and      OD_STORE = '${ SharedPrefUtil.getStore(pref) }'  ")
        sb.append("and      OD_FIDX = '${ escapeLiteral(fidx) }'  ")
        sb.append("and      OD_TIDX = '${ escapeLiteral(tidx) }' ")
        sb.append(") A ")
        sb.append("order by  OD_SEQ ")

        return sb.toString()
    }

    /**
     * Returns the codes and names of active MST_COMMON entries in group 'SELFDOC' for the current
     * brand and store; with no order by, row order is not fixed.
     */
    fun getCallMsgList(pref: SharedPreferences): String {
        val sb = StringBuffer()
        sb.append("select  COM_CODE ")
        sb.append(",       COM_NAME ")
        sb.append("from    MST_COMMON ")
        sb.append("where   COM_BRAND = '${ SharedPrefUtil.getBrand(pref) }' ")
        sb.append("and     COM_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        sb.append("and     COM_USEYN = 'Y' ")
        sb.append("and     COM_GRCD = 'SELFDOC' ")
        return sb.toString()
    }

    /**
     * Lists active MST_FLATH entries whose MH_CODE begins with 'Q', each joined to the active item
     * whose code is stored in MH_DOC, with MM_SCOST, MM_FEERATE, a constant QTY '1' and translated
     * names, in MH_IDX order.
     */
    fun getQuickMenuList(pref: SharedPreferences): String {
        val sb = StringBuffer()

        sb.append("select  MH_BRAND ")
        sb.append(",       MH_STORE ")
        sb.append(",       MH_CODE ")
        sb.append(",       MH_DOC ")
        sb.append(",       MH_IDX ")

        sb.append(",       MM_LNM ")
        sb.append(",       MM_CODE ")
        sb.append(",       MM_SCOST ")
        sb.append(",       MM_FEERATE ")

        sb.append(",       '1' AS QTY ")

        sb.append(",       IFNULL(a1.ML_KOR, MM_LNM) as ML_KOR ")
        sb.append(",       IFNULL(a1.ML_JPN, MM_LNM) as ML_JPN ")
        sb.append(",       IFNULL(a1.ML_CHN, MM_LNM) as ML_CHN ")
        sb.append(",       IFNULL(a1.ML_ENG, MM_LNM) as ML_ENG ")
        sb.append(",       IFNULL(a1.ML_THA, MM_LNM) as ML_THA ")
        sb.append(",       IFNULL(a1.ML_KHM, MM_LNM) as ML_KHM ")
        sb.append(",       IFNULL(a1.ML_RUS, MM_LNM) as ML_RUS ")
        sb.append(",       IFNULL(a1.ML_ESP, MM_LNM) as ML_ESP ")
        sb.append(",       IFNULL(a1.ML_PRT, MM_LNM) as ML_PRT ")

        sb.append("from    MST_FLATH  ")

        sb.append("join    MST_ITEM A ")
        sb.append("on      MM_BRAND  = MH_BRAND ")
        sb.append("and     MM_STORE  = MH_STORE ")
        // Unlike getCategoryList, which matches on MH_CODE, the item here is found through MH_DOC;
        // entries whose MH_DOC names no active item are dropped.
        sb.append("and     MM_CODE   = MH_DOC ")
        sb.append("and     MM_USEYN  = 'Y' ")

        sb.append("left join MST_ITEMGROUPLANG a1 ")
        sb.append("on      a1.ML_BRAND  = MM_BRAND ")
        sb.append("and     a1.ML_STORE  = MM_STORE ")
        sb.append("and     a1.ML_ITEMCD = MM_CODE ")
        sb.append("and     a1.ML_GRPDIV = '1' ")
        sb.append("and     a1.ML_USEYN = 'Y' ")

        sb.append("where   MH_BRAND = '${ SharedPrefUtil.getBrand(pref) }'  ")
        sb.append("and     MH_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        // SUBSTR(MH_CODE, 1, 1) is the first character, so 'Q01' is included and 'C0000' is not.
        sb.append("and     SUBSTR(MH_CODE, 1, 1) = 'Q' ")
        sb.append("and     MH_USEYN = 'Y' ")

        sb.append("order by MH_IDX ")

        return sb.toString()
    }

    /**
     * Produces one row with six settings read from MST_FLATH rows with the fixed codes C0000,
     * M0000, G0000, I0000, V0000 and S0000, each falling back to a default when absent: the
     * current language in upper case for MH_COUNTRY and fixed strings for the other five.
     */
    fun getFlatSetting(pref: SharedPreferences): String {
        val sb = StringBuffer()

        // The language from getCLang is upper-cased in Kotlin before being inlined, so a stored
        // "en" gives the default 'EN'.
        val cLang = SharedPrefUtil.getCLang(pref)
        val lang = cLang.uppercase()

        // Like getStoreSetting, the outer aggregate has no GROUP BY and always returns exactly one
        // row. Each MAX picks the single non-NULL value its CASE produced, and IFNULL covers codes
        // with no MST_FLATH row or a NULL MH_DOC; with no M0000 row, MH_MEDIATIME is '90'. The
        // aliases are written as quoted strings, which SQLite accepts as column names.
        sb.append("select  IFNULL(MAX(C0000), '${ lang }') AS MH_COUNTRY ")
        sb.append(",       IFNULL(MAX(M0000), '90') as 'MH_MEDIATIME' ")
        sb.append(",       IFNULL(MAX(G0000), 'Y')  as 'MH_GIFTYN' ")
        sb.append(",       IFNULL(MAX(I0000), 'Y')  as 'MH_IMAGEBORDERYN' ")
        sb.append(",       IFNULL(MAX(V0000), 'Y')  as 'MH_TAXCLASS' ")
        sb.append(",       IFNULL(MAX(S0000), '30') as 'MH_INITTIME' ")
        sb.append("from    ( ")
        sb.append("    select  Z.MH_CODE ")
        // Each CASE keeps MH_DOC only on the row of its own code and NULL elsewhere, turning six
        // rows into six columns.
        sb.append("    ,       CASE Z.MH_CODE WHEN 'C0000' THEN Z.MH_DOC ELSE NULL END AS 'C0000' ")
        sb.append("    ,       CASE Z.MH_CODE WHEN 'M0000' THEN Z.MH_DOC ELSE NULL END AS 'M0000' ")
        sb.append("    ,       CASE Z.MH_CODE WHEN 'G0000' THEN Z.MH_DOC ELSE NULL END AS 'G0000' ")
        sb.append("    ,       CASE Z.MH_CODE WHEN 'I0000' THEN Z.MH_DOC ELSE NULL END AS 'I0000' ")
        sb.append("    ,       CASE Z.MH_CODE WHEN 'V0000' THEN Z.MH_DOC ELSE NULL END AS 'V0000' ")
        sb.append("    ,       CASE Z.MH_CODE WHEN 'S0000' THEN Z.MH_DOC ELSE NULL END AS 'S0000' ")
        sb.append("    from  ( ")
        sb.append("        SELECT   A.MH_CODE, B.MH_NAME AS MH_NAME, B.MH_DOC ")
        sb.append("        FROM ( ")
        // A fixed list of the six codes, so each one has a row in Z even when MST_FLATH lacks it;
        // UNION also drops duplicate entries from the list.
        sb.append("            SELECT  'C0000' AS MH_CODE UNION ")
        sb.append("            SELECT  'M0000' AS MH_CODE UNION ")
        sb.append("            SELECT  'G0000' AS MH_CODE UNION ")
        sb.append("            SELECT  'I0000' AS MH_CODE UNION")
        sb.append("            SELECT  'V0000' AS MH_CODE UNION")
        sb.append("            SELECT  'S0000' AS MH_CODE ")
        sb.append("        ) A ")
        // The left join keeps codes without an MST_FLATH row, with MH_DOC NULL, which IFNULL above
        // then replaces by the default.
        sb.append("        LEFT JOIN ")
        sb.append("( ")
        sb.append("            SELECT  A.MH_CODE, A.MH_NAME, A.MH_DOC ")
        sb.append("            FROM     MST_FLATH A ")
        sb.append("            WHERE    MH_BRAND = '${ SharedPrefUtil.getBrand(pref) }' ")
        sb.append("            AND      MH_STORE = '${ SharedPrefUtil.getStore(pref) }' ")
        // A new setting code has to appear in this IN list, in the code list A, as a CASE column
        // and as an IFNULL column in the outer select, or it does not reach the result.
        sb.append("            AND      A.MH_CODE IN ('C0000', 'M0000', 'G0000', 'I0000', 'V0000', 'S0000') ")
        sb.append("        ) B ")
        sb.append("        on A.MH_CODE = B.MH_CODE ")
        sb.append("    ) Z")
        sb.append("    where 1=1 ")
        sb.append(") R ")
        return sb.toString()
    }
}
