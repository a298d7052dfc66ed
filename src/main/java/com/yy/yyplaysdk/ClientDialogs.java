/*
 * One instance keeps a weak reference to the game's activity plus at most one loading dialog and
 * one alert. attach must come before any show call. detach dismisses both dialogs before dropping
 * the activity, so no dialog outlives it.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The client half's loading view and two-button alert, shown over the game's activity.
 */
public class ClientDialogs {

    private static final ClientDialogs instance = new ClientDialogs();
    /**
     * A weak reference lets a finished game activity be collected, and activity() returns null
     * once it is gone or finishing.
     */
    private WeakReference<Activity> activityRef;
    private LoadingDialog loading;
    private AlertDialog dialog;

    public static ClientDialogs getInstance() {
        return instance;
    }

    public static void attach(Activity activity) {
        instance.activityRef = new WeakReference<>(activity);
    }

    public static void detach() {
        instance.dismiss();
        instance.activityRef = null;
    }

    private Activity activity() {
        Activity activity = activityRef == null ? null : activityRef.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public void showLoading(String message) {
        // Without a live activity the call does nothing.
        if (activity() == null) {
            return;
        }
        // The dialog is reused across calls, so a second showLoading only changes the message.
        if (loading == null) {
            loading = new LoadingDialog(activity());
        }
        loading.setMessage(message);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            // Clearing the field makes the next showLoading build a new dialog on whatever
            // activity is attached then.
            loading = null;
        }
    }

    /** The buttons run their listeners and leave closing the alert to them. */
    public void showConfirmDialog(String message, String left, String right, View.OnClickListener onLeft, View.OnClickListener onRight) {
        if (activity() == null) {
            return;
        }
        // Only one alert exists at a time; a new one replaces the old.
        dismissDialog();
        // The alert is not cancelable, so Back cannot close it and the user has to pick a button.
        dialog = new AlertDialog.Builder(activity()).setMessage(message).setCancelable(false)
                .setNegativeButton(left, null).setPositiveButton(right, null).show();
        // getButton only returns the buttons after show(). Replacing their click listeners here
        // removes the automatic dismiss that builder listeners would cause.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(onLeft);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onRight);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismiss() {
        dismissLoading();
        dismissDialog();
    }
}
