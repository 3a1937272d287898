/*
 * Keeps a short SQLite history of categories, where each row holds a name, the serialized category
 * object and the insert time in milliseconds. saveCategory first deletes any row with the same
 * name. When 10 or more rows remain, it deletes the oldest by time, then inserts the new row, so
 * the table stays at about ten entries. The rows are ordered by time, and the oldest is found with
 * findOldestEntry. A single shared instance is built on the application context. The save method
 * and its private helpers are synchronized on that instance, so a save and its eviction checks run
 * without another save in between.
 */
package com.oblalor.android.jobs.categoryhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Date;

public final class CategoryHistoryDb extends SQLiteOpenHelper {
    /**
     * Set lazily by getInstance; stays null until the first call.
     */
    public static CategoryHistoryDb instance = null;
    
    private CategoryHistoryDb(Context context) {
        // Version 1 of "CategoryHistory.db"; changing this number is what makes SQLiteOpenHelper
        // call onUpgrade.
        super(context, "CategoryHistory.db", null, 1);
    }
    
    public static synchronized CategoryHistoryDb getInstance() {
        if (instance == null) {
            instance = new CategoryHistoryDb(ClientApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sqlStmt = new StringBuilder();
        // Produces "CREATE TABLE IF NOT EXISTS CategoryHistory (_id INTEGER PRIMARY KEY,
        // category_name TEXT NOT NULL, category_data BLOB NOT NULL, time LONG );". The
        // SQLException catch below swallows errors, so a failed create goes unreported and later
        // queries fail instead.
        sqlStmt.append("CREATE").append(" ")
            .append("TABLE").append(" ")
            .append("IF NOT EXISTS").append(" ").append("CategoryHistory").append(" ")  // 表名
            .append("(").append("_id")
            .append(" ").append("INTEGER")
            .append(" ").append("PRIMARY KEY")
            .append(", ").append("category_name")
            .append(" ").append("TEXT")
            .append(" ").append("NOT NULL")
            .append(", ").append("category_data")
                .append(" ").append("BLOB")
                .append(" ").append("NOT NULL")
            .append(", ").append("time")
                .append(" ").append("LONG")
            .append(" );");
        String sql = sqlStmt.toString();
        try {
            db.execSQL(sql);
        } catch (SQLException sqex) {
            // do nothing
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from any version other than 1 drops the table and all stored history before
        // recreating it; an upgrade from 1 leaves the table unchanged.
        if (oldVersion != 1) {
            db.execSQL("DROP TABLE IF EXISTS CategoryHistory");
            onCreate(db);
        }
    }
    
    public synchronized void saveCategory(final String categoryName, final Object categoryData) {
        if (categoryName == null || categoryData == null) {
            return;
        }
        // Removing the old row means a re-saved category gets a fresh time and becomes the newest
        // entry instead of appearing twice.
        if (hasCategory(categoryName)) {
            String whereClause = "category_name"
                    + " = ?";
            getWritableDatabase().delete("CategoryHistory",
                    whereClause, new String[] {categoryName});
        }
        // Counted after the duplicate is removed. For example, with 10 rows and a new name, the
        // oldest is evicted and the count ends at 10. With 10 rows and an existing name, that row
        // is deleted, leaving 9, no eviction happens, and the count ends at 10.
        int size = countEntries();
        if (size >= 10) {
            HistoryEntry oldest = findOldestEntry();
            if (oldest != null) {
                // Deletes by exact time match, so every row sharing that millisecond value is
                // removed, not only the one returned.
                String whereClause = "time"
                        + " = " + oldest.time;
                getWritableDatabase().delete("CategoryHistory",
                        whereClause, null);
            }
        }
        // The BLOB column holds categoryData as the bytes produced by DensityUtil2.serialize;
        // findOldestEntry reverses this with deserialize.
        byte[] byteData = DensityUtil2.serialize(categoryData);
        // Milliseconds since the epoch; this is the only ordering key used for eviction.
        long dateLong = new Date().getTime();
        ContentValues values = new ContentValues();
        values.put("category_name", categoryName);
        values.put("category_data", byteData);
        values.put("time", dateLong);
        getWritableDatabase().insert("CategoryHistory", null, values);
    }
    
    private synchronized boolean hasCategory(final String categoryName) {
        String[] projection = new String[] {
                "category_name"
        };
        String selection = "category_name"
                + " = ?";
        Cursor cursor = getWritableDatabase().query("CategoryHistory",
                projection,
                selection,
                new String[] {categoryName},
                null,
                null,
                null);
        // True when at least one row has this exact name.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
    
    private synchronized int countEntries() {
        String[] projection = new String[] {
                "category_name"
        };
        // Counts by fetching the name of every row; returns 0 only if the query gives no cursor.
        Cursor cursor = getWritableDatabase().query("CategoryHistory",
                projection,
                null,
                null,
                null,
                null,
                null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        return 0;
    }
    
    private synchronized HistoryEntry findOldestEntry() {
        String[] projection = new String[] {
                "category_name",
                "category_data",
                "time"
        };
        HistoryEntry entry = null;
        // Sorted by time ascending, so the first row read is the oldest entry; its blob is
        // deserialized into the returned HistoryEntry.
        Cursor cursor = getWritableDatabase().query("CategoryHistory",
                projection,
                null,
                null,
                null,
                null,
                "time" + " asc");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    entry = new HistoryEntry();
                    entry.categoryName = cursor.getString(0);
                    byte[] byteData = cursor.getBlob(1);
                    entry.categoryData = DensityUtil2.deserialize(byteData);
                    entry.time = cursor.getLong(2);
                }
            }
            cursor.close();
        }
        return entry;
    }
}
