/*
 * Writes each message as one time-stamped line in a file for the current day, creating the folder
 * first. The lock keeps threads of this process from mixing their lines, and any I/O error is
 * printed rather than thrown.
 */
package com.misano.common.util.log

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends timestamped lines to a log file of the day, BeyondFlat/log/yyyyMMdd.txt in external storage.
 */
object LogInsertFile {

    @Synchronized
    fun write(msg: String) {
        try {
            // The same Date gives both the file name and the time stamp, so each line lands in the
            // file of its own day.
            val now = Date()
            val dir = File(Environment.getExternalStorageDirectory(), "BeyondFlat/log")
            dir.mkdirs()
            val file = File(dir, SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt")
            file.appendText(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + msg + "\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
