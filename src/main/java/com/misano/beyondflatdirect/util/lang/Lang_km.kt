/*
 * Supplies a Khmer set of user-facing texts by subclassing Lang and overriding its string
 * properties with fixed literals. Nothing is computed here: each value is a constant assigned when
 * an instance is built. Code holding a Lang reference reads these texts through ordinary property
 * access without knowing which language it has. No call order is needed, and instances carry no
 * mutable state.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Each member is a read-only val with a literal initializer, so every instance holds identical
 * texts and a new instance can be built at any time without setup. If Lang gains an abstract
 * string, this class will not compile until a matching override is added here.
 */
class Lang_km: Lang() {
    /**
     * The identifier is the three-letter "KHM", not the two-letter km in the class name, so any
     * comparison or lookup keyed on this property needs that exact form.
     */
    override val lang: String = "KHM"
    override val order: String = "បញ្ជាទិញ"
    override val mast_update_check_msg: String = "កំពុងពិនិត្យមើលទិន្នន័យមេ"
    override val dp_table_data_down_text: String = "ទាញយកទិន្នន័យ"
    override val check_wifi: String = "ស្ថានភាពវ៉ាយហ្វាយរបស់អ្នកមិនល្អទេ។ សូមពិនិត្យនិងព្យាយាមម្តងទៀត។"
    /**
     * The embedded \n splits the prompt into two lines wherever the widget honours newlines. The
     * same pattern recurs in aready_order, main_plz_open_msg, soldout_or_change_msg,
     * order_cancel_msg, unable_to_connect_gift_table and com_app_update_msg.
     */
    override val down_data_msg: String = "ធ្វើបច្ចុប្បន្នភាពកំណត់ត្រា។\nតើអ្នកចង់ទាញយកវាទេ?"
    override val img_downloading_msg: String = "ទាញយករូបភាពផលិតផល"
    override val img_downloading_fail_msg: String = "ការទាញយករូបភាពបានបរាជ័យ"
    override val plz_main_pos_conn_msg: String = "ការភ្ជាប់ទៅប្រព័ន្ធប្រពៃណីបានបរាជ័យ។"
    override val error_msg: String = "កំហុសមួយបានកើតឡើង"
    override val check_msg: String = "សូមពិនិត្យមើលសារ"
    override val confirm: String = "បញ្ជាក់"
    override val cancel: String = "បោះបង់"
    override val apk_newversion_msg: String = "ជំនាន់\u200bចុងក្រោយ"
    override val apk_update_msg: String = "ធ្វើបច្ចុប្បន្នភាពប្រវត្តិ"
    override val apk_downque_msg: String = "តើអ្នកចង់ទាញយកទេ?"
    override val apk_downloading_msg: String = "ទាញយកកំណែចុងក្រោយ"
    override val apk_downloading_fail_msg: String = "ការទាញយកបានបរាជ័យ"
    override val permission_dis_msg: String = "ប្រសិនបើអ្នកបដិសេធការអនុញ្ញាតអ្នកមិនអាចប្រើសេវាកម្មនេះបានទេ។"
    override val screen_resize_msg: String = "ផ្លាស់ប្តូរទំហំព្រោះអេក្រង់មិនសម"
    override val battery_low_msg: String = "ថ្មទាប"
    override val input_password_msg: String = "បញ្ចូលពាក្យសម្ងាត់"
    override val check_internet_msg: String = "សូមពិនិត្យការភ្ជាប់អ៊ីនធឺណិត។"
    override val disable_the_app: String = "បិទកម្មវិធី"
    override val auth_first_msg: String = "សូមបន្តការផ្ទៀងផ្ទាត់។"
    /**
     * "IP" stays in Latin letters inside the Khmer sentence, followed by a space and the Khmer
     * full stop ។. fail_jdbc_conn_msg keeps the same Latin term.
     */
    override val pos_first_msg: String = "សូមបញ្ចូលម៉ាស៊ីនឆូតកាត IP ។"
    override val get_table_list_msg: String = "ការទទួលតារាង"
    override val select_table: String = "ជ្រើសតារាង"
    override val table_info_select_msg: String = "ផ្ទុកព័ត៌មានតារាង"
    override val select_table_setting_msg: String = "សូមរៀបចំតារាងបញ្ជាទិញ"
    override val lang_setting: String = "រៀបចំ"
    override val lang_save: String = "រក្សាទុក"
    override val notice: String = "សេចក្តីជូនដំណឹង"
    override val aready_order: String = "ការបញ្ជាទិញរបស់អ្នកមិនអាចដំណើរការបានទេ។\nការបញ្ជាទិញរបស់អ្នកកំពុងត្រូវបានដំណើរការនៅកន្លែងផ្សេងទៀត។"
    override val fail_jdbc_conn_msg: String = "សូមពិនិត្យមើលអាស័យដ្ឋានម៉ាស៊ីនឆូតកាត IP ឬស្ថានភាពវ៉ាយហ្វាយ។"
    override val close_store: String = "ម៉ាស៊ីនឆូតកាតបច្ចុប្បន្នត្រូវបានបិទ។ សូមចូលបន្ទាប់ពីបើក។"
    override val save_order_error_msg: String = "មានកំហុសកើតឡើងក្នុងពេលបញ្ជាទិញ"
    override val not_join_table_msg: String = "ការបញ្ជាទិញរបស់អ្នកមិនមានទេ។ សូមទាក់ទងអ្នកគ្រប់គ្រងរបស់អ្នក។"
    /**
     * The extra spaces before the colon have no effect on the declaration; the property is a
     * String override like the others.
     */
    override val no_table_order_list_msg  : String = "គ្មានប្រវត្តិបញ្ជាទិញ"
    override val suc_order_msg: String = "បានបញ្ជាទិញជាធម្មតា។"
    override val call_list_open_msg: String = "ផ្ញើជាសារហៅតាមលំនាំដើម?"
    override val select_call_msg: String = "សូមជ្រើសឬបញ្ចូលសារហៅ។"
    override val select_call_title: String = "ជ្រើសសារហៅ"
    override val call_memo: String = "ការហៅសារ"
    override val insert_msg: String = "ជ្រើសរើសសារហៅ"
    override val suc_call_msg: String = "បានហៅ"
    override val fail_call_msg: String = "កំហុសបានកើតឡើងកំឡុងពេលហៅ"
    override val initializing_printer: String = "កំពុងចាប់ផ្តើមម៉ាស៊ីនបោះពុម្ព។"
    override val rr_print_receipting_msg: String = "ការបោះពុម្ពបង្កាន់ដៃ"
    override val main_plz_open_msg: String = "ការបញ្ជាទិញរបស់អ្នកមិនអាចដំណើរការបានទេ។\nម៉ាស៊ីនឆូតកាតបច្ចុប្បន្នត្រូវបានបិទ។"
    override val dutch_pay_calc: String = "ម៉ាស៊ីនគិតប្រាក់ខែហូឡង់"
    override val order_cnt: String = "បរិមាណបញ្ជាទិញ"
    override val order_pay: String = "ចំនួនទឹកប្រាក់បញ្ជាទិញ"
    override val plz_select_people: String = "សូមជ្រើសរើសមនុស្សមួយចំនួន។"
    override val pay_cust_dev: String = "ចំនួនទឹកប្រាក់ដែលបានគណនាក្នុងមនុស្សម្នាក់"
    override val rem_cust_dev: String = "ចំនួននៅសល់"
    override val lang_call: String = "ហៅ"
    override val shopping_basket: String = "កន្ត្រកទិញឥវ៉ាន់"
    override val order_details: String = "ព័ត៌មានលម្អិតការបញ្ជាទិញ"
    override val dutch_pay: String = "ប្រាក់ខែហូឡង់"
    override val soldout_or_change_msg: String = "ផលិតផលខ្លះត្រូវបានលក់អស់\nឬបានផ្លាស់ប្តូរតម្លៃ។"
    override val wait_nearby_connect: String = "មិនបានភ្ជាប់ទៅនឹងម៉ាស៊ីនឆូតកាតទេ។ សូមព្យាយាមម្តងទៀត។"
    override val another_device_registered: String = "ឧបករណ៍មួយទៀតត្រូវបានចុះឈ្មោះនៅក្នុងតារាងនោះ។"
    override val oi_noselect_data_text: String = "គ្មានជំរើសត្រូវបានជ្រើសរើស"
    override val option1: String = "ធម្មតា"
    override val option2: String = "ជម្រើស"
    override val option3: String = "កំណត់"
    override val option4: String = "ពេលវេលា"
    /**
     * ord_befor and ord_after hold bare ASCII parentheses with no Khmer text. A caller that
     * concatenates ord_befor + x + ord_after gets "(3)" for x = 3, identical in every language
     * that keeps these values.
     */
    override val ord_befor: String = "("
    override val ord_after: String = ")"
    override val type_man: String = "បុរស"
    override val type_woman: String = "ស្ត្រី"
    override val type_mixed : String = "លាយ"
    override val my_location : String = "ទីតាំងខ្ញុំ"
    override val lang_gift: String = "អំណោយ"
    override val enter_popup_title: String = "សូមជ្រើសរើសភេទនិងចំនួនមនុស្ស។"
    /**
     * These three overrides omit the type, so Kotlin infers String from the literal. The inferred
     * type must match the type declared in Lang, or the override fails to compile.
     */
    override val number_of_people = "ចំនួនមនុស្ស"
    override val select_gender = "សូមជ្រើសរើសភេទ។"
    override val select_number_of_people = "សូមជ្រើសរើសចំនួនមនុស្ស។"
    /**
     * type_etc is a single Khmer character, much shorter than the other gender labels beside it,
     * so layouts sized for longer labels leave extra space.
     */
    override val type_etc: String = "ល"
    override val this_table_is_not_a_gift: String = "តារាងដែលអ្នកបានជ្រើសរើសមិនអាចត្រូវបានបង្ហាញជាអំណោយទេ។"
    override val would_you_like_a_gift: String = "តើអ្នកចង់បានអំណោយទេ?"
    override val failed_to_gift: String = "បានបរាជ័យក្នុងការផ្តល់អំណោយ។"
    override val gift_processing: String = "ដំណើរការអំណោយ។"
    override val other_table_checking: String = "ភាគីម្ខាងទៀតកំពុងត្រួតពិនិត្យ។"
    override val order_cancel_msg: String = "* ប្រសិនបើភាគីម្ខាងទៀតបានទទួលយក\nមិនអាចលុបចោលបានទេ។"
    override val would_you_receive_gift: String = "តើអ្នកចង់ទទួលអំណោយទេ?"
    override val gift_from_msg: String = "អំណោយមួយបានមកដល់ហើយ"
    override val other_party_accepted: String = "ភាគីម្ខាងទៀតបានទទួលយកអំណោយ។"
    override val other_party_refused: String = "ភាគីម្ខាងទៀតបានបដិសេធអំណោយនោះ។"
    override val cant_process_gift_delivert: String = "មិនអាចដំណើរការការប្រគល់អំណោយ។"
    override val failed_to_receive_gift: String = "បានបរាជ័យក្នុងការទទួលអំណោយ។"
    override val gift_rejection_processed: String = "ការបដិសេធអំណោយត្រូវបានដំណើរការ។"
    override val gift_order_processed: String = "ការបញ្ជាទិញអំណោយត្រូវបានដំណើរការជាធម្មតា។"
    override val touch_screen_to_order: String = "ប៉ះអេក្រង់ដើម្បីបញ្ជាទិញ។"
    override val unable_to_connect_gift_table: String = "បច្ចុប្បន្នតារាងដែលបានជ្រើសរើសមិនទទួលអំណោយទេ។\nសូមព្យាយាមម្តងទៀតនៅប៉ុន្មាននាទីទៀត។"
    override val canceling_gift: String = "បោះបង់អំណោយ។"
    override val other_party_canceled: String = "ភាគីម្ខាងទៀតបានលុបចោលអំណោយ។"
    override val gift_has_been_canceled: String = "អំណោយត្រូវបានលុបចោល។"
    override val other_party_ordering: String = "ភាគីម្ខាងទៀតកំពុងបញ្ជាទិញ។"
    override val order_has_been_completed: String = "ការបញ្ជាទិញរបស់អ្នកត្រូវបានបញ្ចប់។"
    override val your_gift_is_completed: String = "អំណោយទានបានបញ្ចប់។"
    /**
     * The VAT markers stay in Latin letters and parentheses, so "(INC)" and "(EXC)" read the same
     * here as in any language that keeps these values.
     */
    override val include_vat: String = "(INC)"
    override val exclude_vat: String = "(EXC)"
    override val plz_contact_manager: String = "សូមទាក់ទងអ្នកគ្រប់គ្រង។"
    override val first_order_receiving_info: String = "* ទទួលភេទនិងចំនួនមនុស្សពេលយើងកុម្ម៉ង់លើកដំបូង។"
    override val go_to_initialization_screen: String = "បញ្ឈប់ការបញ្ជាទិញហើយចូលទៅកាន់អេក្រង់ដំបូង។"
    override val shopping_cart_deleted: String = "ម៉ឺនុយត្រូវបានបន្ថែមទៅរទេះនឹងត្រូវបានលុបចោល។"
    override val to_stop: String = "ទៅអេក្រង់ដំបូង"
    override val to_stay: String = "បន្តបញ្ជាទិញ"
    override val fail_to_get_account: String = "បានបរាជ័យក្នុងការទទួលព័ត៌មានគណនី។"
    override val fail_get_token_msg: String = "បានបរាជ័យក្នុងការទទួលនិមិត្តសញ្ញា"
    override val device_auth_failed: String = "ការផ្ទៀងផ្ទាត់បានបរាជ័យ។"
    override val no_stores_available: String = "មិនមានហាងទេ។"
    /**
     * The product name sits between typographic quotes ‘ ’ rather than ASCII double quotes, so no
     * escaping is needed inside the Kotlin string literal. no_menu_data uses the same quoting.
     */
    override val account_is_not_member: String = "វាមិនមែនជាគណនីដែលបានចុះឈ្មោះទេ។ សូមចុះឈ្មោះជាសមាជិកនៅ ‘BeyondT FLAT QR’ ។"
    override val no_menu_data: String = "មិនមានទិន្នន័យម៉ឺនុយទេ។ សូមចុះឈ្មោះក្នុងបញ្ជីនៅ ‘BeyondT FLAT QR’ ។"
    override val service_expired1: String = "រយៈពេលសេវាកម្មបានផុតកំណត់។"
    override val service_expired2: String = "សូមប្រើបន្ទាប់ពីទូទាត់ប្រាក់។"
    override val expiration_date: String = "កាលបរិច្ឆេទ\u200bផុតកំណត់"
    /**
     * The overlay-permission prompt is split across two properties, with the second half wrapped
     * in ASCII single quotes. Callers can place or style the two halves separately, but must join
     * them to form the full sentence.
     */
    override val allow_over_other_apps1: String = "សូមអនុញ្ញាត"
    override val allow_over_other_apps2: String = "'បង្ហាញលើកម្មវិធីផ្សេងទៀត'"
    /**
     * The app name is kept in Latin script ahead of the Khmer verb phrase, so it appears unchanged
     * across languages.
     */
    override val app_is_running: String = "BeyondT FLAT DIRECT កំពុងដំណើរការ។"
    /**
     * Like the other two-line messages, the \n here separates the notice from the request to
     * install the latest build.
     */
    override val com_app_update_msg: String = "កម្មវិធីត្រូវបានធ្វើបច្ចុប្បន្នភាព។\nសូមធ្វើបច្ចុប្បន្នភាពទៅកំណែចុងក្រោយបំផុត។"

}
