/*
 * Holds account web addresses that the browser view compares against, plus a prefix test for
 * forgot-password pages.
 */
package com.yy.yyplaysdk;

public class UrlConstants {
    public static final String REGISTER_URL = "https://register.example/reg/mix/mobile/index.do?appid=APP_ID&action=4";
    public static final String PASSWORD_FORGOT_URL = "https://account.example/p/pwd/fgt/m/index.do?appid=APP_ID";
    public static final String PASSWORD_FORGOT_BASE_URL = "https://account.example/p/pwd/fgt/m/index.do";
    public static final String PASSWORD_FORGOT_MNEW_URL = "https://account.example/p/pwd/fgt/mnew/index.do?";
    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String GUIDE_URL = "http://guide.example/html/app/appweb/guidexgame.html";

    public static boolean isPasswordForgotUrl(String url) {
        // This is a prefix test, so all three forgot-password constants match, including ones with
        // a query string. A null url throws.
        return url.startsWith("https://account.example/p/pwd/fgt/");
    }
}
