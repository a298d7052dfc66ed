/*
 * Wraps an account EditText whose right compound drawable acts as a dropdown trigger, with an
 * EmptyValidator watching the text. Both events go to one optional RightClickListener:
 * onEditTextEmpty when a change leaves the field empty, and onRightDrawableClicked when a touch is
 * released over the right-hand icon area. removeWatcher and addWatcher detach and reattach the
 * validator, and isAccountValid and isAccountEmpty query it.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.EmptyValidator;
import com.yy.yyplaysdk.ResourceUtil;

public class UdbDropdownAccountView extends RelativeLayout {

    private EditText accountEditText;
    private RightClickListener rightClickListener;
    private EmptyValidator accountWatcher;

    public UdbDropdownAccountView(Context context) {
        super(context);
    }

    public UdbDropdownAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(
                "ynew_udbcustomview_dropdownaccount"), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEditText = (EditText) findViewById(ResourceUtil.getViewId("ynew_editText_account"));
        initWatcher();
    }

    private void initWatcher() {
        accountWatcher = new EmptyValidator(accountEditText) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This override does not call super, so the validator's own onTextChanged handling
                // is replaced by this check. The check fires on every change that leaves the field
                // empty.
                if (s.length() <= 0) {
                    if (rightClickListener != null) {
                        rightClickListener.onEditTextEmpty();
                    }
                }
            }
        };
        accountEditText.addTextChangedListener(accountWatcher);
        getEditText().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isOnTouch = false;
                //抬起点落在右侧图标区域时视为点击该图标
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable, so the field must
                    // have one. The hit area is that drawable's width plus 15 pixels from the
                    // right edge. For example, with a width of 300 and a 40-wide icon, any x of
                    // 245 or more counts as a click.
                    if (event.getX() >= (getEditText().getWidth()
                            - getEditText().getCompoundDrawables()[2]
                            .getBounds().width())
                            - 15) {
                        isOnTouch = true;
                        if (rightClickListener != null) {
                            rightClickListener.onRightDrawableClicked();
                        }
                    }
                }
                // Returning true consumes that ACTION_UP, so the EditText does not handle this
                // release itself. All other events pass through.
                return isOnTouch;
            }
        });

    }

    public boolean isAccountValid() {
        return accountWatcher.validate();
    }

    public boolean isAccountEmpty() {
        return accountWatcher.hasError();
    }

    public void removeWatcher() {
        // While the watcher is removed, edits do not reach it, so onEditTextEmpty is not fired.
        // addWatcher does not revalidate, and calling it while the watcher is still attached
        // registers it a second time.
        accountEditText.removeTextChangedListener(accountWatcher);
    }

    public void addWatcher() {
        accountEditText.addTextChangedListener(accountWatcher);
    }

    public String getText() {
        return accountEditText.getText().toString();
    }

    public EditText getEditText() {
        return accountEditText;
    }

    public void setRightClickListener(RightClickListener mListener) {
        this.rightClickListener = mListener;
    }

    public interface RightClickListener {
        void onRightDrawableClicked();

        void onEditTextEmpty();
    }

}
