/*
 * Holds integer identifiers for style resources as static constants, numbered from 2131296257
 * upward in character-code name order.
 */
package com.yy.yyplaysdk;

public final class R$style {
    /**
     * Names with an uppercase letter after the prefix sort ahead of lowercase ones. That is why
     * ynew_dialog_ios_style (2131296260) follows ynew_TranslucentActivity (2131296259).
     */
    public static final int ynew_EditText_Common_Style = 2131296257;
    public static final int ynew_Orange_Big_Button = 2131296258;
    public static final int ynew_TranslucentActivity = 2131296259;
    public static final int ynew_dialog_ios_style = 2131296260;
    public static final int ynew_fragment_customer_service_edit_text_style = 2131296261;
    public static final int ynew_fragment_customer_service_textview_style = 2131296262;
    public static final int ynew_fragment_edit_text_style = 2131296263;
    public static final int ynew_list_popup_window_style = 2131296264;
    public static final int ynew_small_orange_button = 2131296265;
    
    public R$style() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.style
 */
