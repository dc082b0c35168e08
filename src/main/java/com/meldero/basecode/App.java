/*
 * Sets up shared services when the process starts and holds app-wide state. onCreate stores the
 * instance first, then initialises the HTTP manager with the cache directory and the push SDK. It
 * registers a connectivity receiver that shares the netListeners list, and installs lifecycle
 * callbacks that keep MyActivityManager pointed at the resumed activity. The activities list
 * changes only through addActivity and removeActivity, and exitApp finishes whatever that list
 * holds.
 */
package com.meldero.basecode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.meldero.basecode.httptools.HttpManager;
import com.meldero.basecode.utils.networkstatus.NetBroadcastReceiver;
import com.talrarex.monitor.activity.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: sets up HTTP and push once, keeps the open activities, tracks the one in front
 * and passes connectivity changes to the listeners that asked for them.
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it, so static initialisers that call getInstance, such as
     * RequestURL.SERVERIP, must not run earlier.
     */
    private static App instance;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * The receiver is given this list itself, so later additions and removals reach the next
     * broadcast without registering the receiver again.
     */
    private final List<NetBroadcastReceiver.NetEvevt> netListeners = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls so that code running from them can already use
        // getInstance().
        instance = this;
        HttpManager.getInstance().init(this, getCacheDir().getAbsolutePath());
        JPushInterface.init(this);
        registerReceiver(new NetBroadcastReceiver(netListeners),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed activity is still the current one;
                // if another activity has already resumed, that one stays current.
                if (MyActivityManager.getInstance().getCurrentActivity() == activity) {
                    MyActivityManager.getInstance().setCurrentActivity(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is reported as version 0.
            return 0;
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public void exitApp() {
        // Iterating a copy keeps the loop valid if finishing an activity leads to removeActivity
        // changing the list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public boolean isNetConnect() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    public void addNetListener(NetBroadcastReceiver.NetEvevt listener) {
        // A duplicate add is ignored, so each listener is called once per broadcast however often
        // it was added.
        if (!netListeners.contains(listener)) {
            netListeners.add(listener);
        }
    }

    public void removeNetListener(NetBroadcastReceiver.NetEvevt listener) {
        netListeners.remove(listener);
    }
}
