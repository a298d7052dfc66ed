// Stand-in for the UDB sign-in SDK's ticket (com.yy.android.udbopensdk): otps are the bytes of
// "<yyuid>:<appId>".
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class JumpCode implements IUdbResult {
    private final byte[] otps;

    public JumpCode(byte[] otps) {
        this.otps = otps;
    }

    public byte[] getOtps() {
        return otps;
    }
}
