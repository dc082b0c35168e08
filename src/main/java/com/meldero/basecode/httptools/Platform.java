package com.meldero.basecode.httptools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the HTTP callbacks on the main thread, where listeners may touch views.
 */
public class Platform {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return new Platform();
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
