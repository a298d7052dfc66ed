/*
 * Two-button dialog inflated from the call-phone layout and built through create, which stores
 * both labels and the listener before bindListeners copies the labels onto the buttons and
 * registers this class as their click handler. A left or right click dismisses the dialog and then
 * calls onLeftClick or onRightClick on the OnCallPhoneListener.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallPhoneDialog extends BaseDialog implements View.OnClickListener {
    private String leftStr;
    private String rightStr;

    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Null means clicks do nothing, not even dismiss.
     */
    private OnCallPhoneListener listener;

    /**
     * Constructing directly skips bindListeners, so the buttons get no click listeners and keep
     * their layout labels; use create().
     */
    public CallPhoneDialog(Context context) {
        super(context);
    }


    public static CallPhoneDialog create(Context context, String leftStr, String rightStr, OnCallPhoneListener onDialogClickListener) {
        CallPhoneDialog messageDialog = new CallPhoneDialog(context);
        messageDialog.setLeftStr(leftStr);
        messageDialog.setRightStr(rightStr);
        messageDialog.setOnDialogClickListener(onDialogClickListener);
        // Must follow the setters because bindListeners reads leftStr and rightStr once;
        // setLeftStr or setRightStr called later change the fields but not the button text.
        messageDialog.bindListeners();
        return messageDialog;
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Labels are applied without an emptiness check, so whatever create received replaces the
        // layout's text.
        leftButton.setText(leftStr);
        rightButton.setText(rightStr);
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            if (v == leftButton) {
                // The dialog is dismissed before the callback, so it is already closing when the
                // listener runs.
                dismiss();
                listener.onLeftClick();
            } else if (v == rightButton) {
                dismiss();
                listener.onRightClick();
            }
        }
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public void setOnDialogClickListener(OnCallPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getThemeResId() {
        return ResourceUtil.getStyleId("ynew_dialog_ios_style");
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_call_phone_dialog"), null);

        titleLayout = (LinearLayout)view.findViewById(ResourceUtil.getViewId("ynew_ll_title_group"));
        titleView = (TextView)view.findViewById(ResourceUtil.getViewId("ynew_tv_title"));
        messageView = (TextView)view.findViewById(ResourceUtil.getViewId("ynew_tv_message"));
        leftButton = (Button) view.findViewById(ResourceUtil.getViewId("ynew_btn_left"));
        rightButton = (Button) view.findViewById(ResourceUtil.getViewId("ynew_btn_right"));

        return view;
    }

    /**
     * One method per button; which one fires depends only on which button was tapped.
     */
    public interface OnCallPhoneListener{

        void onLeftClick();

        void onRightClick();
    }
}
