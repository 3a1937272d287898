/*
 * Polls every five seconds whether the app's own process is at foreground importance. When that
 * changes from not foreground to foreground, it sets the given connection's reconnect flag and
 * calls its startSocketService. The only state kept between polls is the last seen value, which
 * starts true, so a launch that is already in the foreground triggers nothing. The loop never
 * ends: exceptions from a poll are swallowed, and the finally block still sleeps before the next
 * poll.
 */
package com.oblalor.android.exwebim;

import android.app.ActivityManager;
import android.content.Context;

import com.oblalor.android.GJApplication;

import java.util.Iterator;
import java.util.List;

/**
 * 网络连接看门狗。应用回到前台时重新启动网络连接。
 */
final class ConnectionWatchdog extends Thread {
    final ImConnection connection;
    boolean wasForeground = true;

    /**
     * 构造函数，其中保存ImConnection实例 （ImConnection在它的构造函数里面调用）。
     */
    ConnectionWatchdog(ImConnection con) {
        this.connection = con;
    }

    @Override
    public final void run() {
        for (; ; ) {
            try {
                boolean isForeground = isAppForeground();
                // Fires only on a false-to-true edge, so polls reading background, foreground,
                // foreground give one restart, on the second poll.
                if (isForeground && isForeground != wasForeground) {
                    // The flag is set first because startSocketService does nothing while it is
                    // false, which is the state after the server's forced-off command.
                    connection.shouldReconnect = true;
                    connection.startSocketService();
                }
                wasForeground = isForeground;
            } catch (Exception ignored) {
            } finally {
                try {
                    sleep(5000);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 当前应用程序是否位于前台
     */
    private static boolean isAppForeground() {
        try {
            Context context = GJApplication.getInstance();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List appProcesses = activityManager.getRunningAppProcesses();
            // A null process list, no matching entry or any Throwable all end in false.
            if (appProcesses != null) {
                final String packageName = context.getPackageName();
                for (Iterator i = appProcesses.iterator(); i.hasNext(); ) {
                    ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) i.next();
                    if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
