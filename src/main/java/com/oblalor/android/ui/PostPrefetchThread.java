/*
 * Background loader that keeps the posts near the list's current position ready. The adapter
 * reports positions through setPosition; run notices each change, evicts cached posts outside the
 * window, and reads missing posts from its own cursor, running each post's renderer prefetch.
 * Cursor changes, refresh, destroy and each loading pass share this object's monitor.
 */
package com.oblalor.android.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 预加载帖子列表帖子
 */
class PostPrefetchThread extends Thread {

    final PostListAdapter adapter;

    private Cursor cursor;

    private int position;

    /**
     * Half-width of the window: with 20, a pass keeps up to 41 posts, from position-20 through
     * position+20.
     */
    private int prefetchRange = 20;

    private ConcurrentHashMap cache = new ConcurrentHashMap(16/* initialCapacity */, 0.75f/* loadFactor */, 32/* concurrencyLevel */);

    public PostPrefetchThread(PostListAdapter parent) {
        super(PostPrefetchThread.class.getSimpleName());
        adapter = parent;

        // A per-app memory class of 48 MB or less shrinks the window to 5, i.e. at most 11 posts.
        if (((ActivityManager) GJApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() <= 48/* 单位M */) {
            prefetchRange = 5;
        } else {
            prefetchRange = 20;
        }
    }

    public final synchronized void setCursor(Cursor newCursor) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = newCursor;
        cache.clear();
    }

    /**
     * A cursor must be set first; later passes reread the dropped posts from the requeried cursor.
     */
    public final synchronized void refresh() {
        cursor.requery();
        cache.clear();
    }

    public final void setPosition(int pos) {
        position = pos;
    }

    public final GJMessagePost getCachedPost(int pos) {
        return (GJMessagePost) cache.get(pos);
    }

    @Override
    public void run() {
        int lastPos = position;
        // Polls every 10 ms while the position is unchanged; stops and empties the cache once the
        // activity finishes or is destroyed.
        while (!(adapter).activity.isFinishing()
                && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && adapter.activity.isDestroyed())) {
            synchronized (this) {
                if (lastPos == position) {
                    try {
                        wait(10);
                    } catch (InterruptedException ignore) {
                    }
                    continue;
                }
            }
            // The pass uses this snapshot; a position reported mid-pass is picked up on the next
            // iteration.
            lastPos = position;

            synchronized (this) {
            if (cursor == null) {
                continue;
            }

            // 清理缓存
            Set keys = cache.keySet();
            for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
                int key = (Integer) iter.next();
                // With range 5 and position 30, keys 25 to 35 stay and all others are removed.
                if (key < (lastPos - prefetchRange)) {
                    iter.remove();
                } else if (key > (lastPos + prefetchRange)) {
                    iter.remove();
                }
            }

            // 预加载
            for (int i = (lastPos - prefetchRange); i <= (lastPos + prefetchRange); i++) {
                // Negative indices are skipped and indices past the end fail moveToPosition, so
                // the window is cut short at either end of the list.
                if (i < 0) {
                    continue;
                }
                if (!cache.containsKey(i)) {
                    if (cursor.moveToPosition(i)) {
                        GJMessagePost post = PostCache.readPost(cursor);
                        // Nothing is cached for a null read, so that index is tried again on a
                        // later pass.
                        if (post == null) {
                            continue;
                        }
                        else {
                            adapter.createItemRenderer(post).prefetch(post);
                        }

                        cache.put(i, post);
                    }
                }
            }
            }
        }
        cache.clear();
    }

    public final void clearCache() {
        cache.clear();
    }

    public synchronized void destroy() {
        // Nulling the cursor makes any later pass, which takes the same monitor, skip loading.
        cache.clear();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
