/*
 * Base for input validators. The error state is the EditText's own error, so hasError reads it
 * back, and subclasses call showError and then return !hasError(). As a TextWatcher it also
 * records whether the text was edited since the last resetEdited.
 */
package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框校验器基类
 */
public abstract class FieldValidator implements TextWatcher {
    protected EditText editText;
    private String errorMessage;
    /**
     * Set by afterTextChanged and cleared only by resetEdited.
     */
    private boolean textChanged = false;

    protected FieldValidator(@NonNull EditText editText, @NonNull String errorMessage) {
        this.editText = editText;
        this.errorMessage = errorMessage;
    }

    protected abstract boolean validate();

    public final boolean hasError() {
        return editText.getError() != null;
    }

    protected String getInputText() {
        return editText.getText().toString();
    }


    /**
     * 展示错误信息
     *
     * @param show 是否显示错误
     */
    protected void showError(boolean show) {
        // Showing an error first requests focus so the error popup appears. Clearing an error only
        // sets it to null and leaves focus where it is.
        if (!show) {
            editText.setError(null);
        } else {
            // focus to show error message
            editText.requestFocus();
            editText.setError(this.errorMessage);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        textChanged = true;
    }

    public boolean isTextEdited() {
        return textChanged;
    }

    public void resetEdited() {
        textChanged = false;
    }
}
