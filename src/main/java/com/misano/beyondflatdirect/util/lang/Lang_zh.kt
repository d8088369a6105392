/*
 * Supplies Chinese text for the app's user-facing messages by overriding string members of Lang
 * with fixed literals. Callers read these members through a Lang reference, so using this subclass
 * changes the language of dialogs, labels and prompts without touching the code that shows them.
 * The class holds no mutable state and needs no call order, and each property can be read on its
 * own at any time.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Takes no constructor arguments, so every instance returns the same text as any other.
 */
class Lang_zh : Lang() {
    /**
     * Stored once at construction, unlike most members below, which use a getter. Both forms yield
     * the same literal on every read. This value is a language code, not display text.
     */
    override val lang: String = "CHN"
    override val order: String
        get() = "点菜"
    override val mast_update_check_msg: String
        get() = "检查主数据"
    override val dp_table_data_down_text: String
        get() = "下载资料"
    override val check_wifi: String
        get() = "您的WIFI状态不佳。请检查并重试。"
    /**
     * The embedded \n breaks the message onto two lines in any view that honours newlines. The
     * same holds for the other messages here that contain \n, such as aready_order and
     * main_plz_open_msg.
     */
    override val down_data_msg: String
        get() = "1更新记录。\n您要下载吗？"
    override val img_downloading_msg: String
        get() = "下载产品图片"
    override val img_downloading_fail_msg: String
        get() = "图片下载失败"
    override val plz_main_pos_conn_msg: String
        get() = "与主pos系统的连接失败。"
    override val error_msg: String
        get() = "发生了错误"
    override val check_msg: String
        get() = "请检查留言"
    override val confirm: String
        get() = "确认"
    override val cancel: String
        get() = "取消"
    override val permission_dis_msg: String
        get() = "如果您拒绝许可，则不能使用此服务。"
    override val apk_newversion_msg: String
        get() = "最新版本"
    override val apk_update_msg: String
        get() = "更新记录"
    override val apk_downque_msg: String
        get() = "您要下载吗？"
    override val apk_downloading_msg: String
        get() = "下载最新版本"
    override val apk_downloading_fail_msg: String
        get() = "下载失败"
    override val screen_resize_msg: String
        get() = "调整大小，因为屏幕不合适"
    override val battery_low_msg: String
        get() = "电池电量低"
    override val input_password_msg: String
        get() = "输入密码"
    override val check_internet_msg: String
        get() = "请检查互联网连接。"
    /**
     * Uses an initializer instead of a getter, like lang and enter_popup_title. Because the value
     * is a constant string, callers see no difference from the getter-based members.
     */
    override val disable_the_app = "禁用应用"
    override val auth_first_msg: String
        get() = "请继续进行身份验证。"
    override val pos_first_msg: String
        get() = "请输入POS IP。"
    override val get_table_list_msg: String
        get() = "获取表列表"
    override val select_table: String
        get() = "选择表"
    override val table_info_select_msg: String
        get() = "加载表信息"
    override val select_table_setting_msg: String
        get() = "请设置订单表"
    override val lang_setting: String
        get() = "设置"
    override val lang_save: String
        get() = "保存"
    override val notice: String
        get() = "注意"
    override val aready_order: String
        get() = "您的订单无法处理。\n您的订单正在其他地方处理。"
    override val fail_jdbc_conn_msg: String
        get() = "请检查POS IP地址或WIFI状态。"
    override val close_store: String
        get() = "该POS当前关闭。打开后请登录。"
    override val save_order_error_msg: String
        get() = "订单期间发生错误"
    override val not_join_table_msg: String
        get() = "您的订单不可用。\n请与您的管理员联系。"
    override val no_table_order_list_msg: String
        get() = "无订单记录"
    override val suc_order_msg: String
        get() = "正常订购。"
    override val call_list_open_msg: String
        get() = "作为默认通话消息发送吗？"
    override val select_call_msg: String
        get() = "请选择或输入通话信息。"
    override val select_call_title: String
        get() = "选择通话留言"
    override val call_memo: String
        get() = "通话讯息"
    override val insert_msg: String
        get() = "选择通话讯息"
    override val suc_call_msg: String
        get() = "称为"
    override val fail_call_msg: String
        get() = "通话期间发生错误"
    override val initializing_printer: String
        get() = "初始化打印机。"
    override val rr_print_receipting_msg: String
        get() = "收据打印"
    override val main_plz_open_msg: String
        get() = "您的订单无法处理。\n该POS当前关闭。"
    override val dutch_pay_calc: String
        get() = "荷兰人工资计算器"
    override val order_cnt: String
        get() = "订单数量"
    override val order_pay: String
        get() = "订单金额"
    override val plz_select_people: String
        get() = "请选择人数。"
    override val pay_cust_dev: String
        get() = "每人的计算金额"
    override val rem_cust_dev: String
        get() = "剩余数量"
    override val lang_call: String
        get() = "称呼"
    override val shopping_basket: String
        get() = "购物篮"
    override val order_details: String
        get() = "订单详细信息"
    override val dutch_pay: String
        get() = "荷兰人工资"
    override val soldout_or_change_msg: String
        get() = "一些产品售罄或已更改价格。"
    override val wait_nearby_connect: String
        get() = "未连接到POS。请稍后再试。"
    override val another_device_registered: String
        get() = "该表中已注册了另一台设备。"
    override val oi_noselect_data_text: String
        get() = "未选择任何选项"
    /**
     * option1 through option4 are four separate labels linked only by the index in their names.
     * Nothing in this class ties them to a numeric code, so any mapping from a number to one of
     * these labels lives outside this class.
     */
    override val option1: String
        get() = "普通的"
    override val option2: String
        get() = "选项"
    override val option3: String
        get() = "套餐"
    override val option4: String
        get() = "时间"
    /**
     * ord_befor and ord_after hold only an opening and a closing parenthesis, so text placed
     * between them reads as a bracketed note. Change them as a pair: editing one without the other
     * leaves unbalanced brackets.
     */
    override val ord_befor: String
        get() = "("
    override val ord_after: String
        get() = ")"
    override val type_man: String
        get() = "男"
    override val type_woman: String
        get() = "女"
    override val type_mixed: String
        get() = "混合的"
    override val my_location: String
        get() = "我的位置"
    override val lang_gift: String
        get() = "礼物"
    override val enter_popup_title = "请选择性别和人数。"
    override val number_of_people: String
        get() = "人数"
    override val select_gender: String
        get() = "请选择性别。"
    override val select_number_of_people: String
        get() = "请选择人数。"
    /**
     * Kept in Latin letters rather than translated, like include_vat and exclude_vat below.
     */
    override val type_etc: String
        get() = "ETC"
    override val this_table_is_not_a_gift: String
        get() = "您选择的桌子不能作为礼物出现。"
    override val would_you_like_a_gift: String
        get() = "您想要一份礼物吗？"
    override val failed_to_gift: String
        get() = "无法送出礼物。"
    override val gift_processing: String
        get() = "礼品加工。"
    override val other_table_checking: String
        get() = "对方正在检查。"
    override val order_cancel_msg: String
        get() = "*如果对方已接受。\n无法取消。"
    override val would_you_receive_gift: String
        get() = "您想收到礼物吗？"
    override val gift_from_msg: String
        get() = "礼物到了"
    override val other_party_accepted: String
        get() = "对方接受了礼物。"
    override val other_party_refused: String
        get() = "对方拒绝了礼物。"
    override val cant_process_gift_delivert: String
        get() = "无法处理礼物递送。"
    override val failed_to_receive_gift: String
        get() = "无法收到礼物。"
    override val gift_rejection_processed: String
        get() = "礼物拒绝已被处理。"
    override val gift_order_processed: String
        get() = "礼物订单已正常处理。"
    override val touch_screen_to_order: String
        get() = "触摸屏幕进行订购。"
    override val unable_to_connect_gift_table: String
        get() = "所选表当前未收到礼物。\n请在几分钟后再试一次。"
    override val canceling_gift: String
        get() = "取消礼物。"
    override val other_party_canceled: String
        get() = "对方取消了礼物。"
    override val gift_has_been_canceled: String
        get() = "礼物已被取消。"
    override val other_party_ordering: String
        get() = "另一方正在订购。"
    override val order_has_been_completed: String
        get() = "您的订单已完成。"
    override val your_gift_is_completed: String
        get() = "礼物已经完成。"
    /**
     * include_vat and exclude_vat are short tags kept in English. They carry their own
     * parentheses, unlike ord_befor and ord_after, which supply the brackets separately.
     */
    override val include_vat: String
        get() = "(INC)"
    override val exclude_vat: String
        get() = "(EXC)"
    override val plz_contact_manager: String
        get() = "请与经理联系。"
    override val first_order_receiving_info: String
        get() = "*首次订购时接收性别和人数。"
    override val go_to_initialization_screen: String
        get() = "停止订单并转到初始屏幕。"
    override val shopping_cart_deleted: String
        get() = "*添加到购物车的菜单将被删除。"
    override val to_stop: String
        get() = "到初始屏幕"
    override val to_stay: String
        get() = "继续订购"
    override val fail_to_get_account: String
        get() = "账户信息导入失败 。"
    override val fail_get_token_msg: String
        get() = "没拿到令牌"
    override val device_auth_failed: String
        get() = "验证失败。"
    override val no_stores_available: String
        get() = "没有可用的商店。"
    override val account_is_not_member: String
        get() = "它不是注册帐户。 请在“ BeyondT FLAT QR”注册为会员。"
    override val no_menu_data: String
        get() = "没有菜单数据。 请在“ BeyondT FLAT QR”处注册菜单。"
    /**
     * service_expired1 and service_expired2 are two sentences kept apart, so the code that shows
     * them decides their order and spacing. Editing one may require changing the other to keep the
     * pair readable.
     */
    override val service_expired1: String
        get() = "服务期限已过。"
    override val service_expired2: String
        get() = "付款后请使用。"
    override val expiration_date: String
        get() = "截止日期"
    /**
     * allow_over_other_apps1 and allow_over_other_apps2 split one request into a verb and a
     * setting name. The second already includes its own Chinese quotation marks, so no extra
     * quoting is needed when the two are shown together.
     */
    override val allow_over_other_apps1: String
        get() = "请允许"
    override val allow_over_other_apps2: String
        get() = "“在其他应用上显示”"
    /**
     * Names the app in its own spelling rather than in translation. If the app is renamed, this
     * literal must be updated by hand, along with account_is_not_member and no_menu_data above,
     * which name a related service inside their text.
     */
    override val app_is_running: String
        get() = "BeyondT FLAT DIRECT 正在运行。"
    /**
     * Last member. Its \n puts the update instruction on its own line below the notice.
     */
    override val com_app_update_msg: String
        get() = "程序已经更新了。\n请更新至最新版本。"
}
