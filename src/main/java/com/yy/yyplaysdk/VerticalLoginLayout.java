/*
 * Gives LoginLayout the names of the portrait layout and of its width and height dimension
 * resources.
 */
package com.yy.yyplaysdk;

import android.content.Context;

/** The portrait frame, sized by the vertical dimensions. */
public class VerticalLoginLayout extends LoginLayout {
    public VerticalLoginLayout(Context context) {
        super(context, "ynew_up_vertical", "ynew_layout_width_vetical", "ynew_layout_height_vetical");
    }
}
