package com.talrarex.monitor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldero.basecode.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before it is uploaded.
 */
public class CompressBitmap {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a JPEG copy no wider or higher than MAX_SIDE into the cache folder and returns its
     * path; the original path when the file cannot be read or written.
     */
    public static String compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        File out = new File(App.getInstance().getCacheDir(), "compress_" + new File(filePath).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        } finally {
            bitmap.recycle();
        }
    }
}
