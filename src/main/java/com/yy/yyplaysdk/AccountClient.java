/*
 * One shared client of the account server. Each public call posts its fields to a path under
 * baseUrl through send and hands the reply to the caller's callback. send records on the callback
 * the class its reply is read as: DefaultModel for calls that answer the User, BaseModel for
 * sending an SMS code or checking one with verifySms, and String for the rest. Calls made for a
 * logged-in account pass the uid and cookie that a login gave.
 */
package com.yy.yyplaysdk;

import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.yyplaysdk.model.BaseModel;
import com.yy.yyplaysdk.model.DefaultModel;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;

/**
 * The account server's client: logins (answering a DefaultModel that carries the User), register,
 * SMS codes, password and phone changes, logout, and the picture captcha the server asks for with
 * code -600. A cookie the server no longer knows gets -617.
 */
public class AccountClient extends NetworkClient {
    /** Where the account server is; a run points it at the stand-in. */
    public static String baseUrl = "http://smscheck.game.example";

    private static final AccountClient instance = new AccountClient();

    /**
     * Created eagerly at class load; every caller shares it.
     */
    public static AccountClient getInstance() {
        return instance;
    }

    /**
     * params are name and value pairs in order. The type is stored on the callback object itself,
     * so reusing a callback for a second request replaces its type.
     */
    private void send(String path, Class<?> type, DefaultCallback callback, String... params) {
        ((NetCallback) callback).type = type;
        post(baseUrl + path, callback, params);
    }

    public void loginByCookie(String uid, String cookie, DefaultCallback<User> callback) {
        // Restores a session from a uid and cookie kept from an earlier login.
        send("/account/loginByCookie.do", DefaultModel.class, callback, "uid", uid, "cookie", cookie);
    }

    /** Logs in the guest account of this device's IMEI (read as UDBService reads it), made on its first login. */
    public void loginByImei(DefaultCallback<User> callback) {
        send("/account/loginByImei.do", DefaultModel.class, callback, "imei", CommonUtils.getImei());
    }

    public void loginByPhoneSms(String mobile, String code, DefaultCallback<User> callback) {
        send("/account/loginBySms.do", DefaultModel.class, callback, "mobile", mobile, "code", code);
    }

    public void loginByAccount(String account, String password, DefaultCallback<User> callback) {
        send("/account/login.do", DefaultModel.class, callback, "account", account, "password", password);
    }

    public void register(String account, String password, DefaultCallback<User> callback) {
        send("/account/register.do", DefaultModel.class, callback, "account", account, "password", password);
    }

    /** type: "2" to bind the phone, "3" to reset the password, "4" to log in, "6" to verify the bound phone. */
    public void sendSmsCode(String mobile, String type, DefaultCallback<BaseModel> callback) {
        send("/account/sendSms.do", BaseModel.class, callback, "mobile", mobile, "type", type);
    }

    /** Changes the logged-in account's password; answers the User. */
    public void changePassword(String uid, String cookie, String password, DefaultCallback callback) {
        // Raw callback type; the reply is read as DefaultModel, like the logins.
        send("/account/changePassword.do", DefaultModel.class, callback, "uid", uid, "cookie", cookie, "password", password);
    }

    /** Checks the code sent to the logged-in account's own phone. */
    public void verifyMobile(String uid, String cookie, String code, DefaultCallback callback) {
        // Unlike bindMobile, the reply here is read as a plain String.
        send("/account/verifyMobile.do", String.class, callback, "uid", uid, "cookie", cookie, "code", code);
    }

    /** Binds the phone, with the code sent to it, to the logged-in account; answers the User. */
    public void bindMobile(String uid, String cookie, String mobile, String code, DefaultCallback callback) {
        send("/account/bindMobile.do", DefaultModel.class, callback, "uid", uid, "cookie", cookie, "mobile", mobile, "code", code);
    }

    /** Sets the password of the phone's account once the phone's code was verified; answers the User. */
    public void resetPassword(String mobile, String password, DefaultCallback callback) {
        send("/account/resetPassword.do", DefaultModel.class, callback, "mobile", mobile, "password", password);
    }

    /** Verifies the code sent to the phone. */
    public void verifySms(String mobile, String code, DefaultCallback callback) {
        send("/account/verifySms.do", BaseModel.class, callback, "mobile", mobile, "code", code);
    }

    public void logout(String cookie, String uid, DefaultCallback<String> callback) {
        // The method takes cookie before uid, reversed from the other calls, though the posted
        // names still put uid first.
        send("/account/logout.do", String.class, callback, "uid", uid, "cookie", cookie);
    }

    /** The captcha image for key (the account name or phone the captcha is asked for). */
    public String buildUrl(String key) {
        // key goes in unencoded under the name phone. The current time as t makes the URL differ
        // between calls made in different milliseconds.
        return baseUrl + "/captcha?phone=" + key + "&t=" + System.currentTimeMillis();
    }

    /** Checks the code read from the captcha image of picId (the image's key). */
    public void verifyPicCode(String picId, String code, DefaultCallback<String> callback) {
        send("/captcha/verify.do", String.class, callback, "picId", picId, "code", code);
    }
}
