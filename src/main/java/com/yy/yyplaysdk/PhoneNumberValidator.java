/*
 * Checks whether a string is a 1 followed by zero to ten more digits, and logs the outcome before
 * returning it.
 */
package com.yy.yyplaysdk;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneNumberValidator {

    public static boolean isPhoneNumber(String str) throws PatternSyntaxException{
        // For example, "1" and "12345678901" pass, while "0123" and any twelve-digit string fail.
        String zhengze="^1\\d{0,10}$";

            // 编译正则表达式

            Pattern pattern = Pattern.compile(zhengze);

            Matcher matcher = pattern.matcher(str);

            Log.e("PhoneValidator", "match:"+str+"MMMMMMMMMMM=="+matcher.matches());
            return matcher.matches();
        }
}
