/*
 * Handles four broadcasts. Boot and the start-alarm action schedule a repeating wakeup alarm every
 * six minutes that broadcasts openSocketAlarmAction. That action asks ImConnection to start the
 * socket service if it is allowed and not running. Boot also asks for it at once, and
 * ACTION_OPEN_SOCKET forces a fresh start by stopping the current connection first.
 */
package com.oblalor.android.exwebim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.oblalor.android.ApiKeys;
import com.oblalor.android.data.constant.IActionLib;

public class OpenSocketReceiver extends BroadcastReceiver {
    public static final String startAlarmAction = ApiKeys.packageName + ".action.START_ALARM";
    public static final String openSocketAlarmAction = ApiKeys.packageName + ".action.ALARM_OPEN_SOCKET";

    private Context context;
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for scheduleAlarm, which uses it to build the PendingIntent and reach AlarmManager.
        this.context = context;
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                // 开机广播
                scheduleAlarm();
                ImConnection.getInstance().startSocketService();
            } else if (action.equals(startAlarmAction)) {
                scheduleAlarm();
            } else if (action.equals(openSocketAlarmAction)) {
                // 服务保活
                ImConnection.getInstance().startSocketService();
            } else if (action.equals(IActionLib.ACTION_OPEN_SOCKET)) {
                // After stopping, isConnected is false, so the following call starts the service
                // whenever reconnecting is allowed.
                ImConnection.getInstance().stopConnection();
                ImConnection.getInstance().startSocketService();
            }
        }
    }

    private void scheduleAlarm() {
        // Six minutes (360000 ms), used both as the first delay and as the repeat interval.
        long length = 6 * 1000 * 60;

        Intent intent = new Intent(openSocketAlarmAction);
        Time time = new Time();
        time.set(System.currentTimeMillis() + length);
        long triggerTime = time.toMillis(true);

        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this action with request code
        // 0 before making a new one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, length, pi);
    }
}
