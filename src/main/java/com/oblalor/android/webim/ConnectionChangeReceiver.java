/*
 * Reacts to connectivity broadcasts. When the network is usable again, it restarts a repeating
 * six-minute wake-up alarm that broadcasts ACTION_ALARM_OPEN_SOCKET. It also opens the IM socket
 * at once if IMConnectionManager reports no connection. Empty actions, other actions and a missing
 * network are ignored.
 */
package com.oblalor.android.webim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.oblalor.android.ApiKeys;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;

/**
 * 网络变化广播接收monitor
 */
public class ConnectionChangeReceiver extends
		android.content.BroadcastReceiver {

	/**
	 * 用于开启周期重连Alarm的Action
	 */
	public static final String ACTION_START_ALARM = ApiKeys.packageName + ".action.START_ALARM";
	
	/**
	 * 由alarm激活，尝试开启连接
	 */
	public static final String ACTION_ALARM_OPEN_SOCKET = ApiKeys.packageName + ".action.ALARM_OPEN_SOCKET";
	
	/**
	 * Reassigned on every onReceive; the alarm code below reads this field rather than the
	 * parameter.
	 */
	private Context context;
	private AlarmManager alarmManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
				Logger.debug("IMNetwork", "ConnectionChangeReceiver connectivity changed");
				
				// 网络恢复，重新连接
				if (NetworkUtils.isNetworkAvailable(this.context)) {	
					// 开启周期的重连Alarm
					PendingIntent pendingIntent;
					Intent alarmIntent = new Intent(
							ConnectionChangeReceiver.ACTION_ALARM_OPEN_SOCKET);
					Time time = new Time();
					// 6分钟
					long interval = 1000 * 60 * 6;
					// The first trigger is one interval ahead: now plus 360000 ms, passed through
					// Time with DST ignored, so the first retry comes six minutes after the
					// network returns.
					time.set(interval + System.currentTimeMillis());
					long initTime = time.toMillis(true);
					// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent
					// for this action, including one from IMOpenSocketReceiver.scheduleAlarm, so
					// each change restarts one schedule.
					pendingIntent = PendingIntent.getBroadcast(this.context, 0, alarmIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					if (alarmManager == null) {
						alarmManager = (AlarmManager) this.context
								.getSystemService(Context.ALARM_SERVICE);
					}
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, initTime, interval, pendingIntent);
					
					if (!IMConnectionManager.getInstance().isConnected()) {
						Logger.debug("IMNetwork", "ConnectionChangeReceiver open socket");
						IMConnectionManager.getInstance().openSocket();
					}
				}
			}
		}
	}
}
