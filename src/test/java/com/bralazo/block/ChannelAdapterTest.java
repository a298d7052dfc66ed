package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.duowan.supersdk.channel.DefaultChannelSdk;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoginCheckServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {
    /** A game's adapter for another channel: its user "u7" logs in with the channel's token. */
    public static class Adapter extends DefaultChannelSdk {
        public void init(Activity a, SdkInitInfo i, SdkInitResult r) { getListenerMgr().callBackInitListener(0, ""); }
        public void login(Activity a) { bindUserInfo("u7", "token7"); }
        public void pay(Activity a, SdkPayOrder o) { }
        public void exitGame(Activity a) { }
        public void logout(Activity a) { }
        public void colGameData(Activity a, SdkGameDataInfo g) { }
        public String getChannelId() { return "OTHER"; }
        public String getChannelName() { return "other"; }
        public String getSDKSource() { return "yy_fx"; }
        public void onResume(Activity a) { }
        public void onPause(Activity a) { }
        public void onStop(Activity a) { }
        public void onNewIntent(Activity a, Intent i) { }
        public void onDestroy(Activity a) { }
        public void changeOrientation(Activity a, int o) { }
        public void onActivityResult(Activity a, int q, int r, Intent d) { }
        public void onRestart(Activity a) { }
    }

    @Test
    public void theAdapterTheManifestNamesGetsTheCallsAndItsUserIsExchangedAtTheLoginCheck() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("THIRD_SDK_ADAPTER", Adapter.class.getName());
        Game.start(true).get().Login();
        String sid = Unity.await("ChannelSDKProxy.N2L_LoginResp(").replaceAll(".*\"loginToken\":\"(\\w+)\".*", "$1");
        assertEquals(Long.valueOf(10001), LoginCheckServer.sessions.get(sid));
    }
}
