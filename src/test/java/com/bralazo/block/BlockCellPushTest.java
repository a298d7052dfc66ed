/*
 * Exercises the push helper's static API against a plain activity. Registering yields a token that
 * is also logged to Unity, and tags are kept as a string set in the "xg_push" shared preferences.
 * Local notifications are posted by the main looper once their due time arrives. Before each test
 * the recorded Unity calls are cleared, a fresh activity is created and registration runs again.
 * The tests read that activity's notification manager and move time with Robolectric's looper
 * instead of waiting.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;

import java.util.concurrent.TimeUnit;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BlockCellPushTest {
    private Activity activity;
    private NotificationManager notifications;

    @Before
    public void register() {
        Unity.clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        BlockCellPush.OnCreate(activity);
    }

    /**
     * Due times are whole seconds since the epoch, as AddLocalNotification takes them; for example
     * 3 minutes adds 180 to the current second.
     */
    private long inMinutes(int minutes) {
        return System.currentTimeMillis() / 1000 + minutes * 60;
    }

    @Test
    public void registeringGivesATokenAndTagsAreKept() {
        String token = XGPushConfig.getToken(activity);
        assertFalse(token.isEmpty());
        // The log line is the tag BlockCellPush followed directly by "msg=" and the token.
        assertTrue(Unity.calls("ChannelSDKProxy.AndroidLogResp(tag=BlockCellPushmsg=" + token + ")").size() > 0);

        BlockCellPush.SetTag("vip");
        BlockCellPush.SetTag("guild");
        // Deleting one of the two tags leaves a stored set of exactly one.
        BlockCellPush.DeleteTag("vip");
        Set<String> tags = activity.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getStringSet("tags", null);
        assertEquals(1, tags.size());
        assertTrue(tags.contains("guild"));
    }

    @Test
    public void aLocalNotificationShowsAtItsMinuteUnlessCancelled() {
        // The id returned here is what CancelLocalNotification takes, and cast to int it becomes
        // the posted notification's id.
        long shown = BlockCellPush.AddLocalNotification("Energy", "full again", inMinutes(3));
        long cancelled = BlockCellPush.AddLocalNotification("Chest", "ready", inMinutes(3));
        BlockCellPush.CancelLocalNotification(cancelled);

        // After 1 minute neither notification is due. After 3 more, 4 in all, only the one not
        // cancelled has been posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Energy", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
        assertEquals((int) shown, notifications.getActiveNotifications()[0].getId());
    }

    @Test
    public void cancellingAllDropsDueAndShownNotifications() {
        // The first notification is due at once and shows within the first minute, while the
        // second is still pending. Cancelling all then removes the shown one, and 10 more minutes
        // prove the pending one was dropped too.
        BlockCellPush.AddLocalNotification("Now", "", inMinutes(0));
        BlockCellPush.AddLocalNotification("Later", "", inMinutes(5));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(1, shadowOf(notifications).size());

        BlockCellPush.CancelAllLocalNotification();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(0, shadowOf(notifications).size());
    }
}
