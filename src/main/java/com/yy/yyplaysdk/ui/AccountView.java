/*
 * Composite view wrapping the account EditText: its constructor inflates the child layout,
 * onFinishInflate finds the EditText and attaches both checks, and isInputValid and getText read
 * from it afterwards.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.AccountValidator;
import com.yy.yyplaysdk.EmptyValidator;
import com.yy.yyplaysdk.ResourceUtil;

/**
 * The account name field of the register page, checked by EmptyValidator and AccountValidator. Create it from a
 * layout file: only then is its child layout inflated.
 */
public class AccountView extends RelativeLayout {
    /**
     * Null until onFinishInflate runs, so isInputValid and getText throw NullPointerException if
     * called earlier.
     */
    private EditText accountEditText;
    private AccountValidator accountWatcher;
    private EmptyValidator emptyWatcher;

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_customview_account"), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEditText = (EditText) findViewById(ResourceUtil.getViewId("ynew_editText_account"));
        accountWatcher = new AccountValidator(accountEditText);
        accountEditText.addTextChangedListener(accountWatcher);
        // Not added as a text listener: the empty check runs only when isInputValid calls it,
        // while the account check also runs on every edit.
        emptyWatcher = new EmptyValidator(accountEditText);
    }

    public boolean isInputValid() {
        // The empty check comes first and short-circuits, so an empty field never reaches
        // AccountValidator.
        return emptyWatcher.validate() && accountWatcher.validate();
    }

    public String getText() {
        return accountEditText.getText().toString();
    }
}
