/*
 * Process-wide singleton that shows an image from CacheUtils' local store when one is found.
 * Otherwise it hands the view and URL to CacheUtils to fetch from the network. A null or empty URL
 * leaves the view unchanged.
 */
package com.talrarex.monitor.utils.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

public class ImageLoader {

	private CacheUtils mCacheUtils;

	private static ImageLoader mInstance = null;

	private static final String TAG = "ImageLoader";

	public static ImageLoader getInstance() {
		if (mInstance == null) {
			synchronized (ImageLoader.class) {
				if (mInstance == null) {
					mInstance = new ImageLoader();
				}
			}
		}
		return mInstance;
	}

	private ImageLoader() {
		mCacheUtils = new CacheUtils();
	}

	public void loadImageView(ImageView mImageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			Log.i(TAG, "尝试从本地获取图片...");
			Bitmap bitmap = mCacheUtils.getBitmapFromLocal(url);
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			} else {
				Log.i(TAG, "尝试从网络获取图片...");
				mCacheUtils.getBitmapFromNet(mImageView, url);
			}
		}
	}
}
