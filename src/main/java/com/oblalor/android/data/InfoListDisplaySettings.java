/*
 * Reads the stored list display mode and decides from it whether the mode is on. A stored or
 * default value of 1 is rewritten to 0 on read, so mode 0 means the mode is on only while on
 * Wi-Fi.
 */
package com.oblalor.android.data;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.NetworkUtils;

public final class InfoListDisplaySettings {

	public static int getDisplayModel() {
		int res = 0;
		res = GJApplication.getInstance().getSharedPreferences("GJSetInfoList", Context.MODE_PRIVATE).getInt("infoListDisplayModel", 1);

		if(res == 1){
		    // 旧值1改写为0
		    GJApplication.getInstance().getSharedPreferences("GJSetInfoList", Context.MODE_PRIVATE).edit().putInt("infoListDisplayModel", 0).commit();
			res = 0;
		}
		
		return res;
	}

	/**
	 * @return 当前显示模式是否打开
	 */
	public static boolean isDisplayModeOn(int mode) {
		// Any stored value other than 0 or 1 falls through with enable left true.
		boolean enable = true;
		switch (getDisplayModel()) {
		case 0: // 仅wifi
			enable = NetworkUtils.isWifi();
			break;
		case 1:
			enable = false;
			break;
		}

		return enable;
	}

}
