/*
 * check returns one of four int codes, testing in fixed order: form, then birth date, then the
 * check character for 18-character numbers only. The first failure it finds decides the code.
 */
package com.yy.yyplaysdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks a resident ID card number: 15 digits, or 17 digits and a check character (ISO 7064
 * MOD 11-2, "X" for 10), with a real birth date that is not in the future.
 */
public class RuleChecker {

    private static final int VALID = 0;
    private static final int BAD_FORM = 1;
    private static final int BAD_BIRTH_DATE = 2;
    private static final int BAD_CHECK_CODE = 3;
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private final String id;

    public RuleChecker(String id) {
        this.id = id;
    }

    public int check() {
        // Only an uppercase X passes, and a null id throws NullPointerException here.
        if (!id.matches("\\d{15}|\\d{17}[0-9X]")) {
            return BAD_FORM;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient, so a date such as 19991301 fails to parse instead of rolling over into the
        // next year.
        format.setLenient(false);
        try {
            // A 15-digit number carries a two-digit year at positions 6 to 11, read as 19xx; an
            // 18-character number carries all eight date digits at positions 6 to 13.
            String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
            if (format.parse(birth).getTime() > System.currentTimeMillis()) {
                return BAD_BIRTH_DATE;
            }
        } catch (ParseException e) {
            return BAD_BIRTH_DATE;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a weighted sum of 24 gives 24 % 11 = 2, so the last character must be
            // X.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return BAD_CHECK_CODE;
            }
        }
        return VALID;
    }
}
