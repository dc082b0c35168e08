package com.talrarex.monitor.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows which activity is in front; App sets it as activities resume and go away.
 */
public class MyActivityManager {

    private static MyActivityManager instance;
    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }
}
