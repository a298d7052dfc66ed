/*
 * Holds integer view identifiers, one static constant per name. Values run from 2131099648 to
 * 2131099842, rising by one per entry in character-code name order. Code compares these numbers
 * against a view's identifier, or passes them to a view lookup, so each value must be unique
 * within the class, and it is. Some names here also appear in R$string or R$layout with different
 * numbers. The class a constant is read from therefore decides which resource it means.
 */
package com.yy.yyplaysdk;

public final class R$id {
    /**
     * Each field is a static final int with a constant initializer, so the Java compiler copies
     * its value into every class that references it. A changed value here does not reach callers
     * that are already compiled until they are recompiled as well.
     */
    public static final int group_real_name_auth_success = 2131099648;
    public static final int group_real_name_unauth = 2131099649;
    /**
     * The seven names without the ynew_ prefix sort ahead of every prefixed name, which is why
     * they hold the seven lowest values, 2131099648 through 2131099654.
     */
    public static final int tips = 2131099650;
    public static final int titlebar = 2131099651;
    public static final int tv_real_name = 2131099652;
    public static final int tv_real_name_tips = 2131099653;
    public static final int tv_staff_service = 2131099654;
    /**
     * This is the first ynew_ entry, eighth in order, so its value is 2131099648 + 7 = 2131099655.
     */
    public static final int ynew_accountview = 2131099655;
    public static final int ynew_bindmobiletips = 2131099656;
    public static final int ynew_btn_account_info_logout = 2131099657;
    public static final int ynew_btn_account_register = 2131099658;
    public static final int ynew_btn_bind_phone_get_code = 2131099659;
    public static final int ynew_btn_cleanpassword = 2131099660;
    public static final int ynew_btn_customer_service_sure = 2131099661;
    public static final int ynew_btn_dialog_sure = 2131099662;
    public static final int ynew_btn_enter_game = 2131099663;
    public static final int ynew_btn_forget_password = 2131099664;
    public static final int ynew_btn_get_smscode = 2131099665;
    public static final int ynew_btn_get_vericode = 2131099666;
    public static final int ynew_btn_left = 2131099667;
    public static final int ynew_btn_next = 2131099668;
    public static final int ynew_btn_phone_login = 2131099669;
    public static final int ynew_btn_real_name_sure = 2131099670;
    public static final int ynew_btn_right = 2131099671;
    public static final int ynew_btn_sure = 2131099672;
    public static final int ynew_btn_udb_login = 2131099673;
    public static final int ynew_btn_udb_register = 2131099674;
    /**
     * The ynew_dialog_ identifiers occupy consecutive values only because their names share a
     * prefix. Any view may use any of them, since this class records no grouping.
     */
    public static final int ynew_dialog_buttonlayout = 2131099675;
    public static final int ynew_dialog_change_user = 2131099676;
    public static final int ynew_dialog_close = 2131099677;
    public static final int ynew_dialog_confirm = 2131099678;
    public static final int ynew_dialog_content_forcebind = 2131099679;
    public static final int ynew_dialog_content_suggestbind = 2131099680;
    public static final int ynew_dialog_contenttxt = 2131099681;
    public static final int ynew_dialog_contenttxt2 = 2131099682;
    public static final int ynew_dialog_force_bindmobile = 2131099683;
    public static final int ynew_dialog_realname = 2131099684;
    public static final int ynew_dialog_sup_bindmobile = 2131099685;
    public static final int ynew_dialog_sup_checkbox = 2131099686;
    public static final int ynew_dialog_sup_delaydone = 2131099687;
    public static final int ynew_dialog_title_layout = 2131099688;
    public static final int ynew_dialog_usernick = 2131099689;
    public static final int ynew_dialog_usernick2 = 2131099690;
    public static final int ynew_dropdownaccountview = 2131099691;
    /**
     * Because uppercase T sorts before lowercase t, every ynew_editText_ name comes before the
     * ynew_edittext_ names. So ynew_editText_verifycode is 2131099701 and
     * ynew_edittext_bind_mobile_phone is 2131099702.
     */
    public static final int ynew_editText_account = 2131099692;
    public static final int ynew_editText_change_password_again_pass = 2131099693;
    public static final int ynew_editText_change_password_new_pass = 2131099694;
    public static final int ynew_editText_contact = 2131099695;
    public static final int ynew_editText_password = 2131099696;
    public static final int ynew_editText_question_desc = 2131099697;
    public static final int ynew_editText_question_type = 2131099698;
    public static final int ynew_editText_realname_idcard = 2131099699;
    public static final int ynew_editText_realname_name = 2131099700;
    public static final int ynew_editText_verifycode = 2131099701;
    /**
     * The ynew_edittext_ spelling here is a different field from the ynew_editText_ spelling
     * above. Java matches names case-sensitively, so code must use the exact case shown.
     */
    public static final int ynew_edittext_bind_mobile_phone = 2131099702;
    public static final int ynew_edittext_bind_mobile_vericode = 2131099703;
    public static final int ynew_edittext_phonenumber = 2131099704;
    public static final int ynew_edittext_smscode = 2131099705;
    public static final int ynew_fl_container = 2131099706;
    public static final int ynew_fragment_account_info_bottom = 2131099707;
    public static final int ynew_fragment_close = 2131099708;
    public static final int ynew_fragment_left = 2131099709;
    public static final int ynew_fragment_title = 2131099710;
    /**
     * R$layout also has a ynew_fragment_titlebar, with the value 2131165242. That one names a
     * whole layout, while this one names a single view, so the two cannot stand in for each other.
     */
    public static final int ynew_fragment_titlebar = 2131099711;
    public static final int ynew_fragment_up = 2131099712;
    public static final int ynew_header_close = 2131099713;
    /**
     * R$string reuses this name and the next one with the values 2131230856 and 2131230857.
     * Reading the text and finding the view use different numbers even though the names match.
     */
    public static final int ynew_help_customer_service = 2131099714;
    public static final int ynew_help_question = 2131099715;
    public static final int ynew_iv_account_info_icon = 2131099716;
    public static final int ynew_iv_account_item_delete = 2131099717;
    public static final int ynew_iv_account_type = 2131099718;
    public static final int ynew_iv_dialog_piccode = 2131099719;
    public static final int ynew_iv_exit_ad = 2131099720;
    public static final int ynew_iv_gameicon_img = 2131099721;
    public static final int ynew_iv_item_photo = 2131099722;
    public static final int ynew_iv_notice_red_hot = 2131099723;
    public static final int ynew_layout_accountlogin = 2131099724;
    public static final int ynew_listview = 2131099725;
    public static final int ynew_ll_right = 2131099726;
    public static final int ynew_ll_title_group = 2131099727;
    public static final int ynew_login_account = 2131099728;
    public static final int ynew_login_accountlayout = 2131099729;
    public static final int ynew_login_guest = 2131099730;
    public static final int ynew_login_guestlayout = 2131099731;
    public static final int ynew_login_phone = 2131099732;
    public static final int ynew_login_phonelayout = 2131099733;
    public static final int ynew_passwordview = 2131099734;
    public static final int ynew_passwordview_confirm = 2131099735;
    public static final int ynew_pay_account = 2131099736;
    public static final int ynew_pay_suggest_tips = 2131099737;
    public static final int ynew_pay_tip_payaccount = 2131099738;
    public static final int ynew_pay_webview = 2131099739;
    public static final int ynew_phonebuttonView = 2131099740;
    public static final int ynew_qq_login = 2131099741;
    public static final int ynew_rl_account_info_bind_phone = 2131099742;
    public static final int ynew_rl_account_info_change_password = 2131099743;
    public static final int ynew_rl_account_info_real_name = 2131099744;
    public static final int ynew_rl_bottom_group = 2131099745;
    public static final int ynew_rl_pwd_group = 2131099746;
    public static final int ynew_til_et_dialog_vericode = 2131099747;
    public static final int ynew_toast_content = 2131099748;
    public static final int ynew_toast_text = 2131099749;
    public static final int ynew_tv_account_info_id = 2131099750;
    public static final int ynew_tv_account_info_nick = 2131099751;
    public static final int ynew_tv_account_item_nick = 2131099752;
    public static final int ynew_tv_account_login = 2131099753;
    public static final int ynew_tv_announcement = 2131099754;
    public static final int ynew_tv_announcement_title = 2131099755;
    public static final int ynew_tv_bind_mobile_phone = 2131099756;
    /**
     * R$string has a ynew_tv_bind_new_mobile with the value 2131230923. The constant here
     * identifies a view, not text.
     */
    public static final int ynew_tv_bind_new_mobile = 2131099757;
    public static final int ynew_tv_bind_new_mobile_tip = 2131099758;
    public static final int ynew_tv_customer_service = 2131099759;
    /**
     * These names stand as written and are ordinary view identifiers like the rest, placed by sort
     * order.
     */
    public static final int ynew_tv_idddd = 2131099760;
    public static final int ynew_tv_message = 2131099761;
    public static final int ynew_tv_next_record = 2131099762;
    public static final int ynew_tv_nnn = 2131099763;
    public static final int ynew_tv_notice = 2131099764;
    public static final int ynew_tv_previous_record = 2131099765;
    public static final int ynew_tv_register = 2131099766;
    public static final int ynew_tv_reviewing_customer_service = 2131099767;
    public static final int ynew_tv_reviewing_name = 2131099768;
    public static final int ynew_tv_schedule = 2131099769;
    public static final int ynew_tv_service_agreement = 2131099770;
    public static final int ynew_tv_title = 2131099771;
    public static final int ynew_txt_back = 2131099772;
    public static final int ynew_txt_chooseLogin = 2131099773;
    public static final int ynew_txt_thirdLogin = 2131099774;
    public static final int ynew_vb_back = 2131099775;
    public static final int ynew_vb_close = 2131099776;
    public static final int ynew_vb_progress = 2131099777;
    public static final int ynew_vb_title = 2131099778;
    public static final int ynew_vb_title_layout = 2131099779;
    public static final int ynew_vb_webview = 2131099780;
    public static final int ynew_vericodeview = 2131099781;
    public static final int ynew_vfbp_container = 2131099782;
    public static final int ynew_vfbp_tab = 2131099783;
    public static final int ynew_vfi_icon = 2131099784;
    public static final int ynew_vfi_text = 2131099785;
    /**
     * The eight ynew_view_identify_ identifiers run from 2131099786 to 2131099793. They are
     * consecutive only through name sorting.
     */
    public static final int ynew_view_identify_cancel = 2131099786;
    public static final int ynew_view_identify_confirm = 2131099787;
    public static final int ynew_view_identify_input = 2131099788;
    public static final int ynew_view_identify_layout = 2131099789;
    public static final int ynew_view_identify_line = 2131099790;
    public static final int ynew_view_identify_pic = 2131099791;
    public static final int ynew_view_identify_send_sms = 2131099792;
    public static final int ynew_view_identify_title = 2131099793;
    public static final int ynew_view_information_confirm = 2131099794;
    public static final int ynew_view_information_text = 2131099795;
    public static final int ynew_view_progress_text = 2131099796;
    public static final int ynew_view_progressbar = 2131099797;
    public static final int ynew_view_upgrade_select_cancel = 2131099798;
    public static final int ynew_view_upgrade_select_confirm = 2131099799;
    public static final int ynew_view_upgrade_select_line = 2131099800;
    public static final int ynew_view_upgrade_select_text = 2131099801;
    /**
     * The ynew_vp_ names fill 33 consecutive values, 2131099802 through 2131099834. Inserting any
     * name that sorts among them would renumber every later entry in this class.
     */
    public static final int ynew_vp_failed = 2131099802;
    public static final int ynew_vp_failed_back = 2131099803;
    public static final int ynew_vp_failed_notice_1 = 2131099804;
    public static final int ynew_vp_failed_notice_2 = 2131099805;
    public static final int ynew_vp_failed_retry = 2131099806;
    public static final int ynew_vp_failed_tips = 2131099807;
    public static final int ynew_vp_layout_failed = 2131099808;
    public static final int ynew_vp_layout_pay = 2131099809;
    public static final int ynew_vp_layout_success = 2131099810;
    public static final int ynew_vp_pay_amount = 2131099811;
    public static final int ynew_vp_pay_amount_value = 2131099812;
    public static final int ynew_vp_pay_balance_not_enough = 2131099813;
    public static final int ynew_vp_pay_choose_channel = 2131099814;
    public static final int ynew_vp_pay_item = 2131099815;
    public static final int ynew_vp_pay_item_name = 2131099816;
    public static final int ynew_vp_pay_sv_channels = 2131099817;
    /**
     * The two pay_type identifiers differ by exactly one only because their suffixes sort next to
     * each other. Code that maps an index to a view should name each constant instead of adding
     * the index to ynew_vp_pay_type_0.
     */
    public static final int ynew_vp_pay_type_0 = 2131099818;
    public static final int ynew_vp_pay_type_1 = 2131099819;
    public static final int ynew_vp_pay_waiting = 2131099820;
    public static final int ynew_vp_payinfo = 2131099821;
    public static final int ynew_vp_progress = 2131099822;
    public static final int ynew_vp_success = 2131099823;
    public static final int ynew_vp_success_amount = 2131099824;
    public static final int ynew_vp_success_amount_value = 2131099825;
    public static final int ynew_vp_success_back = 2131099826;
    public static final int ynew_vp_success_details = 2131099827;
    public static final int ynew_vp_success_item = 2131099828;
    public static final int ynew_vp_success_item_name = 2131099829;
    public static final int ynew_vp_txt_wait = 2131099830;
    public static final int ynew_vp_wait_finish = 2131099831;
    /**
     * Like the numbered pay types, these three wait-notice identifiers are consecutive only by
     * name order, and R$string has similarly named constants with unrelated values.
     */
    public static final int ynew_vp_wait_notice1 = 2131099832;
    public static final int ynew_vp_wait_notice2 = 2131099833;
    public static final int ynew_vp_wait_notice3 = 2131099834;
    public static final int ynew_vup_progress = 2131099835;
    public static final int ynew_vup_text = 2131099836;
    public static final int ynew_webView_customer_service = 2131099837;
    public static final int ynew_webview = 2131099838;
    public static final int ynew_webview_help = 2131099839;
    public static final int ynew_webview_progressbar = 2131099840;
    public static final int ynew_webview_title = 2131099841;
    /**
     * This is the 195th and last entry: 2131099842 - 2131099648 + 1 = 195 values.
     */
    public static final int ynew_wechat_login = 2131099842;
    
    /**
     * All members are static, so instances hold nothing.
     */
    public R$id() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.id
 */
