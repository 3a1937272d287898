/*
 * Single shared manager that merges location requests into one locating run with a timeout. The
 * first request checks that some provider is enabled, then starts a LocatingTask and a Timer.
 * Requests that arrive while a run is active only join the listener list. The run's result,
 * reported through onLocatingTaskComplete, or the timeout is sent to every listener; then the task
 * and timer are torn down. getMNC separately reads and caches a network code from the telephony
 * service.
 */
package com.oblalor.android.lib.location;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位管理器
 */
public class LocManager {
    private static final String TAG = "LocManager";
    private static LocManager sInstance;
    /**
     * Waiting listeners. The list is not cleared after a callback; the next request made with no
     * active run replaces it.
     */
    private ArrayList<RequestLocationListener> mListeners = new ArrayList<RequestLocationListener>();
    /**
     * Non-null while a run is active. requestLocation uses it to choose between starting a run and
     * queuing the caller.
     */
    private LocatingTask mLocatingTask;

    private LocationInfo mLastKnownLocation;

    protected static final long LOC_MIN_TIME = 1000;
    protected static final float LOC_MIN_DISTANCE = 0;
    /**
     * Time allowed for one run, in milliseconds.
     */
    public static final int LOCATION_TIMEOUT = 60 * 1000;

    private static final int LOC_RESULT_PROVIDERS_UNAVAILABLE = 0;
    private static final int LOC_RESULT_SUCCESS = 1;
    private static final int LOC_RESULT_FAIL = 2;
    private static final int LOC_RESULT_TIMEOUT = 3;

    private Timer mTimeoutTimer;

    public interface RequestLocationListener {
        public void onProviderUnavailable();

        public void onLocationObtained(LocationInfo loc);

        public void onFail();

        public void onTimeout();
    }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static LocManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocManager();
        }
        return sInstance;
    }

    public synchronized void requestLocation(RequestLocationListener listener) {
        // A run starts when none is active or when the caller is already waiting. In the second
        // case the list is reset to that caller alone and the run restarts. Example: A requests,
        // then B requests during the run, giving [A, B]; A requests again, the list becomes [A]
        // and a fresh run starts.
        if (mLocatingTask == null || mListeners.contains(listener)) {
            mListeners.clear();
            mListeners.add(listener);
        } else { // 队列中有任务未完成，并且该监听器没有添加，则新加入队列
            mListeners.add(listener);

            return;
        }

        // 检查位置服务是否打开
        LocationManager locManager = (LocationManager) GJApplication.getContext().getSystemService(
                Context.LOCATION_SERVICE);
        List<String> providers = locManager.getAllProviders();
        boolean providerOpened = false;
        // One enabled provider of any kind is enough to continue.
        for (String p : providers) {
            if (locManager.isProviderEnabled(p)) {
                providerOpened = true;
                break;
            }
        }

        // With no enabled provider the caller is told at once and no task or timer is made.
        // mLocatingTask stays null, so the next request starts over.
        if (!providerOpened) {
            callbackListeners(LOC_RESULT_PROVIDERS_UNAVAILABLE, null);

            return;
        }

        // Stops the previous run and its timer before replacing them, so a restarted request does
        // not leave an old timeout pending.
        destroyLocatingTask();
        destroyTimer();

        mLocatingTask = new LocatingTask(this);
        // The task receives this manager, and run is called on the requesting thread.
        mLocatingTask.run();

        // 添加定位超时处理
        mTimeoutTimer = new Timer();
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timeout fires on the Timer's own thread. It therefore locks the manager so
                // it does not interleave with the synchronized methods. Like completion, it ends
                // by destroying the task and the timer.
                synchronized (LocManager.this) {
                    callbackListeners(LOC_RESULT_TIMEOUT, null);

                    destroyLocatingTask();

                    destroyTimer();
                }
            }
        }, LOCATION_TIMEOUT);
    }

    /**
     * Clears the waiters and stops any active run and timeout. Any result reported later reaches
     * an empty list.
     */
    public synchronized void removeAllListeners() {
        mListeners.clear();

        destroyLocatingTask();

        destroyTimer();
    }

    /**
     * Removes one waiter without stopping the run, even when no waiters remain.
     */
    public synchronized void removeListener(RequestLocationListener listener) {
        mListeners.remove(listener);
    }

    public LocationInfo getLastKnownLocation() {
        return mLastKnownLocation;
    }

    protected synchronized void onLocatingTaskComplete(LocationInfo result) {
        // A null result is reported as failure and a non-null one as success.
        callbackListeners(result == null ? LOC_RESULT_FAIL : LOC_RESULT_SUCCESS, result);

        destroyLocatingTask();

        destroyTimer();
    }

    /**
     * Each listener gets the callback matching the code; an unknown code calls nothing. On success
     * the location is stored and an event with "longitude,latitude" is recorded. Failure and
     * timeout record a failure event, and provider-unavailable records none. Example: code 3 calls
     * onTimeout on each listener and then records a failure.
     */
    private void callbackListeners(int result, LocationInfo result1) {
        for (RequestLocationListener l : mListeners) {
            switch (result) {
                case LOC_RESULT_PROVIDERS_UNAVAILABLE:
                    l.onProviderUnavailable();
                    continue;
                case LOC_RESULT_SUCCESS:
                    l.onLocationObtained(result1);
                    continue;
                case LOC_RESULT_FAIL:
                    l.onFail();
                    continue;
                case LOC_RESULT_TIMEOUT:
                    l.onTimeout();
                    continue;
            }
        }

        if (result == LOC_RESULT_SUCCESS) {
            mLastKnownLocation = result1;

            Utils.addUmengEventForGanji(GJApplication.getContext(), "success_position");
            Utils.addUmengEventForLazyHouse("Successful positioning", "经纬度", mLastKnownLocation
                    .getLongitude()
                    + "," + mLastKnownLocation.getLatitude());
        } else if (result != LOC_RESULT_PROVIDERS_UNAVAILABLE) {
            Utils.addUmengEventForGanji(GJApplication.getContext(), "fail_position");
            Utils.addUmengEventForLazyHouse("Positioning unsuccessful");
        }
    }

    /**
     * Stops and clears the task, so requestLocation sees no active run.
     */
    private void destroyLocatingTask() {
        if (mLocatingTask != null) {
            mLocatingTask.stop();
            mLocatingTask = null;
        }
    }

    private void destroyTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    /**
     * Cached code. Integer.MAX_VALUE means not yet read, so a failed read is retried on the next
     * call.
     */
    private static int mnc = Integer.MAX_VALUE;

    /**
     * Reads only while the cache holds the sentinel. Any exception is swallowed and the current
     * value is returned.
     */
    public static int getMNC() {
        try {
            if (mnc == Integer.MAX_VALUE) {
                TelephonyManager mTelephonyManager = (TelephonyManager) GJApplication.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // For GSM, characters 3 and 4 of the operator string are parsed; for example
                // "12345" gives 45. A string shorter than five characters throws inside the try
                // and leaves the sentinel.
                if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
                        && mTelephonyManager.getNetworkOperator().length() >= 3) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) mTelephonyManager
                            .getCellLocation();
                    if (gsmCellLocation != null) {
                        // 获取中国移动和联通卡的mnc
                        mnc = Integer.valueOf(mTelephonyManager.getNetworkOperator().substring(3,
                                5));
                    }
                } else if (mTelephonyManager.getNetworkOperator().length() >= 3) {
                    // 获取中国电信的mnc
                    CellLocation celllocation = mTelephonyManager.getCellLocation();
                    if (celllocation != null) {
                        // The CDMA cell class is found by reflection, and its system id is used
                        // only when the cell location is of that type.
                        Class<?> cdmaClass = Class.forName("android.telephony.cdma.CdmaCellLocation");
                        if (cdmaClass.isInstance(celllocation)) {
                            Method methodSid = cdmaClass.getMethod("getSystemId");
                            mnc = (Integer) methodSid.invoke(celllocation);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return mnc;
    }
}
