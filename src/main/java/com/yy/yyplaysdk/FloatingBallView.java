/*
 * A draggable floating ball that reads touches, reports where it should sit, and animates itself
 * to and from a half-hidden docked pose. A press enters the pressed state. A move beyond
 * TOUCH_SLOP starts dragging, and each move then sends the raw finger position minus the press
 * offset to the OperateListener, which moves the window. A release without a drag is handled as a
 * click. A release after a drag animates x to the nearer edge of the visible display frame and
 * starts a 3000 ms timer. When that timer fires, the icon slides half out of view and the view is
 * marked docked. The flags state, docked, clickPending and touchTouchEnabled, together with the
 * single currentAnimator, are shared by the touch path, the animations and the timer callback.
 */
package com.yy.yyplaysdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球视图 — View 实体
 *
 * 定义悬浮球的视图结构和视觉效果、触摸事件处理、拖拽动画、
 * 贴边隐藏/展开动画等视图级行为。
 *
 */
public class FloatingBallView extends FrameLayout {

    // ======== 常量 ========

    /** 贴边隐藏延迟时间（毫秒） */
    private static final int HIDE_DELAY_MS = 3000;

    /** 状态常量 */
    private static final int STATE_IDLE = 0;
    /**
     * A finger is down but has not yet moved more than TOUCH_SLOP. A release in this state is
     * treated as a click.
     */
    private static final int STATE_PRESSED = 1;
    private static final int STATE_DRAGGING = 2;

    /** 动画时长 */
    private static final long ANIM_DURATION_MS = 500;
    private static final long SNAP_DURATION_MS = 300;

    /** Alpha 常量 */
    private static final float FULL_ALPHA = 1.0f;

    /** 悬浮球尺寸 */
    public static final int ICON_SIZE = ViewUtils.dpToPx(AppContext.context, 48);

    // ======== 状态字段 ========

    private int touchOffsetX;
    /**
     * Together with touchOffsetX, this is the finger position inside the view at press time. It is
     * subtracted from the raw screen coordinates so the view's top-left corner keeps the same
     * distance from the finger while dragging.
     */
    private int touchOffsetY;
    /**
     * These hold the last local touch point. In the pressed state they still equal the press
     * point, so the slop test measures movement from where the finger went down.
     */
    private int lastLocalX;
    private int lastLocalY;

    /**
     * Holds one of the STATE_ constants. Every release ends in STATE_IDLE through resetTouchState.
     */
    private int state;

    /** 标记当前悬浮球是否贴边（收缩） */
    private boolean docked = false;
    /** 标记点击正在处理中，防止重复点击 */
    private boolean clickPending = false;
    /**
     * The visible window frame, measured on the first snap and then reused. onAppChange sets it to
     * null so the next snap measures it again.
     */
    private Rect displayFrame;

    // ======== UI 组件 ========

    /** 阴影视图和图标视图 */
    private ImageView shadowView;
    private ImageView iconView;

    // ======== 动画引用 ========

    /** 当前贴边动画 */
    private AnimatorSet currentAnimator;

    // ======== 定时器 ========

    /** 自动隐藏定时器 */
    private Timer hideTimer;
    /**
     * Each call to scheduleAutoHide replaces both of these. cancelAutoHide cancels both and sets
     * them to null.
     */
    private TimerTask hideTask;

    // ======== 回调接口 ========

    /** 悬浮球操作回调接口 */
    private OperateListener operateListener;

    /**
     * This is false while a snap animation runs and becomes true again when the snap ends. While
     * false, every touch is ignored and left unconsumed.
     */
    private boolean touchEnabled;

    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            if (touchEnabled) {
                // ACTION_CANCEL is handled exactly like ACTION_UP, so a cancelled press that never
                // moved past the slop also counts as a click.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        FloatingBallView.this.onPress(event);
                        consumed = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        FloatingBallView.this.onTouchMove(event);
                        consumed = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        FloatingBallView.this.onRelease(event);
                        consumed = true;
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the event continue on to the view's own onTouchEvent.
            return consumed;
        }
    };

    // ======== 构造方法 ========

    public FloatingBallView(Context context) {
        super(context);
        initViews();
    }

    public void onAppChange() {
        displayFrame = null;
    }

    /**
     * Restores the view to undocked, fully opaque and shadowless. expand only animates when the
     * ball is docked, and the shadow is hidden at once rather than faded.
     */
    public void reset() {
        setIconAlpha(FULL_ALPHA);
        expand();
        cancelAutoHide();
        shadowView.setAlpha(0);
        // Drawable alpha runs from 0 to 255. showShadow animates the background down to 0, and
        // this line undoes that directly.
        iconView.getBackground().setAlpha(255);
    }

    /**
     * 初始化悬浮球  视图
     */
    private void initViews() {
        ViewGroup.LayoutParams rootParams =
                new ViewGroup.LayoutParams(ICON_SIZE, ICON_SIZE);
        setLayoutParams(rootParams);

        shadowView = new ImageView(getContext());
        shadowView.setImageResource(ResourceUtil.getDrawableId("ynew_float_shadow_image"));
        shadowView.setPadding(
                ViewUtils.dpToPx(getContext(), 5),
                ViewUtils.dpToPx(getContext(), 5),
                ViewUtils.dpToPx(getContext(), 5),
                ViewUtils.dpToPx(getContext(), 5));
        // The shadow starts invisible and becomes visible only through showShadow.
        shadowView.setAlpha(0);
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(shadowView, shadowParams);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setBackgroundResource(ResourceUtil.getDrawableId("ynew_float_logo_bg"));
        iconView.setImageResource(ResourceUtil.getDrawableId("ynew_icon_float"));
        iconView.setPadding(
                ViewUtils.dpToPx(getContext(), 2),
                ViewUtils.dpToPx(getContext(), 2),
                ViewUtils.dpToPx(getContext(), 2),
                ViewUtils.dpToPx(getContext(), 2));
        setIconAlpha(FULL_ALPHA);
        FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconViewParams.setMargins(
                ViewUtils.dpToPx(getContext(), 5),
                ViewUtils.dpToPx(getContext(), 5),
                ViewUtils.dpToPx(getContext(), 5),
                ViewUtils.dpToPx(getContext(), 5));
        // iconView is added after shadowView, so it draws on top. Its 5 dp margins let the padded
        // shadow show around it.
        addView(iconView, iconViewParams);

        setCurrentState(STATE_IDLE);
        touchEnabled = true;
        setOnTouchListener(touchListener);
    }

    /**
     * 设置悬浮球操作监听器
     */
    public void setOnOperateListener(OperateListener listener) {
        operateListener = listener;
    }

    // ======== 状态管理 ========

    private void setIconAlpha(float alpha) {
        if (iconView != null) {
            iconView.setAlpha(alpha);
        }
    }

    private void setCurrentState(int newState) {
        state = newState;
    }

    private boolean isInState(int state) {
        return state == this.state;
    }

    // ======== 触摸事件处理 ========

    /**
     * 手指按下
     */
    private void onPress(MotionEvent event) {
        if (isInState(STATE_IDLE)) {
            setCurrentState(STATE_PRESSED);

            // Adding 0.5 before the int cast rounds positive values to the nearest pixel, for
            // example 12.6 becomes 13.1 and then 13. Negative values are truncated toward zero.
            touchOffsetX = (int) (event.getX() + 0.5f);
            touchOffsetY = (int) (event.getY() + 0.5f);
            lastLocalX = touchOffsetX;
            lastLocalY = touchOffsetY;

            setIconAlpha(FULL_ALPHA);
        }
    }

    /**
     * 手指移动 — 超过触摸阈值后进入拖拽状态
     */
    private void onTouchMove(MotionEvent event) {
        if (isInState(STATE_PRESSED)) {
            int currentX = (int) (event.getX() + 0.5f);
            int currentY = (int) (event.getY() + 0.5f);
            // The move must exceed TOUCH_SLOP strictly on either axis. A move of exactly
            // TOUCH_SLOP keeps the ball pressed.
            if (Math.abs(currentX - lastLocalX) > ViewUtils.TOUCH_SLOP
                    || Math.abs(currentY - lastLocalY) > ViewUtils.TOUCH_SLOP) {
                setCurrentState(STATE_DRAGGING);
                // The event that crosses the slop also produces the first position update, so the
                // ball does not wait for the next move.
                dragTo(event);
            }
        } else if (isInState(STATE_DRAGGING)) {
            dragTo(event);
        }
    }

    /**
     * 手指抬起
     */
    private void onRelease(MotionEvent event) {
        // A release without a drag is a click. clickPending is cleared only when a showShadow or
        // hideShadow animation ends, so further clicks are dropped until then (the touch state is
        // still reset, so the next press is taken).
        if (isInState(STATE_PRESSED)) {
            // 点击正在处理中，不接受新的 release 事件，防止重复点击
            if (clickPending) {
                // The click is dropped, but the touch state is still reset so the next press is
                // accepted.
                resetTouchState();
                return;
            }

            clickPending = true;

            // When the ball is docked, onClick arrives only after the slide-back animation ends,
            // not during this call.
            handleClick();
        } else if (isInState(STATE_DRAGGING)) {
            // Raw screen coordinates minus the press offset give the wanted top-left corner. For
            // example, raw x 300 with offset 20 gives 280.
            int rawX = (int) (event.getRawX() + 0.5f);
            int rawY = (int) (event.getRawY() + 0.5f);
            animateSnap(rawX - touchOffsetX, rawY - touchOffsetY);
            // The 3000 ms countdown starts at release, while the snap animation is still running.
            scheduleAutoHide();
        }
        resetTouchState();
    }

    /**
     * 拖拽到指定位置
     */
    private void dragTo(MotionEvent event) {
        // Dragging a docked ball first slides it back out. expand returns at once if the ball is
        // not docked.
        expand();

        int rawX = (int) (event.getRawX() + 0.5f);
        int rawY = (int) (event.getRawY() + 0.5f);
        lastLocalX = (int) (event.getX() + 0.5f);
        lastLocalY = (int) (event.getY() + 0.5f);

        if (operateListener != null) {
            // The view never moves itself. It only tells the listener the target top-left position
            // in screen coordinates.
            operateListener.onDragUpdate(rawX - touchOffsetX, rawY - touchOffsetY);
        }
    }

    /**
     * 重置触摸状态
     */
    private void resetTouchState() {
        setCurrentState(STATE_IDLE);
        touchOffsetX = 0;
        touchOffsetY = 0;
        lastLocalX = 0;
        lastLocalY = 0;
    }

    // ==== 阴影动画 ====

    /**
     * 播放阴影消失动画
     */
    public void hideShadow() {
        // Over 100 ms the shadow fades out and the icon background fades back in. When the fade
        // ends, the dock countdown restarts and clicks are accepted again.
        AnimatorSet alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(shadowView, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofInt(iconView.getBackground(), "alpha", 0, 255));
        alphaAnimatorSet.setDuration(100);
        alphaAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 阴影消失后重新开始 3 秒自动隐藏计时
                scheduleAutoHide();
                clickPending = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimatorSet.start();
    }

    /**
     * 播放阴影显示动画
     */
    public void showShadow() {
        // The dock countdown is stopped so the ball cannot dock while the shadow is showing.
        // hideShadow schedules it again.
        cancelAutoHide();
        AnimatorSet alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(shadowView, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofInt(iconView.getBackground(), "alpha", 255, 0));
        alphaAnimatorSet.setDuration(100);
        alphaAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // shadow 渐显动画结束后，允许接受新的 release 点击事件
                clickPending = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimatorSet.start();
    }

    // ======== 贴边动画 ========

    /**
     * 释放后回到屏幕边缘的动画
     */
    private void animateSnap(int startX, final int posY) {
        // getWindowVisibleDisplayFrame fills the rectangle with the part of the root view's window
        // that is visible on screen.
        if (displayFrame == null) {
            View rootView = getRootView();
            displayFrame = new Rect();
            rootView.getWindowVisibleDisplayFrame(displayFrame);
        }

        ValueAnimator snapAnimator;
        long duration;
        // If the frame has no width, the fallback keeps the divisor positive so the duration
        // division below never divides by zero.
        int halfFrameWidth = displayFrame.width() / 2;
        if (halfFrameWidth <= 0) {
            halfFrameWidth = 360;
        }

        final int viewHalfWidth = getWidth() / 2;
        // The view's centre is compared with the frame's centre. Example: frame width 1080 gives
        // half 540, view width 144 gives half 72, and startX 400 gives 472 < 540, so the ball goes
        // left with duration 400*500/540 = 370 ms.
        if (startX + viewHalfWidth < halfFrameWidth) {
            duration = startX * ANIM_DURATION_MS / halfFrameWidth;
            // A ball dragged partly past the left edge has a negative startX, which gives a
            // negative duration. ValueAnimator.setDuration rejects negative values, so it is
            // clamped to 10 ms.
            if (duration < 0) {
                duration = 10L;
            }
            snapAnimator = ValueAnimator.ofInt(startX, 0);
            snapAnimator.setDuration(duration);
            snapAnimator.setInterpolator(new DecelerateInterpolator());
            snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (FloatingBallView.this.operateListener != null) {
                        // Only x is animated. y stays at the release position for the whole snap.
                        FloatingBallView.this.operateListener.onDragUpdate((Integer) animation.getAnimatedValue(), posY);
                    }
                }
            });
            snapAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (FloatingBallView.this.operateListener != null) {
                        // onDragEnd is reported once the ball has reached the edge, and touch
                        // input is then accepted again.
                        FloatingBallView.this.operateListener.onDragEnd();
                    }
                    touchEnabled = true;
                }
            });
            snapAnimator.start();
        } else {
            // The duration scales with the distance to the right edge. Continuing the example,
            // startX 600 gives centre 672 ≥ 540, so duration is (1080-600)*500/540 = 444 ms.
            duration = (displayFrame.width() - startX) * ANIM_DURATION_MS / halfFrameWidth;
            if (duration < 0) {
                duration = 10L;
            }
            // The target is the frame width minus the view width, so the whole ball stays inside
            // the frame. Example: 1080 - 144 = 936.
            snapAnimator = ValueAnimator.ofInt(startX, displayFrame.width() - getWidth());
            snapAnimator.setDuration(duration);
            snapAnimator.setInterpolator(new DecelerateInterpolator());
            snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (FloatingBallView.this.operateListener != null) {
                        FloatingBallView.this.operateListener.onDragUpdate((Integer) animation.getAnimatedValue(), posY);
                    }
                }
            });
            snapAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (FloatingBallView.this.operateListener != null) {
                        FloatingBallView.this.operateListener.onDragEnd();
                    }
                    touchEnabled = true;
                }
            });
            snapAnimator.start();
        }
        // Touch is turned off right after the snap starts. Only the snap's end listener turns it
        // back on.
        touchEnabled = false;
    }

    // ======== 贴边收缩动画 ========

    /**
     * 向左贴边收缩动画
     */
     void slideOutLeft() {
         // Any running icon animation is cancelled first so that two sets never drive
         // translationX, rotation and alpha at the same time.
         if (currentAnimator != null) {
             currentAnimator.cancel();
             currentAnimator = null;
         }
         // The icon moves a full ICON_SIZE left, then settles half hidden. For example, with
         // ICON_SIZE 144 px it goes 0, then -144, then -72. This moves iconView inside the view,
         // not the window.
         animateSlideOut(true, -ICON_SIZE, -(ICON_SIZE / 2));
     }

    /**
     * 向右贴边收缩动画
     */
     void slideOutRight() {
         if (currentAnimator != null) {
             currentAnimator.cancel();
             currentAnimator = null;
         }
         animateSlideOut(false, ICON_SIZE, ICON_SIZE / 2);
    }

    // ======== 展开动画 ========

    /**
     * 展开 — 从收缩状态恢复
     */
    void expand() {
        // Expanding only applies to a docked ball. Otherwise nothing happens.
        if (!docked) {
            return;
        }

        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }

        int startX;
        boolean isLeft;
        if (isOnLeftSide()) {
            // The start values mirror where animateSlideOut left the icon: half of ICON_SIZE out
            // on the ball's side, rotated ±90.
            startX = -(ICON_SIZE / 2);
            isLeft = true;
        } else {
            startX = ICON_SIZE / 2;
            isLeft = false;
        }

        // docked becomes false only when this slide-back animation ends, not when it starts.
        animateSlideBack(isLeft, startX, 0, false);
    }

    /**
     * 单击处理 — 收缩状态下先展开再回调点击，否则直接回调
     */
     void handleClick() {
         // Uses the same slide-back as expand, but passes triggerClick so onClick is delivered
         // once the icon is fully visible.
         if (docked) {
             if (currentAnimator != null) {
                 currentAnimator.cancel();
                 currentAnimator = null;
             }
             int startX;
             boolean isLeft;
             if (isOnLeftSide()) {
                 startX = -(ICON_SIZE / 2);
                 isLeft = true;
             } else {
                 startX = ICON_SIZE / 2;
                 isLeft = false;
             }
             animateSlideBack(isLeft, startX, 0, true);
         } else if (operateListener != null) {
            operateListener.onClick();
         }
     }

    /**
     * 执行贴边收缩动画的公共方法
     */
    private void animateSlideOut(boolean isLeft, int midTranslation, int endTranslation) {
         // The translation passes through three keyframes (0, mid, end) with deceleration over 300
         // ms.
         ObjectAnimator translateAnim = ObjectAnimator.ofFloat(iconView, "translationX",
                 0, midTranslation, endTranslation);
         translateAnim.setInterpolator(new DecelerateInterpolator());
         translateAnim.setDuration(300);

        // The icon tilts +90 degrees when docking left and -90 degrees when docking right, over
        // 150 ms.
        float targetRotation = isLeft ? 90 : -90;
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(iconView, "rotation", 0, targetRotation);
        rotateAnim.setDuration(150);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(iconView, "alpha", 1.0f, 0.5f);
        // The dim to half opacity starts 2000 ms after the slide, so a docked ball fades a while
        // after it hides.
        alphaAnim.setStartDelay(2000);
        alphaAnim.setDuration(150);

        currentAnimator = new AnimatorSet();
        currentAnimator.playTogether(translateAnim, rotateAnim, alphaAnim);
        currentAnimator.start();
     }

    /**
     * 执行展开动画的公共方法
     */
    private void animateSlideBack(boolean isLeft, int startTranslation, int endTranslation,
                                  final boolean triggerClick) {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(iconView, "translationX",
                startTranslation, endTranslation);
        translateAnim.setInterpolator(new DecelerateInterpolator());
        // The translation and alpha finish in 50 ms, but the rotation takes 150 ms, so the set
        // ends after 150 ms.
        translateAnim.setDuration(50);

        float initialRotation = isLeft ? 90 : -90;
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(iconView, "rotation", initialRotation, 0);
        rotateAnim.setDuration(150);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(iconView, "alpha", 0.5f, 1.0f);
        alphaAnim.setDuration(50);

        currentAnimator = new AnimatorSet();
        currentAnimator.playTogether(translateAnim, rotateAnim, alphaAnim);
        currentAnimator.start();

        // The listener is added after start(), yet it still receives the end callback, because the
        // set runs for 150 ms before it finishes.
        currentAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also ends the set, so this runs when a slide-back is interrupted
                // too. docked is cleared and a pending click is still delivered.
                docked = false;
                if (operateListener != null && triggerClick) {
                    operateListener.onClick();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // ======== 自动隐藏逻辑 ========

    /**
     *  定时器 HIDE_DELAY_MS 后自动隐藏
     */
    void scheduleAutoHide() {
        // A new schedule replaces any countdown that is still pending, so only one countdown is
        // ever pending.
        cancelAutoHide();
        hideTimer = new Timer();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own thread. The view changes are handed to TaskScheduler
                // with token 1 instead of being made here.
                TaskScheduler.getInstance().post(1, autoHideRunnable);
            }
        };
        // This is a one-shot task that fires once, HIDE_DELAY_MS after scheduling.
        hideTimer.schedule(hideTask, HIDE_DELAY_MS);
    }

    /**
     * 取消贴边定时器
     */
    private void cancelAutoHide() {
        // Timer.cancel drops its scheduled task, and the references are cleared so a later cancel
        // does nothing.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * This casts to WindowManager.LayoutParams, so it is valid only while the view has that type
     * of layout params. A window x at or below half the screen's width counts as left.
     */
    public boolean isOnLeftSide() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)this.getLayoutParams();
        return layoutParams.x <= AppContext.context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * 悬浮球操作回调接口
     */
    public interface OperateListener {
        /** 悬浮球被点击 */
        void onClick();
        /** 拖拽位置更新时回调，传入目标坐标 */
        void onDragUpdate(int x, int y);
        /** 拖拽结束时回调 */
        void onDragEnd();
    }


    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // The side comes from the window's x position, so the ball docks toward the half of
            // the screen it sits in.
            if (FloatingBallView.this.isOnLeftSide()){
                FloatingBallView.this.slideOutLeft();
            }else {
                FloatingBallView.this.slideOutRight();
            }
            // This must come after the slide-out starts. Cancelling a running slide-back inside
            // slideOut fires its end listener, which sets docked to false, and this line then sets
            // it back to true.
            FloatingBallView.this.docked = true;
            FloatingBallView.this.cancelAutoHide();
            // Removes any copies of this runnable still queued under token 1, so the ball cannot
            // dock twice from one countdown.
            TaskScheduler.getInstance().removeCallbacks(1, autoHideRunnable, null);
        }
    };
}
