// Stand-in for Tencent XG push (its cloud can't be had here). Registering gives the device a token
// once and keeps it; tags are kept in the app's preferences; a local notification is posted to the
// notification manager when it falls due, under the id it was given.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<Integer, Runnable> pending = new HashMap<Integer, Runnable>();
    private static int nextId = 1;

    /**
     * The token is made on the device and no XG server is contacted, so no push message can arrive
     * for it.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString("token", token).apply();
        }
        callback.onSuccess(token, 0);
    }

    /**
     * Tags are kept only in local preferences, while the real setTag and deleteTag bind them on
     * the XG server for targeted pushes.
     */
    private static void editTags(Context context, String tag, boolean add) {
        Set<String> tags = new HashSet<String>(XGPushConfig.prefs(context).getStringSet("tags", new HashSet<String>()));
        if (add) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
    }

    public static void setTag(Context context, String tag) {
        editTags(context, tag, true);
    }

    public static void deleteTag(Context context, String tag) {
        editTags(context, tag, false);
    }

    /** The new notification's id, or -1 when its day and time can't be read. */
    public static long addLocalNotification(Context context, XGLocalMessage msg) {
        long due;
        try {
            due = new SimpleDateFormat("yyyyMMddHHmm").parse(msg.date + msg.hour + msg.min).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = new Notification.Builder(context.getApplicationContext())
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.content)
                .build();
        final int id;
        synchronized (pending) {
            id = nextId++;
        }
        Runnable post = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(id);
                }
                manager.notify(id, notification);
            }
        };
        synchronized (pending) {
            pending.put(id, post);
        }
        handler.postDelayed(post, Math.max(0, due - System.currentTimeMillis()));
        return id;
    }

    /** Takes down the notifications that are showing. */
    public static void cancelAllNotifaction(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Drops the notifications that are not yet due. */
    public static void clearLocalNotifications(Context context) {
        synchronized (pending) {
            for (Runnable post : pending.values()) {
                handler.removeCallbacks(post);
            }
            pending.clear();
        }
    }

    public static void cancelNotifaction(Context context, int id) {
        synchronized (pending) {
            Runnable post = pending.remove(id);
            if (post != null) {
                handler.removeCallbacks(post);
            }
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
