/*
 * Keeps a first-install flag in the private SharedPreferences file "install_share" and a location
 * address in "location_share". isFirstInstall reads the flag, which stays true until saveInstall
 * writes a value, and clearLocationMsg blanks the stored address.
 */
package com.oblalor.android.garield.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePerfUtil {
	// 判断是否第一次安装share名称
	private static final String SHAREPER_FILE_NAME = "install_share";
	// 表示是否第一次安装，默认是true,key
	private static final String SHARE_KEY_NAME = "first_install";
	// 判断定位的share名称
	public static final String SHAREPER_LOCATION_FILE_NAME = "location_share";
	// 表示定位程序没有进行定位的时候的位置，定位进行后会有新的位置更改
	public static final String SHAREPER_LOCATION_ADDRESS_KEY = "location_address";
	// 定位的时候经度key
	public static final String SHAREPER_LOCATION_LON_KEY = "location_LON";
	// 定位的时候纬度key
	public static final String SHAREPER_LOCATION_LAT_KEY = "location_LAT";

	/**
	 * 判断是否第一次安装
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFirstInstall(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREPER_FILE_NAME,
				Context.MODE_PRIVATE);

		// An absent key yields the default true, so a fresh install reports a first install.
		return sp.getBoolean(SHARE_KEY_NAME, true);
	}

	/**
	 * 保存是否是第一次安装的标记
	 *
	 * @param context
	 * @param isFirstInstall
	 */
	public static void saveInstall(Context context, boolean isFirstInstall) {
		SharedPreferences sp = context.getSharedPreferences(SHAREPER_FILE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean(SHARE_KEY_NAME, isFirstInstall).commit();
	}

	/**
	 * 清空本地保存的定位地址
	 */
	public static void clearLocationMsg(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				SHAREPER_LOCATION_FILE_NAME, Context.MODE_PRIVATE);
		// Putting null for a string key removes it, so later reads get their own default.
		pref.edit().putString(SHAREPER_LOCATION_ADDRESS_KEY, null).commit();
	}
}
