/*
 * Collects a code for a login through UDBService after the caller sets the app id, account,
 * password and type. The type is a picture code, an SMS code, or an HW or MOB token. setType shows
 * the matching input aid. confirmCode passes the typed code, with the stored account, password and
 * picId, to the login call for that type, then closes. The SMS path starts a countdown that blocks
 * resending, and refreshed pictures come back through onImageLoaded, which replaces the bitmap and
 * picId.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyplaysdk.loginregister.UDBService;
import com.yy.yyplaysdk.loginregister.UdbLoginType;

public class IdentifyCodeDialog extends BaseDialog implements View.OnClickListener, ImageLoadListener {
    private UdbLoginType loginType;
    private ImageView picView;
    private EditText codeInput;
    private TextView sendSmsView;
    private View cancelView;
    private View confirmView;
    private String picId;
    private Bitmap picBitmap;

    private String appId;
    private String yyAccount;
    private String yyPassword;

    /**
     * Seconds left before the SMS code can be resent. countdownTask lowers it each tick and puts
     * it back to 60 when it reaches zero.
     */
    private int countdown = 60;

    public IdentifyCodeDialog(Context context, String appId) {
        super(context);
        this.appId = appId;
    }

    @Override
    protected int getThemeResId() {
        return ResourceUtil.getStyleId("ynew_dialog_ios_style");
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_view_identify"), null);
        view.setBackgroundResource(ResourceUtil.getDrawableId("ynew_dialog_solid_bg"));
        picView = (ImageView) view.findViewById(ResourceUtil.getViewId("ynew_view_identify_pic"));
        picView.setOnClickListener(this);
        codeInput = (EditText) view.findViewById(ResourceUtil.getViewId("ynew_view_identify_input"));
        sendSmsView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_view_identify_send_sms"));
        sendSmsView.setOnClickListener(this);
        cancelView = view.findViewById(ResourceUtil.getViewId("ynew_view_identify_cancel"));
        cancelView.setOnClickListener(this);
        confirmView = view.findViewById(ResourceUtil.getViewId("ynew_view_identify_confirm"));
        confirmView.setOnClickListener(this);

        // Registers this dialog as the listener, so refreshed pictures arrive in onImageLoaded.
        UDBService.INSTACNE.setUdbRefreshListener(this);
        return view;
    }

    /**
     * Both the picture and SMS views are hidden first, and only the one for this type is shown
     * again. HW and MOB show neither. The SMS type sends a code at once, but only when
     * findByAppId(appId) finds an app.
     */
    public void setType(UdbLoginType type) {
        this.loginType = type;
        picView.setVisibility(View.GONE);
        sendSmsView.setVisibility(View.GONE);
        codeInput.setSelection(0);
        switch (type) {
            case YY_ACK_TYPE_PIC:
                picView.setVisibility(View.VISIBLE);
                codeInput.setHint(ResourceUtil.getStringId("ynew_hint_input_pic_code"));
                break;
            case YY_ACK_TYPE_SMS:
                sendSmsView.setVisibility(View.VISIBLE);
                codeInput.setHint(ResourceUtil.getStringId("ynew_hint_input_sms_code"));
                //直接发送短信验证码
                if (AppObject.findByAppId(appId) != null) {
                    sendSms();
                }
                break;
            case YY_ACK_TYPE_HW:
                codeInput.setHint(ResourceUtil.getStringId("ynew_hint_input_hw_code"));
                break;
            case YY_ACK_TYPE_MOB:
                codeInput.setHint(ResourceUtil.getStringId("ynew_hint_input_mob_code"));
                break;
        }
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicData(byte[] picData) {
        if (picData != null) {
            // The old bitmap is recycled only after the view holds the new one, so the view never
            // draws a recycled bitmap. Null data keeps the current picture.
            Bitmap toRecycle = picBitmap;
            picBitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
            picView.setImageBitmap(picBitmap);
            if (toRecycle != null && !toRecycle.isRecycled()) {
                toRecycle.recycle();
            }
        }
    }

    public void setYYaccount(String yyAccount) {
        this.yyAccount = yyAccount;
    }

    public void setYYpassword(String yyPassword) {
        this.yyPassword = yyPassword;
    }

    /**
     * Ticks once per scheduled run. Starting from 60, the text shows 59, 58 and so on down to 1.
     * The 60th run reaches 0: it shows the send-again text, makes the view clickable and resets to
     * 60 without rescheduling.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            refreshCountdownText();
            if (countdown > 0) {
                scheduleCountdown();
            } else {
                countdown = 60;
            }
        }
    };

    private void refreshCountdownText() {
        if (sendSmsView != null) {
            if (countdown > 0) {
                sendSmsView.setText(String.valueOf(countdown));
            } else {
                sendSmsView.setText(context.getString(ResourceUtil.getStringId("ynew_send_sms_again")));
                sendSmsView.setClickable(true);
            }
        }
    }

    private void scheduleCountdown() {
        TaskScheduler.getInstance().schedule(1, countdownTask, null);
        TaskScheduler.getInstance().schedule(1, countdownTask, 1000L);
    }

    @Override
    public void onClick(View v) {
        // Every tap, cancel included, does nothing unless findByAppId(appId) finds an app.
        if (AppObject.findByAppId(appId) != null) {
            if (picView == v) {
                refreshPicCode();

            } else if (sendSmsView == v) {
                sendSms();

            } else if (cancelView == v) {
                cancel();

            } else if (confirmView == v) {
                confirmCode();
            }
        }
    }

    private void refreshPicCode() {
        UDBService.INSTACNE.refreshPicCode(appId);
    }

    /**
     * The send view is disabled before the countdown starts, so it cannot resend until the count
     * reaches zero. The first refresh shows 60.
     */
    private void sendSms() {
        UDBService.INSTACNE.sendSmsCodeByPwd(yyAccount, yyPassword);
        sendSmsView.setClickable(false);
        refreshCountdownText();
        scheduleCountdown();
    }

    private void cancel() {
        dismiss();
    }

    private void confirmCode() {
        // Input is trimmed, and a blank entry shows a tip and leaves the dialog open.
        String content = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context.getString(ResourceUtil.getStringId("ynew_input_yy_code_tips")));

        } else {
            // Only the picture type sends picId, which onImageLoaded may have replaced with the
            // latest picture URL.
            switch (loginType) {
                case YY_ACK_TYPE_PIC:
                    UDBService.INSTACNE.loginByPassword(appId, yyAccount, yyPassword, picId, content);
                    break;
                case YY_ACK_TYPE_SMS:
                    UDBService.INSTACNE.loginBySmsCode(appId, yyAccount, yyPassword, content);
                    break;
                case YY_ACK_TYPE_HW:
                    UDBService.INSTACNE.loginByHwToken(appId, yyAccount, yyPassword, content);
                    break;
                case YY_ACK_TYPE_MOB:
                    UDBService.INSTACNE.loginByMobileToken(appId, yyAccount, yyPassword, content);
                    break;
            }
            // Dismissed right after the login call is issued, without waiting for its result.
            dismiss();
        }
    }

    @Override
    public void onImageLoaded(byte[] data, String picUrl) {
        setPicData(data);
        picId = picUrl;
    }
}
