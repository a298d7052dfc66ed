/*
 * Guest-account prompt to bind a phone, shown either as a force layout with a single bind action
 * or as a suggest layout with bind, later and a remember checkbox, as chosen by setForceMode. Each
 * handled click reports an event first; bind actions dismiss and open the bind-phone page through
 * ActivityLauncher, while later stores the current time under DELAY_SHOW_KEY when the checkbox is
 * ticked and then calls the OnGuestBindListener. Views are looked up and click handlers registered
 * inside createContentView, so they are ready on any construction path.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GuestBindDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Key for the timestamp written by saveDelayTimestamp; the stored value is
     * System.currentTimeMillis as a decimal string.
     */
    public static String DELAY_SHOW_KEY = "com.duowan.bindmobiledialog.delayshow";

     public interface OnGuestBindListener {
       void onConfirmed();
     }
     OnGuestBindListener callback;


     public GuestBindDialog setCallback(OnGuestBindListener callback) {
        this.callback = callback;
        return this;
    }

     public GuestBindDialog(Context context){
         super(context);
         // Replaces the dimmed background that BaseDialog's constructor set, giving this dialog a
         // transparent window.
         dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         // Reported on construction, not on show, so a dialog built but never shown still counts
         // as a page view.
         SdkEventReporter.reportGuestGuidePage();
     }

     @Override
     protected int getThemeResId() {
         return ResourceUtil.getStyleId("ynew_dialog_ios_style");
     }

     public GuestBindDialog setForceMode(boolean on) {
         // INVISIBLE rather than GONE keeps the hidden layout's space, so both modes occupy the
         // same size.
         if (on) {
             forceLayout.setVisibility(View.VISIBLE);
             suggestLayout.setVisibility(View.INVISIBLE);
         } else {
             forceLayout.setVisibility(View.INVISIBLE);
             suggestLayout.setVisibility(View.VISIBLE);
         }
         return this;
     }

     private void saveDelayTimestamp() {
         // Writes only when the checkbox is ticked; when it is unticked, any earlier stored
         // timestamp stays as it was.
         if (checkBox.isChecked()) {
             KeyProvider.put(DELAY_SHOW_KEY, "" + System.currentTimeMillis());
         }
     }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            SdkEventReporter.reportGuestGuideCloseClick();
            dismiss();
        }
        else if (forceBindView == v || bindMobileView == v) {
            SdkEventReporter.reportGuestBindPhoneClick();
            // Only the suggest-mode bind button records the delay timestamp; the force-mode one
            // does not.
            if (bindMobileView ==v){
                saveDelayTimestamp();
            }
            dismiss();
            ActivityLauncher.showFloatBundleDialog(SdkSession.getInstance().appId, 0L, MenuConfig.BIND_PHONE_PAGE);
        }
        else if (delayDoneView == v) {
            SdkEventReporter.reportGuestLaterClick();
            saveDelayTimestamp();
            dismiss();
            // Close and both bind actions never reach the callback; only the later action does.
            if (null != callback) {
                callback.onConfirmed();
            }
        }
    }


    private RelativeLayout suggestLayout;
    private RelativeLayout forceLayout;
    private ImageView closeButton;
    private TextView contentView;
    private TextView delayDoneView;
    private TextView bindMobileView;
    private TextView forceBindView;
    private CheckBox checkBox;

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_dialog_guest_bind"), null);

        closeButton = (ImageView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_close"));
        contentView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_contenttxt"));
        suggestLayout = (RelativeLayout) view.findViewById(ResourceUtil.getViewId("ynew_dialog_content_suggestbind"));
        forceLayout = (RelativeLayout) view.findViewById(ResourceUtil.getViewId("ynew_dialog_content_forcebind"));
        delayDoneView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_sup_delaydone"));
        bindMobileView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_sup_bindmobile"));
        forceBindView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_force_bindmobile"));
        checkBox = (CheckBox) view.findViewById(ResourceUtil.getViewId("ynew_dialog_sup_checkbox"));

        contentView.setText(ResourceUtil.getStringId("ynew_guest_bindmobile_suggest"));
        bindListeners();
        return view;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        delayDoneView.setOnClickListener(this);
        bindMobileView.setOnClickListener(this);
        forceBindView.setOnClickListener(this);
    }
}
