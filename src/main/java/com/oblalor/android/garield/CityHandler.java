/*
 * Runs location and data-loading events on the activity, and drops every message once the activity
 * is finishing. what 1 starts GPS, 2 to 4 show a failed location with optional settings prompts, 5
 * goes to handleCityMessage, and 6 and 7 record load results. The activity moves to the main
 * screen only once both hasGpsCity and hasRemoteCity are set, whichever message sets the second
 * one. arg1 9 hides the progress dialog and offers a retry dialog.
 */
package com.oblalor.android.garield;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.NetworkUtils;

/**
 * msg.what：6 加载分类，7 加载城市；msg.arg1：8 成功，9 失败
 */
final class CityHandler extends Handler {
	final CityActivity activity;

	CityHandler(CityActivity activity){
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// This keeps dialogs and screen launches away from an activity that is closing.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 1:
			activity.startGpsLocate();
			break;
			// 提示是否开启定位
		case 2:
			activity.showGpsFail();
			activity.showConfirmDialog("定位失败", "此功能需要进行定位，是否启动定位？",
					new GpsFailSettingsClickListener(this),
					new GpsFailCancelClickListener(this));
			activity.setDialogRightButtonText("开启定位");
			break;
		case 3:
			// 提示是否启用网络
			if (!NetworkUtils.isNetworkAvailable(ClientApplication.getInstance())) {
				activity.showConfirmDialog(
						"定位失败",
						"需要网络才能解析地址，是否启用网络？",
						new SettingsOpenClickListener(this),
						new ClosePromptListener(this));
				activity.setDialogRightButtonText("设置");
			}
			activity.showGpsFail();
			break;
		case 4:
			activity.showGpsFail();
			break;
		case 5:
			activity.handleCityMessage(msg);
			break;
		case 6:
			if (msg.arg1 == 8) {		
				activity.hasGpsCity = true;
				if (activity.hasGpsCity && activity.hasRemoteCity) {
					// Only this path saves the current city to AppDataCache before opening the
					// main screen.
					AppDataCache.saveCurrentCity(activity.getApplicationContext(), activity.currentCity);
					activity.saveCityAndOpenMain();
				}
			} else if (msg.arg1 == 9) {				
				activity.dismissProgressDialog();
				activity.showConfirmDialog(
						"提示 ",
						"加载城市信息失败，请重试！ ",
						new SaveEmailClickListener(this),
						new NeutralClickListener(this));
				activity.setDialogRightButtonText("重试");
			}
			break;
		case 7:
			if (msg.arg1 == 8) {				
				activity.hasRemoteCity = true;
				if (activity.hasGpsCity && activity.hasRemoteCity) {
					activity.saveCityAndOpenMain();
				}
			} else if (msg.arg1 == 9) {				
				activity.dismissProgressDialog();
				activity.showConfirmDialog(
						"提示 ",
						"加载城市信息失败，请重试！ ",
						new SaveEmailRetryClickListener(this), 
						new CityLoadCancelClickListener(this));
				activity.setDialogRightButtonText("重试");
			}
			break;
		}
		
	}
}
