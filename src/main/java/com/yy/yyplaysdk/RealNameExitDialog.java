/*
 * A two-choice dialog for leaving real-name verification. The change-user view calls onOptionOne
 * and the real-name view calls onOptionTwo, each after dismissing.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 实名认证退出弹窗：切换账号或去实名
 */
public class RealNameExitDialog extends BaseDialog implements View.OnClickListener {

    private TextView changeUserView;
    private TextView realNameView;

    private DialogActionListener listener;

    /**
     * Private, so instances come only from create, which also sets the listener and click
     * handlers.
     */
    private RealNameExitDialog(Context context) {
        super(context);
    }

    public static RealNameExitDialog create(Context context, DialogActionListener listener) {
        RealNameExitDialog dialog = new RealNameExitDialog(context);
        dialog.setOnDialogClickListener(listener);
        // bindClickListeners uses the views assigned in createContentView, so it must run after
        // that.
        dialog.bindClickListeners();
        return dialog;
    }

    private void bindClickListeners() {
        changeUserView.setOnClickListener(this);
        realNameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing and the dialog stays open.
        if (listener != null) {
            if (v == changeUserView) {
                this.dismiss();
                listener.onOptionOne();

            } else if (v == realNameView) {
                this.dismiss();
                listener.onOptionTwo();
            }
        }
    }

    public void setOnDialogClickListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getThemeResId() {
        return ResourceUtil.getStyleId("ynew_dialog_ios_style");
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_realnameexit_dialog"), null);
        changeUserView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_change_user"));
        realNameView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_realname"));
        return view;
    }
}
