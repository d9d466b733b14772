/*
 * Takes a screenshot of an Activity by drawing its decor view into an ARGB_8888 bitmap. It writes
 * the bitmap as a PNG into the app-specific external Pictures directory, then asks the media
 * scanner to index the new file.
 */
package com.tordaro.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏
 */
public class ScreenshotUtils {

    /**
     * 把当前Activity的界面绘制成图片，保存为png到应用的图片目录，并通知媒体库扫描
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The view must already be laid out. A width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // getExternalFilesDir returns null when shared storage is not available, so the
        // IOException reports that case rather than a later NullPointerException.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            throw new IOException("external storage unavailable");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp names each capture, for example tordaro_1700000000000.png.
        File file = new File(dir, "tordaro_" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
            bitmap.recycle();
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }
}
