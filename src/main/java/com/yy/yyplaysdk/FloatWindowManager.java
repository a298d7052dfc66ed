/*
 * Shows and hides a draggable floating ball and its popup menu as two windows over the current
 * app, driven by Kvo change events. A change of the app manager's currentApp moves a listener onto
 * that app's loginItem, and a non-null login item shows the windows while null hides them.
 * showFloatView builds the window parameters, the ball and the popup on first use, restores the
 * position saved in the app's JAppData and adds both windows once, guarded by windowAdded. Drags
 * move both windows and close an open popup; drag end and each show write the position back into
 * JAppData. The view type, guide URL and remind flag are kept through KeyProvider as strings.
 */
package com.yy.yyplaysdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.DKeepMeRunnable;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.List;

/**
 * 悬浮球显示管理器
 */
public class FloatWindowManager {

    /**
     * Eagerly created singleton; its constructor binds to AppManager when the class is
     * initialized, so the first getInstance call starts observing currentApp.
     */
    private static FloatWindowManager INSTANCE = new FloatWindowManager();

    private static final String KEY_FLOAT_VIEW_TYPE = "__key_float_view_type";

    public static final int VIEW_TYPE_NONE = 0;
    public static final int VIEW_TYPE_BALL = 1;
    public static final int VIEW_TYPE_HIDDEN = 2;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatingBallView floatView;
    private PopupMenuView popupView;
    private PopupMenuView backupPopupView;

    private AppObject currentApp;
    private boolean windowAdded = false;
    private boolean popupExpanded = false;

    /**
     * Centers the ball along the screen's long side: with a long side of 1920 and an icon of 120,
     * (1920 - 120) / 2 = 900.
     */
    public static final int DEFAULT_Y_LANDSCAPE = (ViewUtils.SCREEN_LONG_SIDE - FloatingBallView.ICON_SIZE) / 2;
    /**
     * Same centering along the short side, e.g. (1080 - 120) / 2 = 480.
     */
    public static final int DEFAULT_Y_PORTRAIT = (ViewUtils.SCREEN_SHORT_SIDE - FloatingBallView.ICON_SIZE) / 2;

    /**
     * Measured lazily by moveFloatView and reset to 0 on every app change so it is measured again.
     */
    private int statusBarHeight = 0;

    /**
     * One of the VIEW_TYPE_* values; here only VIEW_TYPE_HIDDEN is tested, to keep the permission
     * guide from posting.
     */
    private int floatViewType;

    private String permissionGuide;
    private static final String KEY_FLOAT_PERMISSION_GUILD = "__key_float_permission_guild";

    private DKeepMeRunnable.Callback keepMeCallback;

    private boolean remindPermission;
    private static final String KEY_FLOAT_PERMISSION_REMIND = "__key_float_permission_remind";
    private int guideShownCount;

    private FloatWindowManager() {
        Kvo.bind(AppManager.getInstance(), "currentApp", this, "onCurrentAppChanged");
        // Values are stored as strings, so the type is parsed back; stored text that is not a
        // number throws NumberFormatException here, during singleton creation.
        floatViewType = Integer.valueOf(KeyProvider.get(KEY_FLOAT_VIEW_TYPE, String.valueOf(VIEW_TYPE_NONE)));
        permissionGuide = KeyProvider.get(KEY_FLOAT_PERMISSION_GUILD, UrlConstants.GUIDE_URL);
        // Boolean.valueOf gives true only for "true" in any letter case, so any other stored text
        // turns reminders off.
        remindPermission = Boolean.valueOf(KeyProvider.get(KEY_FLOAT_PERMISSION_REMIND, String.valueOf(true)));
        guideShownCount = 0;
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * A missing app or missing app data counts as background. Otherwise it scans running processes
     * for one named like the app's package: IMPORTANCE_BACKGROUND gives true, any other importance
     * gives false, and no match also gives false.
     */
    public boolean isAppInBackground() {
        if (currentApp == null || currentApp.getAppData() == null) {
            return true;
        }

        ActivityManager activityManager = (ActivityManager) AppContext.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(currentApp.getAppData().packageName)) {
                //处于后台
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.d("后台", appProcess.processName);
                    return true;
                }
                else {
                    //处于前台
                    Log.d("前台", appProcess.processName);
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Stored as its decimal string, which the constructor parses back.
     */
    public void setFloatViewType(int floatViewType) {
        this.floatViewType = floatViewType;
        KeyProvider.put(KEY_FLOAT_VIEW_TYPE, String.valueOf(this.floatViewType));
    }

    /**
     * A null guide is kept in memory but not written, so the stored value survives to the next
     * start; a null or empty guide keeps showFloatView from posting the guide.
     */
    public void setPermissionGuide(String permissionGuide) {
        this.permissionGuide = permissionGuide;
        if (this.permissionGuide != null) {
            KeyProvider.put(KEY_FLOAT_PERMISSION_GUILD, this.permissionGuide);
        }
    }

    /**
     * The stored false makes later instances skip the guide as well.
     */
    public void setNeverRemind() {
        this.remindPermission = false;
        KeyProvider.put(KEY_FLOAT_PERMISSION_REMIND, String.valueOf(false));
    }

    @KvoAnnotation(name = "currentApp", targetClass = AppManager.class, thread = 1)
    public void onCurrentAppChanged(Kvo.KvoEvent e) {
        AppObject app = e.getNewValue(AppObject.class);

        // Same object reference: nothing to rebind.
        if (app == currentApp) {
            return;
        }

        if (currentApp != null) {
            Kvo.unbind(currentApp.getAppData(), "loginItem", this, "onLoginItemChanged");
        }

        currentApp = app;

        if (currentApp != null) {
            Kvo.bind(app.getAppData(), "loginItem", this, "onLoginItemChanged");
        }

        statusBarHeight = 0;

        // With no app the windows close; a new app keeps them until its own login item changes.
        if (currentApp == null) {
            hideFloatView();
        }

        if (floatView != null) {
            floatView.onAppChange();
        }
    }

    @KvoAnnotation(name = "loginItem", targetClass = JAppData.class, thread = 1)
    public void onLoginItemChanged(Kvo.KvoEvent e) {
        JLoginHistoryItem item = e.getNewValue(JLoginHistoryItem.class);
        if (item != null) {
            showFloatView();
        }
        else {
            hideFloatView();
        }
    }

    /**
     * Safe to call repeatedly: params and views are created once, windowAdded keeps addView from
     * running twice, and the position is re-read from JAppData each time.
     */
    public void showFloatView() {
        if (windowManager == null){
            initWindowParams();
        }

        if (floatView == null) {
            floatView = new FloatingBallView(AppContext.context);
            floatView.setOnOperateListener(new FloatingBallView.OperateListener() {
                @Override
                public void onDragUpdate(int x, int y) {
                    // An open popup would stay at the old place, so it is closed before the ball
                    // moves.
                    if (popupExpanded) {
                        togglePopup();
                    }
                    moveFloatView(x, y);
                }

                @Override
                public void onDragEnd() {
                    // The popup is placed from the ball's final on-screen location before the
                    // position is stored.
                    updatePopupPosition();
                    saveFloatPosition();
                }

                @Override
                public void onClick() {
                    togglePopup();
                }
            });
        }

        if (popupView == null) {
            // The popup keeps the app that was current when it was built; popupView is assigned
            // only here, while it is null.
            popupView = new PopupMenuView(floatView.getContext(), currentApp);
            popupView.setOnPopupItemClickListener(new PopupMenuView.PopupItemClickListener() {
                @Override
                public void onClick(FloatMenuItem item) {
                    // Any item click closes the popup.
                    togglePopup();
                }
            });
        }

        // Runs before addView so the ball is added at its stored position.
        restoreFloatPosition();

        if (!windowAdded) {
        /*
         * 为popupView准备的参数，没有调用updateViewLayout
         */
            LayoutParams tmp = new LayoutParams();
            // Takes the ball's type, flags and position but wraps the content so the popup sizes
            // itself; later moves read these params back through getLayoutParams.
            tmp.copyFrom(layoutParams);
            tmp.width = LayoutParams.WRAP_CONTENT;
            tmp.height = LayoutParams.WRAP_CONTENT;
            // No window animation for the popup; PopupMenuView animates its own row instead.
            tmp.windowAnimations = 0;
            // Added before the ball; of two windows with the same type, the one added later lies
            // above, so the ball stays over the popup.
            windowManager.addView(popupView, tmp);
            windowManager.addView(floatView, layoutParams);
            floatView.scheduleAutoHide();
            windowAdded = true;
        }

        // Stores the restored or computed position, replacing the Integer.MAX_VALUE marker in
        // JAppData.
        saveFloatPosition();

        // guideShownCount is only reset in the constructor, so the guide opens at most once per
        // process. It also needs reminders on, a non-empty guide and a type other than
        // VIEW_TYPE_HIDDEN.
        if (remindPermission && guideShownCount == 0 && !TextUtils.isEmpty(permissionGuide) && floatViewType != VIEW_TYPE_HIDDEN) {
            TaskScheduler.getInstance().post(1, guideTask);
            guideShownCount++;
        }
    }

    /**
     * Opens the guide. A login still being answered closes every SDK screen as it ends, so the guide
     * waits for it.
     */
    private final Runnable guideTask = new Runnable() {
        @Override
        public void run() {
            // Polls every 500 ms until localProto clears; a null currentApp ends polling without
            // opening anything.
            if (currentApp != null && currentApp.getViewState().loginState.localProto != null) {
                TaskScheduler.getInstance().postDelayed(1, this, 500);
            } else if (currentApp != null) {
                ActivityLauncher.showFloatGuide(currentApp.getAppData().appId, 0L, permissionGuide);
            }
        }
    };

    public void hideFloatView() {
        // Removes both windows and clears both flags so the next showFloatView adds them again;
        // when nothing is shown it does nothing.
        if (windowAdded || popupExpanded) {
            floatView.reset();
            popupView.hidePopup();
            windowManager.removeView(floatView);
            windowManager.removeView(popupView);
            windowAdded = false;
            popupExpanded = false;
        }
    }

    private void moveFloatView(int left, int top) {

        // Measured here rather than in initWindowParams because it needs floatView attached to
        // read the display frame.
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight();
        }

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = left;
        // The window y is the drag top minus the status bar: top 300 with a 60 px bar gives y 240.
        layoutParams.y = top - statusBarHeight;

        if (windowAdded) {
            windowManager.updateViewLayout(floatView, layoutParams);
            LayoutParams tmp = (LayoutParams) popupView.getLayoutParams();
            // Ball on the left half: the popup starts at the ball and opens rightward; on the
            // right half its right edge lines up with the ball's, e.g. left 1800, content width
            // 500, icon 120 gives x 1420.
            if (left < AppContext.context.getResources().getDisplayMetrics().widthPixels / 2) {
                tmp.x = left;
            }
            else {
                tmp.x = left - popupView.getContentWidth() + FloatingBallView.ICON_SIZE;
            }
            tmp.y = top - statusBarHeight;
            windowManager.updateViewLayout(popupView, tmp);
        }
    }

    private void updatePopupPosition() {
        // Same left/right placement as moveFloatView, but reads the ball's actual screen location
        // after it has settled.
        int[] loc = new int[2];
        floatView.getLocationOnScreen(loc);
        final LayoutParams tmp = (LayoutParams) popupView.getLayoutParams();
        if (loc[0] < AppContext.context.getResources().getDisplayMetrics().widthPixels / 2) {
            tmp.x = loc[0];
        }
        else {
            tmp.x = loc[0] - popupView.getContentWidth() + FloatingBallView.ICON_SIZE;
        }
        tmp.y = loc[1] - getStatusBarHeight();
        windowManager.updateViewLayout(popupView, tmp);
    }

    private void togglePopup() {
        // Does nothing without an app; otherwise flips popupExpanded and either lays out items on
        // the ball's side with its shadow, or animates them away.
        if (currentApp != null) {
            if (!popupExpanded) {
                popupExpanded = true;
                updatePopupPosition();
                popupView.showItems(floatView.isOnLeftSide());
                floatView.showShadow();
            } else {
                popupExpanded = false;
                popupView.hideItems();
                floatView.hideShadow();
            }
        }
    }

    private void initWindowParams() {
        // Through the game activity's window manager the application windows get its token.
        windowManager = (WindowManager) PlayManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);

        // The ball's window is an ICON_SIZE square and not focusable, so key input stays with the
        // game.
        layoutParams = new LayoutParams();
        layoutParams.type = getWindowType();
        layoutParams.width = FloatingBallView.ICON_SIZE;
        layoutParams.height = FloatingBallView.ICON_SIZE;
        layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_FULLSCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        int[] pos = new int[2];
        computePosition(pos);
        layoutParams.x = pos[0];
        layoutParams.y = pos[1];
        // Runs before floatView exists; it only writes JAppData.
        saveFloatPosition();

        layoutParams.softInputMode = LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
    }

    /**
     * Without an app the ball starts at the left edge with DEFAULT_Y_LANDSCAPE. X and y both at
     * Integer.MAX_VALUE mean no stored position and give the left edge with a default y chosen by
     * orientation. A stored position is snapped to the nearer side edge and y is clamped.
     */
    private void computePosition(int result[]) {
        if (currentApp == null) {
            result[0] = 0;
            result[1] = DEFAULT_Y_LANDSCAPE;
        } else {
            JAppData appData = currentApp.getAppData();
            if (appData.floatViewPosX == Integer.MAX_VALUE && appData.floatViewPosY == Integer.MAX_VALUE) {
                result[0] = 0;
                if (appData.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || appData.orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    result[1] = DEFAULT_Y_LANDSCAPE;
                } else {
                    result[1] = DEFAULT_Y_PORTRAIT;
                }
            } else {
                result[0] = appData.floatViewPosX;
                result[1] = appData.floatViewPosY;

                int screenLongSide = ViewUtils.SCREEN_LONG_SIDE;
                int screenShortSide = ViewUtils.SCREEN_SHORT_SIDE;

                // Portrait swaps the sides, so x is measured across the short side.
                if (appData.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || appData.orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    screenLongSide = ViewUtils.SCREEN_SHORT_SIDE;
                    screenShortSide = ViewUtils.SCREEN_LONG_SIDE;
                }

                // 校正位置
                if (result[0] <= (screenLongSide - FloatingBallView.ICON_SIZE) / 2) {
                    result[0] = 0;
                } else {
                    result[0] = screenLongSide - FloatingBallView.ICON_SIZE;
                }
                // Clamps y into 0..screenShortSide.
                if (result[1] < 0) {
                    result[1] = 0;
                } else if (result[1] > screenShortSide) {
                    result[1] = screenShortSide;
                }
            }
        }
    }

    /**
     * 保存悬浮窗坐标
     */
    void saveFloatPosition() {
        // Needs layoutParams, so initWindowParams must have run; it does nothing without an app.
        if (currentApp != null) {
            JAppData data = currentApp.getAppData();
            data.floatViewPosX = layoutParams.x;
            data.floatViewPosY = layoutParams.y;
            JAppData.save(data);
        }
    }

    /**
     * 恢复悬浮窗坐标
     */
    private void restoreFloatPosition() {
        // The Integer.MAX_VALUE pair means nothing was stored, so a computed position is used; the
        // ball moves at once only if the windows are added.
        if (currentApp != null) {
            JAppData data = currentApp.getAppData();
            layoutParams.x = data.floatViewPosX;
            layoutParams.y = data.floatViewPosY;

            if (layoutParams.x == Integer.MAX_VALUE && layoutParams.y == Integer.MAX_VALUE) {
                int[] pos = new int[2];
                computePosition(pos);
                layoutParams.x = pos[0];
                layoutParams.y = pos[1];
            }

            if (windowAdded) {
                windowManager.updateViewLayout(floatView, layoutParams);
            }
        }
    }

    private int getStatusBarHeight() {
        // Takes the top of the visible display frame of the ball's window as the status bar
        // height; floatView must exist.
        View rootView = floatView.getRootView();
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    private int getWindowType() {
        return LayoutParams.TYPE_APPLICATION;
    }
}
