/*
 * On each connectivity broadcast, reads the active network and calls every listener in the shared
 * list with the ConnectivityManager type constant, or -1 if nothing is connected.
 */
package com.meldero.basecode.utils.networkstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners the network type after each connectivity change, -1 when there is none.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    /**
     * This is the owner's list itself, not a copy, so listeners added there later are called too.
     */
    private final List<NetEvevt> listeners;

    public NetBroadcastReceiver(List<NetEvevt> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // -1 cannot clash with a connection type; for example, TYPE_MOBILE is 0 and TYPE_WIFI is
        // 1.
        int netMobile = info != null && info.isConnected() ? info.getType() : -1;
        // A copy is iterated so that a listener may remove itself during its call.
        for (NetEvevt listener : new ArrayList<>(listeners)) {
            listener.onNetChange(netMobile);
        }
    }
}
