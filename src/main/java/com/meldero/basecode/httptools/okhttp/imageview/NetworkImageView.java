package com.meldero.basecode.httptools.okhttp.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Web网络加载图片控件。
 */
@SuppressLint("AppCompatCustomView")
public class NetworkImageView extends ImageView
{
    // 目前网络图片数据的连接中，只有http和https开头，其它都是一些标记为URL，用以识别不同类型的图片数据
    public final static String RES_HTTP = "http://";
    private final static String RES_HTTPS = "https://";
    public final static String RES_SDCARD = "file://";
    public final static String RES_DRAWABLE = "drawable://";

    private Picasso imageLoader;

    private String mUrl;
    private ScaleType scaleType = ScaleType.centerCrop;

    // 缺省加载图片的资源及错误资源标识
    private int mDefaultImageId = 0;
    private int mErrorImageId = 0;

    // 记录最后一次加载图片时使用的URL。
    private String realUrl;

    // 记录最后一次加载图片时使用的宽高。
    private int realWidth = 0, realHeight = 0;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载指定的图片资源。
     */
    private void loadImageUrl(String url, Picasso picassor, boolean isforce, int width, int height) {
        RequestCreator requestCreator = buildImageUrl(url, picassor);
        // Nothing is loaded for an unsupported or unreadable source (creator is null), for a zero
        // size, or for a repeat of the last URL unless the load is forced.
        if (requestCreator != null&& (isNeedLoadImage(url, width, height) || (isforce && width > 0 && height > 0))) {
            // An ID of 0 means no placeholder or error image is set.
            if (mDefaultImageId != 0) {
                requestCreator = requestCreator.placeholder(mDefaultImageId);
            }
            if (mErrorImageId != 0) {
                requestCreator = requestCreator.error(mErrorImageId);
            }

            // 根据所指定的缩放类型，显示图片。
            if (scaleType != ScaleType.fit) {
                requestCreator = requestCreator.resize(width, height);
            }
            switch (scaleType) {
                case centerCrop:
                    requestCreator.centerCrop().onlyScaleDown();
                    break;
                case centerInside:
                    requestCreator.centerInside().onlyScaleDown();
                    break;
                case fit:
                    requestCreator.fit().onlyScaleDown();
                    break;
                default:
                    break;
            }
            // 需要强制更新时，不使用缓存。
            if (isforce) {
                // Forced loads neither read from nor write to the HTTP disk cache, so the image is
                // fetched again.
                requestCreator = requestCreator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
            }
            // The memory cache is always bypassed; tagging with this view lets
            // onDetachedFromWindow cancel the pending request.
            requestCreator.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                    .tag(this).into(this);
            // Recorded only when a request is issued, so isNeedLoadImage compares later calls
            // against what was actually requested.
            realWidth = width;
            realHeight = height;
            realUrl = url;
        }
    }

    /**
     * 根据URL和宽高判断是否需要重新加载图片。
     */
    private boolean isNeedLoadImage( String url, int width, int height) {
        boolean result = false;
        if (width > 0 && height > 0 && url != null) {
            // Once a URL has loaded with a known size, the same URL (compared case-insensitively)
            // is not loaded again here; forceLoadImage bypasses this check.
            if (realUrl != null && realWidth > 0 && realHeight > 0) {
                if (!url.equalsIgnoreCase(realUrl)) {
                    result = true;
                }
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * 加载指定的图片资源。
     */
    private void loadImageUrl(String url, Picasso picassor, boolean isforce) {
        // getWidth and getHeight are 0 before layout, so the last measured or loaded size is used
        // instead. Example: a first call before layout with nothing recorded gives 0x0, no request
        // is made, and onMeasure loads later with the measured size, say 200x150.
        int width = this.getWidth();
        int height = this.getHeight();
        if (width <= 0 && realWidth > 0) {
            width = realWidth;
        }
        if (height <= 0 && realHeight > 0) {
            height = realHeight;
        }

        // Stored even when no load happens here, so onMeasure can start the load once the view has
        // a size.
        mUrl = url;
        imageLoader = picassor;

        loadImageUrl(url, picassor, isforce, width, height);
    }

    /**
     * 根据URL和显示类型来构造出图片请求对象。
     */
    public RequestCreator buildImageUrl(String requestUrl, Picasso picassor) {
        // Stays null when the file is missing, the drawable ID is not an integer, or the prefix is
        // none of the supported schemes; callers then load nothing.
        RequestCreator result = null;
        // 本地文件图片根据文件路径加载显示；
        if (requestUrl.startsWith(RES_SDCARD)) {
            String url = requestUrl.substring(RES_SDCARD.length());
            if (url != null) {
                File file = new File(url);
                if (file != null && file.exists()) {
                    result = picassor.load(file);
                }
            }
        }
        // drawable资源图片根据资源ID加载显示；
        else if (requestUrl.startsWith(RES_DRAWABLE)) {
            String url = requestUrl.substring(RES_DRAWABLE.length());
            try {
                int resId = Integer.valueOf(url);
                result = picassor.load(resId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // 网络图片根据URL加载显示；
        else if (requestUrl.startsWith(RES_HTTP) || requestUrl.startsWith(RES_HTTPS)) {
            result = picassor.load(requestUrl);
        }
        return result;
    }

    /**
     * 加载指定的图片资源，但是，只有当图片已经被下载到本地缓存里后，才会显示它。
     * @param url 要加载图片的URL地址
     */
    private void loadImageFromCache(String url, Picasso picassor) {
        // Shows the image only if Picasso can serve it without the network (OFFLINE policy); it
        // always center-crops to the view size, ignores scaleType, and does nothing before layout
        // gives the view a size.
        RequestCreator requestCreator = buildImageUrl(url, picassor);
        if (requestCreator != null) {
            if (mDefaultImageId != 0) {
                requestCreator = requestCreator.placeholder(mDefaultImageId);
            }
            if (mErrorImageId != 0) {
                requestCreator = requestCreator.error(mErrorImageId);
            }

            int width = this.getWidth();
            int height = this.getHeight();
            if (width > 0 && height > 0) {
                requestCreator = requestCreator.resize(width, height)
                        .centerCrop().onlyScaleDown();
                requestCreator.networkPolicy(NetworkPolicy.OFFLINE)
                        .tag(this).into(this);
            }
        }
    }

    /**
     * 获取指定的图片资源。
     */
    public void loadImageUrl(String url, Picasso picassor) {
        loadImageUrl(url, picassor, false);
    }

    /**
     * 获取指定的图片资源。
     * @param scaleType 图片缩放类型
     */
    public void loadImageUrl(String url, Picasso picassor, ScaleType scaleType) {
        // The scale type stays in effect for every later load, including ones started from
        // onMeasure.
        this.scaleType = scaleType;
        loadImageUrl(url, picassor, false);
    }


    /**
     * 强制网络加载指定的图片资源。
     */
    public void forceLoadImage(String url, Picasso picassor) {
        // Still needs a non-zero size: before layout with no recorded size nothing is loaded, and
        // onMeasure later performs an ordinary, unforced load.
        loadImageUrl(url, picassor, true);
    }

    /**
     * 图片缩放类型。
     */
    public enum ScaleType {
        centerCrop,
        centerInside,
        fit,
    }

    /**
     * 设置默认显示的图片资源ID。
     */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /**
     * 设置图片加载错误时显示的图片资源ID。
     */
    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 测量出当前View的大小。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Measured sizes are recorded even without a URL, so a later load called before layout can
        // use them.
        if (viewWidth > 0 && viewHeight > 0) {
            realWidth = viewWidth;
            realHeight = viewHeight;
            // 已知宽高时，才设置缺省的图片及指定URL地址的图片。
            if (imageLoader != null && mUrl != null) {

                // Not forced, so once this URL has been requested, further measure passes do not
                // reload it.
                loadImageUrl(mUrl, imageLoader,false,viewWidth,viewHeight);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels in-flight requests tagged with this view and clears the image; resetting realUrl
        // lets the same URL load again after reattaching. Clearing mUrl stops onMeasure from
        // reloading on its own.
        if (realUrl != null && imageLoader != null) {
            imageLoader.cancelTag(this);
            setImageBitmap(null);
            realUrl = null;
        }
        mUrl = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
