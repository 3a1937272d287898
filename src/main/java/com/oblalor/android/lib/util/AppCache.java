/*
 * Keeps key-value pairs that each expire after their own time to live, shared through one lazily
 * built instance. Expiry tasks run on one java.util.Timer thread. The timer exists only while
 * entries are held: the first put into an empty cache creates it, and an expiry or remove that
 * empties the cache cancels it.
 */
package com.oblalor.android.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A Map that could expire some pairs.
 * 
 * 可用于记录一定时间内的操作数据。
 */
public class AppCache {

    private HashMap<String, Object> mCache = new HashMap<String, Object>();

    private Timer mTimer;

    public synchronized void put(final String key, Object value, long timeToLive) {
        boolean timerCanceled = mCache.isEmpty();

        mCache.put(key, value);

        // An empty cache means the last timer was cancelled and set to null, so a new one is
        // needed before scheduling.
        if (timerCanceled) {
            mTimer = new Timer();
        }

        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Expiry runs on the timer thread, so it locks the same monitor as the
                // synchronized methods.
                synchronized (AppCache.this) {
                    mCache.remove(key);
                    destroyTimer();
                }
            }
        }, timeToLive);

    }

    public synchronized Object get(String key) {
        return mCache.get(key);
    }

    public synchronized Object remove(String key) {
        Object value = mCache.remove(key);
        destroyTimer();
        return value;
    }

    private void destroyTimer() {
        if (mTimer != null && mCache.isEmpty()) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private static AppCache sInstance;

    public synchronized static AppCache getInstance() {
        if (sInstance == null) {
            sInstance = new AppCache();
        }
        return sInstance;
    }

    public static void main(String[] args) {
        final AppCache cache = AppCache.getInstance();
        // With these times, k2 reads null from about one second, k1 from five and k3 from eight,
        // when the now empty cache cancels its timer.
        cache.put("k1", "v1", 5 * 1000);
        cache.put("k2", "v2", 1 * 1000);
        cache.put("k3", "v3", 8 * 1000);

        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " ->"
                        + "\nk1: " + cache.get("k1") + "\nk2: " + cache.get("k2")
                        + "\nk3: " + cache.get("k3"));
            }
        }, 500, 1000);
    }

}
