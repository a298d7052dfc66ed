/*
 * Ends the splash by starting, in a new task, the activity in this package named by the
 * YYSDK_GAME_MAIN_ACT meta-data, then finishing itself; the null animation selects the base zoom.
 */
package com.duowan.supersdk.ui;

import android.content.Intent;
import android.view.animation.Animation;

import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.SdkUtils;

public class DefaultSplashActivity extends AbsSplashActivity {

    @Override
    public void onSplashEnd() {
        String mainActivityClassName=SdkUtils.getMetaData(this, SdkConst.YYSDK_GAME_MAIN_ACT);
        Intent data = new Intent();
        data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        data.setClassName(getPackageName(),mainActivityClassName );
        startActivity(data);
        finish();
    }

    @Override
    public Animation getAnimation() {
        return null;
    }
}
