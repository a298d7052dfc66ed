/*
 * Shows a single-button confirmation from the bindmobilesuccess layout; create wires the click
 * listener and optional button label, and a confirm click dismisses the dialog before calling
 * onOptionTwo on the listener.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class BindMobileSuccessDialog extends BaseDialog implements View.OnClickListener {
    private TextView confirmView;
    private DialogActionListener listener;

    /**
     * Private so callers go through create, the only place the confirm view gets its click
     * listener.
     */
    private BindMobileSuccessDialog(Context context) {
        super(context);
    }

    public static BindMobileSuccessDialog create(Context context, DialogActionListener onDialogClickListener, String rightStr) {
        BindMobileSuccessDialog messageDialog = new BindMobileSuccessDialog(context);
        messageDialog.setOnDialogClickListener(onDialogClickListener);
        messageDialog.bindText(rightStr);
        return messageDialog;
    }

    private void bindText(String rightStr) {
        // A null or empty label leaves the layout's own text in place.
        if (!TextUtils.isEmpty(rightStr)) {
            confirmView.setText(rightStr);
        }
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored and the dialog stays open.
        if (null != listener) {
            if (v == confirmView) {
                dismiss();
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
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_bindmobilesuccess_dialog"), null);

        confirmView = (TextView)view.findViewById(ResourceUtil.getViewId("ynew_dialog_confirm"));

        return view;
    }
}
