/*
 * Composite account field: its constructor inflates the child layout, and onFinishInflate wires
 * one EmptyValidator as both the text listener and the validator, plus a touch listener on the
 * EditText. Emptying and taps are reported through the single RightClickListener, which may be
 * unset. removeWatchers and addWatchers bracket text set by code, so that hasInput reports only
 * the user's edits.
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

/**
 * The account field of the login page: a tap on its right drawable opens the login history, and
 * emptying it is reported. Create it from a layout file: only then is its child layout inflated.
 */
public class DropdownAccountView extends RelativeLayout {

    public interface RightClickListener {
        void showAccountPopup();

        void onEditTextEmpty();
    }

    private EditText accountEditText;
    private EmptyValidator accountWatcher;
    private RightClickListener rightClickListener;

    public DropdownAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_customview_dropdownaccount"), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEditText = (EditText) findViewById(ResourceUtil.getViewId("ynew_editText_account"));
        accountWatcher = new EmptyValidator(accountEditText) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the field becoming empty, but only when a listener is set; otherwise
                // emptying is ignored.
                if (s.length() == 0 && rightClickListener != null) {
                    rightClickListener.onEditTextEmpty();
                }
            }
        };
        accountEditText.addTextChangedListener(accountWatcher);
        accountEditText.setOnTouchListener(new OnTouchListener() {
            // Index 2 of getCompoundDrawables is the right drawable; with a 300 px field and a 40
            // px drawable, lifts at x 245 and beyond count.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A lift over the right drawable (or 15 px left of it) opens the history.
                if (event.getAction() == MotionEvent.ACTION_UP && accountEditText.getCompoundDrawables()[2] != null
                        && event.getX() >= accountEditText.getWidth() - accountEditText.getCompoundDrawables()[2].getBounds().width() - 15) {
                    if (rightClickListener != null) {
                        rightClickListener.showAccountPopup();
                    }
                    // Returning true consumes the lift even with no listener set, so the EditText
                    // does not handle it as a tap on its text.
                    return true;
                }
                return false;
            }
        });
    }

    public void setRightClickListener(RightClickListener listener) {
        rightClickListener = listener;
    }

    /** Detaches the check around a text set by code, so that text does not count as input. */
    public void removeWatchers() {
        accountEditText.removeTextChangedListener(accountWatcher);
    }

    public void addWatchers() {
        accountEditText.addTextChangedListener(accountWatcher);
        // Each call adds the watcher once more, so it belongs after a matching removeWatchers; the
        // edited flag is cleared after the watcher is back.
        accountWatcher.resetEdited();
    }

    /** Whether the user edited the field since the text was last set by code. */
    public boolean hasInput() {
        return accountWatcher.isTextEdited();
    }

    public boolean isInputValid() {
        return accountWatcher.validate();
    }

    public String getText() {
        return accountEditText.getText().toString();
    }

    public EditText getEditText() {
        return accountEditText;
    }
}
