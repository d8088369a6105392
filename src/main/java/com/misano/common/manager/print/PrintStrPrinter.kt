/*
 * Line breaks in the string form are LF followed by CR.
 */
package com.misano.common.manager.print

class PrintStrPrinter(charset: String = "ISO-8859-1"): PrintStr(charset) {

    override fun newLine() {
        sb.append(10.toChar())
        sb.append(13.toChar())
    }

}
