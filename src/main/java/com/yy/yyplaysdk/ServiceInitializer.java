/*
 * Keeps one instance per process. Its onCreate fills AppContext's static fields, then builds each
 * service-side module in a fixed order and ends with SdkEventReporter.init.
 */
package com.yy.yyplaysdk;

import android.content.Context;

import com.yy.yyplaysdk.serversdk.module.statis.XGameSDKStatisModule;

/**
 * Builds the SDK's service half when LocalRemoteService first starts.
 */
public class ServiceInitializer {

    private static ServiceInitializer instance;
    private final Context context;

    private ServiceInitializer(Context context) {
        this.context = context;
    }

    public static synchronized ServiceInitializer getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so the singleton never holds an activity; later
            // getInstance calls ignore their argument.
            instance = new ServiceInitializer(context.getApplicationContext());
        }
        return instance;
    }

    /** The app context comes first: PlaySdkDb, ActivityLauncher and JAppData read it as they load. */
    public void onCreate() {
        AppContext.context = context;
        AppContext.sdkDir = "yyplaysdk";
        AppContext.appDir = context.getPackageName();

        // Each object is built only for what its constructor does, and none is kept here.
        new PlaySdkDb();
        new SdkAppModule();
        new AccountLoginManager();
        new PayServiceImpl();
        new XGameSDKStatisModule();
        new UpdateScheduler();
        SdkEventReporter.init(context);
    }
}
