/*
 * Supplies the Russian text for a localisation scheme: one subclass of Lang overrides each
 * user-facing message property with a fixed Russian string literal. It holds no logic and calls
 * nothing, so any code typed against Lang gets these strings when handed a Lang_ru instance in
 * place of another language subclass. Every value is set once in its initializer, but the
 * properties stay var, so holders of the instance can still reassign them. Several messages embed
 * "\n" line breaks or are split across paired properties that a caller has to combine.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Each member is marked override, so Lang must declare a property of the same name and String type
 * as open or abstract; adding a message here without adding it to Lang will not compile. Renaming
 * a property here breaks that override in the same way.
 */
class Lang_ru: Lang() {
    /**
     * A three-letter language code, kept in Latin letters unlike the rest of the values.
     */
    override var lang: String = "RUS"

    override var order: String = "ПРИКАЗ"
    override var mast_update_check_msg: String = "Проверка основных данных"
    override var dp_table_data_down_text: String = "Скачивание данных"
    override var check_wifi: String = "У вас плохой статус Wi-Fi. Пожалуйста проверьте и попробуйте снова."
    /**
     * The embedded "\n" puts the question on its own line, so a widget showing this text in one
     * line shows two rows: the update notice, then the download prompt.
     */
    override var down_data_msg: String = "Обновите записи.\nВы хотите его скачать?"
    override var img_downloading_msg: String = "Скачивание изображения продукта"
    override var img_downloading_fail_msg: String = "Не удалось скачать изображение"
    override var plz_main_pos_conn_msg: String = "Не удалось подключиться к основной системе POS."
    override var error_msg: String = "произошла ошибка"
    override var check_msg: String = "Пожалуйста, проверьте сообщение"
    override var confirm: String = "ПОДТВЕРЖДАТЬ"
    override var cancel: String = "ОТМЕНИТЬ"
    override var permission_dis_msg: String = "Если вы откажетесь от разрешения, вы не сможете использовать эту услугу."
    override var apk_newversion_msg: String = "Последняя версия"
    override var apk_update_msg: String = "История обновлений"
    override var apk_downque_msg: String = "Вы хотите скачать?"
    override var apk_downloading_msg: String = "Скачивание последней версии"
    override var apk_downloading_fail_msg: String = "Ошибка загрузки"
    override var screen_resize_msg: String = "Измените размер, потому что экран не подходит"
    override var battery_low_msg: String = "Батарея разряжена"
    override var input_password_msg: String = "Введите пароль"
    override var check_internet_msg: String = "Пожалуйста, проверьте подключение к Интернету."
    override var disable_the_app: String = "Отключить приложение"
    override var auth_first_msg: String = "Пожалуйста, продолжите аутентификацию."
    /**
     * This and the message above are the only texts in this group that name a next step for setup,
     * asking first for authentication and then for the terminal's IP address.
     */
    override var pos_first_msg: String = "Введите IP-адрес POS-терминала."

    override var get_table_list_msg: String = "Получение списка таблиц"
    override var select_table: String = "Выбрать таблицу"
    override var table_info_select_msg: String = "Информация о загрузке таблицы"
    override var select_table_setting_msg: String = "Пожалуйста, настройте таблицу заказов"
    override var lang_setting: String = "Настраивать"
    override var lang_save: String = "СПАСТИ"
    override var notice: String = "Уведомление"
    /**
     * Like several messages below, this value carries its own "\n", so the line layout is fixed
     * here and not by the code that shows it.
     */
    override var aready_order: String = "Ваш заказ не может быть обработан.\nВаш заказ обрабатывается в другом месте."
    override var fail_jdbc_conn_msg: String = "Пожалуйста, проверьте IP-адрес POS или статус WIFI."
    override var close_store: String = "Этот POS в настоящее время закрыт. Пожалуйста, авторизуйтесь после открытия."
    override var save_order_error_msg: String = "Произошла ошибка во время заказа"

    override var not_join_table_msg: String = "Ваш заказ недоступен. Обратитесь к своему администратору."
    override var no_table_order_list_msg: String = "Нет истории заказов"
    override var suc_order_msg: String = "Заказал нормально."
    override var call_list_open_msg: String = "Отправить как сообщение по умолчанию?"
    override var select_call_msg: String = "Пожалуйста, выберите или введите сообщение о звонке."
    override var select_call_title: String = "Выберите сообщение для звонка"
    override var call_memo: String = "сообщение о звонке"
    override var insert_msg: String = "Выберите сообщение о звонке"
    override var suc_call_msg: String = "Называется"
    override var fail_call_msg: String = "Произошла ошибка во время звонка"
    override var initializing_printer: String = "Инициализация принтера."
    override var rr_print_receipting_msg: String = "Печать чеков"
    override var main_plz_open_msg: String = "Ваш заказ не может быть обработан.\nЭтот POS в настоящее время закрыт."

    override var dutch_pay_calc: String = "Калькулятор заработной платы на голландском языке"
    override var order_cnt: String = "Заказанное Количество"
    override var order_pay: String = "Сумма заказа"
    override var plz_select_people: String = "Пожалуйста, выберите количество людей."
    override var pay_cust_dev: String = "Расчетная сумма на человека"
    override var rem_cust_dev: String = "Оставшееся количество"

    override var lang_call: String = "ВЫЗОВ"
    override var shopping_basket: String = "Корзина покупателя"
    override var order_details: String = "Информация для заказа"
    override var dutch_pay: String = "Голландцы платят"

    /**
     * The "\n" splits the sold-out clause from the price-change clause, giving a two-line message.
     */
    override var soldout_or_change_msg: String = "Некоторые товары распроданы\nили изменили цены."
    override var wait_nearby_connect: String = "Не подключен к POS. Пожалуйста, попробуйте еще раз через некоторое время."
    override var another_device_registered: String = "В этой таблице зарегистрировано другое устройство."

    override var oi_noselect_data_text: String = "Ни один из вариантов не выбран"

    /**
     * The four option labels are numbered and not named by type, so which label goes with which
     * option kind depends on the order the caller uses for option1 through option4.
     */
    override var option1: String = "Обычный"
    override var option2: String = "Опции"
    override var option3: String = "Набор"
    override var option4: String = "Время"

    /**
     * Together with the next property this supplies the opening and closing brackets as separate
     * strings; concatenating ord_befor + "3" + ord_after yields "(3)".
     */
    override var ord_befor: String = "("
    override var ord_after: String = ")"

    /**
     * The three gender labels are inconsistent in case: only this one starts lowercase, while the
     * other two are capitalised.
     */
    override var type_man: String = "мужчина"
    override var type_woman: String = "Женщина"
    override var type_mixed: String = "Смешанный"

    override var my_location: String = "Мое местонахождение"

    override var lang_gift: String = "ПОДАРОК"
    override var enter_popup_title: String = "Пожалуйста, выберите пол и количество человек."
    override var number_of_people: String = "Число людей"
    override var select_gender: String = "Пожалуйста, выберите пол."
    override var select_number_of_people: String = "Пожалуйста, выберите количество человек."
    override var type_etc: String = "Так далее"

    override var this_table_is_not_a_gift: String = "Выбранный вами стол не может быть подарен."
    override var would_you_like_a_gift: String = "Хотите подарок?"
    override var failed_to_gift: String = "Не удалось подарить."
    override var gift_processing: String = "Обработка подарков."
    override var other_table_checking: String = "Другой участник проверяет."
    /**
     * The leading "* " and the "\n" make a two-line footnote, and the second line starts with a
     * capital letter even though it continues the first sentence.
     */
    override var order_cancel_msg: String = "* Если другая сторона приняла\nНевозможно отменить."
    override var would_you_receive_gift: String = "Хотите получить подарок?"
    override var gift_from_msg: String = "Подарок прибыл"
    override var other_party_accepted: String = "Другая сторона приняла подарок."
    override var other_party_refused: String = "Другая сторона отказалась от подарка."
    override var cant_process_gift_delivert: String = "Невозможно оформить доставку подарка."
    override var failed_to_receive_gift: String = "Не удалось получить подарок."
    override var gift_rejection_processed: String = "Отказ от подарка обработан."
    override var gift_order_processed: String = "Заказ подарка обработан нормально."
    override var touch_screen_to_order: String = "Коснитесь экрана, чтобы заказать."
    /**
     * The "\n" sets a fixed two-line layout: the table's state on the first line and the retry
     * advice on the second.
     */
    override var unable_to_connect_gift_table: String = "Выбранный стол в настоящее время не получает подарки.\nПожалуйста, попробуйте еще раз через несколько минут."
    override var canceling_gift: String = "Отмена подарка."
    override var other_party_canceled: String = "Другая сторона отменила подарок."
    override var gift_has_been_canceled: String = "Подарок аннулирован."
    override var other_party_ordering: String = "Другой заказывает."
    override var order_has_been_completed: String = "Ваш заказ выполнен."
    override var your_gift_is_completed: String = "Дарение завершено."
    /**
     * The VAT markers stay in Latin letters and include their own brackets, so appending one to an
     * amount needs no extra punctuation.
     */
    override var include_vat: String = "(INC)"
    override var exclude_vat: String = "(EXC)"
    override var plz_contact_manager: String = "Свяжитесь с менеджером."
    override var first_order_receiving_info: String = "* Получение пола и количества людей при первом заказе."
    override var go_to_initialization_screen: String = "Остановите заказ и перейдите на начальный экран."
    override var shopping_cart_deleted: String = "* Меню, добавленные в корзину, будут удалены."
    override var to_stop: String = "На начальный экран"
    override var to_stay: String = "Продолжить заказ"
    override var fail_to_get_account: String = "Не удалось получить информацию об учётной записи."
    override var fail_get_token_msg: String = "Не удалось принести токены."
    override var device_auth_failed: String = "Ошибка аутентификации."
    override var no_stores_available: String = "Нет доступных магазинов."
    /**
     * The service name is quoted with « » guillemets inside the literal, so the caller must not
     * add quotes of its own.
     */
    override var account_is_not_member: String = "Это не зарегистрированная учетная запись. Пожалуйста, зарегистрируйтесь в качестве члена на «BeyondT FLAT QR»."
    override var no_menu_data: String = "Нет данных меню. Пожалуйста, зарегистрируйте меню в «BeyondT FLAT QR»."
    /**
     * The expiry notice is split across this and the next property, and no separator is stored in
     * either, so a caller joining them must supply the space or line break itself.
     */
    override var service_expired1: String = "Срок обслуживания истек."
    override var service_expired2: String = "Пожалуйста, используйте после оплаты."
    override var expiration_date: String = "Дата окончания срока"
    /**
     * The first half of a two-part prompt; the second half below has its quotation marks escaped
     * as \" inside the literal, so displaying it shows the quoted setting name with the quotes.
     */
    override var allow_over_other_apps1: String = "Пожалуйста, позвольте"
    override var allow_over_other_apps2: String = "\"Отображать поверх других приложений\""
    override var app_is_running: String = "BeyondT FLAT DIRECT работает."
    override var com_app_update_msg: String = "Приложение обновлено.\nОбновите до последней версии."
}
