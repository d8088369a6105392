/*
 * Supplies the Japanese values for every CLang label, paired with the CP932 character set.
 */
package com.misano.beyondflatdirect.util.lang

class CLang_ja : CLang() {
    override val pb_wait: String = "受付番号"
    override val pb_address: String = "住所"
    override val sc_time: String = "予約時間"
    override val po_table_order_number: String = "テーブル注文番号"
    override val po_order_number: String = "注文番号"
    override val po_order_time: String = "注文日時"
    override val op_order: String = "注文"
    override val op_return: String = "返品"
    /**
     * The spaces between the characters are part of the label, matching the Korean 주 문 서.
     */
    override val op_order_type_01: String = "注 文 書"
    override val op_order_type_02: String = "追加注文"
    override val op_order_type_03: String = "配達注文"
    override val op_order_type_04: String = "お持ち帰り"
    override val op_order_type_05: String = "返品再精算"
    override val op_order_type_06: String = "返品注文書"
    override val op_order_type_07: String = "座席取消"
    override val op_order_type_08: String = "座席移動"
    /**
     * CP932 is the Windows Japanese code page built on Shift_JIS, so every label here must be
     * encodable in it.
     */
    override val charset: String = "CP932"
    override val op_state_02: String = "取消"
    override val op_state_03: String = "新規"
    override val op_state_04: String = "追加"
    override val op_state_06: String = "移動"
    /**
     * 人 is the Japanese counter word for people.
     */
    override val num_people_text: String = "人"
    override val telnumber: String = "連絡先"
    override val request_term: String = "要請事項"
}
