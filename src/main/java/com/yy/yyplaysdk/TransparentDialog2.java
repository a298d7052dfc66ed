/*
 * Configures a Dialog in its constructor, before any content is set, as requestWindowFeature
 * requires. The dialog is not cancelable, has no title and has a transparent window background.
 */
package com.yy.yyplaysdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

class TransparentDialog2 extends Dialog {
    TransparentDialog2(Context context) {
        super(context);
        configureWindow();
    }

    private void configureWindow() {
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
