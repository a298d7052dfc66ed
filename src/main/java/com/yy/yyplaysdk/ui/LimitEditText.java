/*
 * Plain EditText subclass that adds no behaviour; its only constructor takes attributes, as layout
 * inflation does.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The real-name page's name field; its limits come from its layout attributes.
 */
public class LimitEditText extends EditText {
    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
