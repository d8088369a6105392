/*
 * Supplies the English text for the messages, labels and button captions the app shows, by
 * overriding string properties of Lang with fixed values. An instance holds no other state: code
 * that works through a Lang reference reads these properties and gets English wording when this
 * subclass is the one in use. Each value is a constant set at construction, so the text cannot
 * change while the object lives. Some entries are fragments meant to be shown with other text or
 * with a partner entry, and several carry line breaks or leading markers that shape how they
 * appear.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * The class is not marked open, so it cannot be subclassed, and final on each member says the same
 * for every string. A message added to Lang as an abstract property needs its English value here
 * as well, or this class would not compile.
 */
public class Lang_en : Lang() {


    /**
     * The short code "ENG" names this language set; any string comparison against it elsewhere has
     * to match it exactly, including case.
     */
    final override val lang: String = "ENG"	// 언어.

    final override val order: String = "ORDER"

    final override val mast_update_check_msg: String =  "Checking master data"

    final override val dp_table_data_down_text: String =  "Downloading data"

    final override val check_wifi: String =  "Your WIFI status is not good. Please check and try again."

    /**
     * The \n splits the text into a notice line and a question line when it is displayed as is.
     */
    final override val down_data_msg: String =  "Update records.\nWould you like to download it?"

    final override val img_downloading_msg: String =  "Downloading product image"

    final override val img_downloading_fail_msg: String =  "Image download failed"

    final override val plz_main_pos_conn_msg: String =  "Connection to main pos system failed."

    final override val error_msg: String =  "An error has occurred"

    final override val check_msg: String =  "Please check the message"

    final override val confirm: String =  "CONFIRM"

    final override val cancel: String =  "CANCEL"

    final override val permission_dis_msg: String =  "If you reject permission, you can not use this service."

    final override val apk_newversion_msg: String =  "Latest version"

    final override val apk_update_msg: String =  "Update History"

    final override val apk_downque_msg: String =  "Do you want to download?"

    final override val apk_downloading_msg: String =  "Downloading the latest version"

    final override val apk_downloading_fail_msg: String =  "Download failed"

    final override val screen_resize_msg: String =  "Resize because the screen does not fit"

    /**
     * The value keeps its trailing space, so anything appended directly after it is separated by
     * one space.
     */
    final override val battery_low_msg: String =  "The battery is low "

    final override val input_password_msg: String =  "Enter password"

    final override val check_internet_msg: String =  "Please check internet connection."

    final override val disable_the_app: String =  "Disable the app"

    final override val auth_first_msg: String =  "Please proceed with authentication."

    final override val pos_first_msg: String =  "Please enter the POS IP."

    final override val get_table_list_msg: String =  "Getting list of tables"

    final override val select_table: String =  "Select Table"

    final override val table_info_select_msg: String =  "Loading table information"

    final override val select_table_setting_msg: String =  "Please set up the order table"

    final override val lang_setting: String =  "Setup"

    final override val lang_save: String =  "SAVE"

    final override val notice: String =  "Notice"

    /**
     * The \n puts the outcome on the first line and the reason on the second; main_plz_open_msg
     * below follows the same two-line pattern.
     */
    final override val aready_order: String =  "Your order can not be processed.\nYour order is being processed elsewhere."

    final override val fail_jdbc_conn_msg: String =  "Please check the POS IP address or WIFI status."

    final override val close_store: String =  "This POS is currently closed. Please log in after opening."

    final override val save_order_error_msg: String =  "An error occurred during the order"

    final override val not_join_table_msg: String =  "Your order is not available. Please contact your administrator."

    final override val no_table_order_list_msg: String =  "No order history"

    final override val suc_order_msg: String =  "Ordered normally."

    final override val call_list_open_msg: String =  "Send as default call message?"

    final override val select_call_msg: String =  "Please select or enter a call message."

    final override val select_call_title: String =  "Select call message"

    final override val call_memo: String =  "call message"

    final override val insert_msg: String =  "Choice the call message"

    final override val suc_call_msg: String =  "Called"

    final override val fail_call_msg: String =  "An error occurred during the call"

    final override val initializing_printer: String =  "Initializing printer."

    final override val rr_print_receipting_msg: String =  "Receipt printing"

    final override val main_plz_open_msg: String =  "Your order can not be processed.\nThis POS is currently closed."

    final override val dutch_pay_calc: String =  "Dutch pay calculator"

    final override val order_cnt: String =  "Order quantity"

    final override val order_pay: String =  "Order Amount"

    final override val plz_select_people: String =  "Please select a number of people."

    final override val pay_cust_dev: String =  "Calculated amount per person"

    final override val rem_cust_dev: String =  "Remaining amount"

    final override val lang_call: String =  "CALL"

    final override val shopping_basket: String =  "Shopping basket"

    final override val order_details: String =  "Order details"

    final override val dutch_pay: String =  "Dutch pay"

    final override val soldout_or_change_msg: String =  "Some products are sold out\nor have changed prices."

    final override val wait_nearby_connect: String =  "Not connected to POS. Please try again after a while."

    final override val another_device_registered: String =  "Another device is registered in that table."

    final override val oi_noselect_data_text: String =  "No option selected"

    /**
     * These four labels are numbered option1 to option4 rather than named, so the order of the
     * properties is the only link between a number and its wording.
     */
    final override val option1: String =  "Normal"

    final override val option2: String =  "Options"

    final override val option3: String =  "Set"

    final override val option4: String =  "Time"

    /**
     * ord_befor and ord_after hold only an opening and a closing parenthesis, so text shown
     * between them appears in brackets; changing either one changes only the surrounding marks.
     */
    final override val ord_befor: String =  "("

    final override val ord_after: String =  ")"

    /**
     * type_man, type_woman, type_mixed and type_etc are the choices offered when enter_popup_title
     * asks for gender, and select_gender is the prompt used when none is chosen.
     */
    final override val type_man: String = "Man"

    final override val type_woman: String = "Woman"

    final override val type_mixed: String = "Mixed"

    final override val my_location: String = "My Location"

    final override val lang_gift: String = "GIFT"

    final override val enter_popup_title: String = "Please select gender and number of people."

    final override val number_of_people: String = "Number of people"

    final override val select_gender: String = "Please select a gender."

    final override val select_number_of_people: String = "Please select the number of people."

    final override val type_etc: String = "ETC"

    final override val this_table_is_not_a_gift: String = "The table you have selected cannot be presented as a gift."

    final override val would_you_like_a_gift: String = "Would you like a gift?"

    final override val failed_to_gift: String = "Failed to gift."

    final override val gift_processing: String = "Gift processing."

    final override val other_table_checking: String = "The other party is checking."

    /**
     * Like first_order_receiving_info and shopping_cart_deleted further down, it starts with an
     * asterisk and a space to read as a footnote-style caution, and the \n breaks the line after
     * "accepted".
     */
    final override val order_cancel_msg: String = "* If the other party has accepted\nUnable to cancel."

    final override val would_you_receive_gift: String = "Would you like to receive a gift?"

    /**
     * The sentence ends without an object and reads as complete only when something is placed
     * after it.
     */
    final override val gift_from_msg: String = "A gift has arrived at"

    final override val other_party_accepted: String = "The other party accepted the gift."

    final override val other_party_refused: String = "The other party refused the gift."

    final override val cant_process_gift_delivert: String = "Can't process gift delivery."

    final override val failed_to_receive_gift: String = "Failed to receive gift."

    final override val gift_rejection_processed: String = "The gift rejection has been processed."

    final override val gift_order_processed: String = "The gift order has been processed normally."

    final override val touch_screen_to_order: String = "Touch the screen to order."

    /**
     * The \n keeps the retry advice on its own line, below the statement that the table is not
     * receiving gifts.
     */
    final override val unable_to_connect_gift_table: String = "The selected table is currently not receiving gifts.\nPlease try again in a few minutes."

    final override val canceling_gift: String = "Canceling gift."

    final override val other_party_canceled: String = "The other party canceled the gift."

    final override val gift_has_been_canceled: String = "The gift has been canceled."

    final override val other_party_ordering: String = "The other party is ordering."

    final override val order_has_been_completed: String = "Your order has been completed."

    final override val your_gift_is_completed: String = "Gifting is complete."

    /**
     * include_vat and exclude_vat are short bracketed tags, compact enough to sit beside a price.
     */
    final override val include_vat: String = "(INC)"

    final override val exclude_vat: String = "(EXC)"

    final override val plz_contact_manager: String = "Please contact the manager."

    final override val first_order_receiving_info: String = "* Receiving gender and number of people when we first order."

    final override val go_to_initialization_screen: String = "Stop the order and go to the initial screen."

    final override val shopping_cart_deleted: String = "* Menus added to the cart will be deleted."

    /**
     * to_stop and to_stay are the two button captions that answer go_to_initialization_screen:
     * leave the order or keep going.
     */
    final override val to_stop: String = "To initial screen"

    final override val to_stay: String = "Continue order"

    final override val fail_to_get_account: String = "Failed to get account information."

    final override val fail_get_token_msg: String = "Failed to get token"

    final override val device_auth_failed: String = "Authentication failed."

    final override val no_stores_available: String = "There are no stores available."

    /**
     * The single quotes around the portal name sit inside a double-quoted Kotlin string, so they
     * need no escaping; no_menu_data below uses the same form.
     */
    final override val account_is_not_member: String = "It is not a registered account. Please register as a member at 'Acme Menu Portal'."

    final override val no_menu_data: String = "There is no menu data. Please register the menu at 'Acme Menu Portal'."

    /**
     * service_expired1 and service_expired2 are two halves of one notice kept as separate
     * properties; if they are shown together, editing one without the other can leave the pair
     * reading oddly.
     */
    final override val service_expired1: String = "The service period has expired."

    final override val service_expired2: String = "Please use after payment."

    final override val expiration_date: String = "Expiration date"

    /**
     * allow_over_other_apps1 is incomplete alone and is paired with allow_over_other_apps2, which
     * quotes the Android setting that lets an app draw on top of other apps.
     */
    final override val allow_over_other_apps1: String = "Please allow"

    final override val allow_over_other_apps2: String = "'Display over other apps'"

    final override val app_is_running: String = "Acme Table Order is running."

    /**
     * The \n separates the statement that the app was updated from the request to install the
     * latest version.
     */
    final override val com_app_update_msg: String = "Your app has been updated.\nPlease update to the latest version."
}
