/*
 * Exit dialog with an advertising image and two buttons: create stores the image source, target
 * link, labels and listener, then bindContent applies them once to the views inflated by
 * createContentView. The image loads through Picasso from logoutAd, falling back to a bundled
 * drawable on error or when no source is given. The left button reports an exit-confirm event and
 * calls onOptionOne, the right reports exit-cancel and calls onOptionTwo, both after dismissing;
 * tapping the image opens logoutAdUrl in an ACTION_VIEW activity without closing the dialog.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class LogoutAdDialog extends BaseDialog implements View.OnClickListener {
    private String leftStr;
    private String rightStr;


    private Button confirmButton;
    private Button cancelButton;
    private ImageView adImage;

    /**
     * Link opened when the image is tapped; logoutAd below holds the image source passed to
     * Picasso.
     */
    private String logoutAdUrl;
    private String logoutAd;

    private DialogActionListener listener;

    public LogoutAdDialog(Context context) {
        super(context);
        // Replaces BaseDialog's dimmed background with a transparent one.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    public static LogoutAdDialog create(Context context, String logoutAd, String logoutAdUrl,
                                        String leftStr, String rightStr,
                                        DialogActionListener onDialogClickListener) {
        LogoutAdDialog messageDialog = new LogoutAdDialog(context);
        messageDialog.setLogoutAd(logoutAd);
        messageDialog.setLogoutAdUrl(logoutAdUrl);
        messageDialog.setLeftStr(leftStr);
        messageDialog.setRightStr(rightStr);
        messageDialog.setOnDialogClickListener(onDialogClickListener);
        messageDialog.bindContent();
        return messageDialog;
    }

    private void bindContent() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        int res = ResourceUtil.getDrawableId("ynew_default_exit_ad");
        // The image becomes clickable only when a source is given; with the default image, taps on
        // it do nothing.
        if (!TextUtils.isEmpty(logoutAd)) {
            adImage.setOnClickListener(this);
            Picasso.with(context).load(logoutAd).error(res).into(adImage);
        } else {
            adImage.setImageResource(res);
        }

        // Empty labels keep the layout's button text.
        if (!TextUtils.isEmpty(leftStr)) {
            confirmButton.setText(leftStr);
        }

        if (!TextUtils.isEmpty(rightStr)) {
            cancelButton.setText(rightStr);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, every tap is ignored, including taps on the ad image.
        if (null != listener) {
            if (v == confirmButton) {
                dismiss();
                SdkEventReporter.reportExitConfirmClick();
                listener.onOptionOne();
            } else if (v == cancelButton) {
                dismiss();
                SdkEventReporter.reportExitCancelClick();
                listener.onOptionTwo();
            } else if (v == adImage && !TextUtils.isEmpty(logoutAdUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(logoutAdUrl));
                context.startActivity(intent);
                SdkEventReporter.reportExitAdClick();
            }
        }
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public void setLogoutAdUrl(String logoutAdUrl) {
        this.logoutAdUrl = logoutAdUrl;
    }

    public void setOnDialogClickListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setLogoutAd(String logoutAd) {
        this.logoutAd = logoutAd;
    }

    @Override
    protected int getThemeResId() {
        return ResourceUtil.getStyleId("ynew_dialog_ios_style");
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_exit_dialog"), null);
        adImage = (ImageView) view.findViewById(ResourceUtil.getViewId("ynew_iv_exit_ad"));
        confirmButton = (Button) view.findViewById(ResourceUtil.getViewId("ynew_btn_left"));
        cancelButton = (Button) view.findViewById(ResourceUtil.getViewId("ynew_btn_right"));

        return view;
    }

}
