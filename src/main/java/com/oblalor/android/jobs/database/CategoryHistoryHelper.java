/*
 * Keeps a small SQLite history of recently chosen job categories, each row holding a name, a
 * serialized object and a save time in milliseconds. One shared helper, created lazily from the
 * application context, owns the database until closeDatabase discards it. Saving first removes any
 * row with the same name, then evicts the oldest row once MAX_SAVE_COUNT rows are stored, and
 * finally inserts the new one. The table therefore works as a short most-recent list. Reads return
 * rows oldest first, turning each stored blob back into an object inside a CategoryHistoryRecord.
 */
package com.oblalor.android.jobs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.Utils;

import java.util.Date;
import java.util.Vector;

/**
 * 历史搜索记录数据库
 *
 */
public class CategoryHistoryHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "CategoryHistory.db";

    // 新版本中版本号需加1 否则新表无法新建
    private static final int DATABASE_VERSION = 1;

    // 表名
    public static final String TABLE_NAME_CATEGORY_HISTORY = "CategoryHistory";

    public static final String COLUM_CATEGORY_NAME = "category_name";

    public static final String COLUMN_CATEGORY_DATA = "category_data";

    public static final String COLUMN_TIME = "time";

    /**
     * Bound on stored rows; one save evicts at most one row, so the bound holds while the table
     * never exceeds it.
     */
    public static final int MAX_SAVE_COUNT = 3;

    /**
     * Shared helper; getInstance fills it and closeDatabase resets it to null so the next call
     * builds a fresh one.
     */
    public static CategoryHistoryHelper instance = null;

    private CategoryHistoryHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so concurrent first calls cannot create two helpers for the same database file.
     */
    public synchronized static CategoryHistoryHelper getInstance() {
        if (instance == null) {
            instance = new CategoryHistoryHelper(ClientApplication.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createCategoryHistoryTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version other than 1 drops and rebuilds the table; upgrading from version 1
        // keeps the stored rows.
        if (oldVersion != 1) {
            // 表结构版本有变化时用户之前的搜索记录全部删除
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CATEGORY_HISTORY);
            onCreate(db);
        }
    }

    /**
     * 新建历史搜索记录数据存储表
     */
    private void createCategoryHistoryTable(SQLiteDatabase database) {
        // Builds "CREATE TABLE IF NOT EXISTS CategoryHistory (_id INTEGER PRIMARY KEY,
        // category_name TEXT NOT NULL, category_data BLOB NOT NULL, time LONG );".
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS");
        sql.append(" ");
        sql.append(TABLE_NAME_CATEGORY_HISTORY);
        sql.append(" (");
        sql.append(BaseColumns._ID);
        sql.append(" ");
        sql.append("INTEGER");
        sql.append(" ");
        sql.append("PRIMARY KEY");
        sql.append(", ");
        sql.append(COLUM_CATEGORY_NAME);
        sql.append(" ");
        sql.append("TEXT");
        sql.append(" ");
        sql.append("NOT NULL");
        sql.append(", ");
        sql.append(COLUMN_CATEGORY_DATA);
        sql.append(" ");
        sql.append("BLOB");
        sql.append(" ");
        sql.append("NOT NULL");
        sql.append(", ");
        sql.append(COLUMN_TIME);
        sql.append(" ");
        sql.append("LONG");
        sql.append(" );");

        // IF NOT EXISTS lets onCreate run again from onUpgrade without error; any SQLException
        // raised here is swallowed.
        try {
            database.execSQL(sql.toString());
        } catch (SQLException e) {
            // ignore it
        }
    }

    /**
     * 保存一条数据历史记录数据
     *
     * @param categoryName 类别名称
     * @param categoryData 类别对象
     */
    public synchronized void saveSearchHistoryRecord(String categoryName, Object categoryData) {
        // Null name or data is ignored, since both columns are NOT NULL.
        if ((categoryName == null) || (categoryData == null)) {
            return;
        }

        // Deleting a same-named row before counting moves a re-saved category to the newest
        // position without evicting another one. With A, B and C stored, saving B leaves A and C,
        // skips eviction and inserts B, giving A, C, B.
        if (isExistSearchKeyword(categoryName)) {
            String where = COLUM_CATEGORY_NAME + " = ?";
            getWritableDatabase().delete(TABLE_NAME_CATEGORY_HISTORY, where, new String[] {
                    categoryName
            });
        }

        int count = getSearchKeywordCount();
        // The oldest row is removed by matching its time value, so every row stamped with that
        // same millisecond is removed with it. With A, C and B stored, saving D deletes A and then
        // inserts D.
        if (count >= MAX_SAVE_COUNT) {
            CategoryHistoryRecord record = getCategoryHistoryRecord();
            if (record != null) {
                String where = COLUMN_TIME + " = " + record.mTime;
                getWritableDatabase().delete(TABLE_NAME_CATEGORY_HISTORY, where, null);
            }
        }

        byte[] data = Utils.serialize(categoryData);
        // The current clock time is what later orders the rows and picks the one to evict.
        Date date = new Date();
        long time = date.getTime();
        ContentValues values = new ContentValues();
        values.put(COLUM_CATEGORY_NAME, categoryName);
        values.put(COLUMN_CATEGORY_DATA, data);
        values.put(COLUMN_TIME, time);

        getWritableDatabase().insert(TABLE_NAME_CATEGORY_HISTORY, null, values);
    }

    /**
     * 是否存在指定关键字
     */
    public boolean isExistSearchKeyword(String keyword) {
        // Matches category_name exactly; String.valueOf turns a null keyword into the text "null".
        boolean isExist = false;

        String[] columns = new String[] {
                COLUM_CATEGORY_NAME
        };

        String where = COLUM_CATEGORY_NAME + " = ?";
        Cursor cursor = getWritableDatabase().query(TABLE_NAME_CATEGORY_HISTORY, columns, where,
                new String[] {
                        String.valueOf(keyword)
                }, null, null, null);
        if ((cursor != null) && (cursor.getCount() > 0)) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    /**
     * 获取历史搜索表中保存的个数
     */
    public int getSearchKeywordCount() {
        // Counts every row by fetching the name column and reading the cursor size; it returns 0
        // when the query gives no cursor.
        int count = 0;

        String[] columns = new String[] {
                COLUM_CATEGORY_NAME
        };

        Cursor cursor = getWritableDatabase().query(TABLE_NAME_CATEGORY_HISTORY, columns, null,
                null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 获取最早的一条历史记录数据
     */
    public CategoryHistoryRecord getCategoryHistoryRecord() {
        // Sorting by time ascending and taking the first row yields the oldest record, or null
        // when the table is empty. Column indexes 0 to 2 follow the order of the columns array.
        CategoryHistoryRecord record = null;

        String[] columns = new String[] {
                COLUM_CATEGORY_NAME, COLUMN_CATEGORY_DATA, COLUMN_TIME
        };
        String sortOrder = COLUMN_TIME + " asc";
        Cursor cursor = getWritableDatabase().query(TABLE_NAME_CATEGORY_HISTORY, columns, null,
                null, null, null, sortOrder);
        if (cursor != null) {
            if ((cursor.getCount() > 0) && cursor.moveToNext()) {
                record = new CategoryHistoryRecord();
                record.mCategoryName = cursor.getString(0);
                record.mCategoryData = Utils.deserializeObject(cursor.getBlob(1));
                record.mTime = cursor.getLong(2);
            }
            cursor.close();
        }
        return record;
    }

    /**
     * 获取所有的数据历史搜索记录
     */
    public Vector<CategoryHistoryRecord> getAllCategoryHistoryRecord() {
        // Returns an empty vector, not null, when nothing is stored; records come oldest first, so
        // the newest save is last.
        Vector<CategoryHistoryRecord> records = new Vector<CategoryHistoryRecord>();
        String[] columns = new String[] {
                COLUM_CATEGORY_NAME, COLUMN_CATEGORY_DATA, COLUMN_TIME
        };
        String sortOrder = COLUMN_TIME + " asc";
        Cursor cursor = getWritableDatabase().query(TABLE_NAME_CATEGORY_HISTORY, columns, null,
                null, null, null, sortOrder);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    CategoryHistoryRecord record = new CategoryHistoryRecord();
                    record.mCategoryName = cursor.getString(0);
                    record.mCategoryData = Utils.deserializeObject(cursor.getBlob(1));
                    record.mTime = cursor.getLong(2);
                    records.add(record);
                }
            }
            cursor.close();
        }
        return records;
    }

    /**
     * 清空历史记录数据
     */
    public boolean clearCategoryHistoryRecord() {
        boolean result = false;

        // A delete with no where clause removes all rows and returns how many it removed, which is
        // never negative, so this reports true even for an empty table.
        int count = getWritableDatabase().delete(TABLE_NAME_CATEGORY_HISTORY, null, null);
        if (count >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * Closes the shared helper and clears the field so getInstance builds a new one; if no helper
     * exists, the resulting exception is caught and ignored.
     */
    public static void closeDatabase() {
        try {
            instance.close();
        } catch (Exception e) {
            // ignore it
        }
        instance = null;
    }
}
