package com.talrarex.monitor.utils.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.meldero.basecode.httptools.HttpManager;
import com.talrarex.monitor.utils.ConstantsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps downloaded images as files in the advert folder, one per URL, so the next start shows them
 * at once.
 */
class CacheUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static File fileOf(String url) {
        return new File(ConstantsUtil.ADVERTNAME, Integer.toHexString(url.hashCode()) + ".png");
    }

    Bitmap getBitmapFromLocal(String url) {
        File file = fileOf(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Downloads the image on a worker thread, stores it and shows it in the view.
     */
    void getBitmapFromNet(final ImageView iv, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = HttpManager.getInstance().getBitmap(url);
                    File file = fileOf(url);
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
