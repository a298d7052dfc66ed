/*
 * Joins the parts in order through one StringBuilder; a null part is appended as the text null.
 */
package com.yy.yyplaysdk;

public class StringUtil {

    /** The parts' String.valueOf, joined. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
