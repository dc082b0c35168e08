/*
 * Fetches a URL asynchronously with one shared OkHttpClient (20-second connect and read timeouts)
 * and streams the body into the fixed file MonitorTemp.apk under ConstantsUtil.LOADAPKURL,
 * replacing any earlier copy. Results go to an OnDownloadListener on OkHttp's callback thread:
 * progress percentages, success with the file, or failure with status 0 for an error and 1 for a
 * cancel. cancel sets a volatile flag that the copy loop checks after each read, and download
 * clears it at the start.
 */
package com.talrarex.monitor.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Created on the first get() call and reused afterward.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    private Call mCall;
    /**
     * Set from the caller's thread and read on the callback thread; volatile makes the change
     * visible there.
     */
    private volatile boolean m_bIsOver;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        this.m_bIsOver = false;
        okHttpClient = new OkHttpClient().newBuilder().connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();

    }

    /**
     * @param url 下载连接
     * @param listener 下载监听
     */
    public void download(final String url, final OnDownloadListener listener) {

        // Cleared first so a cancel of an earlier download does not stop this one.
        this.m_bIsOver = false;
        if(TextUtils.isEmpty(url)){
            listener.onDownloadFailed(0, "文件地址异常");
            return;
        }
        // The "http" check already covers "https"; any other scheme is rejected with status 0
        // before a request is made.
        if(!url.startsWith("http") && !url.startsWith("https") ){
            listener.onDownloadFailed(0, "文件地址异常");
            return;
        }

        Request request = new Request.Builder().url(url).build();
        mCall = okHttpClient.newCall(request);
        // Callbacks run on an OkHttp worker thread, so listeners must switch threads before
        // touching views.
        mCall.enqueue(new Callback() {

            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed(0, "下载失败");

            }

            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(ConstantsUtil.LOADAPKURL);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File file = new File(dir, "MonitorTemp.apk");
                // The old file is removed before the response status is checked, so a non-success
                // reply leaves no file.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed(0, "下载失败");
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // The flag is tested after each read, so a cancel stops the loop within one
                    // 2048-byte chunk, and the chunk just read is not written.
                    while ((len = is.read(buf)) != -1 && !m_bIsOver) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 25. When the server sends no length,
                        // contentLength is -1 and the value is negative.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    if (m_bIsOver) {
                        // The partial file stays on disk.
                        listener.onDownloadFailed(1, "下载取消");
                    } else {
                        listener.onDownloadSuccess(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the block, including one thrown by a listener callback,
                    // reports status 0.
                    listener.onDownloadFailed(0, "下载失败");
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 取消当前的下载
     */
    public void cancel() {
        this.m_bIsOver = true;
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        public void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        public void onDownloading(int progress);

        /**
         * 下载失败
         */
        public void onDownloadFailed(int status, String msg);
    }

}
