/*
 * A small modal spinner built entirely in code: a rounded panel holding a rotating icon and one
 * line of text. The views are made once in the constructor. setMessage changes the text, show
 * starts the icon spinning and dismiss stops it.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LoadingDialog extends TransparentDialog {

    private TextView textView;
    private ImageView iconView;
    private Animation rotateAnimation;
    private RelativeLayout rootLayout;

    LoadingDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        rootLayout = new RelativeLayout(context);
        ViewUtils.setBackground(rootLayout, ViewUtils.createSolidRoundRect(0xE6FFFFFF, 16));
        // Horizontal padding only, 30dp on the left and 26dp on the right. The height comes from
        // the fixed 44dp set below.
        rootLayout.setPadding(ViewUtils.dpToPx(getContext(), 30), 0, ViewUtils.dpToPx(getContext(), 26), 0);

        iconView = new ImageView(context);
        // A generated id is needed because the text's RIGHT_OF rule refers to it.
        iconView.setId(ViewUtils.generateViewId());
        iconView.setImageBitmap(BitmapFactory.decodeByteArray(EmbeddedImages.loadingIcon, 0, EmbeddedImages.loadingIcon.length));
        int iconSize = ViewUtils.dpToPx(getContext(), 22);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(iconView, iconParams);
        rotateAnimation = createRotateAnimation();

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF403F3F);
        textView.setSingleLine();
        // Long messages stay on one line, capped at 280dp and cut with an ellipsis at the end.
        textView.setMaxWidth(ViewUtils.dpToPx(context, 280));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.leftMargin = ViewUtils.dpToPx(getContext(), 6);
        rootLayout.addView(textView, textParams);

        // Width wraps the content and height is fixed at 44dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(getContext(), 44));
        setContentView(rootLayout, layoutParams);
    }

    void setMessage(String message) {
        textView.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // The animation is started again on each show, because dismiss clears it.
        iconView.startAnimation(rotateAnimation);
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are printed and swallowed. If super.dismiss throws,
        // clearAnimation is skipped.
        try {
            super.dismiss();
            iconView.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Animation createRotateAnimation() {
        // One full turn about the icon's centre every 1500 ms, at constant speed through the
        // linear interpolator, repeated without end.
        Animation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f ,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
