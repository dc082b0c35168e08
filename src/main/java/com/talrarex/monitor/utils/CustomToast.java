/*
 * Shows short toasts through one enum-held Toast whose view is inflated from toast_custom_common.
 * It shows nothing when the app's process is not in the foreground. The Toast and its text view
 * are created lazily on the first call and reused after that. cancelToast drops both, so the next
 * showToast builds them again.
 */
package com.talrarex.monitor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrarex.monitor.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 自定义Toast类
 */
public enum CustomToast {
    /**
     * The single enum constant makes the toast a process-wide singleton, so a new message replaces
     * the text of the one currently shown instead of queuing a second toast.
     */
    INSTANCE;
    private Toast mToast;
    private TextView mTvToast;//显示toast的文字信息

    /**
     * 显示toast
     *
     * @param ctx
     * @param content
     */
    public void showToast(Context ctx, String content) {
        WeakReference<Context> weakReference = new WeakReference<>(ctx);
        // The Toast and view are built from the application context of the first context passed in, and later contexts only
        // supply text and the foreground check.
        if (mToast == null) {
            mToast = new Toast(weakReference.get().getApplicationContext());
            mToast.setDuration(Toast.LENGTH_SHORT);
            View root = LayoutInflater.from(weakReference.get().getApplicationContext()).inflate(R.layout.toast_custom_common, null);
            mTvToast = (TextView) root.findViewById(R.id.tvCustomToast);
            mToast.setView(root);
        }
        // Text is set even when the app is in the background; the call then simply does not show
        // the toast.
        mTvToast.setText(content);
        if (isAppOnForeground(weakReference.get())) {
            mToast.show();
        }

    }

    /**
     * 显示toast
     *
     * @param ctx
     * @param stringId 文字信息资源id
     */
    public void showToast(Context ctx, int stringId) {
        WeakReference<Context> weakReference = new WeakReference<>(ctx);
        // get() cannot return null here because ctx is still held strongly by the parameter; the
        // resource id is turned into text with that context.
        showToast(ctx, weakReference.get().getString(stringId));
    }

    /**
     * 取消toast显示
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            // Clearing both fields makes the next showToast take the mToast == null path and
            // inflate a fresh view.
            mToast = null;//set to null ,avoid memory leak
            mTvToast = null;
        }
    }

    /**
     * 判断程序是否在前台，防止进入程序,退出时Toast出现
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // True only when a running process has the same name as this package and has foreground
        // importance; a null process list counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
