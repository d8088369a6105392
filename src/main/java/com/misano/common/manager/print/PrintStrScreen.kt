/*
 * Screen output uses a bare LF and the default charset.
 */
package com.misano.common.manager.print

class PrintStrScreen: PrintStr() {

    override fun newLine() {
        sb.append(10.toChar())
    }
}
