/*
 * Two-choice upgrade prompt: a message plus cancel and confirm labels, whose text and click
 * listeners the caller supplies. No taps are handled until setCancelListener and
 * setConfirmListener are called.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UpgradeSelectView extends RelativeLayout {

    private TextView textView;

    private TextView cancelText;

    private TextView confirmText;

    public UpgradeSelectView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("ynew_view_upgrade_select"), this);

        this.setBackgroundResource(ResourceUtil.getDrawableId("ynew_background_common"));

        textView = (TextView) findViewById(ResourceUtil.getViewId("ynew_view_upgrade_select_text"));

        cancelText = (TextView) findViewById(ResourceUtil.getViewId("ynew_view_upgrade_select_cancel"));

        confirmText = (TextView) findViewById(ResourceUtil.getViewId("ynew_view_upgrade_select_confirm"));
    }

    public void setText(String text) {
        // The text is parsed as HTML, so its tags are rendered, and a literal < or & must be
        // escaped to show as written.
        textView.setText(Html.fromHtml(text));
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    /**
     * Listeners attach directly to the text views, so the whole label is the tap target.
     */
    public void setCancelListener(OnClickListener listener) {
        cancelText.setOnClickListener(listener);
    }

    public void setConfirmListener(OnClickListener listener) {
        confirmText.setOnClickListener(listener);
    }
}
