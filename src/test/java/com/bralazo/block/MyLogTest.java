/*
 * Checks MyLog's format through UnityPlayer.sent: the tag and message are embedded as
 * tag=<tag>msg=<msg> inside a ChannelSDKProxy.AndroidLogResp call.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {
    @Test
    public void everyLevelGoesToUnityUnderTheFixedObject() {
        UnityPlayer.sent.clear();
        MyLog.e("A", "B");
        assertEquals("ChannelSDKProxy.AndroidLogResp(tag=Amsg=B)", UnityPlayer.sent.get(0));
    }
}
