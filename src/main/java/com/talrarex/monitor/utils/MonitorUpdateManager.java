/*
 * Runs the in-app update flow on top of DownloadUtil. showUpLoadDialog shows the new version and
 * notes; confirming opens a progress dialog and starts the download. The download listener runs on
 * a background thread and only posts messages to m_objHandler, which updates the progress bar,
 * turns the cancel button into a retry button after a failure, or on success dismisses the dialog,
 * launches the package installer and exits the app. isEnforcement, set from the version bean,
 * hides the controls that would let the user skip a forced update. getVersion and checkVersion are
 * static helpers for the installed version and three-part version comparison.
 */
package com.talrarex.monitor.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.VersionCodeBean;
import com.meldero.basecode.App;

import java.io.File;
import java.lang.ref.WeakReference;

public class MonitorUpdateManager {
    /**
     * Used to inflate both dialogs, show toasts and start the installer activity.
     */
    private Context context;

    private Dialog upDialog;
    private Dialog dialogProgress;
    /**
     * Written on the download thread and read when the handler runs, so the bar shows the newest
     * value rather than the one current when the message was sent.
     */
    private int mProgress = 0;
    private TextView tvTitleProgress;

    public static final int N_MSG_DOWN_UPDATE = 0;
    public static final int N_MSG_DOWN_OVER = 1;
    public static final int N_MSG_DOWN_FAIL = 2;
    private ProgressBar pBarProgress;
    private TextView tvProProgress;
    private Button tvCancelProgress;
    private ImageView imgClose;
    /**
     * True after a status-0 failure; it makes the cancel button restart the download instead of
     * cancelling.
     */
    private boolean loadFail = false;

    public MonitorUpdateManager(Context context) {
        this.context = context;
    }

    /**
     * @describe 更新提示界面
     */
    public void showUpLoadDialog(final VersionCodeBean codeBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upload, null);

        upDialog = new Dialog(context);
        upDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog; only its own controls do.
        upDialog.setCancelable(false);
        upDialog.setContentView(view);
        upDialog.create();
        upDialog.show();

        ImageView img_cancel = (ImageView)view.findViewById(R.id.close);
        TextView tv_msg = (TextView)view.findViewById(R.id.tv_message);
        TextView tv_version = (TextView)view.findViewById(R.id.tv_version);
        Button btn_ok = (Button)view.findViewById(R.id.btn_sure);

        tv_version.setText("V" + codeBean.getAppCode());
        // Only the exact string "1" forces the update; any other value, null included, does not.
        if("1".equals(codeBean.getIsEnforcement())) {
            //是否强制更新 1强制 0 不强制
            isEnforcement = true;
            img_cancel.setVisibility(View.GONE);
        } else {
            isEnforcement = false;
        }
        // The remark must not be null; literal backslash-n sequences in it become real line
        // breaks.
        tv_msg.setText(codeBean.getRemark().replace("\\n","\n"));
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upDialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upDialog.dismiss();
                // The path is handed over as is; DownloadUtil reports empty or non-http values as
                // a failure.
                showProgressDialog(codeBean.getAppPath());
            }
        });
    }

    /**
     * 取消当前界面
     */
    public void cancelUpDialog() {
        // Requires showUpLoadDialog to have run, since upDialog is only assigned there.
        upDialog.dismiss();
    }

    /**
     * 显示下载界面
     */
    private void showProgressDialog(final String url) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_download_progress, null);

        dialogProgress = new Dialog(context);
        dialogProgress.setCanceledOnTouchOutside(false);
        dialogProgress.setCancelable(false);
        dialogProgress.setContentView(view);
        dialogProgress.create();
        dialogProgress.show();

        // The handler writes to these views, so no download message may be handled before this
        // method has assigned them.
        tvTitleProgress = (TextView) view.findViewById(R.id.dialog_load_tv_title);
        pBarProgress = (ProgressBar) view.findViewById(R.id.dialog_load_pbar);
        tvProProgress = (TextView) view.findViewById(R.id.dialog_load_tv);
        imgClose = (ImageView)view.findViewById(R.id.close);
        tvCancelProgress = (Button) view.findViewById(R.id.dialog_tv_cancel);

        // In a forced update the user cannot cancel, only retry after a failure.
        if (isEnforcement) {
            tvCancelProgress.setVisibility(View.GONE);
        }

        //开始下载
        DownloadUtil.get().download(url, downloadListener);

        tvCancelProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The views are reset to their starting state before the same url is downloaded
                // again.
                if (loadFail) { // 下载失败点击重新下载
                    loadFail = false;
                    tvTitleProgress.setText("升级中...");
                    pBarProgress.setProgress(0);
                    tvProProgress.setText("0%");
                    imgClose.setVisibility(View.GONE);
                    // 强制更新时，不显示取消按钮
                    if (isEnforcement) {
                        tvCancelProgress.setVisibility(View.GONE);
                    }
                    tvCancelProgress.setText("取消");
                    DownloadUtil.get().download(url, downloadListener);
                } else { //点击取消
                    // The download stops after its next read and reports status 1, which the
                    // handler only shows as a toast.
                    dialogProgress.dismiss();
                    DownloadUtil.get().cancel();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialogProgress.dismiss();
               DownloadUtil.get().cancel();
            }
        });
    }

    /**
     *
     * @return 安装状态
     */
    private boolean installApk(){
        // Must use the same directory and file name that DownloadUtil writes.
        boolean state = true;
        File apkFile = new File(ConstantsUtil.LOADAPKURL, "MonitorTemp.apk"); //新apk
        if (!apkFile.exists()) {
            CustomToast.INSTANCE.showToast(context, "安装包数据损坏");
            state = false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N on, file URIs cannot be passed to other apps, so a FileProvider
            // content URI with a read grant is used; the authority must match a provider declared
            // by the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.talrarex.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
        return state;
    }

    /**
     * Set by showUpLoadDialog and read by the progress dialog and the handler.
     */
    private boolean isEnforcement = false;
    /**
     * These callbacks run on OkHttp's worker thread, so they only hand messages to the handler.
     */
    DownloadUtil.OnDownloadListener downloadListener = new DownloadUtil.OnDownloadListener() {
        @Override
        public void onDownloadSuccess(File file) {
            m_objHandler.sendEmptyMessage(N_MSG_DOWN_OVER);
        }

        @Override
        public void onDownloading(int progress) {
            mProgress = progress;
            m_objHandler.sendEmptyMessage(N_MSG_DOWN_UPDATE);
        }

        /**
         *
         * @param status 0：下载失败  1：下载取消
         * @param msg 消息提示
         */
        @Override
        public void onDownloadFailed(int status,String msg) {
            // The handler reads the status and text back from the "show" and "msg" keys.
            Message message = new Message();
            message.what = N_MSG_DOWN_FAIL;
            Bundle bundle = new Bundle();
            bundle.putString("msg",msg);
            bundle.putInt("show",status);
            message.setData(bundle);
            m_objHandler.sendMessage(message);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this manager, which
     * must therefore have one, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_objHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case N_MSG_DOWN_UPDATE:
                    pBarProgress.setProgress(mProgress);
                    tvProProgress.setText(mProgress + "%");
                    break;
                // 下载完成
                case N_MSG_DOWN_OVER:
                    if (dialogProgress != null && dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                    // The app exits right after the install request, whatever installApk returns.
                    installApk();
                    App.getInstance().exitApp();
                    break;
                // 下载失败
                case N_MSG_DOWN_FAIL:
                    Bundle bundle = msg.getData();
                    if(bundle != null) {
                        String msg_info = bundle.getString("msg");
                        int show = bundle.getInt("show");
                        // Status 1 (cancel) only shows the toast, since the cancel click already
                        // dismissed the dialog.
                        CustomToast.INSTANCE.showToast(context, msg_info);
                        //0显示取消按钮，但是文字需要改成重新下载
                        if (show == 0) {
                            loadFail = true;
                            tvCancelProgress.setText("重新下载");
                            tvTitleProgress.setText("下载失败");
                            // 强制更新时显示重新下载按钮，否则显示关闭按钮
                            if (isEnforcement) {
                                tvCancelProgress.setVisibility(View.VISIBLE);
                            } else {
                                imgClose.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取当前版本
     * @param inContext
     * @return
     */
    public static String getVersion(Context inContext) {
        WeakReference<Context> weakReference = new WeakReference<Context>(
                inContext);
        PackageManager packageManager = weakReference.get()
                .getPackageManager();
        PackageInfo packInfo = null;

        try {
            // Flag 0 asks for basic package info of this app's own package.
            packInfo = packageManager.getPackageInfo(weakReference.get()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = packInfo.versionName;
        return version;
    }

    /**
     * 检测版本是否需要更新
     * @param servicesCode
     * @param localCode
     * @return
     */
    public static boolean checkVersion(String[] servicesCode, String[] localCode) {
        boolean bIsNewVersion = false;
        // Only equal-length three-part arrays are compared; anything else counts as not newer.
        if (servicesCode.length == localCode.length) {
            if (servicesCode.length == 3) {
                // Parts are compared numerically from the first down, and only a strictly higher
                // server value at the first differing part returns true. Example: server 1.2.10
                // against local 1.2.9 is true, server 1.1.9 against local 1.2.0 is false. A
                // non-numeric part throws NumberFormatException.
                if (Integer.parseInt(servicesCode[0]) == Integer
                        .parseInt(localCode[0])) {
                    if (Integer.parseInt(servicesCode[1]) == Integer
                            .parseInt(localCode[1])) {
                        if (Integer.valueOf(servicesCode[2]) > Integer
                                .valueOf(localCode[2])) {
                            bIsNewVersion = true;
                        }
                    } else {
                        if (Integer.valueOf(servicesCode[1]) > Integer
                                .valueOf(localCode[1])) {
                            bIsNewVersion = true;
                        }
                    }
                } else {
                    if (Integer.valueOf(servicesCode[0]) > Integer
                            .valueOf(localCode[0])) {
                        bIsNewVersion = true;
                    }
                }
            }
        }

        return bIsNewVersion;
    }

}
