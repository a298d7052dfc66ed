/*
 * Hosts the Unity player and bridges the game to native services. Unity calls the public methods
 * by name, and most of them pass straight through to the chat helper, the voice helper, the
 * crash-report helper or the platform SDK. SDK results come back through resultNotifier, which
 * updates the login flag and answers Unity through SendUnityMessage using the current handler
 * object name. Lifecycle, key and permission events are forwarded to the SDK. When a new intent
 * arrives while the player is not logged in, the activity logs in again.
 */
package com.bralazo.block;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.duowan.supersdk.DwSuperPlatform;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.permission.MPermission;
import com.duowan.supersdk.permission.annotation.OnMPermissionDenied;
import com.duowan.supersdk.permission.annotation.OnMPermissionGranted;
import com.duowan.supersdk.result.DwResult;
import com.duowan.supersdk.result.IResultListener;
import com.duowan.supersdk.result.SdkLoginResult;
import com.duowan.supersdk.result.SdkPayResult;
import com.duowan.supersdk.util.SdkConst;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUnityPlayerActivity extends UnityPlayerActivity  {
	final String TAG = "MyUnityPlayerActivity";

	final String BuglyId = "YOUR_BUGLY_APP_ID";
	private BlockCellNativeRongCloud m_kBlockNative;
	private BlockCellNativeBugly m_kBlockNativeBugly;
	private LMDVoiceNative m_kLMDVoiceNative;

	private String  UnityMsgHandler = "ChannelSDKProxy";
	/**
	 * Set true only by a successful login callback and cleared on login failure, logout and exit,
	 * so onNewIntent can tell whether to start a fresh login.
	 */
	private Boolean m_YYSDKLogined = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the helpers and SDK are created, so failures later in
        // startup are also captured.
        CrashReport.initCrashReport(MyUnityPlayerActivity.this, BuglyId, true);
        m_kBlockNative = new BlockCellNativeRongCloud(this);
        m_kBlockNativeBugly = new BlockCellNativeBugly();
        m_kLMDVoiceNative = new LMDVoiceNative();

        GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);

        m_YYSDKLogined = false;
        // resultNotifier is already set at this point, because Java runs field initializers before
        // the constructor body, long before the framework calls onCreate.
        initYYSDK();
    }

	void initYYSDK() {
		SdkInitInfo initInfo = new SdkInitInfo();
		initInfo.appid = "YOUR_APP_ID";
		initInfo.oritentation = 0;
		initInfo.debug = false;

		DwSuperPlatform.init(this, initInfo, resultNotifier);
	}

	/**
	 * Single listener for every SDK callback, dispatched by result.category: 0 init, 1 login, 2
	 * logout, 3 pay, 4 exit. Any other category is only logged.
	 */
	private IResultListener resultNotifier = new IResultListener() {
		@Override
		public void onResult(DwResult result) {
			MyLog.i(TAG, "resultNotifier" + result.toString());
			switch (result.category) {
				case 0: { //初始化回调
					if (result.success) {
						MyLog.i(TAG, "初始化成功");
					} else {
						MyLog.e(TAG, "SDK初始化失败:" + result.reason);
					}
					break;
				}

				case 1: { //登录回调
					if (result.success) {
						m_YYSDKLogined = true;
						MyLog.i(TAG, "登录成功");

						SdkLoginResult loginResult = (SdkLoginResult) result;
						String account = loginResult.account;
						// A null account becomes empty so the JSON sent to Unity always carries a
						// string sdkUid.
						if(account == null){
							account="";
						}
						String sessionId = loginResult.sessionId;
						// Portrait stays empty when ext is null, empty or unparsable; if ext
						// parses but has no portrait key, the map lookup yields null instead.
						String portrait = "";
						try {
							String ext = loginResult.ext;
							if(ext != null && !ext.isEmpty())
							{
								JSONObject jsonObj;
								jsonObj = new JSONObject(ext);
								HashMap<String, String> loginMap = convert2StringMap(jsonObj);
								portrait = loginMap.get("portrait");
							}
							MyLog.i(TAG, "玩家头像url：" + portrait);
						} catch (JSONException e) {
							e.printStackTrace();
							MyLog.e(TAG, "解析登录数据ext失败");
						}

						OnLoginSuccess(account, sessionId, portrait);

					} else {
						m_YYSDKLogined = false;
						MyLog.e(TAG, "SDK登录失败:" + result.reason);
					}
					break;
				}

				case 3: { //支付回调
					if (result.success) {
						SdkPayResult payResult = (SdkPayResult) result;
						MyLog.i(TAG, "支付成功:" + payResult.orderId);
					} else {
						MyLog.e(TAG, "SDK支付失败:" + result.reason);
					}
					break;
				}

				// The flag is cleared even when logout fails, but Unity is told only on success.
				case 2: { //注销回调
					m_YYSDKLogined = false;
					if (result.success) {
						OnLogOut();
					}
					break;
				}
				case 4: { //退出回调
					m_YYSDKLogined = false;
					if (result.success) {
						// Code 201 asks the player to confirm with a dialog, and code 202 quits at
						// once; any other success code leaves the activity running.
						if (result.code == 201) {
							AlertDialog.Builder builder = new AlertDialog.Builder(MyUnityPlayerActivity.this);
							builder.setMessage("确认退出吗？");
							builder.setTitle("提示");

							builder.setPositiveButton("确认",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Unity is notified before finish so the game can
											// react before the activity goes away.
											dialog.dismiss();
											OnApplicationQuit();
											finish();
										}
									});

							builder.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											//取消退出
											dialog.dismiss();
										}
									});
							builder.create().show();
						} else if (result.code == 202) {
							//直接退出
							OnApplicationQuit();
							finish();
						}
					}
					break;
				}
			}
		}
	};

	//拷贝字符串到剪切板
	public void AndroidCopyToClipboard(String content){
		ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	//粘贴剪切板字符串
	public String AndroidPaste(){
		ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the clipboard twice: a null clip returns an empty string, otherwise the text is
		// trimmed.
		return cmb.getText() == null ? "" : cmb.getText().toString().trim();
	}

	//定位刷新图库
	public void AndroidInsertImageToAlbum(String imgPath)
	{
		File file = new File(imgPath);
		try
		{
			// 把文件插入到系统图库
			MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), "title", "description");
			// 最后通知图库更新
			Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			scannerIntent.setData(uri);
			this.sendBroadcast(scannerIntent);
		}
		catch (FileNotFoundException e)
		{
			// Only a missing file is caught; the method then logs and returns without
			// broadcasting.
			MyLog.i("tag","Android insert image to album fail!");
			e.printStackTrace();
		}
	}

	//融云登陆
	public void AndroidRongCloudConnect(String userToken){
		m_kBlockNative.rongCloudConnect(userToken);
	}
	//融云注销
	public void AndroidRongCloudDisConnect(){
		m_kBlockNative.rongCloudDisConnect();
	}

	//融云发送消息
	public void AndroidRongCloudSendMessage(String content, int conversationType, String fromUserId, String toUserId, String senderUserName, String senderUserImgUrl){
		MyLog.i(TAG, "android send chat msg--" + content + "--" + conversationType + "--" +
				fromUserId + "--" + toUserId + "--" + senderUserName + "--" + senderUserImgUrl);
		m_kBlockNative.sendMessage(content, conversationType, toUserId, fromUserId, senderUserName, senderUserImgUrl);
	}

	//融云设置监听
	public void AndroidRongCloudSetOnReceiveMsgListener(){
		m_kBlockNative.rongCloudSetOnReceiveMsgListener();
	}

	//融云拉取记录最新消息
	public void AndroidRongCloudGetLastestMessage(String targetId, int count){
		m_kBlockNative.rongCloudGetLastestMessage(targetId, count);
	}
	//融云拉取历史记录
	public void AndroidRongCloudGetHistoryMessage(String toUserID, int lastedMsgID, int count){
		m_kBlockNative.rongCloudGetHistoryMessage(toUserID, lastedMsgID, count);
	}

	//通过指定ID获取消息最新ID
	public void AndroidRongCloudGetConversationLastestMsgIDByUserID(String userID){
		m_kBlockNative.rongCloudGetConversationLastestMsgIDByUserID(userID);
	}

	//通过指定用户ID 获取未读消息数量
	public void AndroidRongCloudGetUnReadCountByUserID(String targetId){
		m_kBlockNative.rongCloudGetUnReadCountByUserID(targetId);
	}

	//通过指定用户ID 所有消息设置为已读
	public void AndroidRongCloudClearMessagesUnreadStatus(String targetID){
		m_kBlockNative.rongCloudClearMessagesUnreadStatus(targetID);
	}

	//获取消息总未读数量
	public void  AndroidRongCloudGetTotalUnReadCount(){
		m_kBlockNative.rongCloudGetTotalUnReadCount();
	}

	//删除指定ID的所有消息记录
	public void AndroidRongCloudClearMessagesByUserID(String userID){
		m_kBlockNative.rongCloudClearMessagesByUserID(userID);
	}

	public void L2N_RongCloudGetConversationList(String channelID){
		m_kBlockNative.rongCloudGetConversationList(channelID);
	}

	public void L2N_RongClouDeleteConversationByUserID(String userID){
		m_kBlockNative.rongCloudDeleteConversationByUserID(userID);
	}

	public void joinChatRoom(String _crId, int cMsgCount){
		m_kBlockNative.joinChatRoom(_crId, cMsgCount);
	}

	public void QuitChatRoom(String _crId){
		m_kBlockNative.quitChatRoom(_crId);
	}

	//初始化LMD语音SDK
	public void AndroidLMDVoiceInit(String gameObjName){
		m_kLMDVoiceNative.Init(this, gameObjName);
	}

	//打开开始录音
	public void AndroidLMDVoiceOpenMic(){
		m_kLMDVoiceNative.OpenMic();
	}

	//停止录音
	public void AndroidLMDVoiceCloseMic(){
		m_kLMDVoiceNative.CloseMic();
	}

	//打开语音播放
	public void AndroidLMDVoiceOpenSpeaker(){
		m_kLMDVoiceNative.OpenSpeaker();
	}

	//关闭语音播放
	public void AndroidLMDVoiceCloseSpeaker(){
		m_kLMDVoiceNative.CloseSpeaker();
	}

	//语音引擎挂起
	public void AndroidLMDVoicePause(){
		m_kLMDVoiceNative.Pause();
	}

	//语音引擎从挂起中恢复
	public void AndroidLMDVoiceResume(){
		m_kLMDVoiceNative.Resume();
	}

	//关闭语音SDK
	public void AndroidLMDVoiceDeinit(){
		m_kLMDVoiceNative.Deinit();
	}

	//禁止播放某个人
	public void AndroidLMDVoiceMutePlayer(String userID, boolean mute){
		m_kLMDVoiceNative.MutePlayer(userID, mute);
	}
		//进入多人语音房间
	public void AndroidLMDVoiceJoinRoom(String roomID, int timeout){
		m_kLMDVoiceNative.JoinRoom(roomID, timeout);
	}

	//退出语音房间
	public void AndroidLMDVoiceQuitRoom(String roomID, int timeout){
		m_kLMDVoiceNative.QuitRoom(roomID, timeout);
	}

	public void initWithAppId(String appId){

	}

	//初始化Bugreport 相关功能
	public void initCrashReport(String appChannel, boolean isDebugMode){
		m_kBlockNativeBugly.initCrashReport(MyUnityPlayerActivity.this.getApplicationContext(), appChannel, isDebugMode);
	}

	//设置接收消息的Unity对象
	public void InitUnityGameObject(String handlerName){
		// Replaces the default ChannelSDKProxy target for every later SendUnityMessage call; MyLog
		// keeps its own fixed target.
		UnityMsgHandler = handlerName;
	}


	//分享接口
	public void Share(String shareAddress, String Title, String Desc, String WeiXinThumData, String WeiBoThumUrl, String WeiBoHttpUrl ){
		MyLog.i(TAG, "Share");
	}

	//获取渠道号
	public String  GetChannelID(){
		return "";
	}

	//获取AppID
	public String GetAppID(){
		return "";
	}

	//注销
	public void Logout() {
		MyLog.i(TAG, "Logout");
		// The result arrives asynchronously as category 2 in resultNotifier, which then sends
		// N2L_OnLogOut.
		DwSuperPlatform.logout(this);
	}

	//登陆
	public  void Login() {
		MyLog.i(TAG, "开始登录");
		DwSuperPlatform.login(this);
	}

	//登录接口
	public  void Login(String extra) {
		MyLog.d(TAG,  "开始登录1");
		// extra is ignored; this overload behaves exactly like Login().
		DwSuperPlatform.login(this);
	}

	//注销用户
	public  void SwitchLogin(){
		//SwitchLogin 接口就是先注销帐号
		Logout();
	}

	//注销
	protected void OnLogOut(){
		// Unity receives a literal "|" as its argument rather than an empty string.
		SendUnityMessage("N2L_OnLogOut", "|");
	}

	//APP 退出
    void OnApplicationQuit() {
		SendUnityMessage("N2L_ApplicationQuit");
	}

	//登陆成功
	void OnLoginSuccess(String account, String sessionId, String portrait){
		// Builds the login reply with Gson, for example
		// {"loginToken":"s1","sdkUid":"a1","portrait":""}, and the Unity side reads it by these
		// key names.
		JsonObject Json = new JsonObject();
		Json.addProperty("loginToken", sessionId);
		Json.addProperty("sdkUid", account);
		Json.addProperty("portrait", portrait);
		SendUnityMessage("N2L_LoginResp", Json.toString());
	}

	void SendUnityMessage(String methadName, String info){
		MyLog.d(UnityMsgHandler, "andorid call unity methad:" + methadName + "--args:" + info);
		UnityPlayer.UnitySendMessage(UnityMsgHandler, methadName, info);
	}

	/**
	 * Overload for messages without data; Unity still receives an empty string as its argument.
	 */
	void SendUnityMessage(String methadName){
		MyLog.d(UnityMsgHandler, "andorid call unity methad:" + methadName);
		UnityPlayer.UnitySendMessage(UnityMsgHandler, methadName, "");
	}

	//退出游戏
	public void Exit() {
	}

	/**
	 * Flattens one level of a JSON object into strings with toString, so {"price":6,"roleID":"r1"}
	 * becomes price→"6" and roleID→"r1", and a nested object becomes its JSON text.
	 */
	protected HashMap<String, String> convert2StringMap(JSONObject object){
		HashMap<String, String> returnMap = new HashMap<String, String>();
		Iterator<String> keysItr   = object.keys();
		while(keysItr.hasNext()) {
			String key = keysItr.next();
			Object value = null;
			try {
				value = object.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			returnMap.put(key, value.toString());
		}
		return returnMap;
	}

	//角色数据上报接口
	public void UploadRoleData(String data) {
		MyLog.d(TAG, "yy上报数据：" + data);
		ReportYYGameData(data);
	}

	//自定义数据上传
	public void UploadCustomData(String dataID, String args){
		MyLog.d(TAG, "上传自定义数据：" + dataID + "::" + args);
	}

	//解析上报数据调用sdk接口上传
	public void ReportYYGameData(String args){
		// A single catch of Exception covers malformed JSON, a missing or non-numeric dataType and
		// an index outside the enum, so no bad input escapes this method.
		try {
			JSONObject jsonObj = new JSONObject(args);
			HashMap<String, String> dataMap = convert2StringMap(jsonObj);
			MyLog.d(TAG, "解析统计数据成功");

			int dataAct = Integer.parseInt(dataMap.get("dataType"));
			MyLog.d(TAG, "开始数据上报:" + dataAct);
			// dataType is an ordinal: "2" selects values()[2], the third GameDataAct constant.
			SdkGameDataInfo.GameDataAct reportDataAct = SdkGameDataInfo.GameDataAct.values()[dataAct];

			SdkGameDataInfo gameInfo = new SdkGameDataInfo();
			gameInfo.mAct = reportDataAct;
			gameInfo.mRoleId = dataMap.get("roleID");
			gameInfo.mRoleName = dataMap.get("roleName");
			gameInfo.mLevel = dataMap.get("roleLevel");
			gameInfo.mServerId = dataMap.get("serverID");
			gameInfo.mServerName = dataMap.get("serverName");
			gameInfo.mGuildName = dataMap.get("guildName");

			DwSuperPlatform.reportGameData(this, gameInfo);
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.e(TAG, "解析上报数据失败");
		} finally {
			// The raw input is logged in every case, whether the report was sent or failed.
			MyLog.d(TAG, args);
		}

	}

	//初始化切换账号
	public void InitAccountTransplantation(String args){
		MyLog.d(TAG, "SDK账号移植初始化参数:" + args);
	}

	//显示账号中心
	public void ShowAccountCenter() {
		MyLog.d(TAG, "ShowAccountCenter");
	}

	//支付接口
	public void Purchase(String args){
		MyLog.d(TAG, "Purchase papapa:" + args);

		MyLog.d(TAG, args);

		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(args);
		} catch (JSONException e) {
			e.printStackTrace();
			MyLog.e(TAG, "解析支付数据失败");
			// Unparsable JSON ends the purchase here, before any order reaches the SDK.
			return;
		}

		HashMap<String, String> dataMap = convert2StringMap(jsonObj);
		MyLog.e(TAG, "解析支付数据成功");

		SdkPayOrder order = new SdkPayOrder();

		order.orderId = dataMap.get("orderID");
		order.itemId = dataMap.get("productId");
		order.itemName = dataMap.get("productName");
		// The price string is read as a whole number; for example {"price":6} flattens to "6" and
		// becomes an amount of 6.
		order.amount = Integer.parseInt(dataMap.get("price"));
		order.remark = dataMap.get("extension");	//透传的参数

		order.serverId = dataMap.get("serverID");		//角色的serverid
		order.roleId = dataMap.get("roleID");
		MyLog.i(TAG, order.toString());
		// The outcome comes back later as category 3 in resultNotifier, where it is only logged.
		DwSuperPlatform.pay(this, order);
	}

	//是否支持注销，统一返回空字符
	public String SupportLogout(){
		return "";
	}

	////////////////////////////////////////
	//本地消息推送

	public long AddLocalNotification(String title, String message, long timeSeconds){
		MyLog.d("AddLocalNotification", title + message + timeSeconds);
		return 1000;
	}

	public void CancelAllLocalNotification(){
		MyLog.d("CancelAllLocalNotification", "CancelAllLocalNotification");
	}
	public void CancelLocalNotification(long notifyID){
		MyLog.d("CancelLocalNotification", "" + notifyID);
	}
	////////////////////////////////////////

	@Override
	protected void onDestroy() {
		// SDK teardown runs before super.onDestroy, while the activity is still fully valid.
		DwSuperPlatform.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DwSuperPlatform.onPause(this);
	}

	@Override
	protected void onResume() {
        // mUnityPlayer is inherited from UnityPlayerActivity; if it is null, that is logged to
        // Unity and to the crash log before resuming.
        if(mUnityPlayer == null){
        	MyLog.e(TAG, "MyUnityPlayerActivity.onResume:mUnityPlayer is null");
        	BuglyLog.e(TAG, "MyUnityPlayerActivity.onResume:mUnityPlayer is null");
        }
		super.onResume();
		DwSuperPlatform.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DwSuperPlatform.onActivityResult(this, requestCode, resultCode, data);
	}

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The methods below that are annotated with SdkConst.BASIC_PERMISSION_REQUEST_CODE show a
		// toast when that request is granted or denied.
		MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@OnMPermissionGranted(SdkConst.BASIC_PERMISSION_REQUEST_CODE)
	public void onBasicPermissionSuccess() {
		Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
	}

	@OnMPermissionDenied(SdkConst.BASIC_PERMISSION_REQUEST_CODE)
	public void onBasicPermissionFailed(){
		Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		DwSuperPlatform.onNewIntent(this, intent);

		// The SDK sees the intent first; then a player who is not logged in is sent to login
		// again.
		if(!m_YYSDKLogined)
		{
			Login();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DwSuperPlatform.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DwSuperPlatform.onRestart(this);
	}

	@Override
	public void onBackPressed() {
		// Back does not close the activity directly; the SDK reports through category 4, and
		// resultNotifier decides whether to confirm or quit.
		DwSuperPlatform.exitGame(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean handlerKeyDown = false;
		switch (keyCode) {
			// The back key is consumed here and true is returned; every other key falls through to
			// super, because handlerKeyDown is always false.
			case KeyEvent.KEYCODE_BACK: {
				DwSuperPlatform.exitGame(this);
				break;
			}
			default:
				if (!handlerKeyDown) {
					return super.onKeyDown(keyCode, event);
				}
		}

		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only portrait and landscape are passed to the SDK; other orientation values are ignored.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DwSuperPlatform.changeOrientation(this, newConfig.orientation);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// Sent through MyLog's fixed handler before super.onStart runs.
		MyLog.LogToUnity(TAG, "TGSDK.onStart");
		super.onStart();
	}

	public  void onRequestPermissionResult(int requestCode,
			String[] permissions, int[] grantResults) {
	}
}
