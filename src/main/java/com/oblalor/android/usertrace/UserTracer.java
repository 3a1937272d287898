/*
 * Records user actions as comma-separated log lines and stores them through
 * UserTraceDatabaseHelper so they can be reported in batches. Each add method builds a line only
 * when its matching client flag on GJApplication is set, then queues it on one background
 * AddLogThread. That thread calls syncAddLog, which wraps the line in a UserTraceEntity and hands
 * it to the database helper with this tracer as the listener. Through onAddComplete and
 * onReportComplete, report is requested whenever the stored count reaches the threshold from
 * getMaxRecordCount. Lines for the "userTraces" table also increment a persistent counter in the
 * "general" preferences.
 */
package com.oblalor.android.usertrace;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.util.TimeUtil;

import java.util.ArrayList;

public class UserTracer implements UserTraceListener {

    public static final String PREFERENCE_NAME = "UserTracer";

    public static final String KEY_MAX_RECORD_NUMBER = "MAX_RECORD_NUMBER";

    /**
     * Mutable URL stored on every "userTraces" entity; getMaxRecordCount compares entity urls
     * against it, and if it holds the same value as ACTION_HTTP_URL the HTTP_URL branch wins.
     */
    public static String HTTP_URL = "";
    
    public static String ACTION_HTTP_URL = "";

    public static String PARAM_UID = "uid";

    public static String PARAM_CUSTOM_ID = "customerId";

    public static String PARAM_AGENCY_ID = "clientAgent";

    public static String PARAM_VERSION_ID = "versionId";

    public static String PARAM_LOG = "Log";
    
    public static String ACTION_PARAM_LOG = "log";

    public static String MARK_LOG_SEPARATOR = "|";

    /**
     * Threshold for HTTP_URL entries when neither setMaxRecordCount nor the stored preference
     * supplies one.
     */
    public static final int DEFAULT_RECORD_NUMBER = 30;
    
    /**
     * Threshold for ACTION_HTTP_URL entries, and the fallback for null entities, null urls or any
     * other url.
     */
    public static final int ACTION_DEFAULT_RECORD_NUMBER = 5;

    /**
     * Single tracer guarded by the synchronized getInstance.
     */
    private static UserTracer instance = null;

    public static boolean onceUpdate = false;

    private final Context mContext;

    private UserTraceDatabaseHelper databaseHelper;

    /**
     * Zero means no threshold has been set in this process, so getMaxRecordCount falls back to the
     * stored preference.
     */
    private int maxCount = 0;

    private AddLogThread mAddLogThread;

    /**
     * Starts the queue thread at once; its run loop never exits, so the one tracer owns one worker
     * thread for as long as the process lives.
     */
    private UserTracer(Context context) {
        mContext = context;
        databaseHelper = new UserTraceDatabaseHelper(mContext);
        mAddLogThread = new AddLogThread();
        mAddLogThread.start();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized UserTracer getInstance(Context context) {
        if (instance == null) {
            instance = new UserTracer(context);
        }
        return instance;
    }

    /**
     * For action 12 the queued line is "12,<timestamp>"; the call returns without waiting for the
     * database.
     */
    public void add(int userTraceAction) {
        if (GJApplication.isGanjiClient) {
            String userTraceLog = userTraceAction + "," + TimeUtil.getTimeStamp();
            mAddLogThread.addLog(userTraceLog, "userTraces", HTTP_URL);
        }
    }

    public void add(int userTraceAction, String userTraceData) {
        if (GJApplication.isGanjiClient) {
            String userTraceLog = userTraceAction + "," + TimeUtil.getTimeStamp() + "," + userTraceData;
            mAddLogThread.addLog(userTraceLog, "userTraces", HTTP_URL);
        }
    }

    /**
     * Always produces nine comma-separated fields: action, timestamp, versionId, both page sites,
     * version type and the three strings. Negative ints and null strings become empty fields, so
     * positions stay fixed, e.g. pageSite1 = -1 gives "...,305,,2,...".
     */
    public void add(String clientAction, int pageSite1, int pageSite2, int versionType, String topArrangement,
            String listLevelMap, String displayLevelMap) {
        if (GJApplication.isGanjiClient) {
            Cityinfor citInfo = GJDataHelper.getCurrentCityInfo(GJApplication.getContext());
            // Province index 3 and script index 5 give versionId 305.
            int versionId = citInfo.provinceScriptIndex * 100 + citInfo.scriptIndex;
            String strPageSide1 = "";
            if (pageSite1 > -1) {
                strPageSide1 = pageSite1 + "";
            }

            String strPageSide2 = "";
            if (pageSite2 > -1) {
                strPageSide2 = pageSite2 + "";
            }

            String strVersionType = "";
            if (versionType > -1) {
                strVersionType = versionType + "";
            }

            String strTopArrangement = "";
            if (topArrangement != null) {
                strTopArrangement = topArrangement;
            }

            String strListLevelMap = "";
            if (listLevelMap != null) {
                strListLevelMap = listLevelMap;
            }

            String strDisplayLevelMap = "";
            if (displayLevelMap != null) {
                strDisplayLevelMap = displayLevelMap;
            }

            String userTraceLog = clientAction + ',' + TimeUtil.getTimeStamp() + "," + versionId + "," + strPageSide1
                    + "," + strPageSide2 + "," + strVersionType + "," + strTopArrangement + "," + strListLevelMap + ","
                    + strDisplayLevelMap;
            mAddLogThread.addLog(userTraceLog, "actionUserTraces", ACTION_HTTP_URL);
        }
    }

    /**
     * Same line format as add, but gated by a different client flag.
     */
    public void addLazyHouseClient(int userTraceAction) {
        if (GJApplication.isLazyHouseClient) {
            String userTraceLog = userTraceAction + "," + TimeUtil.getTimeStamp();
            mAddLogThread.addLog(userTraceLog, "userTraces", HTTP_URL);
        }
    }

    public void addLazyHouseClient(int userTraceAction, String userTraceData) {
        if (GJApplication.isLazyHouseClient) {
            String userTraceLog = userTraceAction + "," + TimeUtil.getTimeStamp() + "," + userTraceData;
            mAddLogThread.addLog(userTraceLog, "userTraces", HTTP_URL);
        }
    }

    public void addHouseBrokerClient(int userTraceAction) {
        if (GJApplication.isHouseBrokerClient) {
            String userTraceLog = userTraceAction + "," + TimeUtil.getTimeStamp();
            mAddLogThread.addLog(userTraceLog, "userTraces", HTTP_URL);
        }
    }

    public void addHouseBrokerClient(int userTraceAction, String userTraceData) {
        if (GJApplication.isHouseBrokerClient) {
            String userTraceLog = userTraceAction + "," + TimeUtil.getTimeStamp() + "," + userTraceData;
            mAddLogThread.addLog(userTraceLog, "userTraces", HTTP_URL);
        }
    }

    /**
     * Runs on AddLogThread, so the counter's read-increment-write and the database add happen one
     * item at a time. The entity's addTime comes from the system clock, separate from the
     * timestamp already inside the line.
     */
    public void syncAddLog(String userTraceLog, String table, String url) {
        if (table.equals("userTraces")) {
            int count = getUserTraceCount(mContext);
            count++;
            addUserTraceCount(count);
        }
        UserTraceEntity entity = new UserTraceEntity();
        entity.userTrace = userTraceLog;
        entity.addTime = System.currentTimeMillis();
        entity.table = table;
        entity.url = url;
        databaseHelper.add(entity, this);
    }

    /**
     * Called back by the database helper after an insert; a batch is reported only once the stored
     * count reaches the threshold.
     */
    @Override
    public void onAddComplete(UserTraceEntity entity) {
        if (entity != null) {
            int count = databaseHelper.getTotalCount(entity, 0);
            int recordMax = getMaxRecordCount(entity);
            if (count >= recordMax) {
                databaseHelper.report(entity, this);
            }
        }
    }

    /**
     * Calls detele for the reported entity and then re-checks the count, so reporting repeats
     * while at least a threshold's worth of rows remain.
     */
    @Override
    public void onReportComplete(UserTraceEntity entity) {
        if (entity != null) {
            databaseHelper.detele(entity);
            int count = databaseHelper.getTotalCount(entity, 0);
            int recordMax = getMaxRecordCount(entity);
            if (count >= recordMax) {
                databaseHelper.report(entity, this);
            }
        }
    }

    /**
     * Non-positive values are ignored; a valid value is both cached and persisted, so it also
     * applies after a restart.
     */
    public void setMaxRecordCount(int count) {
        if (count > 0) {
            maxCount = count;
            SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(KEY_MAX_RECORD_NUMBER, count);
            editor.commit();
        }
    }

    /**
     * Threshold lookup: HTTP_URL entries use the cached value, else the stored preference with a
     * default of 30; ACTION_HTTP_URL entries use 5. For example, with no setMaxRecordCount call
     * ever made, an HTTP_URL entity gets 30.
     */
    public int getMaxRecordCount(UserTraceEntity entity) {
    	int count = ACTION_DEFAULT_RECORD_NUMBER;
        if (entity != null && entity.url != null) {
        	if(entity.url.equals(HTTP_URL)){
        		if (maxCount <= 0) {
                    SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                    count = pref.getInt(KEY_MAX_RECORD_NUMBER, DEFAULT_RECORD_NUMBER);
                } else {
                    count = maxCount;
                }
        	}else if(entity.url.equals(ACTION_HTTP_URL)) {
        		count = ACTION_DEFAULT_RECORD_NUMBER;
        	}
        }
        return count;
    }

    /**
     * One queued log line with the table name and report URL it belongs to.
     */
    private class LogItem {

        String userTrace;

        String tableName;
        
        String url;
    }

    /**
     * Producer-consumer queue: callers append under the thread's monitor, and the worker takes
     * items in FIFO order through remove(0).
     */
    private class AddLogThread extends Thread {

        private ArrayList<LogItem> mLogItems;

        public AddLogThread() {
            mLogItems = new ArrayList<LogItem>();
        }

        public synchronized void addLog(String userTraceLog, String tableName, String url) {
            LogItem logItem = new LogItem();
            logItem.userTrace = userTraceLog;
            logItem.tableName = tableName;
            logItem.url = url;
            mLogItems.add(logItem);
            // Wakes the worker if it is blocked in wait() on an empty queue.
            notify();
        }

        @Override
        public void run() {
            while (true) {
                LogItem logItem;
                synchronized (this) {
                    // Loops rather than checking once, so a wake-up with nothing queued goes back
                    // to waiting; interrupts are swallowed and do not end the thread.
                    while (mLogItems.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    logItem = mLogItems.remove(0);
                }
                // Called outside the synchronized block, so addLog callers are not blocked while
                // the database work runs.
                syncAddLog(logItem.userTrace, logItem.tableName, logItem.url);
            }
        }
    }


    /**
     * Counter under key "actionTims" in the "general" preferences, 0 when absent.
     */
    private int getUserTraceCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        int count = sp.getInt("actionTims", 0);
        return count;
    }

    private void addUserTraceCount(int count) {
        saveUserTraceCount(mContext, count);
        // Only exact equality triggers, so the "isShowMarket" flag is set as the counter passes
        // 200, 600 and 1000, and at no other count.
        switch (count) {
            case 200:
            case 600:
            case 1000: {
                SharedPreferences sp = mContext.getSharedPreferences("general", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isShowMarket", true);
                editor.commit();
                return;
            }
        }
    }

    private void saveUserTraceCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("actionTims", count);
        editor.commit();
    }
}
