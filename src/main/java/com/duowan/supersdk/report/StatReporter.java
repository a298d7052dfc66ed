/*
 * Builds stat reports from a process-wide singleton. Device data is read once from SdkConfig at
 * construction, and session data (uid, game, role, advert, source) is set through setters, mostly
 * by EventReporter. report stamps action, value, extra and time onto the instance, turns every
 * field into a signed, URL-encoded query and hands it to its own ReportSender for primaryUrl.
 * ReportSender switches to backupUrl for the last retry. Per-event values live on the shared
 * instance, so report is synchronized to keep one query's fields from mixing with another's.
 */
package com.duowan.supersdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.supersdk.common.SdkConfig;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.util.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class StatReporter
{
	private static StatReporter instance	= null;
	private static String		reportAct	= "ddmgevent";
	/**
	 * Both addresses end in '?', so ReportSender appends the query directly; backupUrl is read by
	 * ReportSender.
	 */
	public static String		primaryUrl	= "http://ylog.analytics.example/c.gif?";
	public static String	backupUrl = "http://203.0.113.10/c.gif?";

	/**
	 * Sent as the act parameter, always first in the query.
	 */
	private String				eventName	= reportAct;
	private long				uid			= 0;
	private String				imei;
	private String				mac;
	private String				version;
	private String				sdkVersion	= "1.0";
	private int					sysType		= 2;
	private String				phoneModel;

	private String				osVersion;
	private String				platform	= "java";
	private String				screenResolution;
	private String				operatorCode;
	private int					netType		= 0;

	private String				gameId;
	private String				gameServer;
	private String				sdkSource;
	private String				extra;
	private String				deviceExtra;

	private String				action;
	private long				actionTime;
	private String				roleId;
	private String				roleName;
	private String				actionValue;
	private String				advertId;
	private String				source;
	
	private ReportSender 	sender;

	/**
	 * Device info is read and the sender thread started here, so the first getInstance call also
	 * starts report_thread.
	 */
	private StatReporter(Context ctx)
	{
		initDeviceInfo(ctx);
		sender = new ReportSender();
		sender.start();
	}

	/**
	 * Synchronized lazy singleton: the Context is used only on the first call, and later calls
	 * ignore it.
	 */
	public static synchronized StatReporter getInstance(Context ctx)
	{
		if (null == instance)
		{
			instance = new StatReporter(ctx);
		}

		return instance;
	}

	public long getUid()
	{
		return uid;
	}

	public String getImei()
	{
		return imei;
	}

	public void setImei(String imei)
	{
		this.imei = imei;
	}

	public String getMac()
	{
		return mac;
	}

	public String getVersion()
	{
		return version;
	}

	public String getSdkVersion()
	{
		return sdkVersion;
	}

	public int getSysType()
	{
		return sysType;
	}

	public String getPhoneModel()
	{
		return phoneModel;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public String getPlatform()
	{
		return platform;
	}

	public String getScreenResolution()
	{
		return screenResolution;
	}

	public String getOperatorCode()
	{
		return operatorCode;
	}

	public int getNetType()
	{
		return netType;
	}

	public String getGameId()
	{
		return gameId;
	}

	public void setGameId(String gameId)
	{
		this.gameId = gameId;
	}

	public String getGameServer()
	{
		return gameServer;
	}

	public void setGameServer(String gameServer)
	{
		this.gameServer = gameServer;
	}

	public String getSdkSource()
	{
		return sdkSource;
	}

	public void setSdkSource(String sdkSource)
	{
		this.sdkSource = sdkSource;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		// A null or empty extra falls back to deviceExtra, so every report carries at least the
		// imei JSON.
		if (!TextUtils.isEmpty(extra))
		{
			this.extra = extra;
		}
		else
		{
			this.extra = deviceExtra;
		}
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public long getActionTime()
	{
		return actionTime;
	}

	public void setActionTime(long actionTime)
	{
		this.actionTime = actionTime;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public String getRoleName()
	{
		return roleName;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public String getActionValue()
	{
		return actionValue;
	}

	public void setActionValue(String actionValue)
	{
		this.actionValue = actionValue;
	}

	public String getAdvertId()
	{
		return advertId;
	}

	public void setAdvertId(String advertId)
	{
		this.advertId = advertId;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void initDeviceInfo(Context ctx)
	{
		imei = SdkConfig.getInstance().deviceId;
		mac = SdkConfig.getInstance().mac;
		version = SdkConfig.getInstance().appVersion;
		// phoneModel joins brand and model with a space; screenResolution is width then height,
		// such as 1080x1920.
		phoneModel = SdkConfig.getInstance().deviceBrand + " " + SdkConfig.getInstance().deviceModel;
		osVersion = SdkConfig.getInstance().osVersion;
		screenResolution = SdkConfig.getInstance().screenWidth + "x" + SdkConfig.getInstance().screenHeight;
		operatorCode = SdkUtils.getOperatorCode(ctx);
		netType = SdkUtils.getNetworkType(ctx);
		// deviceExtra is assigned only here, so it stays the fallback that setExtra restores.
		extra = deviceExtra = String.format("{\"imei\":\"%s\"}", SdkConfig.getInstance().imei);
		sdkSource = "examplesoft";
	}

	public void setUid(long uid)
	{
		this.uid = uid;
	}

	public void fillGameInfo(SdkGameDataInfo gameData)
	{
		// Only non-empty values overwrite; null gameData or empty fields keep the previous role
		// and server.
		if (null != gameData)
		{
			if (!SdkUtils.isEmpty(gameData.mRoleId))
			{
				setRoleId(gameData.mRoleId);
			}

			if (!SdkUtils.isEmpty(gameData.mRoleName))
			{
				setRoleName(gameData.mRoleName);
			}

			if (!SdkUtils.isEmpty(gameData.mServerId))
			{
				setGameServer(gameData.mServerId);
			}
		}
	}

	private void fillEvent(String action, String value, String extra)
	{
		setAction(action);
		setActionValue(value);
		setExtra(extra);
		setActionTime(System.currentTimeMillis());
	}

	private String buildQuery(HashMap<String, String> param)
	{
		StringBuffer buffer = new StringBuffer();
		// "act=" comes first, then each entry with a non-empty value as &key=value, both UTF-8
		// encoded; for example {time:"12345", roleid:""} gives act=ddmgevent&time=12345, with
		// roleid skipped. HashMap order decides the order of the remaining parameters.
		buffer.append("act=" + eventName);

		Iterator<Map.Entry<String, String>> itr = param.entrySet().iterator();
		while (itr.hasNext())
		{
			Map.Entry<String, String> p = itr.next();

			try
			{
				if (!SdkUtils.isEmpty(p.getValue()))
				{
					buffer.append('&');
					buffer.append(URLEncoder.encode(p.getKey(), "utf-8"));
					buffer.append('=');
					buffer.append(URLEncoder.encode(p.getValue(), "utf-8"));
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return buffer.toString();
	}

	private HashMap<String, String> buildParams()
	{
		HashMap<String, String> map = new HashMap<String, String>();

		// The same seconds value goes into both time and key, where key is the lowercase MD5 of
		// reportAct, those seconds and a fixed suffix.
		long timeStamp = System.currentTimeMillis() / 1000;
		map.put("time", timeStamp + "");
		map.put("key", SdkUtils.md5(reportAct + timeStamp + "YOUR_REPORT_SALT").toLowerCase());
		// Numeric fields (uid, sys, net, actime) are always non-empty strings and always sent; uid
		// stays 0 until setUid. Null string fields are skipped by buildQuery.
		map.put("uid", getUid() + "");
		map.put("imei", getImei());
		map.put("mac", getMac());
		map.put("ver", getVersion());
		map.put("sdkver", getSdkVersion());
		map.put("sys", getSysType() + "");
		map.put("sjp", getPhoneModel());
		map.put("mbos", getOsVersion());
		map.put("mbl", getPlatform());
		map.put("sr", getScreenResolution());
		map.put("ntm", getOperatorCode());
		map.put("net", getNetType() + "");
		map.put("gameid", getGameId());
		map.put("gser", getGameServer());
		map.put("rso", getSdkSource());
		map.put("extra", getExtra());
		map.put("action", getAction());
		map.put("actime", getActionTime() + "");
		map.put("roleid", getRoleId());
		map.put("rolename", getRoleName());
		map.put("actionvalue", getActionValue());
		map.put("advertid", getAdvertId());
		map.put("source", getSource());
		return map;
	}

	public synchronized void report(String action, String value, String extra)
	{
		// An empty action sends nothing; fillEvent must run before buildParams because the params
		// read the fields it sets.
		if (!SdkUtils.isEmpty(action))
		{
			fillEvent(action, value, extra);
			String query = buildQuery(buildParams());
			sender.enqueue(StatReporter.primaryUrl, query);
		}
	}
}
