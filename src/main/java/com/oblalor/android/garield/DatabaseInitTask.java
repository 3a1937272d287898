/*
 * Startup step for the launch screen that copies the bundled ganji.db from assets into the app's
 * private sql directory, then reopens the city database and runs further data setup. A version
 * number stored in private SharedPreferences decides whether to copy, so the copy is redone
 * whenever the stored number is not 9.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.oblalor.android.data.city.CityDbHelper;
import com.oblalor.android.garield.searchroom.AddMsgStore;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 初始化database
 *
 */
final class DatabaseInitTask implements Runnable {
    final LaunchActivity activity;

    DatabaseInitTask(final LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Context context = activity.getBaseContext();

        final SharedPreferences preference = context.getSharedPreferences("dbInfor", Context.MODE_PRIVATE);
        final int version = preference.getInt("DBVersion", -1);

        // A first run reads the default -1 and copies; after a successful copy the stored 9 skips
        // it.
        if (version != 9) {
            // 从assets复制数据库文件
            try {
                final InputStream is = context.getAssets().open("ganji.db");
                StreamUtils.copyToFile(is, context.getDir("sql", Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator + "ganji.db");
                final Editor editors = preference.edit();
                // The version is written only after copyToFile returns, so a failed copy is tried
                // again on the next launch.
                editors.putInt("DBVersion", (9));
                editors.commit();
            } catch (final Exception e) {
                // Failed to copy database file, nothing to do about
            }
        }

        // These steps run even when the copy threw, against whatever database file already exists.
        new CityDbHelper();
        CityDbHelper.reopenDatabase();
        com.oblalor.android.data.DataUtils.initVendorInfo(activity);
        activity.checkDataVersion();
        AddMsgStore.sync(activity);
    }
}
