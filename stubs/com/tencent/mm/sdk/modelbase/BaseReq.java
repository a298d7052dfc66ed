// Stand-in for the WeChat SDK's request base (old com.tencent.mm.sdk package).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
