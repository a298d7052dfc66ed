/*
 * Android service whose two entry points both go through LocalRemoteService.getInstance, with this
 * service as the context.
 */
package com.yy.yyplaysdk.serversdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yy.yyplaysdk.LocalRemoteService;

/**
 * The SDK's service half as an Android service: binding to it reaches LocalRemoteService; starting
 * it (UpdateScheduler's daily alarm, LocalService_Op_Key 3) brings the service half up.
 */
public class LocalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalRemoteService.getInstance(this);
        // Not sticky: if the process is killed, the system does not restart the service until it
        // is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return LocalRemoteService.getInstance(this).getBinder();
    }
}
