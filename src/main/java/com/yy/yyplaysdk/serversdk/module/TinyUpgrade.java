/*
 * Posts each stage as a job to one TaskScheduler thread. check compares the offer's curVersionCode
 * with the installed versionCode. download streams the package to a .tmp file while hashing it,
 * checks its length and md5, renames it to .apk and posts the installer launch to the main thread.
 * A Task keeps its offer, installed code and listener, so it can run its stages again.
 */
package com.yy.yyplaysdk.serversdk.module;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.yy.yyplaysdk.AppContext;
import com.yy.yyplaysdk.StringUtil;
import com.yy.yyplaysdk.FileUtils;
import com.yy.yyplaysdk.TaskScheduler;
import com.yy.yyplaysdk.serversdk.protocol.AppUpdateRes;
import com.yy.yyplaysdk.serversdk.protocol.DownloadInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Self-update of the game's APK: checks the version that the init answer offers; once the user
 * confirms (runStage(STAGE_DOWNLOAD)) downloads the package (its size and md5 checked) and hands it
 * to the system installer. Stages run on their own
 * scheduler thread and report to the Listener.
 */
public class TinyUpgrade {

    public static final int STAGE_CHECK = 1;
    public static final int STAGE_DOWNLOAD = 4;
    /**
     * Neither 1 nor 6, so TaskScheduler starts a thread named worker4 on first use. Its single
     * looper runs stage jobs one at a time, in post order.
     */
    private static final int THREAD = 4;

    public enum ErrCode {
        ErrCode_TimeOut, ErrCode_WrongMd5, ErrCode_FilePathEmpty, ErrCode_InstallFailed, ErrCode_BsPatchError,
        ErrCode_DownloadFailed_Rename, ErrCode_DownloadFailed_CopyFile, ErrCode_UnknownError, ErrCode_DownloadCanceled,
        ErrCode_StorageNotEnough, ErrCode_DownloadFailed, ErrCode_CheckTimeOut, ErrCode_CheckSvrError
    }

    /**
     * Every call except the install outcome arrives on the worker thread, so a listener that
     * touches views must move to the UI thread itself.
     */
    public interface Listener {
        void onError(Task task, ErrCode errCode, String reason);

        /** doneType 0: nothing to update; 1: the package went to the installer. */
        void onDone(Task task, int doneType);

        void onNewVersion(Task task, long newVersionCode, String description);

        void onForceUpdate(Task task, String description);

        /**
         * totalBytes is the offered size when that is positive; otherwise it is the HTTP
         * Content-Length, which is -1 when the server sends none.
         */
        void onDownloadProgress(Task task, long curBytes, long totalBytes);

        void onInstall(Task task);
    }

    public static class TaskInfo {
        public static class CheckRetry {
            public int count;
        }

        public static class AppInfo {
            public String appId;
            public String channelId;
        }

        public static class DownloadState {
            public int retryCount;
        }

        public final AppInfo appInfo = new AppInfo();
        public final DownloadState downloadInfo = new DownloadState();
        public CheckRetry checkRetry;
    }

    /**
     * checkAppId and channel go only into info.appInfo; versionCode is the installed code that
     * check compares with the offer.
     */
    public static Task createTask(String checkAppId, String packageName, String channel, int versionCode,
                                  AppUpdateRes updateRes, Listener listener, String realAppId) {
        Task task = new Task(packageName, versionCode, updateRes, listener);
        task.info.appInfo.appId = checkAppId;
        task.info.appInfo.channelId = channel;
        return task;
    }

    public static class Task {
        public final TaskInfo info = new TaskInfo();
        private final String packageName;
        private final int versionCode;
        private final AppUpdateRes res;
        private final Listener listener;

        Task(String packageName, int versionCode, AppUpdateRes res, Listener listener) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.res = res;
            this.listener = listener;
        }

        /**
         * Queues only the check; the download waits for a caller's runStage(STAGE_DOWNLOAD), for
         * example after onNewVersion.
         */
        public void start() {
            runStage(STAGE_CHECK);
        }

        public void runStage(final int stage) {
            TaskScheduler.getInstance().post(THREAD, new Runnable() {
                @Override
                public void run() {
                    if (stage == STAGE_CHECK) {
                        check();
                    } else if (stage == STAGE_DOWNLOAD) {
                        download();
                    }
                }
            });
        }

        private DownloadInfo pkg() {
            // Returns null when there is no offer, no full package or no download info; check then
            // reports CheckSvrError.
            return res == null || res.fullPackageInfo == null ? null : res.fullPackageInfo.downloadInfo;
        }

        private void check() {
            DownloadInfo pkg = pkg();
            // A null curVersionCode is reported here too, before the next branch would unbox it.
            if (pkg == null || TextUtils.isEmpty(pkg.url) || res.curVersionCode == null) {
                listener.onError(this, ErrCode.ErrCode_CheckSvrError, "no package offered");
            } else if (res.curVersionCode <= versionCode) {
                listener.onDone(this, 0);
            } else {
                listener.onNewVersion(this, res.curVersionCode, res.description);
                if (Boolean.TRUE.equals(res.forceUpdate)) {
                    listener.onForceUpdate(this, res.description);
                }
            }
        }

        private void download() {
            DownloadInfo pkg = pkg();
            // With the directory names that ServiceInitializer sets, packageName p and offered
            // code 13 give <external storage>/yyplaysdk/<app package>/update/p_13.apk.
            File apk = new File(StringUtil.concat(Environment.getExternalStorageDirectory().getAbsolutePath(), "/",
                    AppContext.sdkDir, "/", AppContext.appDir, "/update/", packageName, "_", res.curVersionCode, ".apk"));
            // Bytes go to the .tmp file first, so a partial or rejected download never sits at the
            // .apk path.
            File tmp = new File(apk.getPath() + ".tmp");
            FileUtils.ensureParentDirs(apk.getPath());
            // An offer without a size gives 0, which turns off the length check and takes the
            // total from the HTTP header.
            long size = pkg.size == null ? 0 : pkg.size;
            long cur = 0;
            MessageDigest md5;
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                conn = (HttpURLConnection) new URL(pkg.url).openConnection();
                // Allows 15 s to connect and 30 s for each read; either expiry throws
                // SocketTimeoutException, which is reported as ErrCode_TimeOut.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Any status other than 200, for example 404, becomes an IOException reported as
                // DownloadFailed with the text HTTP 404.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                long total = size > 0 ? size : conn.getContentLength();
                in = conn.getInputStream();
                out = new FileOutputStream(tmp);
                byte[] buf = new byte[8192];
                long reported = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    cur += n;
                    // Reports at most once per 64 KiB: with full 8192-byte reads, the first report
                    // comes at 65536 bytes and then every eighth read.
                    if (cur - reported >= 65536) {
                        listener.onDownloadProgress(this, cur, total);
                        reported = cur;
                    }
                }
                // A final report gives the listener the end count, even when less than 64 KiB
                // arrived after the last report.
                listener.onDownloadProgress(this, cur, total);
            } catch (SocketTimeoutException e) {
                // Caught before Exception because it is a subtype of IOException. Both catches
                // return, so md5 is read below only after a complete read.
                listener.onError(this, ErrCode.ErrCode_TimeOut, e.toString());
                return;
            } catch (Exception e) {
                listener.onError(this, ErrCode.ErrCode_DownloadFailed, e.toString());
                return;
            } finally {
                // Runs on every path. close swallows its own IOException, so a failing close of in
                // still lets out close and the connection disconnect.
                close(in);
                close(out);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Applies only when the offer gave a size; for example, 900 bytes against 1000 reports
            // size 900 of 1000.
            if (size > 0 && cur != size) {
                listener.onError(this, ErrCode.ErrCode_DownloadFailed, "size " + cur + " of " + size);
                return;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Writes two lowercase hex digits per byte, for example -1 as ff and 10 as 0a, so
                // the 16-byte MD5 becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            // An offer without an md5 skips this check, and the comparison ignores case.
            if (!TextUtils.isEmpty(pkg.md5) && !pkg.md5.equalsIgnoreCase(hex.toString())) {
                listener.onError(this, ErrCode.ErrCode_WrongMd5, "md5 " + hex);
                return;
            }
            // Clears an earlier file of the same name so that renameTo does not meet an existing
            // target.
            apk.delete();
            if (!tmp.renameTo(apk)) {
                listener.onError(this, ErrCode.ErrCode_DownloadFailed_Rename, apk.getPath());
                return;
            }
            install(apk);
        }

        private void install(final File apk) {
            listener.onInstall(this);
            // Posted to thread 1, the main looper, so onError and onDone below run there.
            TaskScheduler.getInstance().post(1, new Runnable() {
                @Override
                public void run() {
                    // ACTION_VIEW with the package MIME type hands the file to the system
                    // installer. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                    // non-activity context.
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        AppContext.context.startActivity(intent);
                    } catch (Exception e) {
                        // Any exception, such as there being no activity to take the intent,
                        // reports InstallFailed and skips onDone(1).
                        listener.onError(Task.this, ErrCode.ErrCode_InstallFailed, e.toString());
                        return;
                    }
                    listener.onDone(Task.this, 1);
                }
            });
        }
    }

    private static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // nothing left to do with it
        }
    }
}
