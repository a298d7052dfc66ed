/*
 * Holds integer identifiers for drawable resources, one static constant per name, ordered by name
 * with each value one above the previous. The class holds only numbers and no logic. Any choice
 * between related entries, such as a plain and a portrait variant, or a checked and a normal icon,
 * is made by whatever code reads these constants.
 */
package com.yy.yyplaysdk;

public final class R$drawable {
    /**
     * Numbering here begins at 2131034165. The 76th and last entry, ynew_yyplaysdk_vericode, is
     * therefore 2131034165 + 75 = 2131034240.
     */
    public static final int ynew_account_list_border = 2131034165;
    public static final int ynew_back = 2131034166;
    public static final int ynew_background_common = 2131034167;
    public static final int ynew_background_download_progress = 2131034168;
    /**
     * This entry and the _portrait entry after it are separate identifiers that differ by one.
     * Only their adjacent names place them next to each other, so code should reference each one
     * by name rather than by offset.
     */
    public static final int ynew_background_float_bundle = 2131034169;
    public static final int ynew_background_float_bundle_portrait = 2131034170;
    public static final int ynew_background_float_item_text = 2131034171;
    public static final int ynew_background_progress = 2131034172;
    public static final int ynew_background_transparent = 2131034173;
    public static final int ynew_binded_mobile_success = 2131034174;
    public static final int ynew_call_phone_logo = 2131034175;
    /**
     * The checked and normal icons get distinct values (2131034176 and 2131034177). Nothing here
     * links them to ynew_dialog_checkbox_selector further down.
     */
    public static final int ynew_checkbox_icon_checked = 2131034176;
    public static final int ynew_checkbox_icon_normal = 2131034177;
    public static final int ynew_clear_account = 2131034178;
    public static final int ynew_dailog_dimbg_solid_bg = 2131034179;
    public static final int ynew_default_exit_ad = 2131034180;
    public static final int ynew_dialog_checkbox_selector = 2131034181;
    public static final int ynew_dialog_solid_bg = 2131034182;
    public static final int ynew_drawable_upgrade_progress = 2131034183;
    public static final int ynew_drawable_web_progress = 2131034184;
    public static final int ynew_dropdown_right_arrow = 2131034185;
    public static final int ynew_exit_orange_button_selector = 2131034186;
    public static final int ynew_exit_white_button = 2131034187;
    public static final int ynew_float_logo_bg = 2131034188;
    public static final int ynew_float_shadow_bg = 2131034189;
    public static final int ynew_float_shadow_image = 2131034190;
    public static final int ynew_float_window_content_bg = 2131034191;
    public static final int ynew_fragment_account_info_icon = 2131034192;
    public static final int ynew_fragment_edittext_border = 2131034193;
    public static final int ynew_fragment_edittext_no_up_border = 2131034194;
    public static final int ynew_fragment_enter = 2131034195;
    public static final int ynew_fragment_realname = 2131034196;
    public static final int ynew_gray_border = 2131034197;
    public static final int ynew_help_recycler_border = 2131034198;
    public static final int ynew_icon_alipay = 2131034199;
    public static final int ynew_icon_announcement = 2131034200;
    public static final int ynew_icon_close = 2131034201;
    public static final int ynew_icon_float = 2131034202;
    public static final int ynew_icon_float_account = 2131034203;
    public static final int ynew_icon_float_announcement = 2131034204;
    public static final int ynew_icon_float_help = 2131034205;
    public static final int ynew_icon_float_strategy = 2131034206;
    public static final int ynew_icon_progress = 2131034207;
    public static final int ynew_icon_recent = 2131034208;
    public static final int ynew_icon_titlebar_back = 2131034209;
    public static final int ynew_icon_weixin_pay = 2131034210;
    public static final int ynew_inputbox_border_bg = 2131034211;
    /**
     * The landscape and portrait notice backgrounds are two separate identifiers. Neither is
     * picked automatically by this class.
     */
    public static final int ynew_item_notice_landscape_bg = 2131034212;
    public static final int ynew_item_notice_portait_bg = 2131034213;
    public static final int ynew_line_horizontal = 2131034214;
    public static final int ynew_line_vertical = 2131034215;
    public static final int ynew_login_icon_account = 2131034216;
    public static final int ynew_login_icon_guest = 2131034217;
    public static final int ynew_login_icon_phone = 2131034218;
    public static final int ynew_login_icon_qq = 2131034219;
    public static final int ynew_login_icon_recd = 2131034220;
    public static final int ynew_login_icon_wx = 2131034221;
    public static final int ynew_orange_border = 2131034222;
    /**
     * R$color has a constant with this same name but the value 2130903052. Passing one where the
     * other type is expected refers to a different resource, or to none.
     */
    public static final int ynew_orange_button_selector = 2131034223;
    public static final int ynew_orange_solid_bg = 2131034224;
    public static final int ynew_pay_icon_fail = 2131034225;
    public static final int ynew_pay_icon_succes = 2131034226;
    public static final int ynew_pay_icon_waiting = 2131034227;
    public static final int ynew_realname_state = 2131034228;
    public static final int ynew_red_dot = 2131034229;
    public static final int ynew_reviewing_real_name = 2131034230;
    public static final int ynew_right_arrow = 2131034231;
    public static final int ynew_rotate_progress = 2131034232;
    public static final int ynew_sdk_logo = 2131034233;
    public static final int ynew_seletor_blue_button = 2131034234;
    public static final int ynew_service_logo = 2131034235;
    public static final int ynew_upload_attach = 2131034236;
    public static final int ynew_yyplaysdk_account = 2131034237;
    public static final int ynew_yyplaysdk_password = 2131034238;
    public static final int ynew_yyplaysdk_phone_logo = 2131034239;
    public static final int ynew_yyplaysdk_vericode = 2131034240;
    
    /**
     * All members are static constants, so constructing an instance yields an object with no
     * state.
     */
    public R$drawable() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.drawable
 */
