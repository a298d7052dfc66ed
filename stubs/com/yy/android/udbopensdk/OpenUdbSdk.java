// Stand-in for YY's UDB sign-in SDK (com.yy.android.udbopensdk), which can't be had here. It
// answers from an in-memory account table that a test fills with addAccount, at once on the
// caller's thread. An account may ask for a second step: a picture code, or an SMS code (sent by
// GetSMSCodeByPwd and kept in smsCode), hardware token or mobile token (its token).
package com.yy.android.udbopensdk;

import android.content.Context;

import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public enum OpenUdbSdk {
    INSTANCE;

    public static final int CHECK_PICTURE = 1, CHECK_SMS = 8, CHECK_HW_TOKEN = 4, CHECK_MOBILE_TOKEN = 2;

    public static class Account {
        public final String name;
        public final String password;
        public final long yyuid;
        /** 0 none, else one of the CHECK_ values. */
        public int check;
        /** The hardware or mobile token the second step accepts. */
        public String token;
        /** The last SMS code sent to the account's phone. */
        public String smsCode;

        Account(String name, String password, long yyuid) {
            this.name = name;
            this.password = password;
            this.yyuid = yyuid;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Set<Long> signedIn = new HashSet<>();
    private final Random random = new Random();
    /** Waits for its second step after its password was accepted. */
    private Account pending;
    private int pictures;
    /** The picture code shown last, under picId; the picture's bytes are the code's text. */
    public String picId;
    public String picCode;

    public Account addAccount(String name, String password, long yyuid) {
        Account account = new Account(name, password, yyuid);
        accounts.put(name, account);
        return account;
    }

    public void init(Context context) {
    }

    public void LoginWithPassword(String account, String password, String picId, String picCode, Object extra, OnResultListener listener) {
        Account a = accounts.get(account);
        if (a == null) {
            listener.onResult(LoginAck2.of(97, "user not exist"));
        } else if (!a.password.equals(password)) {
            listener.onResult(LoginAck2.of(3, "wrong password"));
        } else if (a.check == CHECK_PICTURE && (this.picId == null || !this.picId.equals(picId) || !this.picCode.equals(picCode))) {
            newPicture();
            LoginAck2 ack = LoginAck2.of(1, "picture code needed");
            ack.picId = this.picId;
            ack.picData = this.picCode.getBytes();
            listener.onResult(ack);
        } else if (a.check == CHECK_SMS || a.check == CHECK_HW_TOKEN || a.check == CHECK_MOBILE_TOKEN) {
            pending = a;
            LoginAck2 ack = LoginAck2.of(2, "second step needed");
            ack.dynamicTokenReqs.add(new LoginAck2.DynamicTokenReq(a.check));
            listener.onResult(ack);
        } else {
            listener.onResult(signIn(a));
        }
    }

    public void LoginWithAccountInfo(String accountInfo, String otps, Object extra, OnResultListener listener) {
        Account a = accounts.get(accountInfo);
        listener.onResult(a == null ? LoginAck2.of(97, "user not exist") : signIn(a));
    }

    public void ExchangeTicket(long yyuid, String appId, OnResultListener listener) {
        if (signedIn.contains(yyuid)) {
            listener.onResult(new JumpCode((yyuid + ":" + appId).getBytes()));
        } else {
            listener.onFail("not signed in");
        }
    }

    public void GetSMSCodeByPwd(String account, String password, Object extra, OnResultListener listener) {
        Account a = accounts.get(account);
        if (a == null || !a.password.equals(password) || a.check != CHECK_SMS) {
            listener.onResult(new SendSmsCodeAck2(3, "no SMS login for this account"));
        } else {
            a.smsCode = String.format("%06d", random.nextInt(1000000));
            listener.onResult(new SendSmsCodeAck2(0, null));
        }
    }

    public void LoginWithSMSCode(String smsCode, Object extra, OnResultListener listener) {
        secondStep(CHECK_SMS, pending == null ? null : pending.smsCode, smsCode, listener);
    }

    public void LoginWithHWToken(String token, Object extra, OnResultListener listener) {
        secondStep(CHECK_HW_TOKEN, pending == null ? null : pending.token, token, listener);
    }

    public void LoginWithMobileToken(String token, Object extra, OnResultListener listener) {
        secondStep(CHECK_MOBILE_TOKEN, pending == null ? null : pending.token, token, listener);
    }

    public void refreshIdentifyCode(OnResultListener listener) {
        newPicture();
        listener.onResult(new GetPicCodeAck(picCode.getBytes(), picId));
    }

    private void secondStep(int check, String expected, String code, OnResultListener listener) {
        if (pending == null || pending.check != check) {
            listener.onFail("no login waits for this step");
        } else if (expected == null || !expected.equals(code)) {
            listener.onResult(LoginAck2.of(4, "wrong code"));
        } else {
            Account a = pending;
            pending = null;
            listener.onResult(signIn(a));
        }
    }

    private LoginAck2 signIn(Account a) {
        signedIn.add(a.yyuid);
        LoginAck2 ack = LoginAck2.of(0, null);
        ack.yyuid = a.yyuid;
        ack.loginData.udbuid = a.yyuid;
        ack.loginData.passport = a.name;
        return ack;
    }

    private void newPicture() {
        picId = "pic" + (++pictures);
        picCode = String.format("%04d", random.nextInt(10000));
    }
}
