/*
 * Loads bitmaps from the network or from local files into ImageViews through one shared instance.
 * loadImage first checks an in-memory LruCache keyed by path. On a miss it queues a task on a
 * fixed thread pool, which decodes the image, caches it and posts the result to the main thread.
 * The view's tag holds the latest path asked for, so a finished image is shown only if the view
 * still wants that path.
 */
package com.tordaro.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载：后台线程取图，主线程显示，带内存缓存.
 */
public class ImageLoader {

    /** 任务调度方式 */
    public enum Type {
        /**
         * The only ordering offered; a null type passed to getInstance falls through to the plain
         * deque instead.
         */
        LIFO
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built loader to
     * other threads.
     */
    private volatile static ImageLoader instance = null;

    private LruCache<String, Bitmap> mLruCache;
    private ThreadPoolExecutor       mThreadPool;
    private Handler                  mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        // The cache budget is one eighth of the heap limit, in bytes; for example, a 256 MB limit
        // gives 32 MB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts entries in bytes to match the budget; for example, a 100x100 ARGB_8888
                // bitmap has 400-byte rows and counts as 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
        LinkedBlockingDeque<Runnable> taskQueue;
        if (type == Type.LIFO) {
            // 新任务放在队首，最后加入的图片先加载
            taskQueue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable runnable) {
                    // ThreadPoolExecutor adds waiting work through offer, so sending it to
                    // offerFirst makes a free worker take the newest task first.
                    return offerFirst(runnable);
                }
            };
        } else {
            taskQueue = new LinkedBlockingDeque<Runnable>();
        }
        // Core size equals max size, so the pool grows to threadCount threads and then queues; the
        // zero keep-alive does not affect core threads.
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, taskQueue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "tordaro-image-loader");
                        // Daemon threads do not keep the JVM from exiting.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    /**
     * Only the first call's threadCount and type take effect; later calls return the same loader
     * whatever they pass.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    /**
     * @param path      图片地址（isFromNet为false时为本地文件路径）
     * @param imageView 显示的控件
     * @param isFromNet 是否从网络加载
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // The tag is set before the cache check, so a slower, older task for this view sees that
        // the path has changed and skips its result.
        imageView.setTag(path);
        Bitmap bitmap = mLruCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = isFromNet ? downloadBitmap(path) : BitmapFactory.decodeFile(path);
                // A failed download or decode caches nothing and shows nothing, so a later call
                // for the same path tries again.
                if (bm == null) {
                    return;
                }
                mLruCache.put(path, bm);
                // Views may only be touched on the main thread, so the result goes through the
                // main-looper handler.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 控件已用于其他图片时不再设置
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                        }
                    }
                });
            }
        });
    }

    private Bitmap downloadBitmap(String urlStr) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Ten-second limits on connecting and on reading, so a stalled server holds a pool
            // thread for at most that long in each phase.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
