/*
 * Holds integer identifiers for layout resources as static constants, numbered from 2131165184 to
 * 2131165268 in character-code name order. Many names come in orientation pairs or triples, such
 * as horizon and vertical, or horizon and portrait with a shared content layout. They sit next to
 * each other only because they share a prefix. Picking which variant to inflate is left to the
 * code that reads these values, since nothing here selects by screen orientation.
 */
package com.yy.yyplaysdk;

public final class R$layout {
    /**
     * The horizon and vertical variants of a screen differ by one here (2131165184 and
     * 2131165185), because no other name sorts between them.
     */
    public static final int ynew_activity_account_firstlogin_horizon = 2131165184;
    public static final int ynew_activity_account_firstlogin_vertical = 2131165185;
    public static final int ynew_activity_account_login_horizon = 2131165186;
    public static final int ynew_activity_account_login_vertical = 2131165187;
    public static final int ynew_activity_account_register_horizon = 2131165188;
    public static final int ynew_activity_account_register_vertical = 2131165189;
    /**
     * The unsuffixed name sorts before its _portrait sibling, so the base layout gets the lower
     * value, 2131165190, and the portrait one gets 2131165191.
     */
    public static final int ynew_activity_baseview = 2131165190;
    public static final int ynew_activity_baseview_portrait = 2131165191;
    public static final int ynew_activity_customer_service = 2131165192;
    public static final int ynew_activity_pay_horizon = 2131165193;
    public static final int ynew_activity_pay_vertical = 2131165194;
    public static final int ynew_bindmobilesuccess_dialog = 2131165195;
    public static final int ynew_call_phone_dialog = 2131165196;
    public static final int ynew_comment_dialog = 2131165197;
    public static final int ynew_customview_account = 2131165198;
    public static final int ynew_customview_dropdownaccount = 2131165199;
    public static final int ynew_customview_password = 2131165200;
    public static final int ynew_customview_phone_countdown_button = 2131165201;
    public static final int ynew_customview_phone_input = 2131165202;
    public static final int ynew_customview_smscode = 2131165203;
    public static final int ynew_customview_verifycode = 2131165204;
    public static final int ynew_dialog_guest_bind = 2131165205;
    public static final int ynew_dialog_guest_payconfirm = 2131165206;
    public static final int ynew_dialog_newpiccode = 2131165207;
    public static final int ynew_exit_dialog = 2131165208;
    public static final int ynew_firstlogin_layout = 2131165209;
    /**
     * The content, horizon and portrait layouts of this group take three consecutive values,
     * 2131165210 to 2131165212, with content first because c sorts before h and p.
     */
    public static final int ynew_fragment_account_info_content = 2131165210;
    public static final int ynew_fragment_account_info_horizon = 2131165211;
    public static final int ynew_fragment_account_info_portrait = 2131165212;
    public static final int ynew_fragment_announcement = 2131165213;
    public static final int ynew_fragment_announcement_content = 2131165214;
    public static final int ynew_fragment_announcement_portrait = 2131165215;
    public static final int ynew_fragment_base_horizon = 2131165216;
    public static final int ynew_fragment_base_portrait = 2131165217;
    public static final int ynew_fragment_bind_mobile_content = 2131165218;
    public static final int ynew_fragment_bind_mobile_horizon = 2131165219;
    public static final int ynew_fragment_bind_mobile_portrait = 2131165220;
    public static final int ynew_fragment_bind_new_mobile_verify_content = 2131165221;
    public static final int ynew_fragment_bind_new_mobile_verify_horizon = 2131165222;
    public static final int ynew_fragment_bind_new_mobile_verify_portrait = 2131165223;
    public static final int ynew_fragment_binded_mobile_content = 2131165224;
    public static final int ynew_fragment_binded_mobile_horizon = 2131165225;
    public static final int ynew_fragment_binded_mobile_portrait = 2131165226;
    public static final int ynew_fragment_change_password_content = 2131165227;
    public static final int ynew_fragment_change_password_horizon = 2131165228;
    public static final int ynew_fragment_change_password_portrait = 2131165229;
    public static final int ynew_fragment_customer_service_content = 2131165230;
    public static final int ynew_fragment_forget_password_horizon = 2131165231;
    public static final int ynew_fragment_forget_password_vertical = 2131165232;
    public static final int ynew_fragment_help_content = 2131165233;
    public static final int ynew_fragment_help_horizon = 2131165234;
    public static final int ynew_fragment_help_portrait = 2131165235;
    public static final int ynew_fragment_phone_login_horizon = 2131165236;
    public static final int ynew_fragment_phone_login_vertical = 2131165237;
    /**
     * The unsuffixed ynew_fragment_real_name sorts ahead of its _content and _portrait forms,
     * giving 2131165238, 2131165239 and 2131165240.
     */
    public static final int ynew_fragment_real_name = 2131165238;
    public static final int ynew_fragment_real_name_content = 2131165239;
    public static final int ynew_fragment_real_name_portrait = 2131165240;
    public static final int ynew_fragment_reviewing_realname = 2131165241;
    /**
     * R$id has a constant with this same name and the value 2131099711. That one finds a view,
     * while this one names a layout to inflate.
     */
    public static final int ynew_fragment_titlebar = 2131165242;
    /**
     * Here _right_or_down sorts between _horizon and _vertical. The horizon and vertical layouts
     * therefore differ by two (2131165243 and 2131165245), not one, so code should name each
     * variant rather than derive one from the other.
     */
    public static final int ynew_fragment_udb_login_horizon = 2131165243;
    public static final int ynew_fragment_udb_login_right_or_down = 2131165244;
    public static final int ynew_fragment_udb_login_vertical = 2131165245;
    public static final int ynew_item_account = 2131165246;
    public static final int ynew_item_notice_layout = 2131165247;
    public static final int ynew_item_photo = 2131165248;
    /**
     * Short names such as ynew_left_horizon and ynew_up_vertical sort among the longer names by
     * their first differing character, not by which screen they belong to.
     */
    public static final int ynew_left_horizon = 2131165249;
    public static final int ynew_realnameexit_dialog = 2131165250;
    public static final int ynew_right_or_down_account_login = 2131165251;
    public static final int ynew_right_or_down_account_register = 2131165252;
    public static final int ynew_right_or_down_forget_password = 2131165253;
    public static final int ynew_right_or_down_phone_login = 2131165254;
    public static final int ynew_udbcustomview_dropdownaccount = 2131165255;
    public static final int ynew_up_vertical = 2131165256;
    public static final int ynew_user_agreement_layout = 2131165257;
    public static final int ynew_view_browser = 2131165258;
    public static final int ynew_view_float_bundle_portrait = 2131165259;
    public static final int ynew_view_float_item = 2131165260;
    public static final int ynew_view_identify = 2131165261;
    public static final int ynew_view_information = 2131165262;
    public static final int ynew_view_pay = 2131165263;
    public static final int ynew_view_progress = 2131165264;
    public static final int ynew_view_toast = 2131165265;
    public static final int ynew_view_upgrade_progress = 2131165266;
    public static final int ynew_view_upgrade_select = 2131165267;
    /**
     * This is the 85th and last layout: 2131165268 - 2131165184 + 1 = 85.
     */
    public static final int ynew_webview_layout = 2131165268;
    
    /**
     * All members are static, so instances carry no state.
     */
    public R$layout() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.layout
 */
