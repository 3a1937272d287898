/*
 * Loads bitmaps for ImageRequests through three layers: a process-wide LRU memory cache keyed by
 * url and size, a decoded file at the request's file path, and a queue of pending requests that
 * ImageDownloadThread takes from. load answers from memory when it can; otherwise it queues the
 * request and starts a worker if none is marked running. The loadImage overloads that take a view
 * also tag the view and show a cached or loading image. They then wrap the request's callback so
 * that the view receives the result. The queue and the running flag are changed here only under
 * this object's lock, where notifyAll wakes a waiting worker.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.oblalor.android.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Image loader: a memory cache, files under the request's cache folder, and a download queue
 * that ImageDownloadThread drains.
 */
public class ImageLoader {
    private static ImageLoader instance;

    // 等待下载的请求，由ImageDownloadThread取出
    final ArrayList queue = new ArrayList();
    boolean running;

    /**
     * The budget is one eighth of the heap limit in bytes, because sizeOf counts bytes; for
     * example, a 256 MB limit gives a 32 MB cache. Math.min keeps the cast to int from
     * overflowing.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    /**
     * Creates the instance on first use; synchronized so that two threads can't each create one.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** 先查内存缓存，命中则直接回调，否则排队下载 */
    public void load(ImageRequest request) {
        if (request == null || request.url == null) {
            return;
        }
        // A request for a local file with no url is decoded from disk inside getCachedBitmap, so a
        // hit here may still cost a file read.
        Bitmap bitmap = getCachedBitmap(request);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (request.callback != null) {
                request.callback.onSuccess(bitmap, request);
            }
            return;
        }
        synchronized (this) {
            // Removing before adding keeps a request in the queue at most once and moves a
            // repeated request to the tail. remove matches by equals, which ImageRequest doesn't
            // override, so only the same object is moved.
            queue.remove(request);
            queue.add(request);
            // A new worker starts only when none is marked running; otherwise notifyAll wakes a
            // worker that is waiting on this lock.
            if (!running) {
                running = true;
                new ImageDownloadThread(this).start();
            }
            notifyAll();
        }
    }

    public void loadAsync(ImageRequest request) {
        load(request);
    }

    public void requestImage(ImageRequest request) {
        load(request);
    }

    public void loadImage(ImageRequest request) {
        load(request);
    }

    /** 重新从缓存文件解码 */
    public Bitmap fetchBitmap(ImageRequest request) {
        return decodeBitmap(request);
    }

    /** 在视图中显示图片：先显示loading图，结束后显示图片或失败图（Bitmap或drawable id） */
    public void load(ImageRequest request, ImageView view, Object loadingImage, Object failedImage) {
        loadImage(request, view, null, loadingImage, failedImage);
    }

    public void load(ImageRequest request, ImageView view, ImageView alternativeView, Object loadingImage,
            Object failedImage) {
        loadImage(request, view, alternativeView, loadingImage, failedImage);
    }

    public void loadImage(ImageRequest request, ImageView view, Object loadingImage, Object failedImage) {
        loadImage(request, view, null, loadingImage, failedImage);
    }

    public void display(ImageRequest request, ImageView view, Object loadingImage, Object failedImage) {
        loadImage(request, view, null, loadingImage, failedImage);
    }

    public void displayImage(ImageRequest request, ImageView view, Object loadingImage, Object failedImage) {
        loadImage(request, view, null, loadingImage, failedImage);
    }

    public void loadImage(ImageRequest request, ImageView view, ImageView alternativeView, Object loadingImage,
            Object failedImage) {
        if (request == null || view == null) {
            return;
        }
        // 视图换绑新请求后，旧请求的结果不再显示
        view.setTag(R.id.tag_id_image_lazyload, request);
        request.imageView = view;
        if (alternativeView != null && alternativeView.getAnimation() != null) {
            alternativeView.clearAnimation();
        }
        // A memory hit is shown at once and the loading image is skipped, so the view never
        // flashes the placeholder.
        Bitmap bitmap = getCachedBitmap(request);
        if (bitmap != null && !bitmap.isRecycled()) {
            new ImageViewUpdater(new ImageViewTarget(request, view, bitmap)).run();
            if (request.callback != null) {
                request.callback.onSuccess(bitmap, request);
            }
            return;
        }
        if (loadingImage != null) {
            new ImageViewUpdater(new ImageViewTarget(request, view, loadingImage)).run();
        }
        // Each call wraps whatever callback the request already holds, so the caller's callback
        // still runs after the view is updated. Reusing one request for several calls nests the
        // wrappers.
        request.callback = new ImageViewCallback(request, view, failedImage, request.callback);
        load(request);
    }

    /** 内存缓存中的图片；不在缓存的网络图片，请求带回调时排队下载，下载后回调 */
    public Bitmap getBitmap(ImageRequest request) {
        Bitmap bitmap = getCachedBitmap(request);
        // Only network requests that carry a callback are queued, since otherwise nothing would
        // receive the downloaded bitmap.
        if (bitmap == null && request.url != null && request.callback != null) {
            load(request);
        }
        return bitmap;
    }

    /** 内存缓存中的图片 */
    public Bitmap getCachedBitmap(ImageRequest request) {
        if (request.url == null && request.getFilePath() == null) {
            return null;
        }
        Bitmap cached = cache.get(request.getCacheKey());
        // 本地文件不在缓存时直接解码
        return cached == null && request.url == null ? loadBitmap(request) : cached;
    }

    public Bitmap getBitmapFromCache(ImageRequest request) {
        return getCachedBitmap(request);
    }

    public void removeBitmap(ImageRequest request) {
        cache.remove(request.getCacheKey());
    }

    /** 从缓存文件按请求尺寸解码，并放入内存缓存 */
    public Bitmap loadBitmap(ImageRequest request) {
        String path = request.getFilePath();
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // inSampleSize doubles while the halved image still covers the requested size on both
        // sides. For example, a 4000x3000 file requested at 1000x750 goes from 1 to 2 to 4 and
        // stops because 4000/8 < 1000, so it decodes at 1000x750. A width or height of zero or
        // less keeps the sample at 1.
        int sample = 1;
        while (request.width > 0 && request.height > 0
                && opts.outWidth / (sample * 2) >= request.width && opts.outHeight / (sample * 2) >= request.height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // Sampling only divides by powers of two, so the image is scaled to the exact size only
        // when resize or needResize asks for it and both sizes are positive.
        if (bitmap != null && (request.resize || request.needResize) && request.width > 0 && request.height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, request.width, request.height, true);
        }
        if (bitmap != null && request.isCacheable()) {
            cache.put(request.getCacheKey(), bitmap);
        }
        return bitmap;
    }

    public Bitmap decodeBitmap(ImageRequest request) {
        // Removes the memory entry before decoding, so a request that isn't cacheable leaves no
        // old bitmap under its key.
        removeBitmap(request);
        return loadBitmap(request);
    }

    /** 下载线程退出时调用；其间又有请求排队而无线程在跑时，另起一个 */
    public synchronized void stopWorkingThreads() {
        // The check runs under the lock, so a request queued while no worker is marked running
        // still gets a thread.
        if (!running && !queue.isEmpty()) {
            running = true;
            new ImageDownloadThread(this).start();
        }
    }
}
