/*
 * On construction, schedules an alarm that repeats every day and starts LocalService with an op
 * value in its bundle.
 */
package com.yy.yyplaysdk;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.yy.yyplaysdk.serversdk.service.LocalService;

import java.util.Calendar;

public class UpdateScheduler extends AppContext implements UpdateService {
    BroadcastReceiver receiver;

    public UpdateScheduler() {
        scheduleDailyTask();
    }

    private void scheduleDailyTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 60 * 60 * 24 seconds, which is 86,400,000 ms.
        long intervalMillis = DateUtils.secondsToMillis(60 * 60 * 24);

        Bundle bundle = new Bundle();
        bundle.putInt("LocalService_Op_Key",
                3);
        // The first trigger time is the current moment, and each new instance schedules the alarm
        // again.
        AlarmScheduler.schedule(AppContext.context,
                calendar.getTimeInMillis(),
                intervalMillis,
                LocalService.class,
                "com.yy.yyplaysdk.service.LocalService",
                bundle,
                3);
    }
}
