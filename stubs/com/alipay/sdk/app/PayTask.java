// Stand-in for Alipay's client SDK (PayTask): billing is not rebuilt here. pay answers in Alipay's
// raw form with resultStatus 6001 (not paid, the user cancelled); only a test's own call sets
// resultStatus to another code, such as 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments, unlike Alipay, which runs payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
