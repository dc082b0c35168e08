package com.talrarex.monitor.utils;

import android.graphics.Bitmap;

/**
 * A marker image. It keeps its own copy of the bitmap, since the factory recycles the one it was
 * made from.
 */
public class BitmapDescriptor {

    private final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        bitmap.recycle();
    }
}
