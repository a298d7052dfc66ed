package com.duowan.supersdk.report;

import com.bralazo.voicesdk.RTVoiceEngine;
import com.duowan.supersdk.util.SdkConst;
import com.yy.yyplaysdk.ApiClient;
import com.yy.yyplaysdk.AccountClient;
import com.yy.yyplaysdk.HelpFragment;
import com.yy.yyplaysdk.UrlConstants;
import com.yy.yyplaysdk.loginregister.activity.CustomerServiceActivity;

import java.io.IOException;

import standin.StandInServer;

/** Starts the server stand-in and points every setting of the app at it. */
public class StandIn {
    public static void start() throws IOException {
        StandInServer.start();
        String base = "http://127.0.0.1:" + StandInServer.PORT;
        SdkConst.URL_SDK_INIT = base + "/init.do";
        SdkConst.URL_SDK_CHECK = base + "/check.do";
        // Primary and backup are set to the same URL, so events reach the beacon whichever one the
        // reporter uses.
        StatReporter.primaryUrl = StatReporter.backupUrl = base + "/c.gif?";
        ApiClient.baseUrl = base;
        AccountClient.baseUrl = base;
        HelpFragment.HELP_URL = base + "/s/help.html?";
        CustomerServiceActivity.pageUrl = base + "/s/MobileGame/CustomerService/index.html";
        UrlConstants.GUIDE_URL = base + "/s/guidexgame.html";
        // The voice engine gets only the host, with no port.
        RTVoiceEngine.GetVoiceEngine().SetServerAddr("http://127.0.0.1", "player");
    }
}
