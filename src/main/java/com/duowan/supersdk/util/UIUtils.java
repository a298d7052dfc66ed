/*
 * Works out the activity's current screen orientation as an ActivityInfo constant.
 */
package com.duowan.supersdk.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

public class UIUtils {
    /**
     * Indexed by Surface rotation 0 to 3; each table gives the orientation the screen shows at
     * that rotation.
     */
    private static final int[] NATURAL_PORTRAIT = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
    private static final int[] NATURAL_LANDSCAPE = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT};

    /**
     * The activity's current orientation as an ActivityInfo.SCREEN_ORIENTATION_* value, from the display's
     * rotation (indexed 0, 90, 180, 270) and whether the device is naturally portrait.
     */
    public static int getScreenOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // At 90 or 270 the sides are swapped, so a screen wider than it is tall means a device
        // that is naturally portrait. A square screen counts as naturally landscape.
        boolean naturalPortrait = turned ? dm.widthPixels > dm.heightPixels : dm.heightPixels > dm.widthPixels;
        // Example: a naturally portrait phone at ROTATION_90 gives NATURAL_PORTRAIT[1], which is
        // SCREEN_ORIENTATION_LANDSCAPE.
        return (naturalPortrait ? NATURAL_PORTRAIT : NATURAL_LANDSCAPE)[rotation];
    }
}
