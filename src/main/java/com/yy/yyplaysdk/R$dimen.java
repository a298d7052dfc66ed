/*
 * Holds integer identifiers for dimension resources as static constants. Each value is the first
 * one, 2130968576, plus the entry's zero-based position in the name-sorted list.
 */
package com.yy.yyplaysdk;

public final class R$dimen {
    public static final int ynew_defalut_height_vertical = 2130968576;
    public static final int ynew_default_width = 2130968577;
    public static final int ynew_default_width_vetical = 2130968578;
    public static final int ynew_dialog_width = 2130968579;
    public static final int ynew_firstlayout_thirdlogin_margin = 2130968580;
    public static final int ynew_layout_exit_dialog_height = 2130968581;
    public static final int ynew_layout_exit_dialog_width = 2130968582;
    public static final int ynew_layout_forget_pwd_margintop = 2130968583;
    public static final int ynew_layout_height_horizon = 2130968584;
    public static final int ynew_layout_height_vetical = 2130968585;
    public static final int ynew_layout_paytip_marginbottom = 2130968586;
    public static final int ynew_layout_phonelogin_margintop = 2130968587;
    public static final int ynew_layout_protocol_marginbottom = 2130968588;
    public static final int ynew_layout_register_line_space = 2130968589;
    public static final int ynew_layout_register_line_space2 = 2130968590;
    public static final int ynew_layout_register_margintop = 2130968591;
    public static final int ynew_layout_register_protocol_marginbottom = 2130968592;
    public static final int ynew_layout_width_horizon = 2130968593;
    /**
     * This is the nineteenth entry, so its value is 2130968576 + 18 = 2130968594.
     */
    public static final int ynew_layout_width_vetical = 2130968594;
    
    /**
     * Every member is static, so an instance carries no state and is never needed to read a value.
     */
    public R$dimen() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.dimen
 */
