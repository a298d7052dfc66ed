/*
 * Declares the calls a channel adapter must answer for the super SDK: startup with the init info
 * and loaded result, login, payment, exit, logout, game-data reporting, and the channel's id, name
 * and SDK source. Activity lifecycle hooks come from the parent interface.
 */
package com.duowan.supersdk.core;

import android.app.Activity;

import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;

public interface SdkInterface extends SdkLifeCycleInterface {

	/**
	 * 初始化SDK
	 */
	public void init(Activity context, SdkInitInfo initInfo, SdkInitResult loadResult);

	/**
	 * 登录
	 */
	public void login(Activity context);

	/**
	 * 支付
	 */
	public void pay(Activity context, SdkPayOrder sdkPayOrder);

	/**
	 * 退出
	 */
	public void exitGame(Activity context);

	/**
	 * 登出
	 */
	public void logout(Activity activity);

	/**
	 * 统计数据
	 */
	public void colGameData(Activity activity,SdkGameDataInfo gdi);

	/**
	 * 获取渠道ID
	 */
	public String getChannelId();

	/**
	 * 获取渠道名字
	 */
	public String getChannelName();

	/**
	 * 获取SDK的来源
	 */
	public String getSDKSource();

}
