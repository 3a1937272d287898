/*
 * Confirm action for the location-failed dialog. It opens the system location settings screen and
 * marks the activity for refresh, or shows a toast when no activity can handle that intent.
 */
package com.oblalor.android.garield;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 定位设置监听事件 
 */  
final class GpsFailSettingsClickListener implements DialogInterface.OnClickListener {

	final CityHandler handler;

	GpsFailSettingsClickListener(CityHandler handler) {
		this.handler = handler;
	} 
	@Override
	public final void onClick(DialogInterface dialog, int which) { 
		//自定义的打开GPS设备代码
		try {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			handler.activity.startActivity(intent);
			// needRefresh is set only when the settings screen actually launched, because the
			// exception skips this line.
			handler.activity.needRefresh = true;
		} catch(ActivityNotFoundException ex) { 
			//不能支持GPS定位处理逻辑
			handler.activity.toast("抱歉，您的设备不支持定位");
		} 
	}
}
