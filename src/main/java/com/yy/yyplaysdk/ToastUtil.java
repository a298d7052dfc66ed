/*
 * Passes msg straight to ToastUtils.showToast and adds nothing of its own.
 */
package com.yy.yyplaysdk;

public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.showToast(msg);
    }
}
