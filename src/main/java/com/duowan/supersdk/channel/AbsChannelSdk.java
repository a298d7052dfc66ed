/*
 * Turns a channel's user id and token into a platform login and keeps per-channel identity (app
 * id, uid, source), the listener manager and a weak Activity reference for subclasses.
 * bindUserInfo builds a login URL and submits it through HttpRequestManager. The JSON reply is
 * parsed with the shared Gson into SuperSdkLoginEntity. The returned uid, tuid and credit are
 * stored, and every outcome is reported through getListenerMgr(). setListenerMgr must therefore be
 * called before a login response or error arrives.
 */
package com.duowan.supersdk.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.duowan.supersdk.core.SdkInterface;
import com.duowan.supersdk.core.SuperSdkListenerMgr;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SuperSdkLoginEntity;
import com.duowan.supersdk.http.HttpRequestManager;
import com.duowan.supersdk.http.ResponseErrorListener;
import com.duowan.supersdk.http.ResponseListener;
import com.duowan.supersdk.report.EventReporter;
import com.duowan.supersdk.util.RequestParamBuilder;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.SdkUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public abstract class AbsChannelSdk implements SdkInterface
{

	private final static String TAG = "AbsChannelSdk";
	protected SdkInitResult mSuperSdkInitResult;
	private SuperSdkListenerMgr mgr;
	protected Gson gson = new Gson();
	/**
	 * A WeakReference lets the Activity be garbage collected while the adapter still exists, so
	 * callers must expect get() to return null.
	 */
	private WeakReference<Activity> mContext;

	protected String channelAppId = null;
	protected String channelUid = null;
	protected String channelSource = null;

	/**
	 * accountCredit and gUid are filled from the login reply's credit and uid.
	 */
	protected String accountCredit;
	protected long gUid;

	public SdkInitResult getmSuperSdkInitResult()
	{
		return mSuperSdkInitResult;
	}

	public void setmSuperSdkInitResult(SdkInitResult mSuperSdkInitResult)
	{
		this.mSuperSdkInitResult = mSuperSdkInitResult;
	}

	public void setListenerMgr(SuperSdkListenerMgr mgr)
	{
		this.mgr = mgr;
	}

	public SuperSdkListenerMgr getListenerMgr()
	{
		return mgr;
	}

	public WeakReference<Activity> getmContext()
	{
		return mContext;
	}

	public void setContext(WeakReference<Activity> mContext)
	{
		this.mContext = mContext;
	}

	public String getChannelAppId()
	{
		return channelAppId;
	}

	public void setChannelAppId(String channelAppId)
	{
		this.channelAppId = channelAppId;
	}

	public String getChannelUid()
	{
		return channelUid;
	}

	public void setChannelUid(String channelUid)
	{
		this.channelUid = channelUid;
	}

	public String getChannelSource()
	{
		return channelSource;
	}

	public void setChannelSource(String channelSource)
	{
		this.channelSource = channelSource;
	}

	/**
	 * The two-argument form passes a null redirect URL through to the success callback.
	 */
	public void bindUserInfo(String channelUid, String channelToken)
	{
		bindUserInfo(channelUid, channelToken, null);
	}

	public void bindUserInfo(String channelUid, String channelToken, final String RedirectUrl)
	{
		// The request names the channel by its id, except for DefaultChannelSdk instances, which
		// send "EX" instead.
		String channelId = getChannelId() , channel = channelId;
		if (this instanceof DefaultChannelSdk) {
			channel = "EX";
		}

		String sdkSource = getSDKSource();
		String url = RequestParamBuilder.buildLoginUrl(SdkConst.getCurrentAppId(), channel, channelUid,
				channelToken, sdkSource);
		HttpRequestManager.getInstance().submitStringHttpRequest(url, new ResponseListener()
		{
			@Override
			public void onResponse(Object response)
			{
				handleLoginResponse((String) response);
			}

			public void handleLoginResponse(String responseStr)
			{

				// An empty or null body is reported as failure code 101.
				if (TextUtils.isEmpty(responseStr))
				{
					getListenerMgr().callBackLoginListener(101,
							"登录失败 response is null");
				}
				else
				{
					try
					{
						SuperSdkLoginEntity entity = gson.fromJson(responseStr,
								SuperSdkLoginEntity.class);
						// Only status 200 with non-null data is examined further; any other status
						// reports 101 with the server's message appended.
						if (entity.getStatus() == 200)
						{ // 请求登录接口 成功
							if (entity.getData() != null)
							{ // 登录返回的数据非空
								SuperSdkLoginEntity.Data data = entity.getData();
								// The uid report and the field updates happen before the command
								// is checked, so even a refused login (command 2) updates
								// channelUid, accountCredit and gUid.
								EventReporter.reportUid(String.valueOf(data.getUid()));
								setChannelUid(data.getTuid());
								accountCredit = data.getCredit();

								gUid = data.getUid();

								// Command 0 with a non-empty sid reports success (0) with the sid
								// and redirect URL; command 0 with an empty sid falls to the last
								// branch and reports 101; command 1 succeeds and also toasts the
								// tips; command 2 reports 101 and toasts; any other value reports
								// 101 without a toast.
								if (data.getCommand() == 0 && !SdkUtils.isEmpty(data.getSid()))
								{
									// 登录正常
									getListenerMgr().callBackLoginListener(0,
											data.getSid(), null, RedirectUrl);
								}
								else if (data.getCommand() == 1) //返回登录提示
								{
									getListenerMgr().callBackLoginListener(
											0,
											data.getSid(),
											null,
											RedirectUrl);
									SdkUtils.showToast(data.getLoginTips());
								} else if (data.getCommand() == 2) //返回拒绝登录
								{
									getListenerMgr().callBackLoginListener(
											101,
											data.getLoginTips());
									SdkUtils.showToast(data.getLoginTips());
								} else
								{
									// 登录失败
									getListenerMgr().callBackLoginListener(
											101,
											data.getLoginTips());
								}
							}
							else
							{ // 登录返回的数据空
								getListenerMgr().callBackLoginListener(101,
										"登录失败:data is null");
							}
						}
						else
						{
							getListenerMgr().callBackLoginListener(101,
									"登录失败:" + entity.getMessage());
						}
					}
					catch (Exception e)
					{
						// Any exception thrown while parsing or handling the reply inside the try
						// is reported as 101 with a parse-failure message.
						e.printStackTrace();
						getListenerMgr().callBackLoginListener(101,
								"登录失败:数据解析失败");
					}
				}
			}
		},new ResponseErrorListener(){
			@Override
			public void onErrorResponse(Exception e) {
				// Network errors report 101 with a network-failure message.
				getListenerMgr().callBackLoginListener(101,
						"登录失败网络异常");
			}	
		});
	}

}
