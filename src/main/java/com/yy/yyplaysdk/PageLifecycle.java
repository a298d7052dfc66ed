/*
 * Callbacks a page receives when it is shown, hidden and destroyed.
 */
package com.yy.yyplaysdk;

/**
 * @Description 页面的生命周期回调
 **/

public interface PageLifecycle {

    void onShow();

    void onHide();

    void onDestroy();

}
