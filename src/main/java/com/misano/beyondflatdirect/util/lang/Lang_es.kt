/*
 * Supplies the Spanish text for the app's user-facing messages by subclassing Lang and overriding
 * its string properties with fixed literals. Each property is an immutable val, so an instance
 * holds no changing state and its members can be read in any order. Code that works through a Lang
 * reference gets these strings when that reference is a Lang_es. Several values are fragments that
 * only read correctly next to other text, such as the paired properties and the parenthesis
 * markers.
 */
package com.misano.beyondflatdirect.util.lang

/**
 * Every member declared here is an override val set to a string literal. A new message must be
 * declared in Lang before it can be overridden here. Leaving one out either fails to compile, if
 * Lang keeps it abstract, or falls back to Lang's own value.
 */
class Lang_es : Lang() {
    /**
     * Holds a three-letter uppercase code, not a full language name, so it suits places where the
     * active language is shown or matched briefly.
     */
    override val lang = "ESP"
    override val order = "PEDIDO"
    override val mast_update_check_msg = "Verificación de datos maestros"
    override val dp_table_data_down_text = "Descargando datos"
    override val check_wifi = "Tu estado de wifi no es bueno. Por favor revisa e intenta de nuevo."
    /**
     * The embedded \n breaks the prompt onto two lines wherever line breaks are honoured. The
     * second line is the same question as apk_downque_msg.
     */
    override val down_data_msg = "Actualizar registros.\n¿Quieres descargarlo?"
    override val img_downloading_msg = "Descargando imagen de producto"
    override val img_downloading_fail_msg = "Error al descargar la imagen"
    override val plz_main_pos_conn_msg = "Falló la conexión al sistema principal de pos."
    override val error_msg = "Se ha producido un error"
    override val check_msg = "Por favor revise el mensaje"
    override val confirm = "CONFIRMAR"
    override val cancel = "CANCELAR"
    override val permission_dis_msg = "Si rechaza el permiso, no podrá utilizar este servicio."
    override val apk_newversion_msg = "Ultima versión"
    override val apk_update_msg = "Historial de actualizaciones"
    /**
     * Same wording as the second line of down_data_msg, so changing one without the other makes
     * the two prompts differ.
     */
    override val apk_downque_msg = "¿Quieres descargarlo?"
    override val apk_downloading_msg = "Descargando la última versión"
    override val apk_downloading_fail_msg = "Descarga fracasó"
    override val screen_resize_msg = "Cambiar el tamaño porque la pantalla no encaja"
    override val battery_low_msg = "La bateria esta baja"
    override val input_password_msg = "Introducir la contraseña"
    override val check_internet_msg = "Compruebe la conexión a Internet."
    override val disable_the_app = "Desactivar la aplicación"
    override val auth_first_msg = "Continúe con la autenticación."
    override val pos_first_msg = "Ingrese la IP del POS."
    override val get_table_list_msg = "Obteniendo lista de tablas"
    override val select_table = "Seleccionar tabla"
    override val table_info_select_msg = "Cargando información de la tabla"
    override val select_table_setting_msg = "Configure la tabla de pedidos"
    override val lang_setting = "Configuración"
    override val lang_save = "AHORRAR"
    override val notice = "aviso"
    /**
     * The \n puts the reason on its own line. The first line is the same as the first line of
     * main_plz_open_msg.
     */
    override val aready_order = "No se puede procesar su pedido.\nSu pedido se está procesando en otro lugar."
    override val fail_jdbc_conn_msg = "Verifique la dirección IP del POS o el estado de WIFI."
    override val close_store = "Este punto de venta está cerrado actualmente. Inicie sesión después de abrir."
    override val save_order_error_msg = "Ocurrió un error durante el pedido."
    override val not_join_table_msg = "Tu pedido no está disponible. Comuníquese con su administrador."
    override val no_table_order_list_msg = "Sin historial de pedidos"
    override val suc_order_msg = "Ordenado normalmente."
    override val call_list_open_msg = "¿Enviar como mensaje de llamada predeterminado?"
    override val select_call_msg = "Seleccione o ingrese un mensaje de llamada."
    override val select_call_title = "Seleccionar mensaje de llamada"
    override val call_memo = "mensaje de llamada"
    override val insert_msg = "Elija el mensaje de llamada"
    override val suc_call_msg = "Llamado"
    override val fail_call_msg = "Ocurrió un error durante la llamada"
    override val initializing_printer = "Inicializando impresora."
    override val rr_print_receipting_msg = "Impresión de recibos"
    /**
     * Shares its first line with aready_order and differs only after the \n.
     */
    override val main_plz_open_msg = "No se puede procesar su pedido.\nEste punto de venta está cerrado actualmente."
    override val dutch_pay_calc = "Calculadora de pago holandesa"
    override val order_cnt = "Ordene la cantidad"
    override val order_pay = "Total de la orden"
    override val plz_select_people = "Seleccione varias personas."
    override val pay_cust_dev = "Cantidad calculada por persona"
    override val rem_cust_dev = "Cantidad restante"
    override val lang_call = "LLAMAR"
    override val shopping_basket = "Cesta de la compra"
    override val order_details = "Detalles del pedido"
    override val dutch_pay = "pago holandés"
    /**
     * The \n splits the sold-out part from the price-change part when the text is shown.
     */
    override val soldout_or_change_msg = "Algunos productos están agotados\no han cambiado los precios."
    override val wait_nearby_connect = "No conectado a POS. Inténtelo de nuevo después de un rato."
    override val another_device_registered = "Otro dispositivo está registrado en esa tabla."
    override val oi_noselect_data_text = "Ninguna opción seleccionada"
    override val option1 = "Normal"
    override val option2 = "Opciones"
    override val option3 = "Colocar"
    override val option4 = "Tiempo"
    /**
     * Together with ord_after this is a bare pair of parentheses. Text placed between them renders
     * as "(x)", so both values must change together.
     */
    override val ord_befor = "("
    override val ord_after = ")"
    override val type_man = "Hombre"
    override val type_woman = "Mujer"
    override val type_mixed = "Mezclado"
    override val my_location = "Mi ubicacion"
    override val lang_gift = "REGALO"
    override val enter_popup_title = "Seleccione el sexo y el número de personas."
    override val number_of_people = "Número de personas"
    override val select_gender = "Seleccione un género."
    override val select_number_of_people = "Seleccione el número de personas."
    override val type_etc = "Etc."
    override val this_table_is_not_a_gift = "La mesa que ha seleccionado no se puede presentar como regalo."
    override val would_you_like_a_gift = "¿Quieres un regalo?"
    override val failed_to_gift = "No se pudo regalar."
    override val gift_processing = "Procesamiento de regalos."
    override val other_table_checking = "La otra parte está comprobando."
    /**
     * Starts with "* " like the other footnote-style notices, and the \n moves the condition onto
     * a second line.
     */
    override val order_cancel_msg = "* Si la otra parte ha aceptado\nNo se puede cancelar."
    override val would_you_receive_gift = "¿Le gustaría recibir un regalo?"
    /**
     * Ends with the preposition "a", so it reads as incomplete unless more text is placed after
     * it.
     */
    override val gift_from_msg = "Ha llegado un regalo a"
    override val other_party_accepted = "La otra parte aceptó el regalo."
    override val other_party_refused = "La otra parte rechazó el regalo."
    override val cant_process_gift_delivert = "No se puede procesar la entrega del regalo."
    override val failed_to_receive_gift = "No se pudo recibir el regalo."
    override val gift_rejection_processed = "Se ha procesado el rechazo del regalo."
    override val gift_order_processed = "El pedido de regalo se ha procesado con normalidad."
    override val touch_screen_to_order = "Toque la pantalla para ordenar."
    /**
     * The \n separates the refusal from the advice to retry.
     */
    override val unable_to_connect_gift_table = "Actualmente, la mesa seleccionada no recibe regalos.\nVuelva a intentarlo en unos minutos."
    override val canceling_gift = "Cancelación de regalo."
    override val other_party_canceled = "La otra parte canceló el regalo."
    override val gift_has_been_canceled = "El regalo ha sido cancelado."
    override val other_party_ordering = "La otra parte está ordenando."
    override val order_has_been_completed = "Tu pedido se ha completado."
    override val your_gift_is_completed = "Regalar está completo."
    /**
     * This value and exclude_vat are short parenthesized markers kept as English abbreviations, so
     * they stay the same length as in other languages.
     */
    override val include_vat = "(INC)"
    override val exclude_vat = "(EXC)"
    override val plz_contact_manager = "Comuníquese con el gerente."
    /**
     * The leading "* " marks this as a footnote line. shopping_cart_deleted uses the same style.
     */
    override val first_order_receiving_info = "* Recibir género y número de personas cuando realizamos el primer pedido."
    override val go_to_initialization_screen = "Detenga la orden y vaya a la pantalla inicial."
    override val shopping_cart_deleted = "* Se eliminarán los menús agregados al carrito."
    override val to_stop = "A la pantalla inicial"
    override val to_stay = "Continuar orden"
    override val fail_to_get_account = "No pude traer la información de mi cuenta."
    /**
     * Begins with a lowercase conjunction, so it reads as the second half of a sentence rather
     * than standalone text.
     */
    override val fail_get_token_msg = "y no trajeron sus fichas."
    override val device_auth_failed = "Falló la autenticación."
    override val no_stores_available = "No hay tiendas disponibles."
    /**
     * The single quotes sit inside a double-quoted Kotlin literal and need no escaping. Only a
     * double quote or a dollar sign followed by a name would.
     */
    override val account_is_not_member = "No es una cuenta registrada. Regístrese como miembro en 'BeyondT FLAT QR'."
    override val no_menu_data = "No hay datos de menú. Registre el menú en 'BeyondT FLAT QR'."
    /**
     * This value and service_expired2 are two separate sentences split across two properties, so
     * each can be shown on its own line.
     */
    override val service_expired1 = "El período de servicio ha expirado."
    override val service_expired2 = "Úselo después del pago."
    override val expiration_date = "Fecha de caducidad"
    /**
     * Reads as the first half of a request completed by allow_over_other_apps2, which quotes the
     * setting's name in single quotes.
     */
    override val allow_over_other_apps1 = "Por favor permite"
    override val allow_over_other_apps2 = "'Mostrar sobre otras aplicaciones'"
    override val app_is_running = "BeyondT FLAT DIRECT se está ejecutando."
    /**
     * The \n puts the request to update on its own line below the notice.
     */
    override val com_app_update_msg = "La aplicación ha sido actualizada.\nActualice a la última versión."
}
