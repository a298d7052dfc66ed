/*
 * Renders one FloatMenuItem by inflating a layout into itself and filling the icon and text from
 * the item's resource ids.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatMenuItemView extends RelativeLayout {

    private FloatMenuItem item;

    public FloatMenuItemView(Context context, FloatMenuItem item) {
        super(context);
        this.item = item;

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("ynew_view_float_item"), this);

        // Uses FrameLayout parameters, a square of FloatingBallView.ICON_SIZE on each side, so the
        // view is sized for a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FloatingBallView.ICON_SIZE, FloatingBallView.ICON_SIZE);
        setLayoutParams(params);

        ImageView imageView = (ImageView) findViewById(ResourceUtil.getViewId("ynew_vfi_icon"));
        // Runs from the constructor, so the item passed in must be non-null.
        imageView.setImageResource(item.iconResId);
        ((TextView) findViewById(ResourceUtil.getViewId("ynew_vfi_text"))).setText(item.titleResId);
    }

}
