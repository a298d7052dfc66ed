/*
 * A message panel with a confirm button, built from a layout looked up by name through
 * ResourceUtil. Callers set the message, the button text and the click listener.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @Description 提示页面
 **/

public class InformationView extends RelativeLayout {

    private TextView messageView;
    private TextView confirmView;

    public InformationView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as parent, so the layout's children become its direct children.
        // Both TextViews must exist in that layout, or the setters fail on null.
        LayoutInflater.from(getContext())
                .inflate(ResourceUtil.getLayoutId("ynew_view_information"), this);
        setBackgroundResource(ResourceUtil.getDrawableId("ynew_background_common"));
        messageView = findViewById(ResourceUtil.getViewId("ynew_view_information_text"));
        confirmView = findViewById(ResourceUtil.getViewId("ynew_view_information_confirm"));
    }

    public void setText(String msg) {
        this.messageView.setText(msg);
    }

    public void setConfirmText(String msg) {
        this.confirmView.setText(msg);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmView.setOnClickListener(listener);
    }
}
