/*
 * Supplies the Korean values for every CLang label, paired with the CP949 character set.
 */
package com.misano.beyondflatdirect.util.lang

class CLang_ko : CLang() {
    override val pb_wait: String = "대기번호"
    override val pb_address: String = "주소"
    override val sc_time: String = "예약시간"
    override val po_table_order_number: String = "좌석주문번호"
    override val po_order_number: String = "주문번호"
    override val po_order_time: String = "주문시간"
    override val op_order: String = "주문"
    override val op_return: String = "반품"
    /**
     * The spaces between the characters are part of the label, matching the Japanese 注 文 書.
     */
    override val op_order_type_01: String = "주 문 서"
    override val op_order_type_02: String = "추가주문"
    override val op_order_type_03: String = "배달주문"
    override val op_order_type_04: String = "포장 주문서"
    override val op_order_type_05: String = "반품재정산"
    override val op_order_type_06: String = "반품 주문서"
    override val op_order_type_07: String = "좌석취소"
    override val op_order_type_08: String = "이동합석"
    /**
     * CP949 is the Windows Korean code page extending EUC-KR, so every label here must be
     * encodable in it.
     */
    override val charset: String = "CP949"
    override val op_state_02: String = "취소"
    override val op_state_03: String = "신규"
    override val op_state_04: String = "추가"
    override val op_state_06: String = "이동"
    /**
     * 명 is the Korean counter word for people.
     */
    override val num_people_text: String = "명"
    override val telnumber: String = "연락처"
    override val request_term: String = "요청사항"
}
