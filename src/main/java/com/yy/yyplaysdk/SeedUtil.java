/*
 * Each call returns a new random UUID in its standard 36-character text form.
 */
package com.yy.yyplaysdk;

import java.util.UUID;

public class SeedUtil {

    /** A fresh random seed for each register reply. */
    public static String getSeed() {
        return UUID.randomUUID().toString();
    }
}
