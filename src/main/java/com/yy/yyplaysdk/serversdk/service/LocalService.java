package com.yy.yyplaysdk.serversdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yy.yyplaysdk.LocalRemoteService;

/**
 * The SDK's service half as an Android service: binding to it reaches LocalRemoteService.
 */
public class LocalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return LocalRemoteService.getInstance(this).getBinder();
    }
}
