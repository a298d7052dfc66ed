/*
 * A required-field check: validate flags the field when its text is empty. onTextChanged does
 * nothing, so the check runs only when validate is called explicitly.
 */
package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.widget.EditText;

/**
 * 是否为空
 */
public class EmptyValidator extends FieldValidator {

    public EmptyValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceUtil.getStringId("ynew_error_empty")));
    }

    @Override
    public boolean validate() {
        showError(getInputText().length() <= 0);
        return !hasError();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不做其他检验
    }
}
