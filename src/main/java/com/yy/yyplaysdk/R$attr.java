/*
 * Holds integer identifiers for five attribute resources; R$styleable lists these same five
 * values, in this order, as the entries of its two attribute arrays.
 */
package com.yy.yyplaysdk;

public final class R$attr {
    public static final int civ_border_color = 2130837504;
    public static final int civ_border_overlay = 2130837505;
    public static final int civ_border_width = 2130837506;
    public static final int civ_fill_color = 2130837507;
    public static final int usable = 2130837508;
    
    public R$attr() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.attr
 */
