package com.yy.yyplaysdk;

import android.os.Bundle;

/**
 * Page navigator.
 */
public interface PageNavigator {

    /**
     * Navigate to the target page.
     *
     * @param pageClass the target page class
     * @param bundle    the argument of the page
     */
    void navigateTo(Class<? extends BaseFragment> pageClass, Bundle bundle);
}
