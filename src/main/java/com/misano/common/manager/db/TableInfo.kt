/*
 * Keeps an ordered list of master table names and per-table metadata used when rows are saved.
 * deleteMissingColumns removes content-value keys that are not in a table's column list.
 * getNextTable steps through the table order. A short prefix for each table is joined to fixed
 * suffixes to build audit column names such as MC_INDT. mastTableColumns starts empty, so
 * stripping does nothing for a table until its column list is put there.
 */
package com.misano.common.manager.db

import java.util.ArrayList
import java.util.HashMap

object TableInfo {
    /**
     * Order matters because getNextTable walks this sequence; for example, MST_ITEM is followed by
     * MST_ITEMOPTION.
     */
    val mastTables: Array<String> = arrayOf<String>(
        "MST_CONFIG",
        "MST_ITEM",
        "MST_ITEMOPTION",
        "MST_ITEMSET",
        "MST_ITEMGROUPLANG",
        "MST_STORE",
        "MST_TABLE",
        "MST_FLATH",
        "MST_FLATD",
        "SHOP_ITEM"
    )

    val mastTableColumns: HashMap<String, List<String>> = HashMap<String, List<String>>()


    fun deleteMissingColumns(list: ArrayList<SaveVO>) {
        for (saveVO in list) {
            if (mastTableColumns.containsKey(saveVO.tableName)) {
                // The cast needs each stored list to be an ArrayList, or it throws
                // ClassCastException.
                val columns = mastTableColumns[saveVO.tableName] as ArrayList<String>
                // Unknown keys are collected first and removed in a second loop, so the key set is
                // not changed while it is being iterated.
                val arrayList = ArrayList<String>()
                for (key in saveVO.contentValues.keySet()) {
                    var isMissing = true
                    for (column in columns) {
                        if (key == column) {
                            isMissing = false
                            break
                        }
                    }
                    if (isMissing) {
                        arrayList.add(key)
                    }
                }
                for (key in arrayList) {
                    saveVO.contentValues.remove(key)
                }
            }
        }
    }


    fun isMastTable(tableName: String): Boolean {
        for (i in mastTables.indices) {
            if (mastTables[i] == tableName) {
                return true
            }
        }
        return false
    }


    /**
     * Returns "" both after the last table (SHOP_ITEM) and for a name that is not in the array.
     */
    fun getNextTable(tableName: String, tables: Array<String> = mastTables): String {
        var j = 0
        while (j < tables.size) {
            if (tables[j] == tableName) {
                return if (j + 1 < tables.size) {
                    tables[j + 1]
                } else {
                    ""
                }
            }
            j++
        }
        return ""
    }

    /**
     * MST_ITEMSET and MST_STORE both map to "MS", so they get the same audit column names; unknown
     * tables get "".
     */
    fun getStartStr(tableName: String): String {
        return when (tableName) {
            "MST_CONFIG" -> "MC"
            "MST_ITEMOPTION" -> "MO"
            "MST_ITEMSET" -> "MS"
            "MST_ITEM" -> "MM"
            "MST_ITEMGROUPLANG" -> "ML"
            "SHOP_ITEM" -> "SI"
            "MST_FLATD" -> "MD"
            "MST_FLATH" -> "MH"
            "MST_STORE" -> "MS"
            "MST_TABLE" -> "TB"
            else -> ""
        }
    }

    val indt = "INDT"
    val inid = "INID"
    val updt = "UPDT"
    val upid = "UPID"
    val eStr = ""

    /**
     * An empty suffix argument leaves that column out; MST_CONFIG gives MC_INDT, MC_INID, MC_UPDT,
     * MC_UPID.
     */
    private fun getExtraArrayList(
        tableName: String, indt: String, inid: String, updt: String, upid: String
    ): ArrayList<String> {
        val arrayList = ArrayList<String>()
        if (indt.isNotEmpty()) {
            arrayList.add("${getStartStr(tableName)}$ub$indt")
        }

        if (inid.isNotEmpty()) {
            arrayList.add("${getStartStr(tableName)}$ub$inid")
        }
        if (updt.isNotEmpty()) {
            arrayList.add("${getStartStr(tableName)}$ub$updt")
        }
        if (upid.isNotEmpty()) {
            arrayList.add("${getStartStr(tableName)}$ub$upid")
        }
        return arrayList
    }

    val ub = "_"

    /**
     * MST_TABLE passes eStr for the insert fields, so only TB_UPDT and TB_UPID are returned;
     * unlisted tables get an empty list.
     */
    fun getTableExtra(tableName: String): ArrayList<String> {
        return when (tableName) {
            "MST_CONFIG" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_ITEMOPTION" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_ITEMSET" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_ITEM" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_ITEMGROUPLANG" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "SHOP_ITEM" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_FLATD" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_FLATH" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_STORE" -> getExtraArrayList(tableName, indt, inid, updt, upid)
            "MST_TABLE" -> getExtraArrayList(tableName, eStr, eStr, updt, upid)
            else -> ArrayList()
        }

    }


}
