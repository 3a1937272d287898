package com.oblalor.android.data.version;

/**
 * Versions of the app's local data, as AppSettings.getDataVersion reports them.
 */
public final class DataVersion {
    /** 本地数据需要升级 */
    public static final String UPGRADE_PENDING = "upgrade_pending";
    /** 当前数据版本 */
    public static final String CURRENT = "3.5.0";
}
