/*
 * Schedules a repeating wall-clock alarm that starts a service with a given action and extras.
 */
package com.yy.yyplaysdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmScheduler {

    /** Starts the service with action and extras at triggerAtMillis and then every intervalMillis. */
    public static void schedule(Context context, long triggerAtMillis, long intervalMillis,
                                Class<?> service, String action, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, service).setAction(action).putExtras(extras);
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same requestCode and an
        // equal intent keeps its identity and gets the new extras.
        PendingIntent operation = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager replaces an alarm set with an equal PendingIntent, so calling again with
        // the same requestCode reschedules instead of adding a second alarm. RTC does not wake a
        // sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, intervalMillis, operation);
    }
}
