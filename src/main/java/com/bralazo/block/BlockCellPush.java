/*
 * Wraps the XG push SDK with static calls. OnCreate stores the activity, enables debug mode and
 * registers for push, logging the device token on success. Every other static method acts through
 * that stored activity, so OnCreate must run first. Local notifications are scheduled from a time
 * in seconds, which is turned into the SDK's date, hour and minute strings. The returned id can
 * later be passed to CancelLocalNotification.
 */
package com.bralazo.block;

import android.app.Activity;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BlockCellPush {
  /**
   * Set by OnCreate and read by every other static method.
   */
  static Activity mainActivity;
  static String TAG = "BlockCellPush";

  public BlockCellPush CreateInstance() {
    return new BlockCellPush();
  }

  public static void OnCreate(final Activity activity) {
    mainActivity = activity;

    XGPushConfig.enableDebug(mainActivity, true);

    // 注册接口
    XGPushManager.registerPush(mainActivity.getApplicationContext(),
        new XGIOperateCallback() {
          @Override
          public void onSuccess(Object data, int flag) {
            MyLog.d(TAG, "" + data);

            // 在这里拿token
            String token = XGPushConfig.getToken(activity
                .getApplicationContext());
            MyLog.d(TAG, "" + token);
          }

          @Override
          public void onFail(Object data, int errCode, String msg) {
            MyLog.d(TAG, ""
                + errCode
                + ",\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd"
                + msg);
          }
        });
  }

  /*
   * 打标签
   */
  public static void SetTag(String tag) {
    XGPushManager.setTag(mainActivity, tag);
  }

  /*
   * 删签
   */
  public static void DeleteTag(String tag) {
    XGPushManager.deleteTag(mainActivity, tag);
  }

  /*
   * 添加本地消息。
   */
  public static long AddLocalNotification(String title, String content,
      long timeSecond) {
    XGLocalMessage msg = new XGLocalMessage();
    msg.setType(1);
    msg.setTitle(title);
    msg.setContent(content);

    // 获取时间的字符串
    DateFormat df = new SimpleDateFormat("yyyyMMdd HH mm");
    Calendar calendar = Calendar.getInstance();
    // timeSecond is seconds since the epoch; multiplying by 1000 gives the milliseconds Calendar
    // expects, e.g. 60 becomes 60000.
    calendar.setTimeInMillis(timeSecond * 1000);

    String dtime = df.format(calendar.getTime());
    MyLog.d(TAG, "notification time = " + dtime);

    String [] time = dtime.split(" ");
    msg.setDate(time[0]);
    msg.setHour(time[1]);
    msg.setMin(time[2]);
    msg.setAction_type(1);

    // The SDK id is returned so the caller can cancel this notification later.
    long id = XGPushManager.addLocalNotification(mainActivity, msg);

    MyLog.d(TAG, "notification id=" + id);
    return id;
  }

  /*
   * 取消所有的本地消息
   */
  public static void CancelAllLocalNotification() {
    // Two calls are made: one cancels notifications and one clears the local notification list.
    XGPushManager.cancelAllNotifaction(mainActivity);
    XGPushManager.clearLocalNotifications(mainActivity);
    MyLog.d(TAG, "Cancel and Clear notification");
  }

  public static void CancelLocalNotification(long idFormAddLocalNotification) {
    MyLog.d(TAG, "" + idFormAddLocalNotification);
    // The id is narrowed to int for cancelNotifaction; both the long and the int forms are logged.
    int id = (int) idFormAddLocalNotification;
    MyLog.d(TAG, "" + id);

    XGPushManager.cancelNotifaction(mainActivity, id);
  }

}
