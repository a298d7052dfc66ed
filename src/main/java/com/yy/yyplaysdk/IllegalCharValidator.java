/*
 * Flags the field as soon as it holds anything other than ASCII letters, digits, underscore or
 * dot, checking on every text change.
 */
package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 只能数字、大写和小写字母、下划线、点 不支持中文
 */
public class IllegalCharValidator extends FieldValidator {

    public IllegalCharValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceUtil.getStringId("ynew_illegle_character")));
    }

    @Override
    public boolean validate() {
        showError(!containsOnlyLegalChars());
        return !hasError();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        validate();
    }

    /**
     * 初步格式检查
     */
    private boolean containsOnlyLegalChars() {
        // The * lets empty text pass. "user_1.a" passes and "user-1" fails. The pattern is
        // compiled again on each call.
        Pattern pattern = Pattern.compile("[A-Za-z0-9_.]*");
        Matcher matcher = pattern.matcher(getInputText());
        return matcher.matches();
    }
}
