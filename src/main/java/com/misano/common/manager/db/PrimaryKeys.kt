/*
 * Maps a table name to the column names that form its primary key, building a new array on each
 * call. Lookup is an exact, case-sensitive string match, and a table that is not listed yields an
 * empty array.
 */
package com.misano.common.manager.db

object PrimaryKeys {

    /**
     * For example, get("MST_ITEM") returns MM_BRAND, MM_STORE, MM_CODE in that order, while
     * get("mst_item") falls through to the else branch.
     */
    fun get(str: String): Array<String> {
        return when (str) {
            "MST_FLATD" -> {
                arrayOf(
                    "MD_BRAND", "MD_STORE", "MD_PCODE", "MD_SEQN", "MD_CODE"
                )
            }
            "MST_FLATH" -> {
                arrayOf(
                    "MH_BRAND", "MH_STORE", "MH_CODE"
                )
            }
            "MST_STORE" -> {
                arrayOf(
                    "MS_BRAND", "MS_STORE"
                )
            }
            "MST_TABLE" -> {
                arrayOf(
                    "TB_BRAND", "TB_STORE",
                    "TB_FIDX", "TB_TIDX"
                )
            }
            "MST_ITEM" -> {
                arrayOf(
                    "MM_BRAND", "MM_STORE", "MM_CODE"
                )
            }
            "MST_ITEMSET" -> {
                // MST_ITEMSET shares the MS_ prefix with MST_STORE, so MS_BRAND and MS_STORE name
                // key columns in both tables.
                arrayOf(
                    "MS_BRAND", "MS_STORE", "MS_ITEMCD", "MS_OPTCD"
                )
            }
            "MST_ITEMGROUPLANG" -> {
                arrayOf(
                    "ML_BRAND", "ML_STORE", "ML_ITEMCD", "ML_GRPDIV", "ML_OPTDIV"
                )
            }
            "MST_ITEMOPTION" -> {
                arrayOf(
                    "MO_BRAND", "MO_STORE", "MO_CODE", "MO_FLAG", "MO_SEQN"
                )
            }
            "SHOP_ITEM" -> {
                arrayOf(
                    "SI_BRAND", "SI_STORE", "SI_CODE"
                )
            }
            "MST_CONFIG" -> {
                arrayOf(
                    "MC_BRAND",
                    "MC_STORE",
                    "MC_CODE"
                )
            }
            else -> {
                // Unknown tables give an empty array, not null, so a size check is what detects a
                // missing entry.
                arrayOf()
            }
        }
    }

}
