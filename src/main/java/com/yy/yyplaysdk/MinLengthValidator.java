/*
 * A minimum-length check. Its error text is the resource string formatted with the minimum, so
 * that string needs a format specifier that takes an int.
 */
package com.yy.yyplaysdk;

import android.widget.EditText;

/**
 * 最小长度校验器
 */
public class MinLengthValidator extends FieldValidator {

    private final int minLength;
    private boolean meetsMinLength = false;

    public MinLengthValidator(EditText editText, int minLengt, int messageResId) {
        super(editText, String.format(editText.getContext().getString(messageResId), minLengt));
        this.minLength = minLengt;
    }

    public MinLengthValidator(EditText editText, int minLengt) {
        this(editText, minLengt, ResourceUtil.getStringId("ynew_error_too_few_characters"));
    }

    /**
     * While typing, validate runs only once the length reaches the minimum, which clears any
     * earlier error; shorter text never shows one here. With minimum 6, "abc" skips validation and
     * "abcdef" clears the error.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // update state
        if (s.length() >= minLength) {
            meetsMinLength = true;
        } else {
            meetsMinLength = false;
        }

        if (meetsMinLength) {
            validate();
        }
    }

    @Override
    public boolean validate() {
        showError(getInputText().length() < minLength);
        return !hasError();
    }
}
