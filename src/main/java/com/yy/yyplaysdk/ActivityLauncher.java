/*
 * Opens SDK pages for an app id by dispatching a local start-activity push, not by calling
 * startActivity itself; only the float guide starts its browser page directly. Every request
 * carries a fresh identify code from generateIdentify. The codes live in one shared list guarded
 * by identifyLock. isIdentifyValid accepts a code only while it is still in that list and within
 * its short time window, and a delayed task removes each code 15000 after it was made.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;
import com.yy.yyplaysdk.loginregister.activity.AccountRealNameActivity;
import com.yy.yyplaysdk.loginregister.activity.CustomerServiceActivity;
import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.loginregister.activity.UpdateActivity;
import com.yy.yyplaysdk.loginregister.browser.WebWindow;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalStartActParam;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPush;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 本地服务协议主动拉起页面管理类，包括参数校验
 **/

public class ActivityLauncher {

    /**
     * Joins the three parts of an identify code. isIdentifyValid splits on the escaped form
     * because a bare | in a regex means alternation.
     */
    private static final String SEPARATOR = "|";

    /**
     * Read once at class load from AppContext.context, so that context must be set before this
     * class is first used, or the static initializer throws.
     */
    public static final String PACKAGE_NAME = AppContext.context.getPackageName();

    /**
     * Codes currently accepted: generateIdentify adds them, and they are removed by its delayed
     * task or by isIdentifyValid on expiry. Every access is synchronized on identifyLock.
     */
    private static final List<String> identifyCodes = new ArrayList<>();

    /**
     * A zero-length array used only as the monitor for identifyCodes.
     */
    private static final byte[] identifyLock = new byte[0];

    /**
     * Like the show methods below, puts this page's class name and the app id (as key) into a
     * LocalStartActParam and passes it to startActivityWithParam.
     */
    public static void startUpdateActivity(String appId, long uid) {
        startActivityWithParam(appId, uid,
                new LocalStartActParam.Builder().packageName(PACKAGE_NAME).className(UpdateActivity.class.getName()).key(appId).build(),
                UpdateActivity.class);
    }

    /**
     * appId is not used. Closes pages through ActivityTracker.finishAll, then hides the
     * DialogManager loading indicator.
     */
    public static void dismissDialogs(String appId) {
        ActivityTracker.getInstance().finishAll();
        DialogManager.getInstance().hideLoading();
    }

    /**
     * 登录账号
     */
    public static void showLoginDialog(String appId, long uid) {
        Log.d("sdkdebug","showLoginDialog");
        startActivityWithParam(appId, uid,
                new LocalStartActParam.Builder().packageName(PACKAGE_NAME).className(AccountLoginActivity.class.getName()).key(appId).build(),
              AccountLoginActivity.class);
    }

    /**
     * 客服
     */
    public static void showCustomerService(String appId, long uid) {
        startActivityWithParam(appId, uid,
                new LocalStartActParam.Builder().packageName(PACKAGE_NAME).className(CustomerServiceActivity.class.getName()).key(appId).build(),
                CustomerServiceActivity.class);

    }

    /**
     * 充值
     */
    public static void showPayDialog(String appId, long uid) {
        startActivityWithParam(appId, uid,
                new LocalStartActParam.Builder().packageName(PACKAGE_NAME).className(PayActivity.class.getName()).key(appId).build(),
                PayActivity.class);
    }

    /**
     * 实名认证
     */
    public static void showRealNameDialog(String appId, long uid, String url) {
        // The url is carried in the param field of the start parameter.
        startActivityWithParam(appId, uid,
                new LocalStartActParam.Builder().packageName(PACKAGE_NAME).className(AccountRealNameActivity.class.getName()).key(appId).param(url).build(),
                AccountRealNameActivity.class);
    }



    public static void showFloatBundleDialog(String appId, long uid, String param) {
        Log.d("sdkdebug","showFloatBundleDialog");
        startActivityWithParam(appId, uid,
                new LocalStartActParam.Builder().packageName(PACKAGE_NAME).className(FloatBundleActivity.class.getName()).key(appId).param(param).build(),
                FloatBundleActivity.class);
    }

    public static void showTip(String appId, long uid){
        AppObject.findByAppId(appId);
    }

    /**
     * The float window's guide: the page at text in the in-app browser, with the cpssdk bridge its
     * never-remind button calls.
     */
    public static void showFloatGuide(String appId, long uid, String text){
        // Android only allows starting an activity from the application context with
        // FLAG_ACTIVITY_NEW_TASK. This page skips the local push and puts the identify code
        // straight into the intent.
        Intent intent = new Intent(AppContext.context, WebWindow.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("intent_key_id", appId).putExtra("intent_key_param", text)
                .putExtra("intent_key_identify", generateIdentify(appId)).putExtra("intent_key_inject_js_handler", true);
        AppContext.context.startActivity(intent);
    }

    public static void startActivityWithParam(String appId, long uid,
                                              LocalStartActParam p, Class<?> clazz) {
        // Builds from p and adds a new identify code for this launch.
        LocalStartActParam.Builder builder = new LocalStartActParam.Builder(p);
        LocalPush localPush = new LocalPush.Builder()
                .pushType(LocalPushType.PushType_StartActivity)
                .startActParam(builder.identifyCode(generateIdentify(appId))
                        .build())
                .build();

        // Wraps the push in a PPush/PPushReq proto addressed by uid and appId, then dispatches it.
        // The target page is named only by packageName and className inside the start parameter.
        LocalProtoUtils.dispatchProto(LocalProtoUtils.buildProto(PLocalType.PPush.getValue(), SPLocalPush.PPushReq.getValue(),
                uid, appId, new LocalProtoBody.Builder().push(localPush).build()));
    }

    /**
     * A code passes only if it is still listed and its middle field, the creation time, is 0 to 9
     * units behind DateUtils.currentTime(). Example with "h|1000|r" listed: at 1005 the delta is
     * 5, so true; at 1010 the delta is 10, so the code is removed and false is returned. A passing
     * code is not removed, so it can pass again inside the window. Null or unknown codes give
     * false, and a malformed listed code throws inside the try and also gives false.
     */
    public static boolean isIdentifyValid(String identifyCode) {
        try {
            boolean isValid = false;

            synchronized (identifyLock) {
                isValid = identifyCodes.contains(identifyCode);
            }
            if (isValid) {
                String[] substr = identifyCode.split("\\|");
                Long t = Long.valueOf(substr[1]);
                long delta = DateUtils.currentTime() - t;
                if (delta < 0 || delta >= 10) {
                    synchronized (identifyLock) {
                        identifyCodes.remove(identifyCode);
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The code is the appId hash, the time, and the time multiplied by a random fraction, joined
     * by |, for example "12345|1000|512.3". appId must be non-null or hashCode throws. The list
     * entry is dropped after 15000 through TaskScheduler, even if isIdentifyValid never expired
     * it.
     */
    public static String generateIdentify(String appId) {
        final long nowMills = DateUtils.currentTime();
        String identify = appId.hashCode() + SEPARATOR +
                nowMills + SEPARATOR + nowMills * Math.random();
        synchronized (identifyLock) {
            identifyCodes.add(identify);
        }
        final String finalCode = identify;
        TaskScheduler.getInstance().postDelayed(2, new Runnable() {
            public void run() {
                synchronized (identifyLock) {
                    identifyCodes.remove(finalCode);
                }
            }
        }, 15000);
        return identify;
    }

    private static void launchActivity(Activity activity, String identifyCode, LocalStartActParam param,
                                       Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("intent_key_identify", identifyCode);
        if (!TextUtils.isEmpty(param.action)) {
            intent.setAction(param.action);
        }
        if (!TextUtils.isEmpty(param.uri)) {
            intent.setData(Uri.parse(param.uri));
        }
        if (!TextUtils.isEmpty(param.key)) {
            intent.putExtra("intent_key_id", param.key);
        }
        if (!TextUtils.isEmpty(param.param)) {
            intent.putExtra("intent_key_param", param.param);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
