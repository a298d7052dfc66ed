/*
 * Collects stateless helpers used across the SDK: MD5 hex digests for request signing, device and
 * network queries, manifest meta-data lookup, and a channel properties file. extractChannelFile
 * copies that file out of the installed APK into the app's files directory. readChannel and
 * readAdvertId parse that copy, so the extraction has to run first for them to see current values.
 * Several helpers catch their own exceptions and return a fallback such as an empty string.
 */
package com.duowan.supersdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.duowan.supersdk.common.SdkContextHelper;
import com.duowan.supersdk.core.SuperSdkCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressLint("DefaultLocale")
public class SdkUtils {

    public static String md5(String text) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Digests the platform-default-charset bytes of text and hex-encodes the 16-byte
            // result as 32 lowercase characters. If MD5 is unavailable, the exception is logged
            // and an empty string is returned.
            byte[] md5 = messageDigest.digest(text.getBytes());
            sb.append(toHex(md5));
        } catch (NoSuchAlgorithmException e) {
            DebugLog.exception(SdkUtils.class,e);
        }
        return sb.toString();
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        for (byte b : buf) {
            // Masking with 0xff turns a negative byte into 0 to 255, and values below 0x10 get a
            // leading zero so each byte takes two digits: 0x0A gives "0a", and -1 gives "ff".
            int i = b & 0xff;
            if (i < 0x10) {
                result.append("0");
            }
            result.append(Integer.toHexString(i));
        }
        return result.toString();
    }

    public static String getImei(Context context) {
        TelephonyManager tm;
        String imei = "";
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The result stays an empty string when the device id is null or empty, or when the
            // lookup throws.
            String deviceId = tm.getDeviceId();
            if (deviceId != null && deviceId.length() > 0) {
                imei = deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.exception("getImei", e);
        }

        return imei;
    }



    /** The device's Settings.Secure.ANDROID_ID, or null when it has none. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        // Falls back to "noVersion" only when the package lookup fails.
        String versionName = "noVersion";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    public static String concatToString(Object... obs) {
        StringBuilder sb = new StringBuilder();
        // Calls toString on each argument, so every argument must be non-null; with no arguments
        // the result is empty.
        for (Object ob : obs) {
            sb.append(ob.toString());
        }
        return sb.toString();
    }

    public static boolean isSdCardMounted() {
        String state = android.os.Environment.getExternalStorageState();
        // Compares case-insensitively against MEDIA_MOUNTED; any other state, read-only included,
        // gives false.
        if (state.equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * There are three outcomes. It returns null when ctx is null, when the lookup throws, or when
     * the app has no meta-data bundle, and an empty string when the key is absent. Otherwise it
     * returns the value's toString, so a boolean entry comes back as "true" or "false", the form
     * the splash switch parses.
     */
    public static String getMetaData(final Context ctx, final String key) {
        if (ctx != null) {
            try {
                final ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    Object val = appInfo.metaData.get(key);
                    return val == null ? "" : val.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.exception("JUtils",e);
                DebugLog.error("JUtils",  e.toString());
            }
        }
        return null;
    }


    /**
     * One file name serves both as the APK entry under META-INF and as the copy in the files
     * directory; the two keys are read from that copy.
     */
    private static String propertiesFileName = "yy_adcenter3.properties";
    private static String channelKey = "Adcenter.channel";
    private static String advertIdKey = "Adcenter.advertId";

    public static String getChannel(Context context) {
        // Reads the copied file on each call; nothing is cached.
        return readChannel(context);
    }

    public static void extractChannelFile(Context context) {
        // Scans the installed APK as a zip, copies the first entry named
        // META-INF/yy_adcenter3.properties to the files directory in 1024-byte chunks, and stops.
        String apk = context.getApplicationInfo().sourceDir;
        String entryName = "META-INF/" + propertiesFileName;
        ZipFile apkFile = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean caught = false;
        try {
            apkFile = new ZipFile(apk);
            for (Enumeration<?> list = apkFile.entries(); list.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) list.nextElement();
                if (entry.getName().equals(entryName)) {
                    in = apkFile.getInputStream(entry);
                    // FileOutputStream truncates any earlier copy before the new bytes are
                    // written.
                    out = new FileOutputStream(getChannelFilePath(context));
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf, 0, 1024)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    caught = true;
                    break;
                }
            }

            // the APK carries no channel file: drop the copy left from an earlier install
            if (!caught) {
                DebugLog.info("channel", "delete old channel file");
                File file = new File(getChannelFilePath(context));
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readChannel(Context context) {
        String channelFilePath = getChannelFilePath(context);
        String channel = null;

        Properties pro = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(channelFilePath);
            pro.load(in);
            channel = pro.getProperty(channelKey);
        } catch (Exception e) {
            e.printStackTrace();
            channel = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return channel;
    }

    public static String readAdvertId(Context context) {
        String channelFilePath = getChannelFilePath(context);
        String advertId = null;

        Properties pro = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(channelFilePath);
            pro.load(in);
            advertId = pro.getProperty(advertIdKey);
        } catch (IOException e) {
            e.printStackTrace();
            advertId = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return advertId;
    }

    /**
     * Returns filesDir/yy_adcenter3.properties, or an empty string if the files directory cannot
     * be resolved; opening that empty path then fails and the readers fall back.
     */
    private static String getChannelFilePath(Context context) {
        StringBuffer sb;
        try {
            sb = new StringBuffer();
            sb.append(context.getFilesDir().getAbsolutePath());
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
        sb.append(File.separator).append(propertiesFileName);

        return sb.toString();
    }

    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0) ? true : false;
    }

    public static void showToast(final String message) {
        // The message is captured in the runnable, and the toast is built with SuperSdkCore's
        // context when SdkContextHelper runs it, not immediately.
        SdkContextHelper.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SuperSdkCore.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 是否联网
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {

            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // Only the CONNECTED state counts; an active network that is still connecting
                // gives false.
                if (NetworkInfo.State.CONNECTED == info.getState()) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 0- 无网络或其他类型
     * 1- 其他移动网络
     * 2- 1xRTT/UMTS/EVDO/HSPA网络
     * 3- Wifi网络
     * 4- LTE网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivity = null;
        NetworkInfo info = null;

        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = connectivity.getActiveNetworkInfo();
        if (info != null) {

            // Wi-Fi maps to 3 and mobile maps by subtype. Any other type, such as Ethernet, falls
            // through to 0, as does having no active network.
            final int networkType = info.getType();

            if (ConnectivityManager.TYPE_WIFI == networkType) {
                return 3;
            } else if (ConnectivityManager.TYPE_MOBILE == networkType) {
                final int networkSubType = info.getSubtype();
                if (networkSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    return 4;
                } else if (networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || networkSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || networkSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || networkSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || networkSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || networkSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || networkSubType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                    return 2;
                } else {
                    // Mobile subtypes not listed, such as EDGE or GPRS, count as 1.
                    return 1;
                }
            }
        }

        return 0;
    }
    /**
     * 得到 sim operator
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager returns the SIM operator's MCC followed by its MNC, as digits.
        return telephonyManager.getSimOperator();
    }
    public static String getOperatorCode(Context context) {
        String simOperator = getSimOperator(context);
        String code = "unkown";
        // Splits the first three digits from the next two: "12345" gives "123:45", and "123456"
        // also gives "123:45" since only five characters are used. Null or shorter strings keep
        // "unkown".
        if (simOperator != null && simOperator.length() >= 5) {
            code = simOperator.substring(0, 3) + ":" + simOperator.substring(3, 5);

        }
        return code;
    }

}
