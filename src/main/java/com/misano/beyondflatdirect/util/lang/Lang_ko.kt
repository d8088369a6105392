/*
 * Supplies the Korean text for every user-facing message by overriding the members of the Lang
 * base class with read-only properties. Each property has a custom getter that returns a string
 * literal, so every read yields the same fixed text and the class keeps no state. Callers that
 * hold a Lang reference get these strings whenever a Lang_ko instance is the one in use. Several
 * entries are fragments or numbered halves that only read as sentences once they are joined to a
 * count, a name or a partner string.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Calls Lang's no-argument constructor and adds no fields of its own, so creating an instance
 * costs only the base class setup. Any abstract member of Lang that is not overridden here would
 * stop this class from compiling.
 */
class Lang_ko : Lang(){
    /**
     * Returns the language code "KOR" rather than display text, so it can be compared against
     * other locale codes instead of being shown on screen.
     */
    override val lang
        get() = "KOR"
    override val order
        get() = "주문하기"
    override val mast_update_check_msg
        get() = "마스터 데이터 체크중"
    override val dp_table_data_down_text
        get() = "데이터를 다운로드중입니다"
    override val check_wifi: String
        get() = "WIFI상태가 좋지않습니다. 확인후 다시 시도해주세요."
    /**
     * The text begins with the Korean counter suffix for items and has no number in front of it,
     * so it only reads as a sentence once a count is placed before it; the embedded \n puts the
     * download question on a second line.
     */
    override val down_data_msg: String
        get() = "건의 업데이트가 있습니다.\n다운로드 하시겠습니까?"
    override val img_downloading_msg: String
        get() = "상품 이미지 다운로드중"
    override val img_downloading_fail_msg: String
        get() = "이미지 다운로드 실패"
    override val plz_main_pos_conn_msg: String
        get() = "메인 주문 시스템 연결에 실패하였습니다."
    override val error_msg: String
        get()= "오류가 발생하였습니다"
    override val check_msg: String
        get() = "메세지를 확인해주세요"
    override val confirm: String
        get()= "확인"
    override val cancel: String
        get() = "취소"
    override val permission_dis_msg: String
        get() = "권한허가를 거부하면 이 서비스를 사용할 수 없습니다."
    override val apk_newversion_msg: String
        get() = "최신버전"
    override val apk_update_msg: String
        get() = "업데이트 내역"
    override val apk_downque_msg: String
        get() = "다운로드를 진행하시겠습니까?"
    override val apk_downloading_msg: String
        get() = "최신버전을 다운로드 중입니다"
    override val apk_downloading_fail_msg: String
        get() = "다운로드에 실패하였습니다"
    override val screen_resize_msg: String
        get() = "화면 크기가 맞지 않아 재조정합니다"
    /**
     * The literal ends with a trailing space, which carries through to anything that joins this
     * text to more text or compares it as-is.
     */
    override val battery_low_msg: String
        get() = "배터리가 부족합니다 "
    override val input_password_msg: String
        get() = "암호 입력"
    override val check_internet_msg: String
        get() = "인터넷 연결을 확인해주세요."
    override val disable_the_app: String
        get() = "앱 사용 중지"
    override val auth_first_msg: String
        get() = "먼저 인증을 진행해 주세요."
    override val pos_first_msg: String
        get() = "POS IP를 입력해주세요."
    override val get_table_list_msg: String
        get() = "테이블 목록을 받아오는중입니다"
    override val select_table: String
        get() = "테이블 선택"
    override val table_info_select_msg: String
        get() = "테이블 정보를 불러오는 중"
    override val select_table_setting_msg: String
        get() = "주문 테이블을 설정해주세요"
    override val lang_setting: String
        get() = "설정"
    override val lang_save: String
        get() = "저장"
    /**
     * This value and rem_cust_dev are the per-person amount and the remaining-amount labels for
     * the split-bill calculator whose title is dutch_pay_calc.
     */
    override val pay_cust_dev: String
        get() = "1인당 계산금액"
    override val rem_cust_dev: String
        get() = "잔여금액"
    override val plz_select_people: String
        get() = "인원을 선택해주세요"
    override val dutch_pay_calc: String
        get() = "더치페이 계산기"
    override val order_cnt: String
        get() = "주문수량"
    override val order_pay: String
        get() = "주문금액"
    /**
     * The space between the two syllables is part of the literal, like the letter spacing in
     * order_details and shopping_basket, so any width or equality check sees the spaced form.
     */
    override val lang_call: String
        get() ="호 출"
    override val notice: String
        get() ="알림"
    /**
     * Like the other values that contain \n, this splits into two lines wherever the view renders
     * newlines, with the reason on the first line and the cause on the second.
     */
    override val aready_order: String
        get() = "주문을 진행할 수 없습니다.\n다른곳에서 주문을 진행중입니다."
    override val fail_jdbc_conn_msg: String
        get() = "POS IP주소 또는 WIFI상태를 확인해주세요"
    override val close_store: String
        get() = "현재 마감된 POS 입니다. 개점 후 로그인하십시오."
    override val save_order_error_msg: String
        get() = "주문중에 오류가 발생하였습니다"
    override val not_join_table_msg: String
        get() = "주문을 접수 할 수 없습니다.\n관리자에게 문의해주세요."
    override val no_table_order_list_msg: String
        get() = "주문내역이 없습니다"
    override val suc_order_msg: String
        get() = "정상적으로 주문되었습니다"
    override val call_list_open_msg: String
        get() = "기본 호출메세지로 보내시겠습니까?"
    override val select_call_msg: String
        get() = "호출 메세지를 선택하거나 입력해주세요."
    override val select_call_title: String
        get() = "호출 메세지 선택"
    override val call_memo: String
        get() = "호출 메세지"
    override val insert_msg: String
        get() = "호출메세지를 선택해주세요"
    override val suc_call_msg: String
        get() = "호출하였습니다"
    override val fail_call_msg: String
        get() = "호출도중 오류가 발생하였습니다"
    override val initializing_printer: String
        get() = "프린터 초기화중입니다."
    override val rr_print_receipting_msg: String
        get() = "영수증 출력중입니다"
    override val main_plz_open_msg: String
        get() = "주문을 진행할 수 없습니다.\n마감된 POS 입니다."
    override val number_of_people: String
        get() = "인원수"
    override val other_table_checking: String
        get() = "상대방이 확인중입니다."
    override val enter_popup_title: String
        get() = "성별, 인원수를 선택해 주세요."
    override val select_gender: String
        get() = "성별을 선택해 주세요."
    override val select_number_of_people: String
        get() = "인원수를 선택해 주세요."
    override val type_etc: String
        get() = "기타"
    override val type_man: String
        get() = "남자"
    override val type_woman: String
        get() = "여자"
    override val type_mixed: String
        get() = "혼성"
    override val order_details: String
        get() = "주 문 내 역 서"
    /**
     * Returns the same text as dutch_pay_calc, so changing one of them without the other makes the
     * two labels differ.
     */
    override val dutch_pay: String
        get() = "더치페이 계산기"
    override val touch_screen_to_order: String
        get() = "주문하시려면 화면을 터치하세요."
    override val this_table_is_not_a_gift: String
        get() = "선택하신 테이블은 선물할 수 없습니다."
    /**
     * A count suffix meaning items; together with ord_befor (meaning "and others") it frames an
     * order summary, for example a first item name, then ord_befor, then a remaining count such as
     * 3, then this suffix.
     */
    override val ord_after: String
        get() = "건"
    override val ord_befor: String
        get() = "외"
    override val my_location: String
        get() = "내 위치"
    /**
     * The four option labels read general, option, set and time; their numbering is the only thing
     * that ties each label to a product type, so reordering them changes which label goes with
     * which type.
     */
    override val option1: String
        get() = "일반"
    override val option2: String
        get() = "옵션"
    override val option3: String
        get() = "세트"
    override val option4: String
        get() = "시간"
    override val shopping_basket: String
        get() = "장 바 구 니"
    override val soldout_or_change_msg: String
        get() = "품절되거나\n가격이 변경된 상품이 있습니다."
    override val oi_noselect_data_text: String
        get() = "선택한 옵션상품이 없습니다."
    override val another_device_registered: String
        get() = "해당 테이블에 다른 기기가 등록되어 있습니다."
    override val lang_gift: String
        get() = "선물"
    override val would_you_like_a_gift: String
        get() = "선물하시겠습니까?"
    override val failed_to_gift: String
        get() = "선물하기에 실패하였습니다."
    override val wait_nearby_connect: String
        get() = "POS와 연결되지 않았습니다. 잠시 후 다시 시도해 주세요."
    override val gift_processing: String
        get() = "선물하기 처리중입니다."
    override val order_cancel_msg: String
        get() = "※ 상대방이 수락한 경우에는\n취소할 수 없습니다."
    override val would_you_receive_gift: String
        get() = "선물을 받으시겠습니까?"
    /**
     * Starts with the Korean particle meaning "from", so a sender such as a table name has to be
     * placed before it for the sentence to read as "a gift has arrived from ...".
     */
    override val gift_from_msg: String
        get() = "에서 선물이 도착했습니다."
    override val other_party_accepted: String
        get() = "상대방이 선물을 수락하였습니다."
    override val other_party_refused: String
        get() = "상대방이 선물을 거절하였습니다."
    override val cant_process_gift_delivert: String
        get() = "선물하기를 처리할 수 없습니다."
    override val failed_to_receive_gift: String
        get() = "선물받기에 실패하였습니다."
    override val gift_rejection_processed: String
        get() = "선물거절이 처리되었습니다."
    override val gift_order_processed: String
        get() = "선물주문이 정상적으로 처리되었습니다."
    override val unable_to_connect_gift_table: String
        get() = "선택한 테이블이 현재 선물을 받을 수 없는 상태입니다.\n잠시 후 다시 시도해 주세요."
    override val canceling_gift: String
        get() = "선물하기 취소중입니다."
    override val other_party_canceled: String
        get() = "상대방이 선물하기를 취소하였습니다."
    override val gift_has_been_canceled: String
        get() = "선물하기가 취소되었습니다."
    override val other_party_ordering: String
        get() = "상대방이 주문중입니다."
    override val order_has_been_completed: String
        get() = "주문이 완료되었습니다."
    override val your_gift_is_completed: String
        get() = "선물하기가 완료되었습니다."
    /**
     * Parenthesised markers meaning VAT included and VAT separate, sized to sit after a price or
     * total.
     */
    override val include_vat: String
        get() = "(포함)"
    override val exclude_vat: String
        get() = "(별도)"
    override val plz_contact_manager: String
        get() = "관리자에게 문의해주세요."
    override val first_order_receiving_info: String
        get() = "※ 첫 주문시 성별과 인원수를 입력받고 있습니다."
    override val go_to_initialization_screen: String
        get() = "주문을 중단하고 초기화면으로 이동합니다."
    override val shopping_cart_deleted: String
        get() = "※ 장바구니에 추가하신 메뉴는 삭제됩니다."
    override val to_stop: String
        get() = "초기화면으로"
    override val to_stay: String
        get() = "계속 주문"
    override val fail_to_get_account: String
        get() = "계정정보를 가져오는데 실패하였습니다."
    override val fail_get_token_msg: String
        get() = "토큰을 가져오는데 실패하였습니다"
    override val device_auth_failed: String
        get() = "인증에 실패하였습니다."
    override val no_stores_available: String
        get() = "사용 가능한 점포가 없습니다."
    override val account_is_not_member: String
        get() = "가입된 계정이 아닙니다. 'BeyondT FLAT QR'에서 회원가입을 진행해주세요."
    override val no_menu_data: String
        get() = "메뉴 데이터가 없습니다. 'BeyondT FLAT QR'에서 메뉴를 등록해 주세요."
    /**
     * Paired with service_expired2; the first states that the service period has ended and the
     * second asks the user to pay before using it again, so both are needed for the full notice.
     */
    override val service_expired1: String
        get() = "서비스 기간이 만료되었습니다."
    override val service_expired2: String
        get() = "결제 후 이용해 주세요."
    override val expiration_date: String
        get() = "만료일"
    /**
     * The first half is a quoted setting name and the second half asks the user to allow that
     * permission, so the two read as one instruction only when shown in this order.
     */
    override val allow_over_other_apps1: String
        get() = "'다른 앱 위에 표시'"
    override val allow_over_other_apps2: String
        get() = "권한을 허용해 주세요."
    override val app_is_running: String
        get() = "BeyondT FLAT DIRECT가 실행 중입니다."
    /**
     * The \n splits the text into a first line saying the app has been updated and a second line
     * asking the user to update to the latest version.
     */
    override val com_app_update_msg: String
        get() = "앱이 업데이트 되었습니다.\n최신버전으로 업데이트해 주세요."
}
