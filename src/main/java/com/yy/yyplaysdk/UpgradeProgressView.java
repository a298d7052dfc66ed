/*
 * Panel that shows an upgrade message and a progress bar. It is 302dp wide, centred through the
 * shared LAYOUT_PARAMS, and has 28dp of bottom padding. The text and progress can be set either
 * through the setters or directly through the public fields.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UpgradeProgressView extends RelativeLayout {
    private static final int PADDING_BOTTOM = ViewUtils.dpToPx(AppContext.context, 28.0F) ;
    public static final LayoutParams LAYOUT_PARAMS = new LayoutParams(ViewUtils.dpToPx(AppContext.context, 302.0F), LayoutParams.WRAP_CONTENT);

    static {
        LAYOUT_PARAMS.addRule(CENTER_IN_PARENT);
    }

    /**
     * Public, so callers may update these views directly instead of going through setText and
     * setProgress.
     */
    public TextView text;
    public ProgressBar progressBar;

    public UpgradeProgressView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("ynew_view_upgrade_progress"), this);

        this.setBackgroundResource(ResourceUtil.getDrawableId("ynew_background_common"));
        this.setPadding(0, 0, 0, PADDING_BOTTOM);

        text = (TextView) findViewById(ResourceUtil.getViewId("ynew_vup_text"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId("ynew_vup_progress"));
    }

    public void setText(String value) {
        text.setText(value);
    }

    /**
     * Forwarded to ProgressBar, which clamps any value outside 0 to its maximum.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
