/*
 * Callback base for requests: only onSuccess must be implemented, and every other hook does
 * nothing by default, so subclasses override just what they need. HttpManager calls
 * onResponseHeaders for 2xx replies, then onSuccess, onError or onCancel, and finally onFinish.
 */
package com.meldero.basecode.httptools;

import java.util.Map;

public abstract class Listener<T> {
    public abstract void onSuccess(T jsonobject);

    public void onNetworking() {

    }


    public void onPreExecute() {

    }


    /**
     * For non-2xx replies, the error's statusCode holds the HTTP status; otherwise it is 0.
     */
    public void onError(NetroidError error) {

    }


    public void onFinish() {

    }


    public void onCancel() {

    }

    /**
     * 用于判断数据是从缓存读取还是twice request
     */
    public void onUsedCache() {

    }

    /**
     * 下载进度变化
     *
     * @param fileSize
     * @param downloadedSize
     */
    public void onProgressChange(long fileSize, long downloadedSize) {

    }

    /**
     * 当一般的对象需要进行文件上传时， 需要监听文件上传的百分比
     * @param allSize
     * @param uploadedSize
     */
    public void onUploadProgressChange(long allSize, long uploadedSize) {

    }


    /**
     * 响应头回调
     *
     * @param mHashHeaders
     */
    public void onResponseHeaders(Map<String, String> mHashHeaders) {

    }


}
