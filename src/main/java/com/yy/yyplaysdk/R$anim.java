/*
 * Holds integer identifiers for three animation resources as static constants, with each later
 * name one higher than the one before it.
 */
package com.yy.yyplaysdk;

public final class R$anim {
    public static final int ynew_dialog_enter = 2130771968;
    public static final int ynew_dialog_exit = 2130771969;
    public static final int ynew_dialog_view_in = 2130771970;
    
    public R$anim() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.anim
 */
