/*
 * Holds app-wide constants and reads and writes the local data version in the app_settings
 * SharedPreferences file. Any stored version other than the current one is reported as an upgrade
 * still pending.
 */
package com.oblalor.android;

import android.content.Context;

import com.oblalor.android.data.version.DataVersion;

/**
 * App-wide constants and the stored version of the local data.
 */
public final class AppSettings {
    public static final String PACKAGE_NAME = "com.oblalor.android.garield";
    public static final String BAIDU_MAP_APPKEY = "map-app-key";
    public static final String ACTION_FRIEND_PRIVATE_MSG_INCOMING_FROM_WEB_IM = PACKAGE_NAME
            + ".action.FRIEND_PRIVATE_MSG_INCOMING_FROM_WEB_IM";
    static final String PREF_DATA_VERSION = "data_version";

    /** 已升级到当前版本时返回DataVersion.CURRENT，否则返回DataVersion.UPGRADE_PENDING */
    public static String getDataVersion(Context context) {
        String v = getSavedDataVersion(context);
        // A null value (fresh install) or any older stored string fails the equals check and
        // yields UPGRADE_PENDING.
        return DataVersion.CURRENT.equals(v) ? v : DataVersion.UPGRADE_PENDING;
    }

    /** 上次记下的数据版本，新安装时为null */
    public static String getSavedDataVersion(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString(PREF_DATA_VERSION, null);
    }

    public static void setDataVersion(Context context, String version) {
        // commit writes synchronously, so the new version is on disk before this returns.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString(PREF_DATA_VERSION, version).commit();
    }
}
