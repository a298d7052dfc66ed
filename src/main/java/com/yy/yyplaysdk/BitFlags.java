/*
 * Static helpers treat a long as a set of bits, and each FLAG_BIT constant names one bit; hasFlag
 * is true when flags and test share a set bit, so hasFlag(6, 2) is true.
 */
package com.yy.yyplaysdk;

public class BitFlags {

    public static final Long FLAG_BIT_1 = 1L;
    public static final Long FLAG_BIT_2 = 2L;
    public static final Long FLAG_BIT_4 = 4L;
    public static final Long FLAG_BIT_8 = 8L;
    public static final Long FLAG_BIT_16 = 16L;

    public static boolean hasFlag(long flags, long test) {
        return (flags & test) != 0;
    }

    public static long addFlag(long flags, long add) {
        return !hasFlag(flags, add) ? flags | add : flags;
    }

    public static long removeFlag(long flags, long remove) {
        return hasFlag(flags, remove) ? flags ^ remove : flags;
    }

}
