/*
 * Checks an ID-number field: it must be 15 digits, or 17 digits followed by a digit or an
 * uppercase X.
 */
package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 身份证
 */
public class IdCardValidator extends FieldValidator {

    /**
     * A lowercase x is rejected: "12345678901234567X" passes and "12345678901234567x" fails.
     */
    Pattern ID_CARD_PATTERN = Pattern.compile(
            "(^\\d{15}$)|" +
                    "(^\\d{17}([0-9]|X)$)");

    public IdCardValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceUtil.getStringId("ynew_error_id_card")));
    }

    @Override
    public boolean validate() {
        boolean isIdCardValid = ID_CARD_PATTERN.matcher(getInputText()).matches();
        showError(!isIdCardValid);
        return !hasError();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validates only at lengths 15 and 18. An error set at one of those lengths stays while
        // the text has any other length.
        if (getInputText().length() == 15 || getInputText().length() == 18) {
            validate();
        }
    }
}
