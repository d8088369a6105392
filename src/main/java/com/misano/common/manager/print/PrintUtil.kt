/*
 * Fits text to a fixed width counted in encoded bytes of the chosen charset, so a double-byte
 * character takes two columns of a receipt line. The three padding methods work the same way. Text
 * wider than the width goes to cutStr, which truncates it and adds an ellipsis. Narrower text gets
 * spaces on the right, left or both sides. Text of exactly the width is returned unchanged.
 */
package com.misano.common.manager.print

import java.nio.charset.Charset

class PrintUtil(private var charsetName: String = "EUC-KR") {
    private val tag: String = "PrintUtil"

    /**
     * Default width in bytes, used when no width is passed; callers may change it.
     */
    var lineSize = 42

    /**
     * For example, "AB" at width 5 becomes "AB" followed by three spaces.
     */
    fun rBlank(str: String, i: Int = lineSize): String {
        val charset = Charset.forName(charsetName)

        var result = str
        if (str.toByteArray(charset).size > i) {
            result = cutStr(str, i, charsetName)
        } else if (str.toByteArray(charset).size < i) {
            result += "".padEnd(i - str.toByteArray(charset).size)
        }

        return result
    }

    fun lBlank(str: String, i: Int = lineSize): String {
        val charset = Charset.forName(charsetName)

        var result = str
        if (str.toByteArray(charset).size > i) {
            result = cutStr(str, i, charsetName)
        } else if (str.toByteArray(charset).size < i) {
            result = "".padEnd(i - str.toByteArray(charset).size) + result
        }

        return result
    }

    /**
     * "AB" at width 7 leaves 5 spare bytes, so 2 spaces go on the left and 3 on the right. Any
     * exception, such as an unknown charset name, yields an empty string instead of being thrown.
     */
    fun cBlank(str: String, i: Int = lineSize): String {
        var result = str
        try {
            val charset = Charset.forName(charsetName)
            if (str.toByteArray(charset).size > i) {
                result = cutStr(str, i, charsetName)
            } else if (str.toByteArray(charset).size < i) {
                // An odd leftover byte goes to the right side
                val remainder = (i - str.toByteArray(charset).size) % 2
                result = "".padEnd((i - str.toByteArray(charset).size) / 2) + result +
                        "".padEnd((i - str.toByteArray(charset).size) / 2 + remainder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = ""
        }

        return result
    }

    /**
     * Counts bytes in the configured charset, not characters.
     */
    fun getTextLength(str: String): Int {
        val charset = Charset.forName(charsetName)

        return str.toByteArray(charset).size
    }

    // Truncates to fit i bytes and appends an ellipsis
    private fun cutStr(str: String, i: Int, charsetName: String): String {
        val charset = Charset.forName(charsetName)
        val size = str.toByteArray(charset).size
        var result = str
        if (size > i) {
            var last = ".."
            var j = 2
            // Because size > i, at least i + 1 bytes exist. With ASCII "ABCDEFGH" and i = 5, the
            // two prefixes decode to 5 and 6 characters. The counts differ, so two dots are used,
            // and only the characters that fit in 3 bytes are kept, giving "ABC..".
            if (String(str.toByteArray(charset).copyOfRange(0, i), charset = charset).length ==
                String(str.toByteArray(charset).copyOfRange(0, i + 1), charset = charset).length) {
                last = "..."
                j = 3
            }
            result = str.substring(0, String(str.toByteArray(charset).copyOfRange(0, i - j), charset = charset).length)
            result += last
        }
        return result
    }
}
