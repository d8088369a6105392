/*
 * Collects printable output into two parallel buffers, a string form and a byte list encoded in
 * the chosen charset. Text and control strings go into both buffers. Line breaks in the string
 * form come from the subclass's newLine, while the byte list always uses "\n". toString returns
 * the string form and toByteArray returns the bytes.
 */
package com.misano.common.manager.print

import java.nio.charset.Charset

abstract class PrintStr(val charset: String = "ISO-8859-1") {

    protected val sb = StringBuffer("") // 스레드에서 사용 안할 경우 StringBuilder 을 사용추천
    /**
     * Only the add methods fill this list, so it holds exactly the bytes toByteArray returns.
     */
    protected var bt: ArrayList<Byte> = ArrayList<Byte>()
    var lineSize = 42

    /**
     * Charset.forName throws for an unknown charset name, so a bad constructor value fails here on
     * first use.
     */
    fun addCmd(str:String) {
        sb.append(str)
        val b = str.toByteArray(Charset.forName(charset))
        b.forEach { bt.add(it) }
    }
    fun addCmd(c:Char) {
        sb.append(c)
        // Keeps only the low 8 bits of the character code, without using the charset.
        bt.add(c.code.toByte())
    }

    fun add(str: String) {
        sb.append(str)
        this.newLine()
        // The string form gets the subclass line break, but the bytes always end with "\n".
        val b = "$str\n".toByteArray(Charset.forName(charset))
        b.forEach { bt.add(it) }

    }

    fun addline(str: String) {
        sb.append(str)
        this.newLine()
        // The bytes here carry no trailing line break, while the string form does get newLine.
        val b = "$str".toByteArray(Charset.forName(charset))
        b.forEach { bt.add(it) }

    }

    //미리 명령줄 넣기
    fun prependCmd(str: String){
        // Changes only the string form. The byte list is left as it was.
        sb.insert(0,str)
    }

    fun addLine() {
        sb.append(getLineStr())
        this.newLine()
        val b = "${getLineStr()}\n".toByteArray(Charset.forName(charset))
        b.forEach { bt.add(it) }

    }

    fun addTwoline() {
        sb.append(getTwoLineStr())
        this.newLine()
        val b = "${getTwoLineStr()}\n".toByteArray(Charset.forName(charset))
        b.forEach { bt.add(it) }
    }

    override fun toString(): String {
        return sb.toString()
    }

    fun toByteArray(): ByteArray {
        val array = ByteArray(bt.size)
        bt.mapIndexed { i, item ->
            array[i] = item
        }
        return array
    }

    private fun getLineStr(): String {
        // A lineSize of 42 or 48 gives a divider of that many characters. Any other value gives
        // "", so addLine then emits only the line break.
        if (lineSize==42) {
            return "------------------------------------------"
        }else if (lineSize==48){
            return "------------------------------------------------"
        }

        return ""
    }
    private fun getTwoLineStr(): String {
        if (lineSize==42) {
            return "=========================================="
        }else if (lineSize==48){
            return "================================================"
        }

        return ""
    }
    protected abstract fun newLine()
}
