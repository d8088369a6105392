/*
 * Runs SQL against a SQL Server database through the jTDS JDBC driver and hands results back
 * through an AsyncCallBack. Each public call runs on its own new thread, and the callback runs on
 * that thread. getConn builds the URL from connUrl and useDbInstance and reads the login from the
 * passed SharedPreferences. Every operation opens a fresh connection and closes it when done.
 * Reads turn rows into ContentValues keyed by the column names DBMapper lists for the query name,
 * and saveOrder groups many statements into one manual transaction.
 */
package com.misano.beyondflatdirect.jdbc

import android.content.ContentValues
import android.content.SharedPreferences
import android.util.Log
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.log.LogInsertFile
import java.sql.Connection
import java.sql.DriverManager
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.Statement

/**
 * connUrl is the host part placed between urlStart and a database suffix, and useDbInstance picks
 * which suffix is used. Both are vars that getConn reads on each call, so a change applies to the
 * next operation.
 */
class DBManager(
    var connUrl: String,
    var useDbInstance: Boolean,
) {
    private val tag = "DBManager"

    //jtds.jar를 사용한 드라이버
    private val connDriver = "net.sourceforge.jtds.jdbc.Driver"
    // the DB login comes from the settings "dbId" and "dbPw"

    private val urlStart = "jdbc:jtds:sqlserver://"

    private val urlEnd1 = "/BydSE;instance=BEYOND"
    private val urlEnd2 = "/BydSE"

    /**
     * Returns Connection
     */
    private fun getConn(pref: SharedPreferences): Connection? {

        var conn: Connection? = null
        try {
            // Loading the driver class registers it with DriverManager before getConnection runs.
            // If the class cannot be found, control goes to the catch and null is returned.
            Class.forName(this.connDriver).newInstance()
            if (this.connUrl != "" && this.connUrl != "192.168.0.1") {
                if (this.useDbInstance) {
                    // If the dbId or dbPw preference is absent, an empty string is passed instead.
                    conn = DriverManager.getConnection(
                        this.urlStart + this.connUrl + this.urlEnd1,
                        pref.getString("dbId", ""),
                        pref.getString("dbPw", "")
                    )
                } else {
                    conn = DriverManager.getConnection(
                        this.urlStart + this.connUrl + this.urlEnd2,
                        pref.getString("dbId", ""),
                        pref.getString("dbPw", "")
                    )
                }
            }

        } catch (ee: Exception) {
            // Connection failures are only logged, so callers see the same null result as in the
            // skipped case.
            LogInsertFile.write(ee.toString())
            Log.e(tag, ee.toString());
        }

        return conn
    }

    /**
     * Returns One ContentValues
     */
    fun selectOne(
        pref: SharedPreferences,
        queryName: String,
        params: Array<String>,
        callBack: AsyncCallBack<ContentValues>
    ) {
        // The query runs on a newly started thread, so this method returns at once and callBack
        // fires later from the worker thread.
        Thread({
            var srcResult = ContentValues()
            var conn: Connection? = null
            try {
                conn = getConn(pref)
                if (conn != null) {
                    var query: String = DBMapper.getQueryContent(queryName, pref)
                    // When params is not empty, its values are bound as strings to placeholders
                    // 1..n in order, so params[0] fills the first ?. When params is empty, the
                    // query text runs unchanged on a plain Statement.
                    if (!params.isEmpty()) {
                        var stmt: PreparedStatement = conn.prepareStatement(query)
                        for (i in params.indices) {
                            stmt.setString(i + 1, params[i])
                        }
                        val rs: ResultSet = stmt.executeQuery()
                        // If several rows match, getReturnOne keeps only the last row's values.
                        srcResult = getReturnOne(pref, queryName, rs)
                    } else {
                        val stmt: Statement = conn.createStatement()
                        val rs: ResultSet = stmt.executeQuery(query)
                        srcResult = getReturnOne(pref, queryName, rs)
                    }
                }
            } catch (e: Exception) {
                LogInsertFile.write(e.toString())
                Log.e(tag, e.toString());
            } finally {
                // Because this call sits in finally, callBack gets srcResult on every path. It
                // holds the row's columns on success, or an empty ContentValues when there is no
                // connection or a failure. The callback runs before the connection is closed.
                callBack.call(srcResult)
                if (conn != null) {
                    try {
                        conn.close()
                    } catch (se: Exception) {
                        LogInsertFile.write(se.toString())
                        Log.e(tag, se.toString());
                    }
                }
            }
        }).start()
    }

    /**
     * Returns List<ContentValues>
     */
    fun selectList(
        pref: SharedPreferences,
        queryName: String,
        params: Array<String>,
        callBack: AsyncCallBack<ArrayList<ContentValues>>
    ) {
        // Follows the same flow as selectOne, but every row becomes its own ContentValues. The
        // callback gets an empty list when there is no connection or the query throws.
        Thread({
            var srcResult = ArrayList<ContentValues>()
            var conn: Connection? = null
            try {
                conn = getConn(pref)
                if (conn != null) {
                    var query: String = DBMapper.getQueryContent(queryName, pref);
                    if (!params.isEmpty()) {
                        var stmt: PreparedStatement = conn.prepareStatement(query)
                        for (i in params.indices) {
                            stmt.setString(i + 1, params[i])
                        }
                        val rs: ResultSet = stmt.executeQuery()
                        srcResult = getReturnList(pref, queryName, rs)
                    } else {
                        val stmt: Statement = conn.createStatement()
                        val rs: ResultSet = stmt.executeQuery(query)
                        srcResult = getReturnList(pref, queryName, rs)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogInsertFile.write(e.toString())
                Log.e(tag, e.toString());
            } finally {
                callBack.call(srcResult)
                if (conn != null) {
                    try {
                        conn.close()
                    } catch (se: Exception) {
                        Log.e(tag, se.toString());
                    }
                }
            }
        }).start()
    }

    /**
     * Returns List<ContentValues>
     */
    fun selectList(
        pref: SharedPreferences,
        queryName: String,
        callBack: AsyncCallBack<ArrayList<ContentValues>>
    ) {
        // Unlike the overload that takes params, this one passes null to callBack when no
        // connection is made or the query throws. An empty list here therefore means the query
        // matched no rows.
        Thread({
            var srcResult = ArrayList<ContentValues>()
            var conn: Connection? = null
            Log.d(tag, "1 test")
            try {
                conn = getConn(pref)
                if (conn != null) {
                    var query: String = DBMapper.getQueryContent(queryName, pref)
                    val stmt: Statement = conn.createStatement()
                    val rs: ResultSet = stmt.executeQuery(query)
                    srcResult = getReturnList(pref, queryName, rs)
                    callBack.call(srcResult)
                } else {
                    callBack.call(null)
                }

            } catch (e: Exception) {
                LogInsertFile.write(e.toString())
                // Errors from the query or the row mapping are written to the log file and
                // reported to the callback as null.
                callBack.call(null)
            } finally {
                if (conn != null) {
                    try {
                        conn.close()
                    } catch (se: Exception) {
                        LogInsertFile.write(se.toString())
                        callBack.call(null)
                        Log.d(tag, se.toString());
                    }
                }
            }
        }).start()
    }


    /**
     * Returns Insert Result
     */
    fun insertOne(
        pref: SharedPreferences,
        queryName: String,
        params: Array<String>,
        callBack: AsyncCallBack<Int>
    ) {
        Thread({
            var result = 0
            var conn: Connection? = null
            try {
                conn = getConn(pref)
                if (conn != null) {
                    var query: String = DBMapper.getQueryContent(queryName, pref)
                    if (!params.isEmpty()) {
                        var stmt: PreparedStatement = conn.prepareStatement(query)
                        for (i in params.indices) {
                            stmt.setString(i + 1, params[i])
                        }
                        // result is the update count, for example 1 for a single inserted row. It
                        // stays 0 when no connection is made or the statement throws, so the
                        // callback sees a failure as 0.
                        result = stmt.executeUpdate()
                    } else {
                        val stmt: Statement = conn.createStatement()
                        result = stmt.executeUpdate(query)
                    }
                }

            } catch (e: Exception) {
                LogInsertFile.write(e.toString())
                Log.e(tag, e.toString());
            } finally {
                callBack.call(result);
                if (conn != null) {
                    try {
                        conn.close()
                    } catch (se: Exception) {
                        LogInsertFile.write(se.toString())
                        Log.e(tag, se.toString());
                    }
                }
            }
        }).start()
    }

    /**
     * Runs the same query once per parameter array and reports the sum of the update counts. Each
     * array is bound the same way as params in selectOne.
     */
    fun insertList(
        pref: SharedPreferences,
        queryName: String,
        paramList: ArrayList<Array<String>>,
        callBack: AsyncCallBack<Int>
    ) {
        Thread({
            var conn: Connection? = null
            var result = 0
            try {
                conn = getConn(pref)
                if (conn != null) {
                    var query: String = DBMapper.getQueryContent(queryName, pref)
                    // An empty paramList runs nothing and reports 0.
                    if (!paramList.isEmpty()) {
                        for (params: Array<String> in paramList) {
                            var stmt: PreparedStatement = conn.prepareStatement(query)
                            for (i in params.indices) {
                                stmt.setString(i + 1, params[i])
                            }
                            // Example: three arrays that each affect one row give a result of 3.
                            result += stmt.executeUpdate()
                        }
                    }
                }

            } catch (e: Exception) {
                // Auto-commit is left at the JDBC default here, so rows executed before a failure
                // stay applied. callBack then receives the count reached so far.
                LogInsertFile.write(e.toString())
                Log.e(tag, e.toString())
            } finally {
                callBack.call(result)
                if (conn != null) {
                    try {
                        conn.close()
                    } catch (se: Exception) {
                        LogInsertFile.write(se.toString())
                        Log.e(tag, se.toString());
                    }
                }
            }
        }).start()
    }

    /**
     * Order TemplateSave
     */
    fun saveOrder(
        pref: SharedPreferences,
        orderd: ArrayList<ContentValues>,
        orderh: ContentValues,
        ordprt: ArrayList<ContentValues>,
        callBack: AsyncCallBack<ContentValues>
    ) {
        // All steps share one connection with auto-commit off, so they commit together at the end
        // or are undone by rollback. Each step must change at least one row. When a count is below
        // 1, the current resultData goes to callBack, the transaction is rolled back and the
        // thread exits.
        Thread({
            var conn: Connection? = null
            var resultData: ContentValues = ContentValues()
            try {
                conn = getConn(pref)

                if (conn != null) {
                    conn.setAutoCommit(false)

                    var query: String
                    var stmt: PreparedStatement
                    var rs: ResultSet
                    var list: ArrayList<ContentValues>
                    var r: Int
                    var result: Boolean
                    var ct: ContentValues
                    // An empty OH_TBLORDNO takes the new-order path, and a non-empty one takes the
                    // existing-order path.
                    val oh_tblordno = orderh.get("OH_TBLORDNO").toString()

                    if (oh_tblordno != "") {
                        // For an existing order, delOrderD runs before the orderd inserts. A count
                        // of zero aborts the save and rolls back.
                        query = DBMapper.getQueryContentVal("delOrderD", pref, null)
                        stmt = conn.prepareStatement(query)
                        r = stmt.executeUpdate()
                        if (r < 1) {
                            LogInsertFile.write("rollback delOrderD")
                            callBack.call(resultData)
                            conn.rollback()
                            conn.close()
                            return@Thread
                        }
                    }

                    if (orderd.size > 0) {
                        for (orderdRow: ContentValues in orderd) {
                            // Each orderd row's values go to getQueryContentVal, which returns the
                            // full statement text. Nothing is bound on the PreparedStatement.
                            query = DBMapper.getQueryContentVal("insertOrderD", pref, orderdRow)
                            stmt = conn.prepareStatement(query)
                            r = stmt.executeUpdate()
                            if (r < 1) {
                                LogInsertFile.write("rollback insertOrderD")
                                callBack.call(resultData)
                                conn.rollback()
                                conn.close()
                                return@Thread
                            }
                        }
                    }

                    // Only a new order advances the TBLORDER sequence, through updateSeq with
                    // GROUP set to that name. This happens before insertOrderH runs.
                    if (oh_tblordno == "") {
                        ct = ContentValues()
                        ct.put("GROUP", "TBLORDER")
                        query = DBMapper.getQueryContentVal("updateSeq", pref, ct)
                        stmt = conn.prepareStatement(query)
                        r = stmt.executeUpdate()
                        if (r < 1) {
                            LogInsertFile.write("rollback updateSeq")
                            callBack.call(resultData)
                            conn.rollback()
                            conn.close()
                            return@Thread
                        }
                    }

                    query = DBMapper.getQueryContentVal("insertOrderH", pref, orderh)
                    stmt = conn.prepareStatement(query)
                    r = stmt.executeUpdate()
                    if (r < 1) {
                        LogInsertFile.write("rollback insertOrderH")
                        callBack.call(resultData)
                        conn.rollback()
                        conn.close()
                        return@Thread
                    }

                    // The ORDERPRT sequence is advanced on every save and then read back by
                    // selectSeqORTPRT. Its NO_INDEX value becomes PRTNUM in resultData, and an
                    // empty read aborts the save.
                    ct = ContentValues()
                    ct.put("GROUP", "ORDERPRT")
                    query = DBMapper.getQueryContentVal("updateSeq", pref, ct)
                    stmt = conn.prepareStatement(query)
                    r = stmt.executeUpdate()
                    if (r < 1) {
                        LogInsertFile.write("rollback updateSeq")
                        callBack.call(resultData)
                        conn.rollback()
                        conn.close()
                        return@Thread
                    }

                    query = DBMapper.getQueryContentVal("selectSeqORTPRT", pref, null)
                    rs = conn.createStatement().executeQuery(query)
                    list = getReturnList(pref, "selectSeqORTPRT", rs)
                    if (list.size > 0) {
                        resultData.put("PRTNUM", list[0].get("NO_INDEX").toString())
                    } else {
                        LogInsertFile.write("rollback selectSeqORTPRT")
                        callBack.call(resultData)
                        conn.rollback()
                        conn.close()
                        return@Thread
                    }

                    // insertLogOrder runs once per ordprt row, and an empty ordprt skips this
                    // step.
                    if (ordprt.size > 0) {
                        for (ordprtRow: ContentValues in ordprt) {
                            query = DBMapper.getQueryContentVal("insertLogOrder", pref, ordprtRow)
                            stmt = conn.prepareStatement(query)
                            r = stmt.executeUpdate()
                            if (r < 1) {
                                LogInsertFile.write("rollback insertLogOrder")
                                callBack.call(resultData)
                                conn.rollback()
                                conn.close()
                                return@Thread
                            }
                        }
                    }

                    // When there are no orderd rows, delOrderH runs after the header insert and
                    // must change at least one row.
                    if (orderd.size == 0) {
                        query = DBMapper.getQueryContentVal("delOrderH", pref, null)
                        stmt = conn.prepareStatement(query)
                        r = stmt.executeUpdate()
                        if (r < 1) {
                            LogInsertFile.write("rollback delOrderH")
                            callBack.call(resultData)
                            conn.rollback()
                            conn.close()
                            return@Thread
                        }
                    }

                    // The final check passes only if ING_CK reads exactly "1". Example: an ING_CK
                    // of "0" rolls back, yet resultData still carries PRTNUM and ING_CK "0" to the
                    // callback.
                    query = DBMapper.getQueryContentVal("ckTableInsertIng", pref, null)
                    rs = conn.createStatement().executeQuery(query)
                    list = getReturnList(pref, "ckTableInsertIng", rs)
                    if (list.size > 0) {
                        result = list[0].get("ING_CK").toString() == "1"
                        resultData.put("ING_CK", list[0].get("ING_CK").toString())
                        if (!result) {
                            LogInsertFile.write("rollback ckTableInsertIng1")
                            callBack.call(resultData)
                            conn.rollback()
                            conn.close()
                            return@Thread
                        }
                    } else {
                        LogInsertFile.write("rollback ckTableInsertIng2")
                        callBack.call(resultData)
                        conn.rollback()
                        conn.close()
                        return@Thread
                    }
                    // The commit happens only here, after every earlier step has passed.
                    conn.commit()
                }
                // This line is reached after a commit, with PRTNUM and ING_CK set, or with an
                // empty resultData when no connection was made.
                callBack.call(resultData)
            } catch (se: Exception) {
                // On an exception, the callback gets whatever resultData held at that point, and
                // the open transaction is rolled back.
                callBack.call(resultData)
                if (conn != null) {
                    LogInsertFile.write("rollback Exception : " + se.toString())
                    try {
                        conn.rollback()
                        conn.close()
                    } catch (re: Exception) {
                        LogInsertFile.write(re.toString())
                    }
                }
                Log.e(tag, se.toString());
            } finally {
                if (conn != null) {
                    try {
                        conn.close()
                    } catch (se: Exception) {
                        LogInsertFile.write(se.toString())
                        Log.e(tag, se.toString());
                    }
                }
            }

        }).start()
    }

    /**
     * Returns ContentValues
     */
    private fun getReturnOne(pref: SharedPreferences, queryName: String, rs: ResultSet): ContentValues {
        val cvSet = ContentValues()
        // Column names come from DBMapper for the same queryName, so every listed name must be a
        // column the query returns. Under JDBC, rs.getString with an unknown name throws, and the
        // caller's catch handles it.
        val returnColumnName = DBMapper.getColumnNames(queryName, pref)
        // Each listed column is read by name as a string into one ContentValues. If a column has
        // rows "a" then "b", the result holds "b" because put overwrites the key. No rows gives an
        // empty ContentValues.
        while (rs.next()) {
            for (i in returnColumnName.indices) {
                cvSet.put(returnColumnName[i], rs.getString(returnColumnName[i]))
            }
        }
        return cvSet
    }

    /**
     * Returns ArrayList<ContentValues>
     */
    private fun getReturnList(pref: SharedPreferences, queryName: String, rs: ResultSet): ArrayList<ContentValues> {
        val list = ArrayList<ContentValues>()
        val returnColumnName = DBMapper.getColumnNames(queryName, pref)
        // Builds one ContentValues per row, in result order. No rows gives an empty list.
        while (rs.next()) {
            val cvSet = ContentValues()
            for (i in returnColumnName.indices) {
                cvSet.put(returnColumnName[i], rs.getString(returnColumnName[i]))
            }
            list.add(cvSet)
        }
        return list
    }
}
