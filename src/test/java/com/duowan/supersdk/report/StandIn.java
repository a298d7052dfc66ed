package com.duowan.supersdk.report;

import com.duowan.supersdk.util.SdkConst;

import java.io.IOException;

import standin.StandInServer;

/** Starts the server stand-in and points the channel layer's settings at it. */
public class StandIn {
    public static void start() throws IOException {
        StandInServer.start();
        String base = "http://127.0.0.1:" + StandInServer.PORT;
        SdkConst.URL_SDK_INIT = base + "/init.do";
        SdkConst.URL_SDK_CHECK = base + "/check.do";
        StatReporter.primaryUrl = StatReporter.backupUrl = base + "/c.gif?";
    }
}
