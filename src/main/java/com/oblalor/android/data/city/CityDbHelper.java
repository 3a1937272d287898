package com.oblalor.android.data.city;

import com.oblalor.android.data.db.DatabaseHelper;

/**
 * Opens the city database that the launcher copies from the assets.
 */
public class CityDbHelper extends DatabaseHelper {
    private static CityDbHelper instance;

    public CityDbHelper() {
        instance = this;
    }

    /** 关闭旧连接，重新打开数据库文件 */
    public static void reopenDatabase() {
        (instance != null ? instance : new CityDbHelper()).openOrCreateDatabase();
    }
}
