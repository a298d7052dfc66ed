/*
 * Holds integer identifiers for color resources, one static constant per name. The values start at
 * 2130903040 and rise by one per entry in character-code name order. That is why
 * ynew_colorTextWhite (2130903044) comes before ynew_color_transparent (2130903045): uppercase T
 * sorts ahead of the underscore.
 */
package com.yy.yyplaysdk;

public final class R$color {
    public static final int ynew_black59_66_68 = 2130903040;
    public static final int ynew_blue_udb = 2130903041;
    public static final int ynew_colorTextCommon = 2130903042;
    public static final int ynew_colorTextContent = 2130903043;
    public static final int ynew_colorTextWhite = 2130903044;
    public static final int ynew_color_transparent = 2130903045;
    public static final int ynew_float_bg_color = 2130903046;
    public static final int ynew_gray150_152_153 = 2130903047;
    public static final int ynew_gray178_184_186 = 2130903048;
    public static final int ynew_gray215_215_215 = 2130903049;
    public static final int ynew_gray225_230_232 = 2130903050;
    public static final int ynew_inputbox_color = 2130903051;
    /**
     * The same name appears in R$drawable with the value 2131034223. A lookup must take its
     * identifier from the class that matches the resource type it loads, because the two numbers
     * are not interchangeable.
     */
    public static final int ynew_orange_button_selector = 2130903052;
    public static final int ynew_splitline_color = 2130903053;
    public static final int ynew_txtcolor_dark = 2130903054;
    public static final int ynew_txtcolor_deep = 2130903055;
    public static final int ynew_txtcolor_orange = 2130903056;
    
    public R$color() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.color
 */
