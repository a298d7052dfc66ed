// Stand-in for the UDB sign-in SDK's settings (com.yy.android.udbopensdk), which can't be had
// here; the stand-in only keeps them.
package com.yy.android.udbopensdk;

public enum UdbConfig {
    INSTANCE;

    private String appId;
    private int connectTimeout;
    private long receiveTimeout;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setConnetTimeout(int seconds) {
        connectTimeout = seconds;
    }

    public void setRcvTimeOut(long millis) {
        receiveTimeout = millis;
    }
}
