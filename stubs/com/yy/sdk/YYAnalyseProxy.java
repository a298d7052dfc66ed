// Stand-in for the YY analytics SDK (its proxy), which can't be had here: it hands out one agent
// that keeps the events in memory instead of sending them to YY's analytics servers.
package com.yy.sdk;

import android.content.Context;

import com.yy.sdk.report.YYPasAnalyseAgent;

public class YYAnalyseProxy {
    private static final YYPasAnalyseAgent agent = new YYPasAnalyseAgent();

    public static Object getPasInstance(int type, Context context) {
        return agent;
    }
}
