/*
 * Compact progress bubble: a fixed-height, padded background holding a single line of text that is
 * set through setText. Its dimensions are converted from dp once, at class load, using
 * AppContext.context. LAYOUT_PARAMS centres it in a RelativeLayout parent.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressView extends RelativeLayout {
    public static final int LAYOUT_HEIGHT = ViewUtils.dpToPx(AppContext.context, 44.0F);
    private static final int PADDING_LEFT = ViewUtils.dpToPx(AppContext.context, 30.0F);
    private static final int PADDING_RIGHT = ViewUtils.dpToPx(AppContext.context, 26.0F);
    /**
     * One LayoutParams instance is shared by every caller, so changing it affects all users.
     */
    public static final LayoutParams LAYOUT_PARAMS = new LayoutParams(LayoutParams.WRAP_CONTENT, LAYOUT_HEIGHT);

    static {
        LAYOUT_PARAMS.addRule(CENTER_IN_PARENT);
    }

    private TextView textView;

    public ProgressView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("ynew_view_progress"), this);

        this.setBackgroundResource(ResourceUtil.getDrawableId("ynew_background_progress"));
        // 30dp on the left and 26dp on the right, with no vertical padding because the height is
        // fixed at 44dp.
        this.setPadding(PADDING_LEFT, 0, PADDING_RIGHT, 0);

        textView = (TextView) findViewById(ResourceUtil.getViewId("ynew_view_progress_text"));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
