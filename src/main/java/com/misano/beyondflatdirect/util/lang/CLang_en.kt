/*
 * Supplies the English values for every CLang label as fixed strings.
 */
package com.misano.beyondflatdirect.util.lang

class CLang_en : CLang() {
    override val pb_wait: String = "WAIT NUMBER"
    override val pb_address: String = "Address"
    override val sc_time: String = "Time"
    override val po_table_order_number: String = "TABLE ORDER NO"
    override val po_order_number: String = "ORDER NO"
    /**
     * The letters are spaced out and followed by a trailing space, and the string is kept exactly
     * that way.
     */
    override val po_order_time: String = "T I M E "
    override val op_order: String = "Order"
    override val op_return: String = "Return"
    /**
     * The text is the same as op_order, while the Japanese and Korean variants give this type a
     * spaced heading instead.
     */
    override val op_order_type_01: String = "Order"
    override val op_order_type_02: String = "Additional Order"
    override val op_order_type_03: String = "Delivery Order"
    override val op_order_type_04: String = "Takeout Order"
    override val op_order_type_05: String = "Recalculate"
    override val op_order_type_06: String = "Return Order"
    override val op_order_type_07: String = "Cancel Seat"
    override val op_order_type_08: String = "Move"
    /**
     * ISO-8859-1 is a single-byte Latin encoding, which covers all the ASCII labels in this class.
     */
    override val charset: String = "ISO-8859-1"
    override val op_state_02: String = "CANCEL"
    override val op_state_03: String = "NEW"
    override val op_state_04: String = "ADD"
    override val op_state_06: String = "MOVE"
    override val num_people_text: String = ""
    override val telnumber: String = "Tel"
    override val request_term: String = "Requests"
}
