/*
 * Carries the init-gift-table reply and the isCancel flag into an InitGiftTableCommand, sent
 * through the CommandHandler.
 */
package com.misano.beyondflatdirect.activity

class InitGiftTableCallback(
    val table: ActivityOrderTable,
    val commandHandler: com.misano.common.util.callback.CommandHandler,
    val isCancel: Boolean
) :
    com.misano.common.util.callback.AsyncCallBack<String?> {
    override fun call(result: String?) {
        commandHandler.send(InitGiftTableCommand(this, result))
    }
}
