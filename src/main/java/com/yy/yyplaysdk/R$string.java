/*
 * Holds integer identifiers for string resources, one static constant per name, rising by one per
 * entry in character-code name order. The int is only a key. The text itself is obtained by
 * passing it to a string lookup on the platform's resources. Several names match constants in R$id
 * but carry different values, so the class the constant comes from decides whether it means text
 * or a view.
 */
package com.yy.yyplaysdk;

public final class R$string {
    /**
     * Numbering starts at 2131230807. The 142nd and last entry, ynew_yy_login_yid_login_limit, is
     * 2131230807 + 141 = 2131230948.
     */
    public static final int ynew_account = 2131230807;
    public static final int ynew_account_info_account_ID = 2131230808;
    public static final int ynew_account_info_account_name = 2131230809;
    public static final int ynew_account_info_bind_phone = 2131230810;
    public static final int ynew_account_info_change_pass = 2131230811;
    public static final int ynew_account_info_logout = 2131230812;
    public static final int ynew_account_info_real_name = 2131230813;
    /**
     * ynew_amount and ynew_pay_amount (2131230882) are separate keys. Each may resolve to
     * different text even though the names overlap.
     */
    public static final int ynew_amount = 2131230814;
    public static final int ynew_announcement = 2131230815;
    public static final int ynew_bind_failed = 2131230816;
    public static final int ynew_bind_phone = 2131230817;
    public static final int ynew_bind_phone_success = 2131230818;
    public static final int ynew_bind_success = 2131230819;
    public static final int ynew_cancel = 2131230820;
    public static final int ynew_change_pwd_hint_again = 2131230821;
    public static final int ynew_change_pwd_hint_new = 2131230822;
    public static final int ynew_change_pwd_sure = 2131230823;
    public static final int ynew_confirm = 2131230824;
    public static final int ynew_custmer_service = 2131230825;
    public static final int ynew_customer_service_qq = 2131230826;
    public static final int ynew_customer_service_question_attach = 2131230827;
    public static final int ynew_customer_service_question_contact = 2131230828;
    public static final int ynew_customer_service_question_desc = 2131230829;
    public static final int ynew_customer_service_question_type = 2131230830;
    public static final int ynew_customer_service_text = 2131230831;
    public static final int ynew_debug_info = 2131230832;
    public static final int ynew_delete_account_tip_message = 2131230833;
    public static final int ynew_delete_account_tip_title = 2131230834;
    public static final int ynew_digits = 2131230835;
    public static final int ynew_doing_upgrade = 2131230836;
    /**
     * The nine ynew_error_ keys are consecutive, 2131230837 to 2131230845, only because of their
     * shared prefix. Code that chooses a message by condition must name the matching constant
     * explicitly.
     */
    public static final int ynew_error_account = 2131230837;
    public static final int ynew_error_empty = 2131230838;
    public static final int ynew_error_id_card = 2131230839;
    public static final int ynew_error_name_empty = 2131230840;
    public static final int ynew_error_new_password_illegal = 2131230841;
    public static final int ynew_error_password_is_not_same = 2131230842;
    public static final int ynew_error_phone_number_is_illeagel = 2131230843;
    public static final int ynew_error_too_few_characters = 2131230844;
    public static final int ynew_error_vericode = 2131230845;
    public static final int ynew_failed_change_password = 2131230846;
    public static final int ynew_get_pay_result = 2131230847;
    public static final int ynew_get_pay_result_failed = 2131230848;
    public static final int ynew_get_pay_types = 2131230849;
    public static final int ynew_grant_permission_now = 2131230850;
    public static final int ynew_guest_bindmobile_suggest = 2131230851;
    public static final int ynew_guest_content_forcebind = 2131230852;
    public static final int ynew_guest_content_suggestbind = 2131230853;
    public static final int ynew_guest_dailog_nick = 2131230854;
    public static final int ynew_help = 2131230855;
    /**
     * This key and the next share their names with R$id constants, whose values are 2131099714 and
     * 2131099715. Only the values here resolve to text.
     */
    public static final int ynew_help_customer_service = 2131230856;
    public static final int ynew_help_question = 2131230857;
    public static final int ynew_hint_customer_service_question_contact = 2131230858;
    public static final int ynew_hint_customer_service_question_desc = 2131230859;
    public static final int ynew_hint_customer_service_question_type = 2131230860;
    public static final int ynew_hint_input_hw_code = 2131230861;
    public static final int ynew_hint_input_mob_code = 2131230862;
    public static final int ynew_hint_input_pic_code = 2131230863;
    public static final int ynew_hint_input_sms_code = 2131230864;
    public static final int ynew_illegle_character = 2131230865;
    public static final int ynew_input_identify_code = 2131230866;
    public static final int ynew_input_yy_code_tips = 2131230867;
    public static final int ynew_loading_web = 2131230868;
    public static final int ynew_login = 2131230869;
    /**
     * The login_by_ keys come out as the qq entry followed by five weixin entries, because q sorts
     * before w.
     */
    public static final int ynew_login_by_qq_exception = 2131230870;
    public static final int ynew_login_by_weixin_cancel = 2131230871;
    public static final int ynew_login_by_weixin_denied = 2131230872;
    public static final int ynew_login_by_weixin_exception = 2131230873;
    public static final int ynew_login_by_weixin_noinstall = 2131230874;
    public static final int ynew_login_by_weixin_nosupport = 2131230875;
    public static final int ynew_login_failed = 2131230876;
    public static final int ynew_mobile_game_service_agreement = 2131230877;
    public static final int ynew_modify_phone_pre = 2131230878;
    public static final int ynew_net_timeout = 2131230879;
    public static final int ynew_ordering = 2131230880;
    public static final int ynew_pay = 2131230881;
    public static final int ynew_pay_amount = 2131230882;
    public static final int ynew_pay_back_to_game = 2131230883;
    public static final int ynew_pay_but_not_login = 2131230884;
    public static final int ynew_pay_canceled_by_user = 2131230885;
    public static final int ynew_pay_choose_channel = 2131230886;
    public static final int ynew_pay_choose_other_channel = 2131230887;
    public static final int ynew_pay_djq_not_enough = 2131230888;
    public static final int ynew_pay_failed = 2131230889;
    public static final int ynew_pay_failed_tips = 2131230890;
    public static final int ynew_pay_item = 2131230891;
    public static final int ynew_pay_retry = 2131230892;
    public static final int ynew_pay_success = 2131230893;
    public static final int ynew_pay_with_guest_account = 2131230894;
    public static final int ynew_pay_yb_not_enough = 2131230895;
    public static final int ynew_payfail_notice_1 = 2131230896;
    public static final int ynew_payfail_notice_2 = 2131230897;
    public static final int ynew_payfail_tips = 2131230898;
    public static final int ynew_paying = 2131230899;
    public static final int ynew_permission_request_text = 2131230900;
    public static final int ynew_piccode_dailog_title = 2131230901;
    public static final int ynew_please_wait = 2131230902;
    public static final int ynew_real_name_auth_success = 2131230903;
    public static final int ynew_real_name_hint = 2131230904;
    public static final int ynew_real_name_id_card_hint = 2131230905;
    public static final int ynew_real_name_newtip = 2131230906;
    public static final int ynew_real_name_tip = 2131230907;
    public static final int ynew_request_timeout = 2131230908;
    public static final int ynew_reviewing = 2131230909;
    public static final int ynew_reviewing_real_name_tip = 2131230910;
    /**
     * ynew_send_sms_again sorts before ynew_send_sms_success, so it takes the lower value,
     * 2131230911.
     */
    public static final int ynew_send_sms_again = 2131230911;
    public static final int ynew_send_sms_success = 2131230912;
    public static final int ynew_service_proto_version_is_too_low = 2131230913;
    public static final int ynew_strategy = 2131230914;
    public static final int ynew_success_change_password = 2131230915;
    public static final int ynew_sure = 2131230916;
    public static final int ynew_title_bind_phone = 2131230917;
    public static final int ynew_title_change_pwd = 2131230918;
    public static final int ynew_title_verify_phone = 2131230919;
    public static final int ynew_toast_login_success = 2131230920;
    public static final int ynew_tv_bind_mobile_hint = 2131230921;
    public static final int ynew_tv_bind_mobile_success = 2131230922;
    /**
     * R$id holds a view identifier with this same name and the value 2131099757. Passing that one
     * to a string lookup would not reach this text.
     */
    public static final int ynew_tv_bind_new_mobile = 2131230923;
    public static final int ynew_tv_bind_new_mobile_verify_tip = 2131230924;
    public static final int ynew_udb_account_hint = 2131230925;
    public static final int ynew_udb_forget_password = 2131230926;
    public static final int ynew_udb_login = 2131230927;
    public static final int ynew_udb_password_hint = 2131230928;
    public static final int ynew_udb_register = 2131230929;
    public static final int ynew_update_cancel = 2131230930;
    public static final int ynew_update_checking = 2131230931;
    public static final int ynew_update_now = 2131230932;
    /**
     * The three waiting-notice keys use an underscore before the digit, unlike the similarly named
     * view identifiers in R$id, and their values are unrelated to those.
     */
    public static final int ynew_waiting_notice_1 = 2131230933;
    public static final int ynew_waiting_notice_2 = 2131230934;
    public static final int ynew_waiting_notice_3 = 2131230935;
    public static final int ynew_weixin_not_installed = 2131230936;
    public static final int ynew_weixin_version_not_support = 2131230937;
    /**
     * The eleven ynew_yy_login_ keys run from 2131230938 to 2131230948 in name order. Code that
     * maps a login result to a message should reference each constant by name rather than add an
     * offset to ynew_yy_login_frozen.
     */
    public static final int ynew_yy_login_frozen = 2131230938;
    public static final int ynew_yy_login_locked = 2131230939;
    public static final int ynew_yy_login_need_verify = 2131230940;
    public static final int ynew_yy_login_pwd_error = 2131230941;
    public static final int ynew_yy_login_reject = 2131230942;
    public static final int ynew_yy_login_retry = 2131230943;
    public static final int ynew_yy_login_unknown_error = 2131230944;
    public static final int ynew_yy_login_user_not_exist = 2131230945;
    public static final int ynew_yy_login_yid_banned = 2131230946;
    public static final int ynew_yy_login_yid_invalidparam = 2131230947;
    public static final int ynew_yy_login_yid_login_limit = 2131230948;
    
    /**
     * All members are static, so an instance has no state.
     */
    public R$string() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.string
 */
