// Stand-in for the WeChat SDK's response base (old com.tencent.mm.sdk package); errCode 0 ok,
// -2 cancelled, -4 denied.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
