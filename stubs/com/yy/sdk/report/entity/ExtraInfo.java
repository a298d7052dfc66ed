// Stand-in for the YY analytics SDK's extra event field (a key and a value), which can't be had here.
package com.yy.sdk.report.entity;

public class ExtraInfo {
    public final String key;
    public final String value;

    public ExtraInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
