/*
 * Drives the IM socket from four broadcast actions. An explicit open request drops the connection
 * and opens a fresh one. Boot completion and ACTION_START_ALARM arm a repeating six-minute wake-up
 * alarm. The alarm's broadcast, and boot too, open the socket only when IMConnectionManager
 * reports no connection. The action strings match ConnectionChangeReceiver, so both classes
 * replace the same alarm.
 */
package com.oblalor.android.webim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.oblalor.android.ApiKeys;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.lib.util.Logger;

/**
 * 用于开启Socket连接的BroadcastReceiver
 */
public class IMOpenSocketReceiver extends BroadcastReceiver {
	private Context context;
	private AlarmManager alarmManager;
	
	/**
	 * 用于周期重连的Alarm
	 */
	public static final String ACTION_START_ALARM = ApiKeys.packageName + ".action.START_ALARM";
	public static final String ACTION_ALARM_OPEN_SOCKET = ApiKeys.packageName + ".action.ALARM_OPEN_SOCKET";
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			Logger.debug("IMNetwork","IMOpenSocketReceiver action: "+ action);
			if (action.equals(IActionLib.ACTION_OPEN_SOCKET)) {
				// 断开后明确开启新连接
				IMConnectionManager.getInstance().disconnect();
				// Disconnecting first means openSocket starts from a closed state even when a
				// connection was already up.
				IMConnectionManager.getInstance().openSocket();
			} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				// 开机后，开启周期的重连Alarm
				scheduleAlarm();
				
				if (!IMConnectionManager.getInstance().isConnected()) {
					IMConnectionManager.getInstance().openSocket();
				}

			} else if (action.equals(ACTION_START_ALARM)) {
				scheduleAlarm();
			} else if (action.equals(ACTION_ALARM_OPEN_SOCKET)) {
				// Alarm触发重新连接的Socket
				if (!IMConnectionManager.getInstance().isConnected()) {
					IMConnectionManager.getInstance().openSocket();
				}
			}
		}
	}
	
	/**
	 * 设置周期重连Socket的Alarm
	 */
	private void scheduleAlarm() {
		// 开启周期的重连Alarm
		PendingIntent pendingIntent;
		Intent alarmIntent = new Intent(
				IMOpenSocketReceiver.ACTION_ALARM_OPEN_SOCKET);
		Time time = new Time();
		// 6分钟
		long interval = 1000 * 60 * 6;
		time.set(interval + System.currentTimeMillis());
		long initTime = time.toMillis(true);
		// FLAG_CANCEL_CURRENT with request code 0 replaces any existing alarm PendingIntent, so
		// repeated boots or START_ALARM broadcasts keep one schedule.
		pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, initTime, interval, pendingIntent);
	}
}
