/*
 * Holds this SDK's version, as display text and as an integer code.
 */
package com.yy.yyplaysdk;

public class SdkVersion {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
}
