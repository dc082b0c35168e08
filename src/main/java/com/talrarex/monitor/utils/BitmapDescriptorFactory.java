/*
 * Wraps bitmaps in BitmapDescriptor objects, taking them directly, decoding them from a file, or
 * rendering a view into its drawing cache; null input or a failed decode yields null.
 */
package com.talrarex.monitor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		if (null == bitmap) {
			return null;
		}
		return new BitmapDescriptor(bitmap);
	}
	
    public static BitmapDescriptor fromPath(String path) {
        /**
         * 将Bitmap设置到BitmapDescriptor
         */
        BitmapDescriptor bitmapDescriptor = null;
        Bitmap bitmap;
        // decodeFile returns null when the file is missing or not an image, leaving the descriptor
        // null.
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null && null != bitmap ) {
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            bitmap.recycle();
        }

        return bitmapDescriptor;
    }
	public static BitmapDescriptor fromView(View view) {
        /**
         * 将Bitmap设置到BitmapDescriptor
         */
        BitmapDescriptor bitmapDescriptor = null;
        if (view == null) {
            return bitmapDescriptor;
        }
        /**
         * 测量并布局视图，再从绘图缓存取得bitmap
         */
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED lets the view take its own wanted size, and laying it out at
        // the origin gives the drawing cache that size before it is built.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        if (null != bitmap) 
        {
        	bitmap.recycle();
        }
        view.destroyDrawingCache();
        return bitmapDescriptor;
    }
}
