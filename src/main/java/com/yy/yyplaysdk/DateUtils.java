/*
 * Time helpers in seconds and in local calendar days.
 */
package com.yy.yyplaysdk;

import java.util.Calendar;

public class DateUtils {

    /** Now, in seconds. */
    public static long currentTime() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000;
    }

    /** Whether two millisecond times fall on the same local calendar day. */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        // Both year and day-of-year must match in the device time zone, so 23:59 and 00:01 the
        // next day count as different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
