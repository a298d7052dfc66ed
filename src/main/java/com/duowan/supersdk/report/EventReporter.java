/*
 * Static entry point to the StatReporter singleton. init fetches or creates it from a Context, and
 * every other method forwards to it only after init has run, so earlier calls are dropped without
 * notice. The string fields name action values for report. The report overloads chain down to the
 * three-argument form, with null value and extra.
 */
package com.duowan.supersdk.report;

import android.content.Context;

import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.util.SdkUtils;

public class EventReporter
{
	private static StatReporter reporter;

	public static String	initEvent			= "init";
	public static String	installEvent		= "install";
	public static String	loginEvent			= "login";
	public static String	logoutEvent			= "loginout";
	public static String	exitEvent			= "exit";
	public static String	createRoleEvent		= "creterole";
	public static String	accessEvent			= "access";
	public static String	levelUpEvent		= "levelup";
	public static String	onSceneEvent		= "onscene";
	
	/**
	 * Set by init and never reset.
	 */
	private static boolean initialized = false;
	
	public static void init(Context ctx)
	{
		reporter = StatReporter.getInstance(ctx);
		initialized = true;
	}

	public static void report(String action)
	{
		if (initialized)
		{
			report(action, null);
		}
		
	}

	public static void report(String action, String value)
	{
		if (initialized)
		{
			report(action, value, null);
		}
		
	}

	public static void report(String action, String value, String extra)
	{
		if (initialized) 
		{
			reporter.report(action, value, extra);
		}
		
	}

	public static void reportGameId(String gameId)
	{

		if (initialized)
		{
			reporter.setGameId(gameId);
		}

	}

	public static void reportSdkSource(String source)
	{
		if (initialized)
		{
			reporter.setSdkSource(source);
		}
		

	}

	public static void reportAdvert(String advertId)
	{
		if (initialized)
		{
			reporter.setAdvertId(advertId);
		}
		

	}

	public static void reportDeviceId(String deviceId)
	{
		if (initialized)
		{
			reporter.setImei(deviceId);
		}
	}

	/**
	 * A non-empty uid is parsed as a long; a non-numeric value such as "abc" throws
	 * NumberFormatException, which is caught and printed, leaving the previous uid in place.
	 */
	public static void reportUid(String uid)
	{
		if (initialized)
		{
			try
			{
				if (!SdkUtils.isEmpty(uid))
				{
					reporter.setUid(Long.parseLong(uid));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void reportSource(String source)
	{
		if (initialized)
		{
			reporter.setSource(source);
		}
		

	}

	public static void reportGameInfo(SdkGameDataInfo gameDataInfo)
	{
		if (initialized)
		{
			reporter.fillGameInfo(gameDataInfo);
		}

	}

	public static void heartbeat()
	{
		if (initialized)
		{
			// A heartbeat is an ordinary report with action "heartbeat" and no value or extra.
			report("heartbeat");
		}
		

	}
}
