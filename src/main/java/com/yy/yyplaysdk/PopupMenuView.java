/*
 * Builds the popup shown beside the floating ball: a horizontal row of menu item views, rebuilt on
 * each showItems and removed once hideItems finishes animating. Announcement and strategy items
 * are left out when the app's init info has no notice or no strategy URL, and the same tests set
 * contentWidth, which FloatWindowManager uses to align the popup on the right side. Clicking an
 * item needs a login item: strategy opens its URL in a browser, other pages open a dialog, and the
 * listener is told 300 ms later.
 */
package com.yy.yyplaysdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yy.yyplaysdk.model.InitInfo;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

/**
 * Only the (Context, AppObject) constructor exists, so the view cannot be inflated from XML; the
 * lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class PopupMenuView extends FrameLayout {

    public interface PopupItemClickListener {
        void onClick(FloatMenuItem item);
    }

    private LinearLayout container;
    private PopupItemClickListener itemClickListener;
    /**
     * The app the menu was built for; its init info decides which items appear.
     */
    private AppObject appItem;
    /**
     * Width in pixels, computed once in initViews and not measured again.
     */
    private int contentWidth;

    public PopupMenuView(Context context, AppObject item) {
        super(context);
        appItem = item;
        initViews();
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new LinearLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, lp);

        // Counts the items showItems will skip, using the same tests, so the width matches the
        // visible row; appItem must not be null.
        int exceptNumber = 0;
        InitInfo initInfo = appItem.getInitInfo();
        if (initInfo == null || initInfo.getChlCfg() == null || !initInfo.getChlCfg().isHasNotice()) {
            exceptNumber += 1;
        }
        if (initInfo == null || initInfo.getAppCfg() == null || TextUtils.isEmpty(initInfo.getAppCfg().getStrategyUrl())) {
            exceptNumber += 1;
        }

        // One icon per visible item, 10 dp of padding and one icon of room for the ball: 5 items
        // with one hidden, icon 120 and 10 dp = 30 px give 4*120 + 30 + 120 = 630.
        contentWidth = (FloatMenuItem.ITEMS.size() - exceptNumber) * FloatingBallView.ICON_SIZE + ViewUtils.dpToPx(getContext(), 10.0F)
                + FloatingBallView.ICON_SIZE;
        // Stays hidden until showItems.
        setVisibility(GONE);
    }

    /**
     * On the left side, padding leaves room for the ball at the start and the scale pivot sits on
     * the ball; on the right side, items go in at index 0, reversing their order so the first item
     * ends nearest the ball, and the pivot moves to the right end.
     */
    public void showItems(final boolean onLeftSide) {
        setVisibility(VISIBLE);
        // Clears items from an earlier show whose hide animation may not have finished.
        container.removeAllViewsInLayout();
        container.setBackgroundResource(ResourceUtil.getDrawableId("ynew_float_window_content_bg"));
        if (onLeftSide) {
            container.setPivotX(FloatingBallView.ICON_SIZE / 2 + ViewUtils.dpToPx(getContext(), 5.0F));
            container.setPivotY(FloatingBallView.ICON_SIZE / 2);
            container.setPadding(FloatingBallView.ICON_SIZE, 0, ViewUtils.dpToPx(getContext(), 10.0F), 0);
        } else {
            container.setPivotX(getContentWidth() - ViewUtils.dpToPx(getContext(), 5.0F));
            container.setPivotY(FloatingBallView.ICON_SIZE / 2);
            container.setPadding(ViewUtils.dpToPx(getContext(), 10.0F), 0, FloatingBallView.ICON_SIZE, 0);
        }
        final InitInfo initInfo = appItem.getInitInfo();
        for (final FloatMenuItem item : FloatMenuItem.ITEMS) {
            if (TextUtils.equals(item.pageKey, MenuConfig.ANNOUNCEMENT_PAGE) && (initInfo == null || initInfo.getChlCfg() == null || !initInfo.getChlCfg()
                    .isHasNotice())) {
                continue;
            }
            if (TextUtils.equals(item.pageKey, MenuConfig.STRATEGY) && (initInfo == null || initInfo.getAppCfg() == null || TextUtils.isEmpty(
                    initInfo.getAppCfg().getStrategyUrl()))) {
                continue;
            }

            FloatMenuItemView view = new FloatMenuItemView(getContext(), item);
            if (onLeftSide) {
                container.addView(view);
            } else {
                container.addView(view, 0);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appItem != null) {
                        JLoginHistoryItem loginItem = appItem.getLoginItem();
                        // Without a login item nothing opens; only the delayed close below runs.
                        if (loginItem != null) {
                            if (TextUtils.equals(item.pageKey, MenuConfig.STRATEGY)) {
                                if (initInfo != null && initInfo.getAppCfg() != null && !TextUtils.isEmpty(initInfo.getAppCfg().getStrategyUrl())) {
                                    //启动外部浏览器跳转攻略页面 (the popup's context is the app's: a new task)
                                    BrowserLauncher.open(getContext(), initInfo.getAppCfg().getStrategyUrl());
                                    // Closes the popup after 300 ms, once the browser has been
                                    // asked to open.
                                    TaskScheduler.getInstance().postDelayed(1, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (itemClickListener != null) {
                                                itemClickListener.onClick(item);
                                            }
                                        }
                                    }, 300L);
                                }
                                // Returns so the shared close below is not posted a second time;
                                // with no URL nothing opens and the popup stays open.
                                return;
                            }
                            else {
                                ActivityLauncher.showFloatBundleDialog(appItem.getAppId(), loginItem.uid, item.pageKey);
                            }
                        }
                        // Waits 300 ms before telling the listener, which in FloatWindowManager
                        // closes the popup.
                        TaskScheduler.getInstance().postDelayed(1, new Runnable() {
                            @Override
                            public void run() {
                                if (itemClickListener != null) {
                                    itemClickListener.onClick(item);
                                }
                            }
                        }, 300L);
                    }
                }
            });
        }

        // Grows the row from half width, 90% height and half opacity to full over 100 ms around
        // the pivot set above.
        AnimatorSet set = new AnimatorSet();
        Animator alphaAni = ObjectAnimator.ofFloat(container, "alpha", 0.5f, 1.0f);
        Animator scaleXAni = ObjectAnimator.ofFloat(container, "scaleX", 0.5f, 1.0f);
        Animator scaleYAni = ObjectAnimator.ofFloat(container, "scaleY", 0.9f, 1.0f);
        set.playTogether(alphaAni, scaleXAni, scaleYAni);
        set.setDuration(100);
        set.start();
    }

    public void hideItems() {
        AnimatorSet set = new AnimatorSet();
        Animator alphaAni = ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.5f);
        Animator scaleXAni = ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 0.5f);
        Animator scaleYAni = ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 0.9f);
        set.playTogether(alphaAni, scaleXAni, scaleYAni);
        set.setDuration(100);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Items are removed and the view hidden only after the shrink finishes.
                container.removeAllViewsInLayout();
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.start();
    }

    public void setOnPopupItemClickListener(PopupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void hidePopup() {
        // Hides and clears at once, then still runs hideItems, whose end clears and hides again.
        setVisibility(GONE);
        container.removeAllViewsInLayout();
        hideItems();
    }

    public int getContentWidth() {
        // The width estimated in initViews, used to line up the popup's right edge with the ball.
        return contentWidth;
    }
}
