/*
 * Holds the mutable state of one SDK session: app and channel settings from the host, device and
 * package data, the logged-in user and token, role info and the heartbeat interval. getInstance
 * does not keep an instance of its own; it returns the game config held by PlayManager. The
 * package-private mutators change that state: login results fill or clear the user fields, push
 * config adjusts the heartbeat, and role updates forward changes to the server through
 * PlayManager.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppState;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalUserInfo;

/**
 * SDK 会话状态
 *
 * 保存游戏 App ID、登录数据、角色信息等会话状态。
 */
public class SdkSession {
  public static boolean debug = false;

  public static final int SESSION_TYPE_GUEST = 1;
  public static final int SESSION_TYPE_ACCOUNT = 2;

  /** 游戏 App ID，初始化时由宿主传入 */
  public String appId;
  public String channelId;
  public int orientation;
  public boolean fullscreen;
  /** 游戏包名 */
  public String packageName;
  /** 设备标识 */
  public String deviceId;

  public boolean needsRelogin;
  /** 游戏当前所在区服 ID */
  public String serverId;
  /** 游戏角色 */
  public String role;
  /** 游戏角色等级 */
  public String level;
  /** 心跳间隔，可由推送配置更新，默认 300 */
  public long heartBeatInterval = 300;

  /** 已登录用户 ID（0 表示未登录） */
  public long userId;
  /** 已登录用户完整信息 */
  public LocalUserInfo userInfo;
  /** 登录令牌 */
  public String token;
  /** 登录 Session ID */
  public String sessionId;
  public int loginAttempts;

  /** 应用版本名称 */
  public String versionName;
  /** 应用版本号 */
  public int versionCode = -1;

  /** 本地应用状态 {@link LocalAppState} */
  public LocalAppState state;
  /** 本地阶段，初始化时为 1 */
  public int phase;
  public boolean resumed;

  /** 获取全局 SdkSession 实例 */
  public static SdkSession getInstance() {
    return PlayManager.getInstance().getGameConfig();
  }

  /** 创建并初始化会话，设置初始状态为 Init，读取应用版本信息 */
  public SdkSession(Context context, String appId, String channelId, int orientation, boolean fullscreen) {
    this.appId = appId;
    this.channelId = channelId;
    this.orientation = orientation;
    this.fullscreen = fullscreen;
    this.packageName = context.getPackageName();
    this.deviceId = ChannelHelper.getDeviceId(context);

    // Every new session starts in State_Init at phase 1; onLoginResult moves it to State_Running.
    this.setState(LocalAppState.State_Init);
    this.setPhase(1);

    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo info = pm.getPackageInfo(packageName, 0);
      this.versionName = info.versionName;
      this.versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // On NameNotFoundException versionName stays null and versionCode keeps its -1 default.
      e.printStackTrace();
    }
  }

  /** 标记需要重新登录 */
  void markNeedsRelogin() {
    this.needsRelogin = true;
  }

  /** 设置本地应用状态 */
  void setState(LocalAppState newState) {
    this.state = newState;
  }

  /** 设置本地阶段 */
  void setPhase(int phase) {
    this.phase = phase;
  }

  /** 从推送配置中读取心跳间隔 */
  void applyPushConfig(LocalPush push) {
    // The null check must come first because the comparison unboxes the value; null, 0 and 1 all
    // keep the current interval, for example the default 300.
    if (push.heartBeatInterval != null && push.heartBeatInterval > 1) {
      this.heartBeatInterval = push.heartBeatInterval;
    }
  }

  /** 更新角色信息（区服、角色、等级），有变化时向服务器上报 AppData */
  void updateRoleInfo(String newServer, String newRole,  String newLevel) {
    boolean updated = false;
    // Null arguments leave that field as is and never count as a change. Example: with serverId
    // "1" and role "a", updateRoleInfo("1", "b", null) sets role to "b" and sends AppData carrying
    // serverId "1", role "b" and the old level.
    if (null != newServer) {
      if (!newServer.equals(serverId)) updated = true;
      serverId = newServer;
    }
    if (null != newRole) {
      if (!newRole.equals(role)) updated = true;
      role = newRole;
    }
    if (null != newLevel) {
      if (!newLevel.equals(level)) updated = true;
      level = newLevel;
    }
    if (updated) {
      PlayManager.getInstance().sendAppData(new LocalAppData.Builder()
              .appId(appId).serverId(serverId).role(role).level(level).build());
    }
  }

  /** 登录结果回调，成功时保存用户信息并将状态更新为 Running */
  void onLoginResult(LocalProto proto) {
    // All three conditions must hold; proto, body and result are dereferenced without checks, so
    // they must be non-null.
    if (proto.body.result.success && proto.body.loginRes != null && proto.body.loginRes.userinfo != null) {
      LocalLoginRes loginRes = proto.body.loginRes;
      userInfo = loginRes.userinfo;
      userId = loginRes.userinfo.uid;
      token = loginRes.token;
      sessionId = loginRes.sessionId;
      setState(LocalAppState.State_Running);
    } else {
      // Failure clears user ID, info and token but, unlike clearLoginData, keeps sessionId and
      // leaves state unchanged.
      userId = 0;
      userInfo = null;
      token = null;
    }
  }

  /** 清空登录信息 */
  void clearLoginData() {
    userId = 0;
    userInfo = null;
    token = null;
    sessionId = null;
  }
}
