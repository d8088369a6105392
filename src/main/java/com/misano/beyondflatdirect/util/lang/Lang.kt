/*
 * Defines, as abstract read-only String properties, the full set of texts a language subclass has
 * to provide. Code that holds a Lang reference reads a property and gets whichever string the
 * runtime subclass returns, so call sites stay the same when the language changes. The class keeps
 * no state or logic of its own and needs no call order; every value comes from the subclass.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Base set of UI texts; each language supplies its own subclass.
 */
abstract class Lang {
    /**
     * Having no initializer, each abstract val here forces every concrete subclass to override it;
     * leaving one out fails at compile time rather than showing a blank text at runtime.
     */
    abstract val another_device_registered : String
    abstract val cancel: String
    abstract val confirm: String
    abstract val order : String
    abstract val check_msg: String

    /**
     * Declaring these as val means callers can only read them through Lang, though a subclass may
     * still return a computed value from a custom getter.
     */
    abstract val notice : String
    abstract val apk_downque_msg : String
    abstract val check_internet_msg : String
    abstract val account_is_not_member : String
    abstract val auth_first_msg : String
    abstract val get_table_list_msg : String
    abstract val select_table_setting_msg : String
    abstract val call_list_open_msg : String
    abstract val select_table : String
    abstract val close_store : String
    abstract val exclude_vat: String
    abstract val include_vat: String
    abstract val failed_to_gift:String


    /**
     * The four numbered options are independent properties, so a subclass must supply all four
     * even if some share a text.
     */
    abstract val option1 : String
    abstract val option2 : String
    abstract val option3 : String
    abstract val option4 : String
    abstract val oi_noselect_data_text : String
    abstract val cant_process_gift_delivert: String
    abstract val insert_msg: String
    abstract val soldout_or_change_msg: String
    abstract val table_info_select_msg: String
    /**
     * The two service_expired entries are separate values with no link in this class; nothing here
     * joins them, so any combining happens where they are read.
     */
    abstract val service_expired1: String
    abstract val service_expired2: String
    abstract val error_msg: String
    abstract val fail_get_token_msg: String
    abstract val no_table_order_list_msg: String
    abstract val device_auth_failed: String
    abstract val fail_to_get_account: String
    abstract val fail_jdbc_conn_msg: String
    abstract val pos_first_msg: String
    abstract val main_plz_open_msg: String
    abstract val screen_resize_msg: String
    abstract val other_party_ordering: String
    abstract val other_party_canceled: String
    abstract val other_party_accepted: String
    abstract val other_party_refused: String
    abstract val other_table_checking: String
    abstract val gift_has_been_canceled: String
    abstract val enter_popup_title : String
    abstract val app_is_running: String
    abstract val plz_select_people: String
    abstract val select_number_of_people: String

    abstract val call_memo : String
    abstract val shopping_basket: String
    abstract val disable_the_app : String
    abstract val select_call_msg: String
    abstract val select_call_title: String
    abstract val permission_dis_msg: String
    abstract val fail_call_msg: String
    abstract val suc_call_msg: String
    abstract val canceling_gift: String
    abstract val down_data_msg : String
    abstract val apk_newversion_msg : String
    abstract val apk_downloading_msg : String
    abstract val apk_downloading_fail_msg : String
    abstract val apk_update_msg : String
    abstract val plz_contact_manager : String
    abstract val touch_screen_to_order : String

    abstract val rr_print_receipting_msg : String
    abstract val img_downloading_msg: String
    abstract val img_downloading_fail_msg: String

    abstract val com_app_update_msg: String
    abstract val dutch_pay: String
    abstract val dutch_pay_calc: String
    abstract val type_man : String
    abstract val type_woman : String
    abstract val type_etc : String
    abstract val type_mixed : String
    abstract val expiration_date : String
    /**
     * As with service_expired1 and service_expired2, this numbered pair is declared as two
     * unrelated strings, so a subclass has to override both.
     */
    abstract val allow_over_other_apps1 : String
    abstract val allow_over_other_apps2 : String
    abstract val battery_low_msg : String
    abstract val save_order_error_msg : String
    abstract val suc_order_msg : String
    abstract val mast_update_check_msg : String
    abstract val wait_nearby_connect : String
    abstract val dp_table_data_down_text : String
    abstract val not_join_table_msg : String
    abstract val no_stores_available: String
    abstract val plz_main_pos_conn_msg : String
    abstract val pay_cust_dev: String
    abstract val rem_cust_dev: String
    /**
     * The members starting with lang_ follow the same rule as the rest: a subclass that omits any
     * one of them does not compile.
     */
    abstract val lang_save: String
    abstract val lang: String
    abstract val lang_setting: String
    abstract val lang_call: String
    abstract val lang_gift: String

    abstract val first_order_receiving_info: String
    abstract val order_details: String
    abstract val shopping_cart_deleted: String
    abstract val your_gift_is_completed: String
    abstract val gift_order_processed: String
    abstract val this_table_is_not_a_gift: String
    abstract val failed_to_receive_gift: String
    abstract val gift_rejection_processed: String
    abstract val order_has_been_completed: String
    abstract val gift_processing: String
    abstract val unable_to_connect_gift_table: String
    abstract val would_you_like_a_gift: String
    abstract val would_you_receive_gift: String
    abstract val gift_from_msg: String
    abstract val my_location: String
    abstract val number_of_people: String
    abstract val go_to_initialization_screen: String
    abstract val order_cnt: String
    abstract val aready_order: String
    abstract val input_password_msg: String
    abstract val to_stop: String
    abstract val to_stay: String
    abstract val check_wifi: String
    abstract val order_pay: String
    abstract val select_gender: String
    abstract val ord_after: String
    abstract val order_cancel_msg: String
    abstract val ord_befor: String

    abstract val no_menu_data: String

    /**
     * Adding a new abstract member here, like this last one, breaks every existing subclass until
     * each one overrides it, so a new text must be added to all language subclasses at the same
     * time.
     */
    abstract val initializing_printer: String
}
