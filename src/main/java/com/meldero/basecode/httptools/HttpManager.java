/*
 * Central network helper: one OkHttpClient with a persistent cookie jar sends JSON, form and
 * multipart upload requests, and a Picasso instance built on that same client loads images. init
 * must run before any other call, because the client, Picasso and mPlatform are only created
 * there. Every send method builds a RequestBody and passes it to sendOkRequest, which maps the
 * request's method code, attaches headers and tag, and enqueues the call. Replies become Listener
 * callbacks that are handed to mPlatform instead of running inside OkHttp's Callback.
 */
package com.meldero.basecode.httptools;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talrarex.monitor.request.UploadFileRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meldero.basecode.httptools.okhttp.cookie.CookieJarImpl;
import com.meldero.basecode.httptools.okhttp.cookie.store.CookieStore;
import com.meldero.basecode.httptools.okhttp.cookie.store.PersistentCookieStore;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;
import com.meldero.basecode.httptools.okhttp.imageview.OkHttpDownLoader;
import com.meldero.basecode.httptools.request.BaseRequest;
import com.meldero.basecode.httptools.result.RESULT_CODE;
import com.meldero.basecode.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于对网络请求的管理，对请求对象进行处理和响应，返回结果给目标对象
 */
public class HttpManager {

    private static volatile HttpManager instance;
    private OkHttpClient mOkHttpClient = null;
    private Picasso mPicasso;
    /**
     * Executor that every Listener callback is handed to, so listener code is not called directly
     * from OkHttp's Callback.
     */
    private Platform mPlatform;
    /**
     * Kept so clearCookies can empty the same store the client's cookie jar uses; null until init
     * runs.
     */
    private CookieStore cookieStore = null;
    private HttpManager() {

    }

    public void init(Context context, String cacheFile) {

        // Cookies go through PersistentCookieStore, so cookies set by one reply are sent with
        // later requests.
        cookieStore = new PersistentCookieStore(context);
        mOkHttpClient = new OkHttpClient()
                .newBuilder()
                .cookieJar(new CookieJarImpl(cookieStore))
                .build();

        mPlatform = Platform.get();
        // getPicasso reads mOkHttpClient, so this must come after the client is built; otherwise
        // the downloader would receive null.
        mPicasso = getPicasso(context);
        mPicasso.setLoggingEnabled(false);
        // Picasso accepts a singleton instance only once per process and throws
        // IllegalStateException on a second call, so init must not run twice.
        Picasso.setSingletonInstance(mPicasso);
    }

    /**
     * 获取HttpManager的单例
     * @return
     */
    public static HttpManager getInstance() {
        // Creates the instance on the first call only; the object cannot send requests or load
        // images until init has run.
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public Picasso getPicasso(Context context) {
        // Hands the shared client to OkHttpDownLoader, so image downloads and API calls use one
        // client instance.
        return new Picasso.Builder(context)
                .downloader(new OkHttpDownLoader(mOkHttpClient))
                .build();
    }

    void clearCache(Uri uri, File file, String url) {
        // Only the first usable key is invalidated, checked in the order uri, file, url; if all
        // are null or empty, nothing is cleared.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            mPicasso.invalidate(uri);
        } else if (file != null) {
            mPicasso.invalidate(file);
        } else if (!TextUtils.isEmpty(url)) {
            mPicasso.invalidate(url);
        }
    }

    /**
     * 根据之前获取的Headers信息进行构造
     *
     * @param mHashHeaders
     * @return
     */
    protected Headers buildHeaders(Map<String, String> mHashHeaders) {
        Headers okHeaders = null;
        Headers.Builder headerBuilder = new Headers.Builder();
        // Null or empty input returns null rather than an empty Headers, which lets sendOkRequest
        // leave the builder's headers untouched.
        if (mHashHeaders != null && !mHashHeaders.isEmpty()) {
            for (String key : mHashHeaders.keySet()) {
                headerBuilder.add(key, mHashHeaders.get(key));
            }
            okHeaders = headerBuilder.build();
        }
        return okHeaders;
    }

    /**
     * http 文件上传相关协议
     *
     * @param request
     * @param listener
     */
    public void sendUploadRequest(UploadFileRequest request, Listener<JSONObject> listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Sends one file as a form part named file, labelled image/png whatever its real type.
        File f = new File(request.path);
        if (f != null) {
            builder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        MultipartBody requestBody = builder.build();
        sendOkRequest(requestBody, request, listener);
    }

    /**
     * Content type given to every uploaded file part, in both the single and the batch upload.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * 批量上传图片
     *
     * @param request
     * @param pathList
     * @param listener
     */
    public void sendUploadListRequest(UploadFileRequest request, ArrayList<String> pathList, Listener<JSONObject> listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Part names use the list index, so skipped paths leave gaps: for [a, missing, c] the
        // parts are image0 and image2. OkHttp's MultipartBody needs at least one part, so build
        // throws IllegalStateException when no path exists.
        for (int i = 0; i < pathList.size(); i ++ ) {
            String path = pathList.get(i);
            File f = new File(path);
            if (f != null && f.exists()) {
                builder.addFormDataPart("image" + i, f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
            }
        }

        MultipartBody requestBody = builder.build();
        sendOkRequest(requestBody, request, listener);

    }

    /**
     * 发送json请求的形式
     *
     * @param request
     * @param listener
     */
    public void sendJsonRequest(BaseRequest request, Listener<JSONObject> listener) {
        String jsonString = request.getJsonString();
        RequestBody body = null;
        // An empty JSON string leaves body null; sendOkRequest then sends no body for GET or
        // DELETE and an empty form body for POST or PUT.
        if (!StringUtil.isNullOrEmpty(jsonString)) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            body = RequestBody.create(JSON, jsonString);
        }
        sendOkRequest(body, request, listener);
    }

    public void sendFormRequest(BaseRequest request, Listener<JSONObject> listener) {
        FormBody.Builder builder = new FormBody.Builder();
        HashMap<String, String> params = request.getFormParams();
        // Null params produce an empty form body, which still gives POST and PUT the body that
        // OkHttp requires.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }

        FormBody formBody = builder.build();
        sendOkRequest(formBody, request, listener);

    }

    private void sendOkRequest(RequestBody body, BaseRequest request, final Listener<JSONObject> listener) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(request.getUrl());
        // method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE
        if (request.getMethod() == 0) {
            // GET never carries a body, because OkHttp's method() rejects a body for GET; any body
            // the caller built is dropped.
            requestBuilder.method(METHOD.GET, null);
        } else if (request.getMethod() == 1) {
            // post 请求
            if (body == null) {
                // OkHttp throws for POST or PUT without a body, so an empty form body is
                // substituted; PUT below does the same.
                FormBody.Builder builder = new FormBody.Builder();

                body = builder.build();
            }
            requestBuilder.method(METHOD.POST, body);
        } else if (request.getMethod() == 2) {
            if (body == null) {
                FormBody.Builder builder = new FormBody.Builder();
                body = builder.build();
            }
            requestBuilder.method(METHOD.PUT, body);
        } else if (request.getMethod() == 3) {
            // DELETE passes the body as is, null included, which OkHttp permits. A code outside 0
            // to 3 leaves the builder at its default GET with no body.
            requestBuilder.method(METHOD.DELETE, body);
        }


        Headers okHeaders = buildHeaders(request.getmHashHeaders());
        if (okHeaders != null) {
            // headers() replaces every header already on the builder with this set.
            requestBuilder.headers(okHeaders);
        }
        // Attaches the request's tag, which can be read back later from this call's Request.
        final Request okRequest = requestBuilder.tag(request.getTag()).build();
        final Call call = mOkHttpClient.newCall(okRequest);
        // enqueue returns at once; OkHttp runs the call on its own thread pool and invokes the
        // Callback there.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (listener != null) {
                    // A canceled call also ends in onFailure, so isCanceled separates onCancel
                    // from a real IOException, and onFinish follows either way. Nothing is posted
                    // when listener is null.
                    mPlatform.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (call.isCanceled()) {
                                listener.onCancel();
                            } else {
                                listener.onError(new NetroidError(e, RESULT_CODE.HTTP_EXCEPTION));
                            }
                            listener.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (listener != null) {
                        int httpCode = response.code();
                        // Only 2xx replies are parsed. Any other status becomes
                        // NetroidError(httpCode), so a 404 gives statusCode 404 with HTTP_ERR.
                        if (httpCode >= 200 && httpCode < 300) {
                            try {
                                Headers okHeaders = response.headers();
                                // Repeated header names collapse to their last value: two
                                // Set-Cookie lines leave only the second one in the map.
                                Map<String, String> headerMap = new HashMap<>();
                                if (okHeaders != null && okHeaders.size() > 0) {
                                    for (int i = 0; i < okHeaders.size(); i++) {
                                        headerMap.put(okHeaders.name(i), okHeaders.value(i));
                                    }
                                }
                                // Headers are posted before the body is read, so a listener can
                                // receive onResponseHeaders and then onError if reading or parsing
                                // fails.
                                sendOkHeadersMessage(listener, headerMap);
                                if (response.body() != null) {
                                    String responseStr = response.body().string();
                                    // The body must be a JSON object; an array or non-JSON text
                                    // throws JSONException and is reported as HTTP_JSONEXCEPTION.
                                    sendOkSuccessJsonMessage(listener, new JSONObject(responseStr));
                                } else {
                                    sendOkErrorMessage(listener, new NetroidError(RESULT_CODE.HTTP_NOBODY));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                sendOkErrorMessage(listener, new NetroidError(RESULT_CODE.HTTP_IOEXCEPTION));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendOkErrorMessage(listener, new NetroidError(RESULT_CODE.HTTP_JSONEXCEPTION));
                            }
                        } else {
                            sendOkErrorMessage(listener, new NetroidError(httpCode));
                        }
                    }
                } finally {
                    // Closing in finally releases the response on every path, including a null
                    // listener and a thrown exception.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts onError and then onFinish inside one Runnable, so the pair runs in that order within
     * the same task.
     */
    private void sendOkErrorMessage(final Listener<JSONObject> listener, final NetroidError e) {
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
                listener.onFinish();
            }
        });
    }


    /**
     * The success counterpart posts onSuccess and then onFinish inside one Runnable.
     */
    private void sendOkSuccessJsonMessage(final Listener<JSONObject> listener, final JSONObject jsonObject) {
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(jsonObject);
                listener.onFinish();
            }
        });
    }

    /**
     * No onFinish is called here, because a success or error message is sent afterwards for the
     * same reply.
     */
    private void sendOkHeadersMessage(final Listener<JSONObject> listener, final Map<String, String> headerMap) {
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                listener.onResponseHeaders(headerMap);
            }
        });
    }

    public void loadImage(ImageView imageView, String imageUrl, int imageWidth, int imageHeight) {
        RequestCreator requestCreator = mPicasso.load(imageUrl);
        // Resizes only when both sizes are positive: centerInside keeps the aspect ratio inside
        // the box, and onlyScaleDown leaves smaller images at their own size. A zero or negative
        // size loads the image at full size.
        if (imageWidth > 0 && imageHeight > 0) {
            requestCreator = requestCreator.resize(imageWidth, imageHeight)
                                .centerInside()
                                .onlyScaleDown();
        }
        // NO_STORE and NO_CACHE skip both reading and writing Picasso's memory cache, so each call
        // decodes again. Tagging with the view groups this request under that view.
        requestCreator.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .tag(imageView)
                .into(imageView);
    }

    public void loadImage(NetworkImageView imageView, String imageUrl, int imageWidth, int imageHeight) {
        // The view builds its own RequestCreator from the URL, and the sizing and cache policy
        // then match the ImageView overload.
        RequestCreator requestCreator = imageView.buildImageUrl(imageUrl, mPicasso);
        if (imageWidth > 0 && imageHeight > 0) {
            requestCreator = requestCreator.resize(imageWidth, imageHeight)
                    .centerInside()
                    .onlyScaleDown();
        }
        requestCreator.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .tag(imageView).into(imageView);
    }

    public void loadImage(NetworkImageView imageView, String imageUrl, NetworkImageView.ScaleType scaleType) {
        imageView.loadImageUrl(imageUrl, mPicasso, scaleType);
    }

    public void loadImage(NetworkImageView imageView, String imageUrl) {
        imageView.loadImageUrl(imageUrl, mPicasso);
    }

    public void loadImage(NetworkImageView imageView, String imageUrl, boolean unSaveCache) {
        // True goes through the view's forceLoadImage; false uses the same loadImageUrl path as
        // the two-argument overload.
        if (unSaveCache) {
            imageView.forceLoadImage(imageUrl, mPicasso);
        } else {
            imageView.loadImageUrl(imageUrl, mPicasso);
        }
    }
    public Bitmap getBitmap(String imageUrl) throws IOException{
        // Synchronous: Picasso's get() blocks until the image is loaded and throws
        // IllegalStateException on the main thread, so it must be called from a worker thread. The
        // memory cache is neither read nor written.
        return mPicasso.load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();
    }

    public void clearCookies() {
        // Before init the store is null, and the call does nothing.
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
    }

    public RequestCreator skipMemoryCache(RequestCreator requestCreator) {
        // Skips the memory cache and the network layer's cache, for both reads and writes.
        return requestCreator.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
    }

    public RequestCreator cutDownMemory(RequestCreator requestCreator) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, so a
        // 1000x1000 image takes about 2 MB instead of 4 MB.
        return requestCreator.config(Bitmap.Config.RGB_565);
    }

    /**
     * HTTP verb strings that sendOkRequest passes to Request.Builder.method.
     */
    public static class METHOD {
        public static final String GET = "GET";
        public static final String POST = "POST";
        public static final String PUT = "PUT";
        public static final String DELETE = "DELETE";
        public static final String HEAD = "HEAD";
        public static final String PATCH = "PATCH";
    }
}
