/*
 * Payment screen that switches among five overlapping panels (pay form, progress, waiting with an
 * embedded WebView, failed, success) by toggling their visibility. Each show method makes one
 * panel visible and hides the other four, while loadUrl only hides the progress panel and shows
 * the waiting panel. The host fills the form through showPayInfo and setShowTypes and gets the
 * chosen channel back through ChannelChooseListener. It receives every other button tap through
 * the single listener given to setButtonClickListener. Non-web links opened from the pay page are
 * handed to other apps through an ACTION_VIEW intent.
 */
package com.yy.yyplaysdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyplaysdk.model.pay.PayType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayView extends RelativeLayout {
    /**
     * Fixed at construction; it selects the horizontal or vertical layout.
     */
    private boolean horizontal;

    /**
     * channelIcons and channelIds are sized by this value, and initViews wires exactly two icon
     * slots.
     */
    private static final int MAX_PAY_TYPES = 2; // 最多显示 n 种支付渠道

    private RelativeLayout payLayout;
    private RelativeLayout failedLayout;
    private RelativeLayout successLayout;
    private LinearLayout progressLayout;
    private TextView progressText;
    private RelativeLayout waitingLayout;

    /**
     * Parallel to channelIds: the icon in slot i shows the channel whose id setShowTypes stored at
     * channelIds[i].
     */
    private ImageView[] channelIcons;
    private Integer[] channelIds;

    private TextView itemNameText;
    private TextView amountText;
    private TextView payAccountText;
    private TextView chooseChannelText;
    private TextView balanceNotEnoughText;


    private TextView failedTipsText;

    private TextView successItemNameText;
    private TextView successAmountText;
    private TextView waitNoticeText;
    private TextView failedNoticeText;

    private WebView webView;

    /**
     * Maps a pay channel id to its icon drawable. setShowTypes skips any channel without an entry,
     * so only ids 1 and 5 can appear.
     */
    private static final Map<Integer, Integer> ICON_BY_CHANNEL = new HashMap<>(MAX_PAY_TYPES);

    private ChannelChooseListener channelChooseListener;
    /**
     * Shared by both channel icons; it turns the tapped icon into the channel id stored for that
     * slot.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (channelChooseListener != null) {
                channelChooseListener.onChannelChosen(getChannelIndex(v));
            }
        }
    };


    static {
        ICON_BY_CHANNEL.put(1 , ResourceUtil.getDrawableId("ynew_icon_alipay"));
        ICON_BY_CHANNEL.put(5, ResourceUtil.getDrawableId("ynew_icon_weixin_pay"));
    }

    public PayView(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        initViews();
    }

    private void initViews() {
        // Inflates into this view, so every findViewById below searches the chosen layout.
        LayoutInflater.from(getContext()).inflate(horizontal ? ResourceUtil.getLayoutId("ynew_activity_pay_horizon") : ResourceUtil.getLayoutId("ynew_activity_pay_vertical"), this);

        payLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId("ynew_vp_layout_pay"));
        failedLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId("ynew_vp_layout_failed"));
        successLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId("ynew_vp_layout_success"));
        progressLayout = (LinearLayout) findViewById(ResourceUtil.getViewId("ynew_vp_progress"));
        progressText = (TextView) findViewById(ResourceUtil.getViewId("ynew_view_progress_text"));
        waitingLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId("ynew_vp_pay_waiting"));
        waitNoticeText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_wait_notice3"));
        failedNoticeText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_failed_notice_2"));
        failedTipsText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_failed_tips"));
        // Must run after the two notice TextViews above have been found, since it sets their text.
        initNotices();

        webView = (WebView) findViewById(ResourceUtil.getViewId("ynew_pay_webview"));
        // JavaScript is enabled for pages loaded through loadUrl; the client below decides which
        // URLs stay inside the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                // URLs starting with http, https or about return false and load in the WebView;
                // anything else, such as a custom app scheme, goes to an ACTION_VIEW intent.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("about")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets startActivity work even when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error("BrowserView", "shouldOverrideUrlLoading url :" + url + "; e:" + e.toString());
                    }
                    // non-web schemes are never loaded in the WebView, even if no app handles them
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("webview", "onReceivedError" + description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("webview", error.toString());
                // Cancelling refuses to load the page on any certificate error instead of
                // proceeding.
                handler.cancel();
            }
        });

        payAccountText = (TextView) findViewById(ResourceUtil.getViewId("ynew_pay_tip_payaccount"));
        itemNameText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_pay_item_name"));
        amountText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_pay_amount_value"));
        balanceNotEnoughText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_pay_balance_not_enough"));
        chooseChannelText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_pay_choose_channel"));


        successItemNameText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_success_item_name"));
        successAmountText = (TextView) findViewById(ResourceUtil.getViewId("ynew_vp_success_amount_value"));

        // The click listener is attached to both slots, so a tap on either reaches
        // channelChooseListener.
        channelIcons = new ImageView[MAX_PAY_TYPES];
        channelIcons[0] = (ImageView) findViewById(ResourceUtil.getViewId("ynew_vp_pay_type_0"));
        channelIcons[0].setOnClickListener(channelClickListener);
        channelIcons[1] = (ImageView) findViewById(ResourceUtil.getViewId("ynew_vp_pay_type_1"));
        channelIcons[1].setOnClickListener(channelClickListener);
        // Each slot stays null until setShowTypes stores an id in it.
        channelIds = new Integer[MAX_PAY_TYPES];

    }

    public void setChannelChooseListener(ChannelChooseListener listener) {
        channelChooseListener = listener;
    }

    public interface ChannelChooseListener {
        public void onChannelChosen(int channel);
    }

    /**
     * One listener serves close, failed back, retry, success back, wait finish and both underlined
     * notices, so it has to tell them apart by view id.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        findViewById(ResourceUtil.getViewId("ynew_fragment_close")).setOnClickListener(listener);
        findViewById(ResourceUtil.getViewId("ynew_vp_failed_back")).setOnClickListener(listener);
        findViewById(ResourceUtil.getViewId("ynew_vp_failed_retry")).setOnClickListener(listener);
        findViewById(ResourceUtil.getViewId("ynew_vp_success_back")).setOnClickListener(listener);
        findViewById(ResourceUtil.getViewId("ynew_vp_wait_finish")).setOnClickListener(listener);
        findViewById(ResourceUtil.getViewId("ynew_vp_wait_notice3")).setOnClickListener(listener);
        findViewById(ResourceUtil.getViewId("ynew_vp_failed_notice_2")).setOnClickListener(listener);
    }

    private void initNotices() {
        String failedNotice = getStringById(ResourceUtil.getStringId("ynew_payfail_notice_2"));
        String waitingNotice = getStringById(ResourceUtil.getStringId("ynew_waiting_notice_3"));
        SpannableString failedSpannable = new SpannableString(failedNotice);
        SpannableString waitSpannable = new SpannableString(waitingNotice);

        // Underlines the final six characters of each notice, so each string resource must be at
        // least six characters long. Both notice views also receive the button listener in
        // setButtonClickListener.
        failedSpannable.setSpan(new UnderlineSpan(), failedNotice.length() - 6, failedNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        waitSpannable.setSpan(new UnderlineSpan(), waitingNotice.length() - 6, waitingNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        waitNoticeText.setText(waitSpannable);
        failedNoticeText.setText(failedSpannable);
    }

    public void showWaiting(String progress) {
        payLayout.setVisibility(INVISIBLE);
        failedLayout.setVisibility(INVISIBLE);
        successLayout.setVisibility(INVISIBLE);
        progressText.setText(progress);
        progressLayout.setVisibility(VISIBLE);
        waitingLayout.setVisibility(INVISIBLE);
    }

    public void showPayInfo(PayViewModel state) {
        payLayout.setVisibility(VISIBLE);
        failedLayout.setVisibility(INVISIBLE);
        successLayout.setVisibility(INVISIBLE);
        progressLayout.setVisibility(INVISIBLE);
        waitingLayout.setVisibility(INVISIBLE);
        // A progress of 0 means no shortfall and hides the notice; any other value shows it and
        // switches the channel prompt below to the "choose other channel" text.
        balanceNotEnoughText.setVisibility(state.progress != 0 ? VISIBLE : GONE);
        switch (state.progress) {
            case 1: {
                String balanceNotEnoughTipsStr = getStringById(ResourceUtil.getStringId("ynew_pay_yb_not_enough"));
                // Formats progressCurrent into the resource string and applies the highlight
                // colour from index 11 to the end, leaving the first 11 characters uncoloured.
                String formatedBalanceTipsStr = String.format(balanceNotEnoughTipsStr, ViewUtils.formatFloat(state.progressCurrent));
                Spannable span = new SpannableString(formatedBalanceTipsStr);
                span.setSpan(new ForegroundColorSpan(0xFFFD3008), 11, formatedBalanceTipsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                balanceNotEnoughText.setText(span);
            }
            break;
            case 2:  {
                String denomTipWithSymbol = getStringById(ResourceUtil.getStringId("ynew_pay_djq_not_enough"));
                // Case 2 uses progressMax instead and starts the highlight at index 10. A progress
                // value other than 0, 1 or 2 shows the notice with whatever text it already held.
                String formatedTipsWithSymbol = String.format(denomTipWithSymbol, ViewUtils.formatFloat(state.progressMax));
                Spannable span = new SpannableString(formatedTipsWithSymbol);
                span.setSpan(new ForegroundColorSpan(0xFFFD3008), 10, formatedTipsWithSymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                balanceNotEnoughText.setText(span);
            }
            break;
        }
        chooseChannelText.setText(state.progress != 0 ? getStringById(ResourceUtil.getStringId("ynew_pay_choose_other_channel")) : getStringById(ResourceUtil.getStringId("ynew_pay_choose_channel")));
        itemNameText.setText(state.prodName);
        payAccountText.setText(state.account);

        String amount = String.format(getStringById(ResourceUtil.getStringId("ynew_amount")), ViewUtils.formatFloat(state.amount));
        Spannable amountSpannable = new SpannableString(amount);
        // Only the last character of the formatted amount is recoloured; for example, a
        // 7-character string recolours index 6 alone.
        amountSpannable.setSpan(new ForegroundColorSpan(0xFF616060), amount.length() - 1, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(amountSpannable);
    }

    /**
     * The pay page opens in the waiting panel, where the player pays and then taps "paid".
     */
    public void loadUrl(String url) {
        // The other panels keep their current visibility, which is hidden if showWaiting ran
        // first.
        progressLayout.setVisibility(INVISIBLE);
        waitingLayout.setVisibility(VISIBLE);
        webView.loadUrl(url);
    }

    public void showFailed(String errorMsg) {
        payLayout.setVisibility(INVISIBLE);
        failedLayout.setVisibility(VISIBLE);
        successLayout.setVisibility(INVISIBLE);
        progressLayout.setVisibility(INVISIBLE);
        waitingLayout.setVisibility(INVISIBLE);

        // A null or empty message falls back to a fixed Chinese text meaning an unknown payment
        // error.
        failedTipsText.setText(TextUtils.isEmpty(errorMsg) ? "未知支付错误" : errorMsg);
        // Reports the failure page on every call, so repeated calls report again.
        SdkEventReporter.reportRechargeFailPage();
    }

    public void showSuccess(String itemName, float amount) {
        payLayout.setVisibility(INVISIBLE);
        failedLayout.setVisibility(INVISIBLE);
        successLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(INVISIBLE);
        waitingLayout.setVisibility(INVISIBLE);

        successItemNameText.setText(itemName);
        // Same amount format as the pay form, but without the last-character colouring.
        String amountString = String.format(getStringById(ResourceUtil.getStringId("ynew_amount")), ViewUtils.formatFloat(amount));
        successAmountText.setText(amountString);
        // Reports on every call, like showFailed.
        SdkEventReporter.reportRechargeSuccessPage();
    }

    public void setShowTypes(List<PayType> payTypes) {
        // Fills slots in list order with channels that have an icon, up to two. For example,
        // channels [5, 3, 1] put 5 in slot 0, skip 3, and put 1 in slot 1.
        int count = 0;
        for (PayType type : payTypes) {
            Integer iconId = ICON_BY_CHANNEL.get(type.getPayChannelId());
            if (iconId != null && count < MAX_PAY_TYPES) {
                channelIcons[count].setImageResource(iconId);
                channelIcons[count].setVisibility(VISIBLE);
                channelIds[count] = type.getPayChannelId();
                count++;
            }
        }

        // Hides the unused slots; their channelIds entries are not cleared and keep any earlier
        // values.
        for (int i = count; i < MAX_PAY_TYPES; i++) {
            channelIcons[i].setVisibility(INVISIBLE);
        }
    }

    private String getStringById(int id) {
        return getContext().getString(id);
    }

    /**
     * Matches the tapped view to a slot by identity and returns the channel id stored for that
     * slot; after setShowTypes with channels [5, 1], a tap on slot 0 yields 5.
     */
    private int getChannelIndex(View view) {
        int find = 0;
        if (channelIcons[0] == view) {
            find = 0;
        } else if (channelIcons[1] == view) {
            find = 1;
        } else if (channelIcons[2] == view) {
            find = 2;
        } else if (channelIcons[3] == view) {
            find = 3;
        } else if (channelIcons[4] == view) {
            find = 4;
        } else if (channelIcons[5] == view) {
            find = 5;
        } else {
            find = -1;
        }

        return find > -1 ? channelIds[find] : -1000;
    }
}
