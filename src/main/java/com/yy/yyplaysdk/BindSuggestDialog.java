/*
 * Guides a guest user before paying, in a forced-bind or an optional-bind mode chosen by
 * setBindMode. Each button reports an analytics event and dismisses the dialog. Close or back
 * calls listener.onClosed; the bind buttons open the bind-phone page through ActivityLauncher
 * without notifying the listener; the delayDone option calls listener.onDelayDone. The mode also
 * decides which close event is reported, read back from the force layout's visibility.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BindSuggestDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Both callbacks run after the dialog is dismissed. onDelayDone follows a tap on the delayDone
     * option.
     */
    public interface OnDelayDoneListener {
        void onDelayDone();

        /** The dialog was closed (its close button or back) without binding or paying. */
        void onClosed();
    }

    /**
     * Package-private and may stay null, so every callback checks it first.
     */
    OnDelayDoneListener listener;

    private RelativeLayout suggestBindLayout;
    private RelativeLayout forceBindLayout;
    private ImageView closeView;
    private TextView delayDoneView;
    private TextView bindMobileView;
    private TextView forceBindMobileView;

    public BindSuggestDialog(Context context) {
        super(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back closes the dialog as its close button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Reuses the close path, so back also reports the close event and calls onClosed.
                onClick(closeView);
            }
        });
    }

    @Override
    protected int getThemeResId() {
        return ResourceUtil.getStyleId("ynew_dialog_ios_style");
    }

    public BindSuggestDialog setListener(OnDelayDoneListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Uses the layouts assigned in createContentView. true shows the force layout and false the
     * suggest one. The hidden layout is INVISIBLE rather than GONE, so it still takes up space.
     * Each call reports a page view.
     */
    public BindSuggestDialog setBindMode(boolean b) {
        if (b) {
            this.forceBindLayout.setVisibility(View.VISIBLE);
            this.suggestBindLayout.setVisibility(View.INVISIBLE);
            SdkEventReporter.reportGuestForcedRechargeGuidePage();
        } else {
            this.forceBindLayout.setVisibility(View.INVISIBLE);
            this.suggestBindLayout.setVisibility(View.VISIBLE);
            SdkEventReporter.reportGuestOptionalRechargeGuidePage();
        }
        return this;
    }

    /**
     * 在dialog消失前调用
     */
    private void onDismissed() {

    }

    @Override
    public void onClick(View v) {
        if (closeView == v) {
            // After setBindMode(true) this reports the forced close event. In every other case it
            // reports the optional one.
            if (forceBindLayout.getVisibility() == View.VISIBLE) {
                SdkEventReporter.reportGuestForcedRechargeCloseClick();
            } else {
                SdkEventReporter.reportGuestOptionalCloseClick();
            }
            this.dismiss();
            if (listener != null) {
                listener.onClosed();
            }

        } else if (bindMobileView == v || forceBindMobileView == v) {
            if (bindMobileView == v) {
                SdkEventReporter.reportGuestOptionalBindClick();
                onDismissed();
            } else {
                SdkEventReporter.reportGuestForcedBindClick();
            }
            this.dismiss();
            // Both bind buttons end here. No listener callback fires, and the page opens with the
            // session app id and 0L.
            ActivityLauncher.showFloatBundleDialog(SdkSession.getInstance().appId, 0L, MenuConfig.BIND_PHONE_PAGE);


        } else if (delayDoneView == v) {
            SdkEventReporter.reportGuestDirectRechargeClick();
            onDismissed();
            this.dismiss();
            if (listener != null) {
                listener.onDelayDone();
            }
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_dialog_guest_payconfirm"), null);
        closeView = view.findViewById(ResourceUtil.getViewId("ynew_dialog_close"));
        suggestBindLayout = view.findViewById(ResourceUtil.getViewId("ynew_dialog_content_suggestbind"));
        forceBindLayout = view.findViewById(ResourceUtil.getViewId("ynew_dialog_content_forcebind"));

        delayDoneView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_sup_delaydone"));
        bindMobileView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_sup_bindmobile"));
        forceBindMobileView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_dialog_force_bindmobile"));
        bindClickListeners();

        return view;
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        delayDoneView.setOnClickListener(this);
        bindMobileView.setOnClickListener(this);
        forceBindMobileView.setOnClickListener(this);
    }
}
