/*
 * Runs a translucent upgrade screen that is driven entirely by change events on DownloadViewModel
 * properties, delivered to the KvoAnnotation methods below. Those events choose which of three
 * prebuilt views is the content: a progress view, a confirm/cancel dialog or a download-progress
 * view. They also fill in the views' texts and progress. ensureStateObserver, run on every resume,
 * creates one StateObserver for this activity over the session's view state and its download
 * state, and onDestroy releases it. totalBytes is stored by one event and read by onCurBytes, and
 * the two buttons report to Analytics before handing the decision back to session.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.Analytics;
import com.yy.yyplaysdk.DownloadViewModel;
import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ProgressView;
import com.yy.yyplaysdk.ResourceUtil;
import com.yy.yyplaysdk.StateObserver;
import com.yy.yyplaysdk.UpgradeProgressView;
import com.yy.yyplaysdk.UpgradeSelectView;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.math.BigDecimal;

public class UpdateActivity extends TranslucentActivity {
    /**
     * Created lazily in ensureStateObserver and nulled after release, so a later resume would
     * build a fresh one.
     */
    private StateObserver stateObserver; //状态监听
    /**
     * Becomes true only through an "install" event; onResume then asks the session to resume this
     * view.
     */
    private boolean installed = false;
    private ProgressView progressView;
    private UpgradeSelectView confirmView;
    private UpgradeProgressView downloadView;
    private RelativeLayout.LayoutParams dialogLayoutParams;
    /**
     * Stays 0 until a "totalBytes" event arrives, so earlier progress events clamp the remaining
     * size to 0 and show no size.
     */
    private long totalBytes; //更新包大小

    @Override
    public void onDestroy() {
        if (null != stateObserver) {
            stateObserver.release();
            stateObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSetupContent() {
        // The flag is set before createViews, so every view built below goes into a window that is
        // already fullscreen when fullscreen is 1.
        if (session.getAppData().fullscreen == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        createViews();
    }

    /**
     * All three views are built once here; onShowView later only swaps which one is the content
     * view, so their texts and listeners survive the swaps.
     */
    private void createViews() {
        progressView = new ProgressView(this);
        confirmView = new UpgradeSelectView(this);
        confirmView.setCancelText(getString(ResourceUtil.getStringId("ynew_update_cancel")));
        confirmView.setConfirmText(getString(ResourceUtil.getStringId("ynew_update_now")));
        confirmView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        confirmView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(v);
            }
        });
        // Only the confirm dialog uses these params: a fixed width from a dimension resource,
        // wrapped height and centred in the parent.
        dialogLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_dialog_width")), RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadView = new UpgradeProgressView(this);
    }

    //显示隐藏
    @KvoAnnotation(name = "show", targetClass = DownloadViewModel.class, thread = 1)
    public void onShow(Kvo.KvoEvent e) {
        Boolean show = e.getNewValue(Boolean.class);
        // A null or true value is ignored; only an explicit false closes the screen.
        if (null != show && !show) {
            finish();
        }
    }

    //控制显示的view
    @KvoAnnotation(name = "showView", targetClass = DownloadViewModel.class, thread = 1)
    public void onShowView(Kvo.KvoEvent e) {
        Integer type = e.getNewValueOrDefault(Integer.class, Integer.valueOf(0));
        if (null == type) {
            return;
        }
        // Values other than 0, 1 and 4 leave the current content as it is.
        if (type == 0) {
            setContentView(progressView, ProgressView.LAYOUT_PARAMS);
        } else if (type == 1) {
            setContentView(confirmView, dialogLayoutParams);
        } else if (type == 4) {
            setContentView(downloadView, UpgradeProgressView.LAYOUT_PARAMS);
        }
    }

    //检查更新文案
    @KvoAnnotation(name = "progressText", targetClass = DownloadViewModel.class, thread = 1)
    public void onProgressText(Kvo.KvoEvent e) {
        String status = e.getNewValue(String.class);
        progressView.setText(status);
    }

    //升级信息
    @KvoAnnotation(name = "description", targetClass = DownloadViewModel.class, thread = 1)
    public void onDescription(Kvo.KvoEvent e) {
        String description = e.getNewValue(String.class);
        confirmView.setText(description);
    }

    //下载进度提示
    @KvoAnnotation(name = "curBytes", targetClass = DownloadViewModel.class, thread = 1)
    public void onCurBytes(Kvo.KvoEvent e) {
        Long curBytes = e.getNewValue(Long.class);
        // Negative results are clamped, so curBytes larger than totalBytes (including while
        // totalBytes is still 0) shows no size.
        long leftBytes = totalBytes - curBytes;
        if (leftBytes < 0) {
            leftBytes = 0;
        }
        //转换为MB为单位显示
        BigDecimal formatedL = new BigDecimal(leftBytes).divide(new BigDecimal(1024 * 1024));
        String left = "";
        // The test runs before rounding, so 1000 bytes (about 0.00095) still passes and shows
        // "(0.0M)".
        if (formatedL.compareTo(new BigDecimal("0")) > 0) {
            left = "(" + formatedL.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "M" + ")";
        }

        downloadView.text.setText(getString(ResourceUtil.getStringId("ynew_doing_upgrade")) + left);
    }

    //下载包的大小
    @KvoAnnotation(name = "totalBytes", targetClass = DownloadViewModel.class, thread = 1)
    public void onTotalBytes(Kvo.KvoEvent e) {
        totalBytes = e.getNewValue(Long.class);
    }

    //下载进度条
    @KvoAnnotation(name = "downloadRate", targetClass = DownloadViewModel.class, thread = 1)
    public void onDownloadRate(Kvo.KvoEvent e) {
        // The rate arrives as a fraction and intValue truncates, so 0.456 becomes 45.6 and the bar
        // shows 45.
        Double downRate = e.getNewValue(Double.class) * 100;
        downloadView.setProgress(downRate.intValue());
    }

    @KvoAnnotation(name = "appId", targetClass = DownloadViewModel.class, thread = 1)
    public void onAppId(Kvo.KvoEvent e) {
        // Replaces the inherited sessionId, which the click reports and resumeView use afterwards.
        sessionId = e.getNewValue(String.class);
    }

    private void onConfirmClick(View v) {
        Analytics.tracker.report("UpgradeChooseNext", new Object[]{sessionId});
        // The dialog stays open; what appears next comes from later showView events.
        session.startUpdateDownload();
    }

    private void onCancelClick(View v) {
        Analytics.tracker.report("UpgradeChooseCancle", new Object[]{sessionId});
        session.cancelUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (installed) {
            session.resumeView(sessionId);
        }
        ensureStateObserver();
    }

    /**
     * The null check makes repeated onResume calls reuse one observer instead of stacking new
     * ones.
     */
    private void ensureStateObserver() {
        if (null == stateObserver) {
            stateObserver = new StateObserver(this);
            stateObserver.observe("updateState", session.getViewState().downloadState);
            stateObserver.observe("UIState", session.getViewState());
        }
    }

    //安装状态
    @KvoAnnotation(name = "install", targetClass = DownloadViewModel.class, thread = 1)
    public void onInstall(Kvo.KvoEvent e) {
        installed = e.getNewValueOrDefault(Boolean.class, false);
    }
}
