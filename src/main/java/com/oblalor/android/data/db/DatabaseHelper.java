/*
 * Holds one process-wide SQLiteDatabase opened directly from the "sql" private directory.
 * openOrCreateDatabase closes and replaces it after the file is recopied, and getDatabase opens it
 * lazily on first use. The SQLiteOpenHelper callbacks are empty, so the schema and data come from
 * the copied file.
 */
package com.oblalor.android.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.GJApplication;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database;

    public static final String DB_NAME = "ganji.db";
    public static final String DB_DIR_NAME = "sql";

    public DatabaseHelper() {
        super(GJApplication.getContext(), DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // 关闭旧的连接，重新打开应用私有目录下的数据库
    public void openOrCreateDatabase() {
        if (database != null)
            database.close();
        database = SQLiteDatabase.openOrCreateDatabase(
                GJApplication.getContext().getDir(DB_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath() + File.separator + DB_NAME, null);
    }

    /**
     * Synchronized so that concurrent first calls open only one connection; openOrCreateDatabase
     * does not take this lock.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(
                    GJApplication.getContext().getDir(DB_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath() + File.separator + DB_NAME,
                    null);
        }
        return database;
    }

}
