/*
 * Provides a subclass of CLang whose overridden text properties each return an empty string,
 * leaving charset as the only one with a value.
 */
package com.misano.beyondflatdirect.util.lang

class CLang_zn : CLang() {

    override val pb_wait = ""
    override val pb_address = ""
    override val sc_time = ""
    override val po_table_order_number = ""
    override val po_order_number = ""
    override val po_order_time = ""
    override val op_order = ""
    override val op_return = ""
    override val op_order_type_01 = ""
    override val op_order_type_02 = ""
    override val op_order_type_03 = ""
    override val op_order_type_04 = ""
    override val op_order_type_05 = ""
    override val op_order_type_06 = ""
    override val op_order_type_07 = ""
    override val op_order_type_08 = ""
    /**
     * GBK names a standard multibyte encoding for simplified Chinese text, so this value is an
     * encoding name rather than display text like the properties around it.
     */
    override val charset = "GBK"
    override val op_state_02 = ""
    override val op_state_03 = ""
    override val op_state_04 = ""
    override val op_state_06 = ""
    override val num_people_text = ""
    override val request_term = ""
    override val telnumber = ""

}
