// Stand-in for the UDB sign-in SDK's SMS send answer (com.yy.android.udbopensdk); resCode 0 = sent.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class SendSmsCodeAck2 implements IUdbResult {
    public final int resCode;
    public final String description;

    public SendSmsCodeAck2(int resCode, String description) {
        this.resCode = resCode;
        this.description = description;
    }
}
