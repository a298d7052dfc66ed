/*
 * Keeps a static map of named URL interceptors, filled once when the class loads. getInterceptor
 * returns null for any unknown key. The single entry finishes its WebWindow with result 257 when a
 * page navigates to the pay redirect address.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.loginregister.browser.WebWindow;

import java.util.HashMap;
import java.util.Map;

public class InterceptorRegistry {
    public static final String UNIONPAY_KEY = "key_unionpay";
    private static final Map<String, BrowserView.UrlInterceptor> interceptors = new HashMap<String, BrowserView.UrlInterceptor>();

    public static BrowserView.UrlInterceptor getInterceptor(String key) {
        return interceptors.get(key);
    }

    static {
        interceptors.put(UNIONPAY_KEY, new UnionPayInterceptor());
    }

    static class UnionPayInterceptor implements BrowserView.UrlInterceptor {
        private UnionPayInterceptor() {
        }

        @Override
        public boolean shouldIntercept(WebWindow window, String url) {
            // A match needs a non-null window. Every other URL returns false and loads normally.
            if (url.startsWith("yybridge://yysdk_pay_redirect")) {
                window.setResult(257);
                window.finish();
                return true;
            }
            return false;
        }
    }
}
