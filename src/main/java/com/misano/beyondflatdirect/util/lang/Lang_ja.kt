/*
 * Supplies the Japanese text for the app's user-facing messages by overriding each string property
 * declared in Lang with a fixed literal. No method or logic runs: every value is assigned once
 * when an instance is constructed and never changes afterwards. The strings cover menu data checks
 * and downloads, app updates, POS and table connection, ordering and the cart, staff calls,
 * receipt printing, splitting the bill, table-to-table gifts, account authentication and service
 * expiry. Some entries are sentence fragments or halves of a message rather than complete
 * sentences.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Subclass of Lang with no constructor arguments. Its whole job is to give each inherited string
 * property a Japanese value.
 */
class Lang_ja : Lang() {
    /**
     * Identifies this language with the three-letter code "JPN", even though the class name ends
     * in "ja".
     */
    override val lang: String = "JPN"
    override val order: String = "注文"
    override val mast_update_check_msg: String = "マスターデータをチェック中です"
    override val dp_table_data_down_text: String = "データをダウンロード中です"
    /**
     * Several messages here end in a sentence-final period and others do not, so callers get each
     * string exactly as written.
     */
    override val check_wifi: String = "WiFiに問題があります。確認後、やり直してください"
    override val down_data_msg: String = "アップデートがあります。ダウンロードしますか?"
    override val img_downloading_msg: String = "商品イメージをダウンロード中"
    override val img_downloading_fail_msg: String = "イメージのダウンロードに失敗しました"
    override val plz_main_pos_conn_msg: String = "メイン注文システム割り当てに失敗しました。"
    override val error_msg: String = "不具合が発生しました"
    override val check_msg: String = "メッセージを確認してください"
    override val confirm: String = "確認"
    override val cancel: String = "取消"
    override val permission_dis_msg: String = "許可をしない場合、このサービスは使用できません"
    override val apk_newversion_msg: String = "最新バージョン"
    override val apk_update_msg: String = "アップデートの内訳"
    override val apk_downque_msg: String = "ダウンロードを行いますか？"
    override val apk_downloading_msg: String = "最新バージョンをダウンロード中です"
    override val apk_downloading_fail_msg: String = "ダウンロードに失敗しました"
    override val screen_resize_msg: String = "画面サイズが合わなくて再調整します"
    override val battery_low_msg: String = "バッテリーが不足しています "
    override val input_password_msg: String = "パスワード入力"
    override val check_internet_msg: String = "インターネット接続を確認してください。"
    override val disable_the_app: String = "アプリの使用を停止"
    override val auth_first_msg: String = "まず、認証を進めてください。"
    override val pos_first_msg: String = "POSIPを入力してください。"
    override val get_table_list_msg: String = "テーブルリストをもらってきています"
    override val select_table: String = "テーブル選択"
    override val table_info_select_msg: String = "テーブルの情報をもたらしています"
    override val select_table_setting_msg: String = "注文のテーブルを設定してください"
    override val lang_setting: String = "設定"
    override val lang_save: String = "保存"
    override val notice: String = "通知"
    /**
     * The embedded \n splits the message into two lines wherever the displaying view honours
     * newlines. The same applies to the other entries containing \n.
     */
    override val aready_order: String = "注文を進行できません。\n他の場所で注文を進行中です。"
    override val fail_jdbc_conn_msg: String = "POSIP住所又はWIFIの状態を確認してください"
    override val close_store: String = "メインPOS開店を行ってください。"
    override val save_order_error_msg: String = "注文中にエラーが発生しました"
    override val not_join_table_msg: String = "注文が不可能です。 管理者に問い合わせてください。"
    override val no_table_order_list_msg: String = "注文の内訳がありません"
    override val suc_order_msg: String = "正常に注文されました"
    override val call_list_open_msg: String = "基本のポケットベルメッセージで送りたいですか?"
    override val select_call_msg: String = "呼び出しメッセージを選択するか入力してください"
    override val select_call_title: String = "呼び出しメッセージ選択"
    override val call_memo: String = "呼び出しメッセージ"
    override val insert_msg: String = "呼び出しメッセージを選択してください。"
    override val suc_call_msg: String = "呼び出しメッセージを送りました"
    override val fail_call_msg: String = "呼び出し途中、エラーが発生しました"
    override val initializing_printer: String = "プリンターの初期化中です。"
    override val rr_print_receipting_msg: String = "領収書出力中です"
    override val main_plz_open_msg: String = "注文を進行できません。\n締め切られたPOSです。"
    override val dutch_pay_calc: String = "ダッチペイ計算機"
    override val order_cnt: String = "注文数量"
    override val order_pay: String = "注文金額"
    override val plz_select_people: String = "人数を選択してください。"
    /**
     * This label and rem_cust_dev go with the dutch_pay screen: an amount per person and an amount
     * left over.
     */
    override val pay_cust_dev: String = "1当たりの計算金額"
    override val rem_cust_dev: String = "残余金額"
    override val lang_call: String = "呼び出し"
    override val shopping_basket: String = "買物かご"
    override val order_details: String = "注文内訳書"
    override val dutch_pay: String = "ダッチペイ"
    override val soldout_or_change_msg: String = "品切れしたり、\n価格が変更された商品があります。"
    override val wait_nearby_connect: String = "POSと接続されていません。しばらくして、もう一度試してください。"
    override val another_device_registered: String = "そのテーブルに他の機器が登録されています。"
    override val oi_noselect_data_text: String = "選択したオプション商品がありません"
    /**
     * Four short category labels: general, option, set and time.
     */
    override val option1: String = "一般"
    override val option2: String = "オプション"
    override val option3: String = "セット"
    override val option4: String = "時間"
    /**
     * ord_befor and ord_after are single-character fragments. One means "other" and the other is
     * the Japanese counter for items, so neither reads as a full message alone.
     */
    override val ord_befor: String = "他"
    override val ord_after: String = "件"
    override val type_man: String = "男"
    override val type_woman: String = "女"
    override val type_mixed: String = "混成"
    override val my_location: String = "私の位置"
    override val lang_gift: String = "贈り物"
    override val enter_popup_title: String = "性別、人数を選択してください。"
    override val number_of_people: String = "人数"
    override val select_gender: String = "性別を選択してください。"
    override val select_number_of_people: String = "人数を選択してください。"
    override val type_etc: String = "その他"
    override val this_table_is_not_a_gift: String = "選択したテーブルはプレゼントできません。"
    /**
     * Starts with the particle に, so in Japanese it only reads correctly after a preceding noun,
     * for example a table name.
     */
    override val would_you_like_a_gift: String = "にプレゼントしますか。"
    override val failed_to_gift: String = "プレゼントするのに失敗しました。"
    override val gift_processing: String = "プレゼント処理中です。"
    override val other_table_checking: String = "相手が確認中です。"
    override val order_cancel_msg: String = "※相手が承諾した場合は\nキャンセルできません。"
    override val would_you_receive_gift: String = "プレゼントをもらいますか。"
    /**
     * Starts with the particle で, so it is the tail of a sentence that needs a preceding noun
     * naming where the gift came from.
     */
    override val gift_from_msg: String = "でプレゼントが到着しました。"
    override val other_party_accepted: String = "相手がプレゼントを受諾しました。"
    override val other_party_refused: String = "相手がプレゼントを断りました。"
    override val cant_process_gift_delivert: String = "プレゼントすることを処理できません。"
    override val failed_to_receive_gift: String = "プレゼントをもらうのに失敗しました。"
    override val gift_rejection_processed: String = "プレゼントのお断りが処理されました。"
    override val gift_order_processed: String = "プレゼント注文が正常に処理されました。"
    override val touch_screen_to_order: String = "ご注文の際は画面をタッチしてください"
    override val unable_to_connect_gift_table: String = "選択したテーブルが現在プレゼントを受け取れない状態です。\nしばらくしてからもう一度やり直してください。"
    override val canceling_gift: String = "プレゼントをキャンセル中です。"
    override val other_party_canceled: String = "相手がプレゼントをキャンセルしました。"
    override val gift_has_been_canceled: String = "プレゼントするのがキャンセルになりました。"
    override val other_party_ordering: String = "相手が注文中です。"
    override val order_has_been_completed: String = "注文が完了しました。"
    override val your_gift_is_completed: String = "プレゼントするのが完了しました。"
    /**
     * include_vat and exclude_vat are parenthesised tags meaning tax included and tax excluded,
     * short enough to sit beside a price.
     */
    override val include_vat: String = "(税込)"
    override val exclude_vat: String = "(税別)"
    override val plz_contact_manager: String = "管理者にお問い合わせください。"
    override val first_order_receiving_info: String = "※初回注文時、性別と人数入力を受け付けています。"
    override val go_to_initialization_screen: String = "注文を中断して初期画面に移動します。"
    override val shopping_cart_deleted: String = "※カートに追加されたメニューはクリアされます。"
    /**
     * Ends with the particle で, so this is a short fragment rather than a full sentence. to_stay,
     * by contrast, is a complete phrase meaning to continue ordering.
     */
    override val to_stop: String = "初期画面で"
    override val to_stay: String = "注文を続ける"
    override val fail_to_get_account: String = "アカウント情報のインポートに失敗しました。"
    override val fail_get_token_msg: String = "トークンの持ち込みに失敗しました"
    override val device_auth_failed: String = "認証に失敗しました。"
    override val no_stores_available: String = "使用可能な店舗がありません。"
    /**
     * Names another app, BeyondT FLAT QR, in Japanese corner brackets as the place to register an
     * account. no_menu_data points to the same app for menu registration.
     */
    override val account_is_not_member: String = "登録されたアカウントがありません。「BeyondT FLAT QR」で会員登録を行ってください。"
    /**
     * service_expired1 and service_expired2 hold the two halves of one notice: the service period
     * has ended, then please use it after paying.
     */
    override val service_expired1: String = "サービス期間が満了しました。"
    override val service_expired2: String = "お支払い後にご利用ください。"
    override val expiration_date: String = "満了日"
    /**
     * allow_over_other_apps1 quotes the permission name "display over other apps", and
     * allow_over_other_apps2 asks the user to grant it. Together they form one sentence.
     */
    override val allow_over_other_apps1: String = "「他のアプリの上に表示」"
    override val allow_over_other_apps2: String = "権限を許可してください。"
    override val app_is_running: String = "BeyondT FLAT DIRECTが実行中です。"
    /**
     * Tells the user the app has been updated and asks them to update to the latest version. The
     * \n puts these on separate lines.
     */
    override val com_app_update_msg: String = "アプリが更新されました。\n最新バージョンに更新してください。"
    override val no_menu_data: String = "メニューデータがありません。「BeyondT FLAT QR」でメニューを登録してください。"
}
