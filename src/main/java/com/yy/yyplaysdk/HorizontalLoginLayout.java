/*
 * Supplies LoginLayout with the horizontal left, width and height resource names.
 */
package com.yy.yyplaysdk;

import android.content.Context;

/** The landscape frame, sized by the horizontal dimensions. */
public class HorizontalLoginLayout extends LoginLayout {
    public HorizontalLoginLayout(Context context) {
        super(context, "ynew_left_horizon", "ynew_layout_width_horizon", "ynew_layout_height_horizon");
    }
}
