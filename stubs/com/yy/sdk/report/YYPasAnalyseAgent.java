// Stand-in for the YY analytics SDK's agent, which can't be had here: it keeps its settings and
// every event it is given, as "event|label|key=value,...", instead of sending them.
package com.yy.sdk.report;

import android.content.Context;

import com.yy.sdk.report.entity.ExtraInfo;
import com.yy.sdk.report.entity.StrategyEnum;

import java.util.ArrayList;
import java.util.List;

public class YYPasAnalyseAgent {
    public static final List<String> events = new ArrayList<String>();
    public String channel, externalSource, externalSourceDesc, product, platform;
    public StrategyEnum strategy;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExternalSource(String source) {
        this.externalSource = source;
    }

    public void setExternalSourceDesc(String desc) {
        this.externalSourceDesc = desc;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDefaultStrategy(StrategyEnum strategy) {
        this.strategy = strategy;
    }

    public void onEvent(Context context, String event, String label, ExtraInfo... extras) {
        StringBuilder sb = new StringBuilder(event).append('|').append(label).append('|');
        for (ExtraInfo e : extras) {
            sb.append(e.key).append('=').append(e.value).append(',');
        }
        synchronized (events) {
            events.add(sb.toString());
        }
    }
}
