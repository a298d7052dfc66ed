/*
 * Keeps weak references to SDK activities so that finishAll can close every one still open in one
 * call. addActivity and finishAll share the list under the instance lock. Weak references let an
 * activity the system already destroyed be collected without waiting for finishAll.
 */
package com.yy.yyplaysdk;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK screens opened so far, held weakly, so they can be closed together.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * The same activity may be added twice; finishAll's isFinishing check keeps it from being
     * finished twice.
     */
    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptying the list means a second call does nothing until new activities are added.
        activities.clear();
    }
}
