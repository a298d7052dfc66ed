/*
 * Bridges the YY GameSDK to the super SDK's listener manager: init, login, pay, logout, exit and
 * role events are passed to GameSDK, and its results come back through one notifier that routes
 * them by category. A successful YY login is not reported at once; it is first sent to the super
 * SDK server, and that reply decides whether the login listener gets a session or a failure. The
 * channel id is read once from the APK and cached in a static field; it drives both the server
 * channel string and the SDK source.
 */
package com.duowan.supersdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.duowan.client.GameSDK;
import com.duowan.client.proxy.PayOrder;
import com.duowan.client.proxy.result.ExitResult;
import com.duowan.client.proxy.result.IResultNotifier;
import com.duowan.client.proxy.result.LoginResult;
import com.duowan.client.proxy.result.PayResult;
import com.duowan.client.proxy.result.Result;
import com.duowan.supersdk.common.SdkContextHelper;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.entity.SdkUserEntity;
import com.duowan.supersdk.entity.SuperSdkLoginEntity;
import com.duowan.supersdk.http.HttpRequestManager;
import com.duowan.supersdk.http.ResponseErrorListener;
import com.duowan.supersdk.http.ResponseListener;
import com.duowan.supersdk.report.EventReporter;
import com.duowan.supersdk.util.DebugLog;
import com.duowan.supersdk.util.RequestParamBuilder;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.SdkUtils;
import com.duowan.supersdk.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * yy平台
 */
public class YyChannelSdk extends AbsChannelSdk {

	private static final Object classLock = YyChannelSdk.class;
	/**
	 * Static, so every instance shares the id read from the APK; empty means it has not been read
	 * yet.
	 */
	private static String cachedChannelId = "";

	/**
	 * One callback is given to GameSDK.init and turns YY results into listener-manager calls:
	 * category 0 goes to init, 1 to login, 2 to logout, 3 to pay and 4 to exit.
	 */
	private IResultNotifier resultNotifier = new IResultNotifier() {
		@Override
		public void onResult(Result result) {
			switch (result.category) {
				case 0:
					if (result.success) {
						getListenerMgr().callBackInitListener(SdkConst.SUCCESS_CODE, "");
					} else {
						getListenerMgr().callBackInitListener(SdkConst.INIT_FAIL_CODE,
								result.toString());
					}
					break;
				case 1:
					if (result.success) {
						LoginResult loginResult = (LoginResult) result;
						Map<String, String> uinfo = new HashMap<String, String>();
						// A null nick or portrait becomes an empty string, so the ext JSON always
						// has all three keys; a null nick with sex 1 gives nick "" and gender "1".
						uinfo.put("nick", loginResult.nick == null ? "" : loginResult.nick);
						uinfo.put("portrait", loginResult.portrait == null ? "" : loginResult.portrait);
						uinfo.put("gender", loginResult.sex + "");
						String ext = gson.toJson(uinfo);
						EventReporter.reportUid(String.valueOf(loginResult.uid));
						// The login listener is not called here but from the server reply handler,
						// so the YY result alone never completes a login.
						submitLoginToServer(loginResult, loginResult.account, ext);
					} else {
						getListenerMgr().callBackLoginListener(SdkConst.LOGIN_FAIL_CODE, result.reason);
					}
					break;
				case 2:
					getListenerMgr().callBackLogoutListener(SdkConst.SUCCESS_CODE, "");
					break;
				case 3:
					PayResult payResult = (PayResult) result;
					if (result.success) {
						// Success passes code 0 with the YY order id; failure passes 102 with the
						// result text as the reason.
						getListenerMgr().callBackPayListener(0, payResult.orderId);
					} else {
						getListenerMgr().callBackPayListener(102, result.toString());
					}
					break;
				case 4:
					ExitResult exitResult = (ExitResult) result;
					// The process is killed only when isExit is set; otherwise nothing is reported
					// to the listener.
					if (exitResult.isExit) {
						try {
							//杀死游戏进程
							android.os.Process.killProcess(android.os.Process.myPid());

						} catch (Exception ex) {
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void forceLogout() {

		}
	};

	/**
	 * Sends the YY session id, portrait and uid to the super SDK server, and passes account and
	 * extraStr through unchanged on success. Each failure (empty reply, bad status, missing data,
	 * parse error or network error) reports code 101.
	 */
	private void submitLoginToServer(LoginResult result, final String account, final String extraStr) {
		// A cached channel id of YY_TEST gives the channel string YY#YY_TEST.
		final String channel = "YY#" + getChannelId();
		final String sdkSource = getSDKSource();
		SdkUserEntity userEntity = new SdkUserEntity();
		userEntity.setSid(result.sessionId);
		userEntity.setAvatar(result.portrait);
		userEntity.setGuid(result.uid);
		String user = gson.toJson(userEntity);
		String url = RequestParamBuilder.build(SdkConst.getCurrentAppId(), channel, getChannelSource(), user, sdkSource);
		HttpRequestManager.getInstance().submitStringHttpRequest(url, new ResponseListener() {
			@Override
			public void onResponse(Object obj) {
				handleLoginResponse((String) obj);
			}

			public void handleLoginResponse(String response) {
				if (TextUtils.isEmpty(response)) {
					getListenerMgr().callBackLoginListener(101, "登录失败 response is null");
				} else {
					try {
						SuperSdkLoginEntity loginEntity = gson.fromJson(response, SuperSdkLoginEntity.class);
						if (loginEntity.getStatus() == 200) {
							if (loginEntity.getData() != null) {
								SuperSdkLoginEntity.Data loginDataEntity = loginEntity.getData();
								String userId = String.valueOf(loginDataEntity.getUid());
								EventReporter.reportUid(userId);
								// Channel uid, credit and gUid are stored before the command is
								// checked, so they are set even when command 2 rejects the login.
								setChannelUid(loginDataEntity.getTuid());
								accountCredit = loginDataEntity.getCredit();
								gUid = loginDataEntity.getUid();

								// command: 0 直接登录, 1 登录并提示, 2 提示并登录失败
								if (loginDataEntity.getCommand() == 0
										&& !SdkUtils.isEmpty(loginDataEntity.getSid())) {
									getListenerMgr()
											.callBackLoginListener(0, loginDataEntity.getSid(), account, extraStr);
								} else if (loginDataEntity.getCommand() == 1) {
									getListenerMgr()
											.callBackLoginListener(0, loginDataEntity.getSid(), account, extraStr);
									SdkUtils.showToast(loginDataEntity.getLoginTips());
								} else if (loginDataEntity.getCommand() == 2) {
									getListenerMgr().callBackLoginListener(101, loginDataEntity.getLoginTips());
									SdkUtils.showToast(loginDataEntity.getLoginTips());
								} else {
									// Reached for any other command, and also for command 0 with
									// an empty sid; it fails with 101 and the login tips.
									getListenerMgr().callBackLoginListener(101, loginDataEntity.getLoginTips());
								}
							} else {
								getListenerMgr().callBackLoginListener(101, "登录失败:data is null");
							}
						} else {
							getListenerMgr()
									.callBackLoginListener(101, "登录失败:" + loginEntity.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						getListenerMgr().callBackLoginListener(101, "登录失败:数据解析失败");
					}
				}
			}
		}, new ResponseErrorListener() {
			@Override
			public void onErrorResponse(Exception error) {
				getListenerMgr().callBackLoginListener(101, "登录失败网络异常");
			}
		});
	}

	/**
	 * Needs loadResult to carry channel extra data, which is passed to GameSDK.init with the app
	 * id. Without it, init fails at once with code 103 and GameSDK is not started. A started init
	 * reports back through category 0 of resultNotifier.
	 */
	@Override
	public void init(Activity context, SdkInitInfo initInfo, SdkInitResult loadResult) {
		//调用init之前需要设置channelSource
		setChannelSource("mgsdk");

		if (loadResult != null && loadResult.getData() != null && loadResult.getData().getChannelExtra() != null) {
			GameSDK.init(context, initInfo.appid, loadResult.getData().getChannelExtra(), initInfo.oritentation, false, initInfo.debug,
					resultNotifier);
		} else {
			getListenerMgr().callBackInitListener(103, "初始化参数获取失败");
		}
	}

	@Override
	public void login(Activity context) {
		GameSDK.login();
	}

	@Override
	public void pay(Activity context, SdkPayOrder sdkPayOrder) {
		// The super SDK order id becomes the YY order id, and the description joins item id and
		// name: item 7 named Gold gives 7-Gold.
		PayOrder order = PayOrder.create(sdkPayOrder.orderId);
		order.proDesc(sdkPayOrder.itemId + "-" + sdkPayOrder.itemName)
				.prodName(sdkPayOrder.itemName)
				.amount(sdkPayOrder.amount)
				.remark(sdkPayOrder.remark)
				.serverId(sdkPayOrder.serverId)
				.roleId(sdkPayOrder.roleId)
				.itemId(sdkPayOrder.itemId)
				.itemName(sdkPayOrder.itemName);
		GameSDK.pay(order);
	}

	/**
	 * Normal exit results come back through resultNotifier; the exit listener is called here only
	 * when GameSDK.exitGame throws, with code 201.
	 */
	@Override
	public void exitGame(Activity context) {
		try {
			GameSDK.exitGame(context);
		} catch (Exception e) {
			getListenerMgr().callBackExitListener(201, "");
		}
	}

	@Override
	public void onResume(Activity activity) {
		GameSDK.onResume();
	}

	@Override
	public void onPause(Activity activity) {
		GameSDK.onPause();
	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onDestroy(Activity activity) {
		GameSDK.terminate(activity);
	}

	@Override
	public void changeOrientation(Activity activity, int orientation) {
		// The orientation is read from the activity, so the orientation given is not used.
		GameSDK.changeOrientation(UIUtils.getScreenOrientation(activity));
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void logout(Activity activity) {
		GameSDK.logout();
	}

	/**
	 * Maps three game-data actions to YY role calls; a null gdi or any other action is ignored.
	 */
	@Override
	public void colGameData(Activity activity, SdkGameDataInfo gdi) {
		if (gdi != null) {
			if (gdi.mAct == SdkGameDataInfo.GameDataAct.CREATE_ROLE) {
				//yy 创建角色
				GameSDK.onRoleCreate(gdi.mRoleId, gdi.mLevel, gdi.mServerId);
			} else if (gdi.mAct == SdkGameDataInfo.GameDataAct.ROLE_UPDATE) {
				//yy 角色升级
				GameSDK.onRoleLevelUp(gdi.mRoleId, gdi.mLevel, gdi.mLevel, gdi.mServerId);
			} else if (gdi.mAct == SdkGameDataInfo.GameDataAct.ENTRY_SERVER) {
				//yy 角色进入游戏(登录游戏)
				GameSDK.enterServer(gdi.mServerId, gdi.mRoleId, gdi.mLevel);
			}
		}
	}

	/**
	 * Reads from the APK only while the cache is empty. If the APK has no channel, YY_TEST is
	 * cached, so later calls return it without reading again.
	 */
	@Override
	public String getChannelId() {
		if (TextUtils.isEmpty(cachedChannelId)) {
			SdkUtils.extractChannelFile(SdkContextHelper.appContext);
			cachedChannelId = SdkUtils.getChannel(SdkContextHelper.appContext);
			if (SdkUtils.isEmpty(cachedChannelId)) {
				cachedChannelId = "YY_TEST";
			}
			DebugLog.log("peter", "super sdk channel from apk " + cachedChannelId);
		} else {
			DebugLog.log("peter", "super sdk channel from memory " + cachedChannelId);
		}
		return cachedChannelId;
	}

	@Override
	public String getChannelName() {
		return "yy游戏";
	}

	@Override
	public String getSDKSource() {
		// An id starting with YY_YY_, such as YY_YY_01, gives yy_ly; any other id, including the
		// YY_TEST fallback, gives yy_fx.
		return getChannelId().startsWith("YY_YY_") ? "yy_ly" : "yy_fx";
	}
}
