/*
 * Static view helpers. They keep no state apart from screen metrics read once when the class loads
 * and a counter for view ids on older platforms. Unit conversions use the context's current
 * display metrics. Measuring and orientation helpers read values straight from the views and
 * display passed in.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The constants below read AppContext.context at class load, so it must be set first, and they are
 * never refreshed. Taking the min and max of width and height makes both sides independent of the
 * current rotation.
 */
public class ViewUtils {
    /** 屏幕密度(dpi) */
    public static final int DENSITY_DPI = AppContext.context.getResources().getDisplayMetrics().densityDpi;
    /** 短边 */
    public static final int SCREEN_SHORT_SIDE = Math.min(AppContext.context.getResources().getDisplayMetrics().widthPixels,
            AppContext.context.getResources().getDisplayMetrics().heightPixels);
    /** 长边 */
    public static final int SCREEN_LONG_SIDE = Math.max(AppContext.context.getResources().getDisplayMetrics().widthPixels,
            AppContext.context.getResources().getDisplayMetrics().heightPixels);
    /** 当前手机最小的触发滚动的手势移动距离(单位为px) */
    public static final int TOUCH_SLOP = ViewConfiguration.get(AppContext.context).getScaledTouchSlop();

    /**
     * 隐藏键盘
     *
     * @param edit EditText or AutoCompleteTextView
     */
    public static void hideKeyboard(View edit) {
        // A null view or a null service shows up as a NullPointerException, which is printed and
        // swallowed.
        try {
            InputMethodManager inputMgr = (InputMethodManager) edit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token for hideSoftInputFromWindow, so it
        // returns early.
        if (activity == null || activity.getCurrentFocus() == null) return;
        try {
            InputMethodManager inputMgr = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于根据资源文件中的dp计算px，生成代码需要的px数值
     */
    public static int dpToPx(Context context, float dpValue) {
        // applyDimension gives dp times density, and adding 0.5 before the int cast rounds a
        // positive result to the nearest pixel. At density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1,
        // so 21.
        final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                .getDisplayMetrics())
                + 0.5f;
        int result = (int) scale;
        // A non-zero size that rounds to 0 becomes 1, or -1 if negative, so tiny dimensions do not
        // vanish: 0.1 dp at density 2.0 gives 0.7, which casts to 0 and is returned as 1.
        if (result == 0) {
            result = (dpValue == 0) ? 0 : ((dpValue > 0) ? 1 : -1);
        }
        return result;
    }

    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font scale. At 3.0, 14 sp gives 42.5, which casts to
        // 42.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static GradientDrawable createSolidRoundRect(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createBorderRoundRect(int color, int borderColor, int borderWidth, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * An outline only: the rectangle's interior is not filled, and width is the stroke width in
     * pixels.
     */
    public static ShapeDrawable createStrokeShape(int color, float width) {
        ShapeDrawable dr = new ShapeDrawable(new RectShape());
        dr.getPaint().setColor(color);
        dr.getPaint().setStyle(Paint.Style.STROKE);
        dr.getPaint().setStrokeWidth(width);
        return dr;
    }

    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16; older releases have only setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Measures a view before layout so that getMeasuredWidth and getMeasuredHeight can be read.
     * Missing layout params count as wrap_content in both directions.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means size 0 with mode UNSPECIFIED. So an exact lp.width becomes
        // EXACTLY that width, while wrap_content or match_parent become UNSPECIFIED.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // Only a positive height is exact. A height of 0, wrap_content or match_parent all measure
        // without a bound.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            // A compare-and-set loop: it returns the current counter and stores the next value,
            // retrying if another thread changed it first. Past 0x00FFFFFF the next value wraps to
            // 1, so returning 0x00FFFFFF leaves 1 for the following call.
            while (true) {
                final int result = viewIdCounter.get();
                int newValue = result + 1;
                if (newValue > 0x00ffffff) newValue = 1;
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    public static void copyToClipboard(String str) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text label" is only the clip's label; the clipboard content is str.
        ClipData clip = ClipData.newPlainText("text label", str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Drops trailing zeros for up to two decimals. 3.004 has remainder 0.004, below 0.01, so it
     * gives "3". For 2.5, Math.round(250) % 10 == 0, so it gives "2.5". For 2.34, 234 % 10 == 4,
     * so it gives "2.34". Formatting uses the default locale.
     */
    public static String formatFloat(float val) {
        String result;
        float remainder = val % 1.0f;
        if (remainder < 0.01f) {
            // 没有小数, 保留整数
            result = String.format("%.0f", val);
        } else if (Math.round(val * 100) % 10 == 0) {
            // 一位小数, 保留一位
            result = String.format("%.1f", val);
        } else {
            // 两位小数, 保留两位
            result = String.format("%.2f", val);
        }
        return result;
    }

    /**获取屏幕源的朝向，返回值为ActivityInfo.screenOrientation中的某个常量值**/
    public static int getScreenOrientation(Activity activity) {
        int orientation;
        // 获取屏幕的旋转方向
        int rotation =activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        // 获取当前屏幕宽高像素
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wd = dm.widthPixels;    // 获取屏幕的宽度
        int hd = dm.heightPixels;   // 获取屏幕的高度
        // Finds the natural orientation first: height above width at 0 or 180 degrees, or width
        // above height at 90 or 270, means a naturally portrait display. Anything else, including
        // a square screen, is treated as naturally landscape. Example: a phone at ROTATION_90
        // reporting 2400 x 1080 is naturally portrait, so LANDSCAPE; a tablet at ROTATION_90
        // reporting 1600 x 2560 is naturally landscape, so PORTRAIT.
        if(((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && hd > wd)||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                        && wd > hd )){
            // 屏幕的自然方向为竖屏
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }

        }
        return orientation;
    }


}
