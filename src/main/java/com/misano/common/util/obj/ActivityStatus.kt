/*
 * Process-wide mutable flags, shared by any code that reads or writes them.
 */
package com.misano.common.util.obj

object ActivityStatus {
    var visible: Boolean = false
    var refreshRunning: Boolean = false
    var waitingCheck: Boolean = false
}
