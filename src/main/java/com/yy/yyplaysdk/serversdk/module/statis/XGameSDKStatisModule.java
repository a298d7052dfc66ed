/*
 * Collects SDK statistics (login, update, pay and crash events) as JStatisItem rows, and
 * periodically groups stored rows into report batches. Each public report method builds a string
 * map; most post the work to TaskScheduler, while crash reports run on the caller's thread.
 * reportToDb turns the map into JSON, stamps it with a strictly increasing second count, saves it
 * and re-runs the report task. A sync task drains the shared statis.txt file of delimited JSON
 * records under a file lock, saves each record and empties the file. The report task groups rows
 * newer than the last seen xts into ReportBatch entries in the shared reports map, passes each to
 * doReport and then removes it.
 */
package com.yy.yyplaysdk.serversdk.module.statis;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yy.yyplaysdk.AppContext;
import com.yy.yyplaysdk.TaskScheduler;
import com.yy.yyplaysdk.KeyProvider;
import com.yy.yyplaysdk.CryptoUtils;
import com.yy.yyplaysdk.FileUtils;
import com.yy.yyplaysdk.Logger;
import com.yy.yyplaysdk.StringUtil;
import com.yy.yyplaysdk.Md5Util;
import com.yy.yyplaysdk.LoginHistoryManager;
import com.yy.yyplaysdk.AppManager;
import com.yy.yyplaysdk.SdkAppModule;
import com.yy.yyplaysdk.AppObject;
import com.yy.yyplaysdk.DeviceDescription;
import com.yy.yyplaysdk.StatisServiceLocator;
import com.yy.yyplaysdk.StatisModule;
import com.yy.yyplaysdk.TimerRecord;
import com.yy.yyplaysdk.StatisService;
import com.yy.yyplaysdk.LocalProtoUtils;
import com.yy.yyplaysdk.serversdk.fw.KeepAnnotation;
import com.yy.yyplaysdk.serversdk.module.DKeepMeRunnable;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts both as the AppContext subclass and as the StatisService that the constructor registers, so
 * callers reach it through StatisServiceLocator.
 */
public class XGameSDKStatisModule  extends AppContext implements StatisService {

    public static Charset UTF8 = Charset.forName("UTF-8");
    // separates the JSON records in the statis file
    private static final String RECORD_DELIMITER = "\n--------##@@##--------\n";
    /**
     * When false, reportExpiredBatches skips its loop, so batches built by buildReportBatches stay
     * in reports.
     */
    public static boolean enabled = true;
    private static int limit = 10;
    /**
     * Seconds since the epoch, set once at class load; nextTimestamp only ever moves it forward,
     * and every instance shares it.
     */
    public static long lastTimestamp = System.currentTimeMillis() / 1000;
    Gson gson = new Gson();
    /**
     * Query cursor for JStatisItem.queryStatis. It holds the xts of the last row of the previous
     * query and is only read and written inside synchronized (reports).
     */
    long lastQueryId = 0;
    /**
     * Set once in the constructor from whether debug.txt exists; it gates the Log.d output in
     * drainStatisFile and doReport.
     */
    private boolean debugEnabled = false;
    private int counter = 0;
    StatisModule statisModule = new StatisModule();
    /**
     * Keyed by ReportBatch.id; every read or write of this map is guarded by synchronized on the
     * map itself.
     */
    HashMap<Integer, ReportBatch> reports;//自己的统计上报。
    String statisFilePath;
    /**
     * Repeating tasks built in the constructor: reportTask batches stored rows, syncTask drains
     * the statis file and cleanTask runs refreshCurrentUid.
     */
    DKeepMeRunnable.KeepTask reportTask;
    DKeepMeRunnable.KeepTask syncTask;
    DKeepMeRunnable.KeepTask cleanTask;

    public XGameSDKStatisModule() {
        // Registration happens first, before the paths and tasks below are set up.
        StatisServiceLocator.remoteRegistry.register(this, statisModule);
        reports = new HashMap<>();
        // The file sits under external storage at sdkDir/appDir/statis/statis.txt, so it depends
        // on the AppContext statics sdkDir and appDir already being set.
        statisFilePath = StringUtil.concat(Environment.getExternalStorageDirectory().getAbsolutePath(), "/", AppContext.sdkDir, "/", AppContext.appDir, "/statis", "/statis.txt");
        String debugEnabledStatisFilePath = StringUtil.concat(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/", AppContext.sdkDir, "/", AppContext.appDir, "/debug.txt");
        File debugEnabledStatisFile = new File(debugEnabledStatisFilePath);
        // Debug logging is switched on only by the presence of this file, checked once here;
        // creating the file later has no effect until a new instance is built.
        if (debugEnabledStatisFile != null && debugEnabledStatisFile.exists()) {
            debugEnabled = true;
        } else {
            debugEnabled = false;
        }
        // The file and its parent folders must exist before syncTask first opens the file for
        // appending and reading.
        ensureStatisFile();
        reportTask = DKeepMeRunnable.getInstance().createTask(new Runnable() {

            @Override
            public void run() {
                buildReportBatches();
            }
        }, JAppData.reportInterval, 2, DKeepMeRunnable.KeepMode.KeepMode_CacheIt);
        // A repeat limit of Long.MAX_VALUE keeps each task repeating for the life of the process;
        // the other two tasks use the same setting.
        reportTask.repeatLimit = Long.MAX_VALUE;
        DKeepMeRunnable.getInstance().runTask(reportTask);
        syncTask = DKeepMeRunnable.getInstance().createTask(new Runnable() {
            @Override
            public void run() {
                drainStatisFile();
            }
        }, JAppData.reportSyncFileInterval, 3, DKeepMeRunnable.KeepMode.KeepMode_CacheIt);
        syncTask.repeatLimit = Long.MAX_VALUE;
        DKeepMeRunnable.getInstance().runTask(syncTask);

        // Despite its name, this task only calls refreshCurrentUid, every 10 units of the task
        // interval.
        cleanTask = DKeepMeRunnable.getInstance().createTask(new Runnable() {

            @Override
            public void run() {
                refreshCurrentUid();
            }
        }, 10, 3, DKeepMeRunnable.KeepMode.KeepMode_CacheIt);
        cleanTask.repeatLimit = Long.MAX_VALUE;
        DKeepMeRunnable.getInstance().runTask(cleanTask);
    }

    /**
     * Failures are logged rather than thrown, so the constructor always goes on to create its
     * tasks.
     */
    private void ensureStatisFile() {
        FileUtils.ensureParentDirs(statisFilePath);
        File f = new File(statisFilePath);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(this, e.toString());
        }
    }

    /**
     * Moves every record out of statis.txt into JStatisItem storage and then empties the file, all
     * while holding an exclusive lock on the file.
     */
    private void drainStatisFile() {
        FileOutputStream output = null;
        FileInputStream input = null;
        FileLock lock = null;
        try {
            // The file is opened in append mode so that opening it keeps its contents; the lock
            // and the truncate calls go through this stream's channel.
            output = new FileOutputStream(statisFilePath, true);
            // retry while the lock is held elsewhere, give up on I/O errors
            while (lock == null) {
                try {
                    // tryLock returns null while another process holds the lock, and throws
                    // OverlappingFileLockException while this JVM already holds it; both cases go
                    // round the loop again without waiting.
                    lock = output.getChannel().tryLock();
                } catch (OverlappingFileLockException e) {
                } catch (IOException e) {
                    break;
                } catch (Exception e) {
                    break;
                }
            }
            if (lock != null) {
                input = new FileInputStream(statisFilePath);
                // available() is taken as the whole file length, and the buffer below is sized
                // from it.
                int length = input.available();
                // Above 8 * 1024 * 1024 = 8388608 bytes, the file is emptied without parsing, and
                // all records in it are dropped.
                if (length > 8 * 1024 * 1024) {
                    output.getChannel().truncate(0);
                    Logger.error(this, "There are too much Report In Disck: " + length);
                } else if (length > 0) {
                    byte[] data = new byte[length];
                    if (input.read(data) > 0) {
                        // A leading delimiter yields an empty first element, which saveRecords
                        // skips, and split drops trailing empty strings.
                        final String[] records = new String(data).split(Pattern.quote(RECORD_DELIMITER));
                        if (debugEnabled) {
                            Log.d("peter", "savedb :=" + records.length);
                        }
                        saveRecords(records);
                    }
                    // shrink, once the records are saved
                    output.getChannel().truncate(0);
                }
                // release lock
                lock.release();
            }
        } catch (Exception e) {
            // records stay in the file for the next sync
        } finally {
            // Closing the output stream also closes its channel, which releases the lock if an
            // exception skipped lock.release().
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on reportTask: it batches new rows and then reports every batch that is due.
     */
    private void buildReportBatches() {
        try {
            synchronized (reports) {
                // Rows are fetched from the current cursor on, and the last row's xts becomes the
                // new cursor.
                List<JStatisItem> queries = JStatisItem.queryStatis(lastQueryId);
                if (!queries.isEmpty()) {
                    lastQueryId = queries.get(queries.size() - 1).xts;
                    // Grouping is local to one query, so rows for the same game, channel and uid
                    // that arrive in a later run go into a new batch with a new id.
                    HashMap<String, ReportBatch> bMap = new HashMap<String, ReportBatch>();
                    for (JStatisItem line : queries) {
                        // Example: rows (g, c, 7), (g, c, 7) and (g, c, 8) give keys "g.c.7" and
                        // "g.c.8", so two batches hold two rows and one row.
                        String key = line.xgame + "." + line.xchannel + "." + line.xuid;
                        ReportBatch b = bMap.get(key);
                        if (b == null) {
                            b = new ReportBatch();
                            b.createTime = System.currentTimeMillis();
                            b.appId = line.appid;
                            b.gameId = line.xgame;
                            b.uid = line.xuid;
                            b.id = LocalProtoUtils.nextSequence();
                            // New batches start in Init, which reportExpiredBatches treats as due
                            // at once.
                            b.state = ReportState.ReportState_Init;
                            b.cookie = line.xcookie;
                            b.channel = line.xchannel;
                            b.records = new ArrayList<JStatisItem>();
                            bMap.put(key, b);
                            reports.put(b.id, b);
                        }
                        b.records.add(line);
                    }
                }
            }
            // Called outside the synchronized block; reportExpiredBatches takes the same lock
            // again.
            reportExpiredBatches();
        } catch (Exception e) {
            Logger.error(this, e.getMessage());
        }
    }

    /**
     * Reads the current app's id and, when that id is empty, looks up the login history item for
     * it; the uid found there stays local to this method.
     */
    public static void refreshCurrentUid() {
        String uid = "";
        Long luid = 0L;
        AppObject app = AppManager.getInstance().currentApp;
        if (app != null) {
            uid = app.getAppId();

        }
        if (TextUtils.isEmpty(uid)) {
            JLoginHistoryItem loginHis = LoginHistoryManager.getInstance().getAppLoginItem(uid);
            if (loginHis != null) {
                luid = loginHis.uid;
            }
        }
    }
	
    /**
     * Prefers the wlan_mac field from the cached deviceInfoJson and queries WifiManager only when
     * that JSON is empty; a WifiManager failure is logged and "" is returned.
     */
    private static String getWlanMac() {
        String m;
        String data = AppManager.getInstance().deviceInfoJson;
        if (TextUtils.isEmpty(data)) {
            m = "";
            try {
                WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                if (wifiInfo != null)
                    m = wifiInfo.getMacAddress();

            } catch (Exception e) {
                Logger.error(SdkAppModule.TAG, "getDeviceFinger exception:" + e);
            }
        } else {
            DeviceDescription dev = new Gson().fromJson(data, DeviceDescription.class);
            m = dev.wlan_mac;
        }
        return m;
    }

    /**
     * Every batch that is still in Init, or is older than 15 000 ms, is passed to doReport, marked
     * Done and removed. Because new batches are always Init, in practice each batch leaves the map
     * on the first run after it is built.
     */
    private void reportExpiredBatches() {
        if (enabled) {
            long currentTime = System.currentTimeMillis();
            synchronized (reports) {
                for (Iterator<Map.Entry<Integer, ReportBatch>> it = reports.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, ReportBatch> entry = it.next();
                    Integer batchId = entry.getKey();
                    ReportBatch b = entry.getValue();
                    if (b.state == ReportState.ReportState_Init || (currentTime - b.createTime) > 15 * 1000) {
                        doReport(b);
                        // doReport is done with the batch when it returns, so the batch leaves the map
                        b.state = ReportState.ReportState_Done;
                        // Removal goes through the iterator, so the map is changed safely while it
                        // is being iterated.
                        it.remove();
                    }
                }
            }
        }
    }

    @Override
    public void attach(AppContext ctx) {
        super.attach(ctx);
    }

    /**
     * Handles one batch synchronously; in the shown code it only writes a debug log line with the
     * batch id.
     */
    private void doReport(ReportBatch reportBatch) {
        if (debugEnabled) {
            try {
                Log.d("peter", "reportStatis doReport " + reportBatch.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reportCrashToServer(Long xappid, String appid,
                                    Integer type, String crashInfo) {

        Logger.info(this, "sdk reportCrash XGAMESDkStatisModule to server: " + xappid + "###" + appid + "###" + crashInfo);

    }

    @KeepAnnotation
    public static class StatisRecord {

        @KeepAnnotation
        public String appId;
        @KeepAnnotation
        public String xgame;
        @KeepAnnotation
        public long xts;
        @KeepAnnotation
        public long xuid;
        @KeepAnnotation
        public String xkey;
        @KeepAnnotation
        public String xcookie;
        @KeepAnnotation
        public String xreport;
        @KeepAnnotation
        public String xchannel;
        @KeepAnnotation
        public int encrypt;

        /**
         * Copies the parsed file record into a storage row. The report text is decrypted with
         * KeyProvider's key only when encrypt is 1; if decryption throws or returns null, the
         * stored text is kept.
         */
        public JStatisItem toJStatisItem() {
            JStatisItem record = new JStatisItem();
            record.appid = appId;
            record.xgame = xgame;
            record.xts = xts;
            record.xuid = xuid;
            record.xkey = xkey;
            record.xcookie = xcookie;
            record.xchannel = xchannel;
            record.encrypt = encrypt;
            String report = null;
            try {
                if (encrypt == 1) {
                    report = CryptoUtils.decrypt(KeyProvider.getKey(), xreport);
                }
            } catch (Exception e2) {
                // keep the report as it was stored
            }
            record.xreport = report != null ? report : xreport;
            return record;
        }
    }

    @KeepAnnotation
    public static class CrashData {

        @KeepAnnotation
        public Integer type;
        @KeepAnnotation
        public String crashInfo;

    }

    /**
     * Parses each non-empty record as JSON and saves it straight away, one row at a time. A
     * failure in save stops the loop, and drainStatisFile then leaves the file as it is.
     */
    private void saveRecords(String[] records) {
        if (records.length == 0) {
            return;
        }
        List<JStatisItem> batch = new LinkedList<JStatisItem>();
        for (String line : records) {
            if (line.length() > 0) {
                StatisRecord record = null;
                try {
                    record = gson.fromJson(line, StatisRecord.class);
                } catch (JsonSyntaxException e) {
                    // a malformed or cut-off record is skipped; the records after it are still saved
                }
                if (record != null) {
                    JStatisItem r = record.toJStatisItem();
                    batch.add(r);
                    JStatisItem.save(r);

                }
            }
        }

    }

    /**
     * In the shown code, batches are only ever set to Init or Done.
     */
    public static enum ReportState {
        ReportState_Init, ReportState_Done, ReportState_Ing,
    }

    /**
     * One group of rows that share game, channel and uid. The shared fields are copied from the
     * first row of the group, and id comes from LocalProtoUtils.nextSequence.
     */
    public static class ReportBatch {

        public String channel;
        public List<JStatisItem> records;
        public long createTime;
        public ReportState state;
        public int id;
        public long uid;
        public String appId;
        public String gameId;
        public String cookie;
    }

    @Override
    public void setLoginStartTime(String appId) {
        TimerRecord timer = new TimerRecord();
        timer.markStart();
        statisModule.timers.put(appId, timer);
    }

    @Override
    public void reportEvent(final String appId, final int accountType, final int loginStatus,
                            final String reason, final long udbid) {
        // Nothing is recorded when the app or its login item is missing. The login item is
        // captured here, on the caller's thread.
        AppObject appObject = AppObject.findByAppId(appId);
        final JLoginHistoryItem loginItem = (appObject == null) ? null : appObject.getLoginItem();
        if (loginItem != null) {
            TaskScheduler.getInstance().post(2, new Runnable() {
                @Override
                public void run() {
                    try {
                        TimerRecord timer = statisModule.timers.get(appId);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("yyUid", loginItem.yyuid + "");
                        map.put("accountType", accountType + "");
                        map.put("loginStatus", loginStatus + "");
                        // If setLoginStartTime was never called for appId, timer is null here; the
                        // exception is caught below and no row is saved. The elapsed seconds are
                        // cut to an int.
                        map.put("durationTime", (int) (timer.getSecondsSinceStart()) + "");
                        map.put("reason", reason);
                        map.put("udbid", udbid + "");
                        reportToDb(appId, "Login_report", map);
                    } catch (Exception e) {
                        Logger.error(this, e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void reportUpdate(final String appId, final String KEY, final String curVersion,
                                final String newVersion, final int updateStatus, final String reason, final int isIncrUpdate) {
        TaskScheduler.getInstance().post(2, new Runnable() {
            @Override
            public void run() {
                try {
                    TimerRecord timer = statisModule.timers.get(appId);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("yyUid", "0");
                    map.put("curVersion", curVersion);
                    map.put("newVersion", newVersion);
                    map.put("network", Md5Util.getNetworkType());
                    map.put("updateStatus", updateStatus + "");
                    map.put("reason", reason);
                    map.put("isIncrUpdate", isIncrUpdate + "");
                    reportToDb(appId, KEY, map);
                } catch (Exception e) {
                    Logger.error(this, e.getMessage());
                }
            }
        });
    }

    @Override
    public void setPayStartTime(final String appId) {
        TimerRecord timer = new TimerRecord();
        timer.markEnd();
        statisModule.timers.put(appId, timer);
    }

    @Override
    public void reportPay(final String appId, final String appOrderId, final String sdkOrderId,
                            final String payStatus, final String reason, final String payType) {
        TaskScheduler.getInstance().post(2, new Runnable() {

            @Override
            public void run() {
                try {
                    TimerRecord timer = statisModule.timers.get(appId);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("appOrderId", appOrderId);
                    map.put("sdkOrderId", sdkOrderId);
                    map.put("payStatus", payStatus);
                    map.put("reason", reason);
                    map.put("durationTime", timer.getSecondsSinceEnd() + "");
                    map.put("payType", payType);
                    reportToDb(appId, "Pay_report", map);
                } catch (Exception e) {
                    Logger.error(this, e.getMessage());
                }
            }
        });
    }

    @Override
    public void reportError(String appId, Integer type, String crashInfo) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", type);
            map.put("crashInfo", crashInfo);
            reportToDb(appId, "Crash_report", map);
            Logger.info(this, "sdk reportCrash: type####" + type + "####" + "crashInfo->" + crashInfo);
        } catch (Exception e) {
            Logger.error(this, "sdk reportCrash: " + e.getMessage());
        }
    }

    @Override
    public void setReportInterval(long reportInterval, long syncInterval) {
        reportTask.interval = reportInterval;
        syncTask.interval = syncInterval;
    }

    /**
     * Shared by all report methods. It fills the row from the app's login item (uid 0 and cookie
     * "" when there is none) and saves it. It then runs reportTask, so batching follows each save
     * instead of waiting for the next interval.
     */
    private void reportToDb(String appId, String key, Map map) {
        Logger.info(this, "sdk reportToDb start : " + appId + "####" + key + "####" + gson.toJson(map));
        try {
            AppObject appObject = AppObject.findByAppId(appId);
            JLoginHistoryItem loginRec = (appObject == null) ? null : appObject.getLoginItem();
            JStatisItem log = new JStatisItem();
            log.appid = appId;
            log.xgame = AppContext.context.getPackageName();
            // Rows saved in the same second get increasing stamps, so every row has its own xts
            // for the query cursor.
            log.xts = nextTimestamp();
            log.xuid = (loginRec == null) ? 0 : loginRec.uid;
            log.xkey = key;
            log.xcookie = (loginRec == null) ? "" : loginRec.cookie;
            log.xreport = gson.toJson(map);
            // A null appId throws here; the exception is caught and logged, and no row is saved.
            if (appId.equals("YYCPSSDK")) {
                log.xchannel = "OFFICIAL";
            } else {
                log.xchannel = (appObject == null) ? "" : appObject.getAppData().channel;
            }
            Logger.info(this, "sdk reportToDb finish" + log.xreport);
            JStatisItem.save(log);
            DKeepMeRunnable.getInstance().runTask(reportTask);
        } catch (Exception e) {
            Logger.info(this, "sdk reportToDb error####" + e.getMessage());
        }
    }

    // strictly increasing timestamp in seconds
    public long nextTimestamp() {
        // Example: if lastTimestamp is 100, a call at second 100 returns 101, a second call in
        // that second returns 102, and a call at second 105 returns 105. The value also keeps
        // rising if the clock goes back.
        long now = System.currentTimeMillis() / 1000;
        // The lock is on this instance, while lastTimestamp is static and shared.
        synchronized (this) {
            if (now > lastTimestamp) {
                lastTimestamp = now;
            } else {
                lastTimestamp++;
            }
            return lastTimestamp;
        }
    }

    public void release() {
    }
}
