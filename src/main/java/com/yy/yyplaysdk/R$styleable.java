/*
 * Pairs attribute arrays with index constants. Attributes are requested in array order, so a value
 * read back is addressed by the matching index. The arrays are filled in the static initializer
 * when the class is first initialized.
 */
package com.yy.yyplaysdk;

public final class R$styleable {
    public static final int ynew_CircleImageView_civ_border_color = 0;
    public static final int ynew_CircleImageView_civ_border_overlay = 1;
    /**
     * Index 2 selects the third element of ynew_CircleImageView, 2130837506, which equals
     * R$attr.civ_border_width.
     */
    public static final int ynew_CircleImageView_civ_border_width = 2;
    public static final int ynew_CircleImageView_civ_fill_color = 3;
    /**
     * The single-element ynew_PasswordView array has index 0 as its only valid position, and its
     * value matches R$attr.usable.
     */
    public static final int ynew_PasswordView_usable = 0;
    public static final int[] ynew_CircleImageView;
    public static final int[] ynew_PasswordView;
    
    static {
        // The order of these four values must agree with the index constants above, because each
        // index is a position in this array, not an attribute identifier.
        ynew_CircleImageView = new int[] { 2130837504, 2130837505, 2130837506, 2130837507 };
        ynew_PasswordView = new int[] { 2130837508 };
    }
    
    public R$styleable() {
        super();
    }
}

/*  
 * 	com.yy.yyplaysdk.R.styleable
 */
