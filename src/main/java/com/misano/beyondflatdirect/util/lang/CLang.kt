/*
 * Declares the text labels each language variant must supply: waiting number, address, reservation
 * time, order numbers and time, eight order types, order states and contact captions. Subclasses
 * override every property with fixed strings, so callers read all labels from one instance.
 */
package com.misano.beyondflatdirect.util.lang

abstract class CLang {
    abstract val pb_wait: String
    abstract val pb_address: String
    abstract val sc_time: String
    abstract val po_table_order_number: String
    abstract val po_order_number: String
    abstract val po_order_time: String
    abstract val op_order: String
    abstract val op_return: String
    abstract val op_order_type_01: String
    abstract val op_order_type_02: String
    abstract val op_order_type_03: String
    abstract val op_order_type_04: String
    abstract val op_order_type_05: String
    abstract val op_order_type_06: String
    abstract val op_order_type_07: String
    abstract val op_order_type_08: String
    /**
     * Unlike the other members, charset holds a character-set name, not display text.
     */
    abstract val charset: String
    abstract val op_state_02: String
    abstract val op_state_03: String
    abstract val op_state_04: String
    abstract val op_state_06: String
    abstract val num_people_text: String
    abstract val telnumber: String
    abstract val request_term: String
}
