/*
 * Toast helpers whose work is posted as a task through TaskScheduler. The plain variants show
 * system toasts with the application context. showCustomToast instead adds its own view to the
 * game's window, slides the content down from above, holds it for 3000 after the slide ends,
 * slides it back up, and then removes the view.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

/**
 * @Description toast显示相关的工具类
 **/

public class ToastUtils {

    public static void showToast(final String msg) {
        TaskScheduler.getInstance().post(1, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提示信息
     */
    public static void showToastResource(final int stringId) {
        TaskScheduler.getInstance().post(1, new Runnable() {
            @Override
            public void run() {
                // stringId is resolved against AppContext.context when the task runs, not when it
                // is posted.
                Toast.makeText(AppContext.context, AppContext.context.getString(stringId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 自定义toast，从顶部滑入，3秒后滑出
     */
    public static void showCustomToast(final String msg) {
        TaskScheduler.getInstance().post(1, new Runnable() {
            @Override
            public void run() {
                // Inflated with no parent, so the root's layout params from XML are ignored; the
                // window layout params below set its size.
                final View inflate = LayoutInflater.from(AppContext.context).inflate(ResourceUtil.getLayoutId("ynew_view_toast"), null);
                TextView msgView = inflate.findViewById(ResourceUtil.getViewId("ynew_toast_text"));
                msgView.setText(msg);
                final View content = inflate.findViewById(ResourceUtil.getViewId("ynew_toast_content"));

                // Through the game activity's window manager the application window gets its token.
                final WindowManager windowManager = (WindowManager) PlayManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewUtils.dpToPx(AppContext.context, 45);
                // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, and
                // FLAG_FULLSCREEN hides the status bar while this window shows. The window is
                // placed top-centre, 45dp high and as wide as its content.
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                // If the window manager is null the view is never added, yet the animations still
                // run and the removal is skipped as well.
                if (windowManager != null) {
                    windowManager.addView(inflate, layoutParams);
                }
                // Slide-in: Y moves from minus one own height to 0, that is from just above the
                // content's place down into it, over 300 ms. X stays fixed.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0f);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setDuration(300);
                // fillAfter keeps the content at its end position; without it the content would
                // jump back when the animation ends.
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The 3000 hold is scheduled only after the slide-in finishes, so it
                        // counts from the moment the content is fully in place.
                        TaskScheduler.getInstance().postDelayed(1, new Runnable() {
                            @Override
                            public void run() {
                                // Slide-out is the reverse: Y goes from 0 to minus one own height,
                                // accelerating, over 300 ms.
                                TranslateAnimation dismissAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                                        Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                        Animation.RELATIVE_TO_SELF, -1.0f);
                                dismissAnimation.setInterpolator(new AccelerateInterpolator());
                                dismissAnimation.setDuration(300);
                                dismissAnimation.setFillAfter(true);
                                dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The window is removed only after the slide-out ends.
                                        // Each call adds and later removes its own window.
                                        if (windowManager != null) {
                                            windowManager.removeView(inflate);
                                        }

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                content.startAnimation(dismissAnimation);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                content.startAnimation(translateAnimation);
            }
        });
    }
}
