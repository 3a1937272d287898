/*
 * Loads bitmaps for views and callers from a memory cache, a local file or the network, in that
 * order. lazyLoad checks memory and asyncLoad checks memory and file; on a miss both queue the
 * task with offer. One background NetworkThread drains that queue oldest first and retries cache
 * and file. It then downloads into the task's file path with at most two requests in flight, and
 * decodes, caches and reports through the task's listener. The memory cache is either a
 * kilobyte-sized LruCache or a soft-reference map, both guarded by one read-write lock.
 */
package com.oblalor.android.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.ImageUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 全局的图片加载管理器
 */
public class ImageManager {
    private static final String TAG = "ImageManager";

    // 具体图片加载回调接口
    public interface ImageLoadListener {
        void onSuccess(Bitmap bitmap, ImageLoadTask task);

        void onError();
    }

    // getInstance()返回的实例
    private static ImageManager sInstance;

    // 网络加载线程允许的最大并发数
    private static final int NETWORK_MAX_REQUEST = 2;

    public static synchronized ImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageManager();
        }
        return sInstance;
    }

    // 决定内存Cache类型，当内存比较大时，采用LruCache，否则采用SoftReference
    public void useLruCache() {
        // Creates the LruCache once, and only on devices reporting at least 96 MB per app on
        // Honeycomb or later; otherwise mLruCache stays null and the soft-reference map is used.
        if (mLruCache == null) {
            final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = am.getMemoryClass();
            if (memoryClass >= 96 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 缓存上限以KB计，取应用可用内存的1/8
                int lruCacheSize = memoryClass * 1024 / 8;
                // Entries are weighed in KB to match the limit: a 100x100 ARGB_8888 bitmap has 400
                // bytes per row times 100 rows, 40000 / 1024 = 39. A 128 MB class gives 128 * 1024
                // / 8 = 16384 KB. The floor of 1 keeps tiny bitmaps from counting as zero.
                mLruCache = new LruCache<String, Bitmap>(lruCacheSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return Math.max(1, value.getRowBytes() * value.getHeight() / 1024);
                    }
                };
                DLog.d("profiling-imagemanager", "lruCache size: " + lruCacheSize);
            }
        }
    }

    // 释放LruCache占用的内存
    public void cleanLruCache() {
        if (mLruCache != null) {
            // The write lock makes the switch wait for readers in loadFromCache; afterwards loads
            // use the soft-reference map, and useLruCache can build a new LruCache later.
            mCacheReadWriteLock.writeLock().lock();
            try {
                mLruCache = null;
            } finally {
                mCacheReadWriteLock.writeLock().unlock();
            }
        }
    }

    /**
     * @param task             未开始加载的图片任务，具体字段参照ImageLoadTask注释
     * @param imageView        图片view
     * @param defaultImage     可设置为空，为空时加载前不修改view的显示
     * @param failImage        可设置为空，为空时view显示和图片加载之前一致
     */
    public void lazyLoad(ImageLoadTask task, ImageView imageView, Bitmap defaultImage, Bitmap failImage) {
        lazyLoad(task, imageView, null, defaultImage, failImage);
    }

    // 主要接口，先查内存缓存，找不到则交给网络线程加载
    public void lazyLoad(final ImageLoadTask task, final ImageView imageView, final ImageView alternativeImageHolder, Bitmap defaultImage, final Bitmap failImage) {
        if (task == null || imageView == null) {
            return;
        }
        // Marks the view with this task; isValid later compares against this tag, so a view reused
        // for another image ignores results of the old task.
        imageView.setTag(R.id.tag_id_image_lazyload, task);
        task.imageView = imageView;
        // Stops a fade still running on the holder from an earlier image.
        if (alternativeImageHolder != null && alternativeImageHolder.getAnimation() != null) {
            alternativeImageHolder.clearAnimation();
        }
        Bitmap bitmap;
        // A memory hit shows the bitmap at once and queues nothing; only a miss sets the listener
        // and hands the task to the network thread, which tries the file before downloading.
        if ((bitmap = loadFromCache(task)) != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        } else {
            if (defaultImage != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(defaultImage);
            }
            task.listener = new ImageLoadListener() {
                @Override
                public void onSuccess(final Bitmap bitmap, final ImageLoadTask loadTask) {
                    // Callbacks can come from the network thread, so the view update is posted to
                    // the UI thread; the view's context must be an Activity for this cast.
                    Activity activity = (Activity) imageView.getContext();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the UI thread just before drawing, so a view rebound in
                            // the meantime keeps its new image.
                            if (task.isValid()) {
                                // With playAnimation and a holder, the bitmap fades in on the
                                // holder over 150 ms and the main view is left unchanged.
                                if (task.playAnimation && alternativeImageHolder != null) {
                                    alternativeImageHolder.setVisibility(View.VISIBLE);
                                    alternativeImageHolder.setImageBitmap(bitmap);
                                    alternativeImageHolder.startAnimation(getAnimation());
                                } else {
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    // Without a failImage an error leaves the view as it was, default image
                    // included.
                    if (failImage != null) {
                        Activity activity = (Activity) imageView.getContext();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (task.isValid()) {
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageBitmap(failImage);
                                }
                            }
                        });
                    }
                }
            };
            offer(task);
        }
    }

    // 从缓存中获取图片，只会获取软引用和LruCache中的内存缓存
    public Bitmap loadFromCache(ImageLoadTask task) {
        // Tasks with memoryCacheable false always miss here and are never cached by loadFromFile.
        // When the LruCache exists it is the only cache consulted; the soft map is used only while
        // it is null.
        if (task.memoryCacheable) {
            mCacheReadWriteLock.readLock().lock();
            try {
                if (mLruCache != null) {
                    return mLruCache.get(task.getCacheKey());
                } else {
                    SoftReference<Bitmap> ref = mWeakCache.get(task.getCacheKey());
                    // The referent can be cleared by the garbage collector at any time, so an
                    // entry whose bitmap is gone counts as a miss.
                    if (ref != null && ref.get() != null) {
                        return ref.get();
                    }
                }
            } finally {
                mCacheReadWriteLock.readLock().unlock();
            }
        }
        return null;
    }

    // 从文件中加载图片，并写入缓存
    public Bitmap loadFromFile(ImageLoadTask task) {
        Bitmap result = null;
        if (task == null || task.getFilePath() == null) {
            DLog.e(TAG, "task and it's filePath can not be null: " + task);
            return null;
        } else {
            // Decodes a sampled bitmap from the task's file using its requested size; null from a
            // missing or undecodable file skips caching.
            result = ImageUtil.decodeSampledBitmapFromResource(task.imageUrl, task.getFilePath(), task.requestHeight, task.requestWidth);
        }
        if (result != null && task.memoryCacheable) {
            // The write lock keeps this put from racing with readers and with cleanLruCache
            // swapping the cache out.
            mCacheReadWriteLock.writeLock().lock();
            try {
                if (mLruCache != null) {
                    mLruCache.put(task.getCacheKey(), result);
                } else {
                    mWeakCache.put(task.getCacheKey(), new SoftReference<Bitmap>(result));
                }
            } finally {
                mCacheReadWriteLock.writeLock().unlock();
            }
        }
        return result;
    }

    // 先尝试从cache中加载图片，如失败则从文件中加载
    public Bitmap loadFromCacheOrFile(ImageLoadTask task) {
        Bitmap bitmap = loadFromCache(task);
        if (bitmap == null) {
            bitmap = loadFromFile(task);
        }
        return bitmap;
    }

    // 异步的加载图片接口，优先从cache和文件中加载，找不到则从网络加载
    public void asyncLoad(ImageLoadTask task) {
        Bitmap bitmap = loadFromCacheOrFile(task);
        // With a listener, a hit from memory or file is delivered synchronously on the caller's
        // thread; anything else, including a hit when no listener is set, goes to the network
        // queue.
        if (bitmap != null && task.listener != null) {
            task.listener.onSuccess(bitmap, task);
        } else {
            offer(task);
        }
    }

    // 以下为内部成员变量

    // 图片的内存缓存，如果可用RAM超过指定值，则采用LruCache，否则采用软引用
    private LruCache<String, Bitmap> mLruCache;

    // 软引用缓存
    private HashMap<String, SoftReference<Bitmap>> mWeakCache = new HashMap<String, SoftReference<Bitmap>>();

    // 等待网络请求的队列
    private ArrayList<ImageLoadTask> mNetworkQueue = new ArrayList<ImageLoadTask>();

    // 保证对cache操作的同步锁
    private ReentrantReadWriteLock mCacheReadWriteLock = new ReentrantReadWriteLock();

    // 网络加载线程是否在运行
    private boolean mNetworkThreadRunning;

    private Context mContext;

    private ImageManager() {
        mContext = GJApplication.getContext();
    }

    /**
     * Removes map entries whose bitmaps were collected so the map does not keep growing with empty
     * references; called when the network thread exits.
     */
    private void cleanWeakCache() {
        mCacheReadWriteLock.writeLock().lock();
        try {
            Iterator<Map.Entry<String, SoftReference<Bitmap>>> it = mWeakCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, SoftReference<Bitmap>> entry = it.next();
                if (entry.getValue().get() == null) {
                    it.remove();
                }
            }
        } finally {
            mCacheReadWriteLock.writeLock().unlock();
        }
    }

    // 网络加载线程的task入队列
    private synchronized void offer(ImageLoadTask task) {
        // Shares the instance monitor with the network thread: a running thread is woken from its
        // idle wait, otherwise the flag is set before starting one so a concurrent offer cannot
        // start a second thread.
        mNetworkQueue.add(task);
        if (mNetworkThreadRunning) {
            notifyAll();
        } else {
            mNetworkThreadRunning = true;
            new NetworkThread().start();
        }
    }

    // 主要的网络加载线程
    private class NetworkThread extends Thread {
        /**
         * Requests issued but not yet answered, guarded by this thread object's monitor and capped
         * at NETWORK_MAX_REQUEST.
         */
        private int inProcessCount = 0;

        public NetworkThread() {
            super("NetworkThread");
        }

        @Override
        public void run() {
            final int NETTHREAD_TIMEOUT = 10000;
            while (mNetworkThreadRunning) {
                try {
                    ImageLoadTask tmp;
                    synchronized (ImageManager.this) {
                        // With an empty queue it waits up to 10 seconds for offer to notify. If
                        // the queue is still empty, the flag is cleared under the same lock and
                        // the thread ends, so the next offer starts a new thread.
                        if (mNetworkQueue.size() == 0) {
                            ImageManager.this.wait(NETTHREAD_TIMEOUT);
                        }
                        if (mNetworkQueue.size() == 0) {
                            mNetworkThreadRunning = false;
                            break;
                        }
                        // Sorting by addTime takes the oldest task first.
                        Collections.sort(mNetworkQueue);
                        tmp = mNetworkQueue.remove(0);
                    }
                    // Pauses 20 ms per task outside the synchronized block, so offer is not held
                    // up meanwhile.
                    sleep(20);
                    final ImageLoadTask task = tmp;
                    // Tasks whose view now carries another task are skipped without any work.
                    if (task.isValid()) {
                        if (task.imageUrl == null || task.getFilePath() == null) {
                            DLog.e(TAG, "imageUrl or getFilePath() can not be null: " + task);
                        } else {
                            // 再次尝试从缓存中加载
                            if (task.listener != null) {
                                Bitmap bitmap = loadFromCacheOrFile(task);
                                if (bitmap != null) {
                                    task.listener.onSuccess(bitmap, task);
                                    continue;
                                }
                            }
                            synchronized (this) {
                                // Blocks while two requests are outstanding; each completion
                                // decrements the count and notifies this monitor.
                                while (inProcessCount >= NETWORK_MAX_REQUEST) {
                                    wait();
                                }
                            }
                            ServiceClient.getInstance().issueUserloadImageRequest(task.imageUrl, task.getFilePath(), new RequestListener() {
                                @Override
                                public void onHttpComplete(RequestEntry requestEntry) {
                                    if (task.listener != null) {
                                        // A successful download only writes the file; the bitmap
                                        // comes from decoding it, which also fills the memory
                                        // cache, and a decode failure is reported as an error.
                                        if (requestEntry.statusCode == 0) {
                                            Bitmap bitmap = loadFromCacheOrFile(task);
                                            if (bitmap != null) {
                                                task.listener.onSuccess(bitmap, task);
                                            } else {
                                                task.listener.onError();
                                            }
                                        } else {
                                            task.listener.onError();
                                        }
                                    }
                                    synchronized (NetworkThread.this) {
                                        inProcessCount--;
                                        NetworkThread.this.notify();
                                    }
                                }
                            });
                            synchronized (this) {
                                inProcessCount++;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
            // 线程退出时清理已被回收的软引用缓存
            cleanWeakCache();
        }
    }

    /**
     * Builds a fresh 150 ms accelerating fade from transparent to opaque on each call, so no
     * animation object is shared between views.
     */
    private Animation getAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        final long duration = 150;
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }
}
