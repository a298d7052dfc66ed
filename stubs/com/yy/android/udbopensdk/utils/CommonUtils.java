// Stand-in for the UDB sign-in SDK's device helper (com.yy.android.udbopensdk): the stand-in
// device has the all-zero IMEI.
package com.yy.android.udbopensdk.utils;

public class CommonUtils {
    public static String getImei() {
        return "000000000000000";
    }
}
