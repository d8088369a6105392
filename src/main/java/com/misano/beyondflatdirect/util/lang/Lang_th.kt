/*
 * Supplies the Thai set of user-facing texts by overriding each string property declared in Lang
 * with a fixed literal, so code holding a Lang reference can show dialogs, progress notices,
 * buttons and labels without knowing which language is active. The class keeps no state beyond
 * these constant vals and has no methods, so swapping in another Lang subclass changes every text
 * at once. Values containing a newline break into two lines wherever they are shown, and a few
 * values are bare punctuation or short tags rather than sentences.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Silences the naming inspection for this class. The snake_case property names cannot be renamed
 * here alone, because each one must match the name of the Lang property it overrides or the
 * override fails to compile.
 */
@Suppress("PrivatePropertyName")
class Lang_th : Lang() {
    /**
     * Unlike the other values this is a short language code rather than text meant for reading, so
     * it stays in Latin capitals.
     */
    override val lang = "THA"
    override val order = "ใบสั่ง"
    override val mast_update_check_msg = "กำลังตรวจสอบข้อมูลหลัก"
    override val dp_table_data_down_text = "กำลังดาวน์โหลดข้อมูล"
    override val check_wifi = "สถานะ WIFI ของคุณไม่ดี กรุณาตรวจสอบและลองอีกครั้ง."
    /**
     * The embedded newline puts the download question on a second line beneath the update notice.
     */
    override val down_data_msg = "อัปเดตบันทึก\nคุณต้องการดาวน์โหลดหรือไม่"
    override val img_downloading_msg = "กำลังดาวน์โหลดรูปภาพสินค้า"
    override val img_downloading_fail_msg = "ดาวน์โหลดรูปภาพไม่สำเร็จ"
    override val plz_main_pos_conn_msg = "การเชื่อมต่อกับระบบ POS หลักล้มเหลว"
    override val error_msg = "เกิดข้อผิดพลาด"
    override val check_msg = "กรุณาตรวจสอบข้อความ"
    override val confirm = "ยืนยัน"
    override val cancel = "ยกเลิก"
    override val permission_dis_msg = "หากคุณปฏิเสธการอนุญาตคุณจะไม่สามารถใช้บริการนี้ได้"
    override val apk_newversion_msg = "รุ่นล่าสุด"
    override val apk_update_msg = "ประวัติการอัปเดต"
    override val apk_downque_msg = "คุณต้องการดาวน์โหลดหรือไม่?"
    override val apk_downloading_msg = "กำลังดาวน์โหลดเวอร์ชันล่าสุด"
    override val apk_downloading_fail_msg = "การดาวน์โหลดล้มเหลว"
    override val screen_resize_msg = "ปรับขนาดเนื่องจากหน้าจอไม่พอดี"
    override val battery_low_msg = "แบตเตอรี่เหลือน้อย"
    override val input_password_msg = "ใส่รหัสผ่าน"
    override val check_internet_msg = "โปรดตรวจสอบการเชื่อมต่ออินเทอร์เน็ต"
    override val disable_the_app = "ปิดการใช้งานแอพ"
    override val auth_first_msg = "โปรดดำเนินการตรวจสอบสิทธิ์"
    override val pos_first_msg = "โปรดป้อน POS IP"
    override val get_table_list_msg = "รับรายการตาราง"
    override val select_table = "เลือกตาราง"
    override val table_info_select_msg = "กำลังโหลดข้อมูลตาราง"
    override val select_table_setting_msg = "กรุณาตั้งค่าตารางการสั่งซื้อ"
    override val lang_setting = "ติดตั้ง"
    override val lang_save = "บันทึก"
    override val notice = "ข้อสังเกต"
    /**
     * Both halves of this two-line message state why the order cannot go ahead, one per line.
     */
    override val aready_order = "คำสั่งซื้อของคุณไม่สามารถดำเนินการได้\nคำสั่งซื้อของคุณอยู่ระหว่างดำเนินการที่อื่น"
    override val fail_jdbc_conn_msg = "โปรดตรวจสอบที่อยู่ IP ของ POS หรือสถานะ WIFI"
    override val close_store = "POS นี้ปิดอยู่ในขณะนี้ กรุณาเข้าสู่ระบบหลังจากเปิด"
    override val save_order_error_msg = "เกิดข้อผิดพลาดระหว่างการสั่งซื้อ"
    override val not_join_table_msg = "ไม่มีคำสั่งซื้อของคุณ โปรดติดต่อผู้ดูแลระบบของคุณ"
    override val no_table_order_list_msg = "ไม่มีประวัติการสั่งซื้อ"
    override val suc_order_msg = "สั่งได้ปกติ."
    override val call_list_open_msg = "ส่งเป็นข้อความโทรเริ่มต้น?"
    override val select_call_msg = "กรุณาเลือกหรือป้อนข้อความโทร"
    override val select_call_title = "เลือกข้อความโทร"
    override val call_memo = "ข้อความโทร"
    /**
     * Holds the same wording as select_call_title, but the two are separate values, so editing one
     * leaves the other unchanged.
     */
    override val insert_msg = "เลือกข้อความโทร"
    override val suc_call_msg = "โทร"
    override val fail_call_msg = "เกิดข้อผิดพลาดระหว่างการโทร"
    override val initializing_printer = "กำลังเริ่มต้นเครื่องพิมพ์"
    override val rr_print_receipting_msg = "การพิมพ์ใบเสร็จ"
    /**
     * Opens with the same first line as aready_order; only the second line differs, giving the
     * store-closed reason instead.
     */
    override val main_plz_open_msg = "คำสั่งซื้อของคุณไม่สามารถดำเนินการได้\nPOS นี้ปิดอยู่ในขณะนี้"
    override val dutch_pay_calc = "เครื่องคำนวณการจ่ายเงินของดัตช์"
    override val order_cnt = "ปริมาณการสั่งซื้อ"
    override val order_pay = "จำนวนสั่งซื้อ"
    override val plz_select_people = "กรุณาเลือกจำนวนคน"
    override val pay_cust_dev = "จำนวนเงินที่คำนวณต่อคน"
    override val rem_cust_dev = "จำนวนเงินคงเหลือ"
    /**
     * Carries the same word as suc_call_msg, yet each property can be changed independently.
     */
    override val lang_call = "โทร"
    override val shopping_basket = "ตะกร้าสินค้า"
    override val order_details = "รายละเอียดการสั่งซื้อ"
    override val dutch_pay = "ดัตช์จ่าย"
    override val soldout_or_change_msg = "สินค้าบางรายการขายหมดแล้ว\nหรือมีการเปลี่ยนแปลงราคา"
    override val wait_nearby_connect = "ไม่ได้เชื่อมต่อกับ POS โปรดลองอีกครั้งในอีกสักครู่"
    override val another_device_registered = "มีการลงทะเบียนอุปกรณ์อื่นในตารางนั้น"
    override val oi_noselect_data_text = "ไม่ได้เลือกตัวเลือก"
    /**
     * The four option values are labels told apart only by the number in their property names;
     * nothing in this class links a number to a particular meaning.
     */
    override val option1 = "ปกติ"
    override val option2 = "ตัวเลือก"
    override val option3 = "ชุด"
    override val option4 = "เวลา"
    /**
     * These two marks wrap some other text, so a value X placed between ord_befor and ord_after
     * appears as (X).
     */
    override val ord_befor = "("
    override val ord_after = ")"
    override val type_man = "ชาย"
    override val type_woman = "ผู้หญิง"
    override val type_mixed = "ผสม"
    override val my_location = "ตำแหน่งของฉัน"
    override val lang_gift= "ของขวัญ"
    override val enter_popup_title= "โปรดเลือกเพศและจำนวนคน"
    override val number_of_people = "จำนวนคน"
    override val select_gender= "โปรดเลือกเพศ"
    override val select_number_of_people = "กรุณาเลือกจำนวนคน"
    override val type_etc= "ฯลฯ"
    override val this_table_is_not_a_gift = "โต๊ะที่คุณเลือกไม่สามารถมอบเป็นของขวัญได้"
    override val would_you_like_a_gift = "คุณต้องการของขวัญหรือไม่?"
    override val failed_to_gift = "ของขวัญไม่สำเร็จ"
    override val gift_processing = "การแปรรูปของขวัญ"
    override val other_table_checking = "อีกฝ่ายกำลังตรวจสอบ"
    override val order_cancel_msg = "* หากอีกฝ่ายยอมรับ\nไม่สามารถยกเลิกได้"
    override val would_you_receive_gift = "คุณต้องการรับของขวัญหรือไม่?"
    override val gift_from_msg = "ของขวัญมาถึงแล้ว"
    override val other_party_accepted = "อีกฝ่ายรับของขวัญ"
    override val other_party_refused = "อีกฝ่ายปฏิเสธของขวัญ"
    override val cant_process_gift_delivert = "ไม่สามารถดำเนินการจัดส่งของขวัญได้"
    override val failed_to_receive_gift = "รับของขวัญไม่สำเร็จ"
    override val gift_rejection_processed = "การปฏิเสธของขวัญได้รับการดำเนินการแล้ว"
    override val gift_order_processed = "คำสั่งซื้อของขวัญได้รับการดำเนินการตามปกติ"
    override val touch_screen_to_order = "แตะหน้าจอเพื่อสั่งซื้อ"
    override val unable_to_connect_gift_table = "ขณะนี้โต๊ะที่เลือกไม่ได้รับของขวัญ\nโปรดลองอีกครั้งในไม่กี่นาที."
    override val canceling_gift = "กำลังยกเลิกของขวัญ"
    override val other_party_canceled = "อีกฝ่ายยกเลิกของขวัญ"
    override val gift_has_been_canceled = "ของขวัญถูกยกเลิก"
    override val other_party_ordering = "อีกฝ่ายกำลังสั่งซื้อ"
    override val order_has_been_completed = "คำสั่งซื้อของคุณเสร็จสมบูรณ์แล้ว"
    override val your_gift_is_completed = "การให้ของขวัญเสร็จสมบูรณ์"
    /**
     * The VAT tags stay as English abbreviations in parentheses, so the same short markers appear
     * whatever surrounding Thai text they accompany.
     */
    override val include_vat = "(INC)"
    override val exclude_vat = "(EXC)"
    override val plz_contact_manager = "กรุณาติดต่อผู้จัดการ"
    override val first_order_receiving_info = "* การรับเพศและจำนวนคนเมื่อเราสั่งซื้อครั้งแรก"
    override val go_to_initialization_screen = "หยุดคำสั่งและไปที่หน้าจอเริ่มต้น"
    override val shopping_cart_deleted = "* เมนูที่เพิ่มในรถเข็นจะถูกลบ"
    override val to_stop = "ไปที่หน้าจอเริ่มต้น"
    override val to_stay = "ดำเนินการสั่งซื้อต่อ"
    override val fail_to_get_account = "การนำเข้าข้อมูลบัญชีล้มเหลวค่ะ"
    override val fail_get_token_msg = "ล้มเหลวในการได้รับตั๋ว"
    override val device_auth_failed = "รับรองความถูกต้องล้มเหลว."
    override val no_stores_available = "ไม่มีร้านค้าใด ๆ"
    /**
     * Single quotes inside a double-quoted Kotlin string need no escaping, so the quoted name
     * appears exactly as typed.
     */
    override val account_is_not_member = "ไม่ใช่บัญชีที่ลงทะเบียน กรุณาลงทะเบียนเป็นสมาชิกที่ 'BeyondT FLAT QR'"
    override val no_menu_data = "ไม่มีข้อมูลเมนู กรุณาลงทะเบียนเมนูที่ 'BeyondT FLAT QR'"
    /**
     * The numeric suffix pairs this with service_expired2. They are two separate strings, and
     * nothing in this class joins them or fixes their order.
     */
    override val service_expired1 = "หมดระยะเวลาการให้บริการแล้ว"
    override val service_expired2 = "กรุณาใช้หลังจากชำระเงิน"
    override val expiration_date = "วันหมดอายุ"
    /**
     * Paired with allow_over_other_apps2, which holds the quoted name of the Android setting that
     * lets an app draw over other apps.
     */
    override val allow_over_other_apps1 = "โปรดอนุญาต"
    override val allow_over_other_apps2 = "'แสดงทับแอปอื่น ๆ '"
    override val app_is_running = "BeyondT FLAT DIRECT กำลังทำงาน"
    /**
     * The space after the newline is part of the value, so the second line begins with one leading
     * space when displayed.
     */
    override val com_app_update_msg = "โปรแกรมถูกปรับปรุงแล้ว\n โปรดปรับปรุงไปยังรุ่นล่าสุด"
}
