package com.misano.beyondflatdirect.util.lang

/**
 * Portuguese text for each string that Lang declares. Every property overrides a member of Lang,
 * so a name must match there exactly. The trailing English comments give the meaning each
 * translation has to keep.
 */
class Lang_pt: Lang()
{
    /**
     * The value "PRT" has three letters, while the class name uses the two-letter "pt". Code that
     * compares this value has to use the three-letter form.
     */
    override val lang = "PRT"
    override val order = "PEDIDO"
    override val mast_update_check_msg = "Verificando dados mestre"//"Checking master data."
    override val dp_table_data_down_text = "Baixando dados" //"Download data"
    override val check_wifi = "Seu status de wi-fi não é bom. Por favor verifique e tente novamente."//"Your wi-fi status is not good. Please check and try again."
    /**
     * The \n is a real line break inside the string, so the question shows on its own line. The
     * same holds for the other messages that contain \n.
     */
    override val down_data_msg = "Atualizar registros.\nVocê gostaria de fazer o download?"
    override val img_downloading_msg = "Baixando imagem do produto"
    override val img_downloading_fail_msg = "O download da imagem falhou"//"Image download failed."
    override val plz_main_pos_conn_msg = "A conexão com o sistema pos principal falhou." //Failed to connect to main POS system.
    override val error_msg = "ocorreu um erro"
    override val check_msg = "Por favor, verifique a mensagem"
    override val confirm = "CONFIRME"
    override val cancel = "CANCELAR"
    override val permission_dis_msg = "Se você rejeitar a permissão, não poderá usar este serviço."//"If you reject the permission, you won't be able to use this service."
    override val apk_newversion_msg = "Última versão"
    override val apk_update_msg = "Histórico de atualização"
    override val apk_downque_msg = "Você quer fazer o download?"
    override val apk_downloading_msg = "Baixando a última versão"//Download latest version"
    override val apk_downloading_fail_msg = "Falha no Download"
    override val screen_resize_msg = "Redimensionar porque a tela não cabe"//Resize because the screen doesn't fit"
    override val battery_low_msg = "A bateria esta fraca" //"Battery is low"
    override val input_password_msg = "Digite a senha"
    override val check_internet_msg = "Verifique a conexão com a Internet."
    override val disable_the_app = "Desative o aplicativo"
    override val auth_first_msg = "Prossiga com a autenticação."
    override val pos_first_msg = "Por favor, insira o IP POS."
    override val get_table_list_msg = "Obtendo lista de tabelas"
    override val select_table = "Selecione a mesa"
    override val table_info_select_msg = "Carregando informações da mesa"
    override val select_table_setting_msg = "Por favor, configure a tabela de pedidos"//"Please configure the order table."
    override val lang_setting = "Configurar"
    override val lang_save = "SALVE \ue051"
    override val notice = "Perceber"
    override val aready_order = "Seu pedido não pode ser processado.\nSeu pedido está sendo processado em outro lugar."//"Your order cannot be processed.\nYour order is being processed elsewhere."
    override val fail_jdbc_conn_msg = "Verifique o endereço IP POS ou o status do WIFI."//"Check POS IP address or WIFI status."
    override val close_store = "Este POS está fechado no momento. Por favor, faça o login depois de abrir."//"This POS is currently closed. Please login after open."
    override val save_order_error_msg = "Ocorreu um erro durante o pedido"
    override val not_join_table_msg = "Seu pedido não está disponível. Entre em contato com o seu administrador."//"Your order is not available. Contact your administrator."
    override val no_table_order_list_msg = "Sem histórico de pedidos"
    override val suc_order_msg = "Encomendado normalmente."
    override val call_list_open_msg = "Enviar como mensagem de chamada padrão?"
    override val select_call_msg = "Selecione ou insira uma mensagem de chamada."
    override val select_call_title = "Selecione a mensagem de chamada"
    override val call_memo = "mensagem de chamada"
    override val insert_msg = "Escolha a mensagem de chamada"
    override val suc_call_msg = "Chamado"
    override val fail_call_msg = "Ocorreu um erro durante a chamada"
    override val initializing_printer = "Inicializando impressora."
    override val rr_print_receipting_msg = "Impressão de recibo"
    override val main_plz_open_msg = "Seu pedido não pode ser processado.\nEste POS está fechado no momento."
    override val dutch_pay_calc = "Calculadora de pagamento holandesa"
    override val order_cnt = "Quantidade do pedido"
    override val order_pay = "Valor do pedido"
    override val plz_select_people = "Selecione várias pessoas."
    override val pay_cust_dev = "Quantidade calculada por pessoa"
    override val rem_cust_dev = "Montante restante"
    override val lang_call = "CHAMAR"
    override val shopping_basket = "Cesta de compras"
    override val order_details = "Detalhes do pedido" //"Order details"
    override val dutch_pay = "Pagamento holandês"
    override val soldout_or_change_msg = "Alguns produtos estão esgotados\nou mudaram os preços."//"Some products are sold out\n or changed prices."
    override val wait_nearby_connect = "Não conectado ao POS. Por favor, tente novamente daqui a pouco."
    override val another_device_registered = "Outro dispositivo está registrado nessa tabela."//"Another device is registered at this table."
    override val oi_noselect_data_text = "Nenhuma opção selecionada"
    override val option1 = "Normal"
    override val option2 = "Opções"
    override val option3 = "Definir"
    override val option4 = "Tempo"
    /**
     * These two hold bare parentheses rather than translated words. They stay the same in every
     * language.
     */
    override val ord_befor = "("
    override val ord_after = ")"
    override val type_man = "Homem"
    override val type_woman = "Mulher"
    override val type_mixed = "Misturado"
    override val my_location = "Minha localização"
    override val lang_gift = "PRESENTE"
    override val enter_popup_title = "Selecione o sexo e o número de pessoas."
    override val number_of_people = "Número de pessoas"
    override val select_gender = "Selecione um gênero."
    override val select_number_of_people = "Selecione o número de pessoas."
    override val type_etc = "Etc"
    override val this_table_is_not_a_gift = "A mesa que você selecionou não pode ser apresentada como um presente."
    override val would_you_like_a_gift = "Você gostaria de um presente?"
    override val failed_to_gift = "Falha ao presentear."
    override val gift_processing = "Processamento de presentes."
    override val other_table_checking = "A outra parte está verificando."
    /**
     * The leading "* " marks this as a footnote-style notice, as in first_order_receiving_info and
     * shopping_cart_deleted. Keep the marker when rewording so these notices stay consistent.
     */
    override val order_cancel_msg = "* Se a outra parte aceitou\nIncapaz de cancelar."//"* Unable to cancel if the other party has accepted."
    override val would_you_receive_gift = "Você gostaria de receber um presente?"
    /**
     * This string ends in "a" with no space or punctuation after it. Any text joined after it has
     * to supply its own leading space.
     */
    override val gift_from_msg = "Um presente chegou a"
    override val other_party_accepted = "A outra parte aceitou o presente."
    override val other_party_refused = "A outra parte recusou o presente."//"The other party refused the gift."
    override val cant_process_gift_delivert = "Não é possível processar a entrega do presente."
    override val failed_to_receive_gift = "Falha ao receber presente."//"Failed to receive gift."
    override val gift_rejection_processed = "A rejeição do presente foi processada."
    override val gift_order_processed = "O pedido de presente foi processado normalmente."
    override val touch_screen_to_order = "Toque na tela para fazer o pedido."
    override val unable_to_connect_gift_table = "A mesa selecionada não está recebendo presentes.\nPor favor, tente novamente em alguns minutos."
    override val canceling_gift = "Cancelando o presente."
    override val other_party_canceled = "A outra parte cancelou o presente."//"The other party canceled the gift."
    override val gift_has_been_canceled = "O presente foi cancelado."//"The gift has been canceled."
    override val other_party_ordering = "A outra parte está fazendo o pedido."
    override val order_has_been_completed = "Seu pedido foi concluído."//"Your order has been completed."
    override val your_gift_is_completed = "O presente está completo."
    /**
     * The VAT markers stay as short parenthesised abbreviations. Longer text here would widen
     * whatever it is shown next to.
     */
    override val include_vat = "(INC)"
    override val exclude_vat = "(EXC)"
    override val plz_contact_manager = "Entre em contato com o gerente."//"Please contact manager."
    override val first_order_receiving_info = "* Recebendo gênero e número de pessoas quando fazemos o primeiro pedido."
    override val go_to_initialization_screen = "Pare o pedido e vá para a tela inicial."
    override val shopping_cart_deleted = "* Os menus adicionados ao carrinho serão excluídos."//"* Menus added to the cart will be deleted."
    override val to_stop = "Para a tela inicial"
    override val to_stay = "Continuar pedido"
    override val fail_to_get_account = "Não foi possível obter informações da conta."//"Could not get account information."
    override val fail_get_token_msg = "Não foi possível obter sinal"
    override val device_auth_failed = "A autenticação falhou."//"Authentication failed."
    override val no_stores_available = "Não há lojas disponíveis."//"There are no stores available."
    /**
     * The quoted name 'BeyondT FLAT QR' is a service name, not a Portuguese phrase. It is left
     * untranslated, and no_menu_data leaves it the same way.
     */
    override val account_is_not_member = "Não é uma conta registrada. Por favor, registre-se como membro em 'BeyondT FLAT QR'."//"It is not a registered account. Please register as a member of  BeyondT FLAT QR."
    override val no_menu_data = "Não há dados de menu. Por favor, registre o menu em 'BeyondT FLAT QR'."//"No menu data. Please register the menu in BeyondT FLAT QR."
    /**
     * This line is the first of a pair with service_expired2. Each holds its own complete
     * sentence.
     */
    override val service_expired1 = "O período de serviço expirou."
    override val service_expired2 = "Por favor, use após o pagamento."//"Please use after payment."
    override val expiration_date = "Data de validade"
    /**
     * The prompt is split into two properties, and the quoted setting name is held in
     * allow_over_other_apps2. Translating one half means checking that the pair still reads
     * correctly together.
     */
    override val allow_over_other_apps1 = "Por favor permita"//"Please allow"
    override val allow_over_other_apps2 = "'Exibir sobre outros aplicativos'"
    override val app_is_running = "BeyondT FLAT DIRECT está em execução."//"BeyondT FLAT DIRECT is running."
    override val com_app_update_msg = "Seu aplicativo foi actualizada.\nPor favor, para a última versão."//"Your app has been updated.\nPlease,for the latest version."
}
