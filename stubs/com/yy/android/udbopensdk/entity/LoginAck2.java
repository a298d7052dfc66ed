// Stand-in for the UDB sign-in SDK's login answer (com.yy.android.udbopensdk). resCode 0 signs
// in; 1 asks for the picture code picId/picData; 2 asks for the second step in dynamicTokenReqs.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.ArrayList;
import java.util.List;

public class LoginAck2 implements IUdbResult {

    public static class DynamicTokenReq {
        public final int tokenType;

        public DynamicTokenReq(int tokenType) {
            this.tokenType = tokenType;
        }
    }

    public static class LoginData {
        public long udbuid;
        public String passport;
    }

    public int resCode;
    public long yyuid;
    public String description;
    public String reason;
    public String picId;
    public byte[] picData;
    public final List<DynamicTokenReq> dynamicTokenReqs = new ArrayList<>();
    public final LoginData loginData = new LoginData();

    public static LoginAck2 of(int resCode, String description) {
        LoginAck2 ack = new LoginAck2();
        ack.resCode = resCode;
        ack.description = description;
        return ack;
    }

    public String getResCodeInfo() {
        return resCode + " " + description;
    }
}
