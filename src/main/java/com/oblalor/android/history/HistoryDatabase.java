/*
 * Keeps three kinds of history in one SQLite database through a lazily created singleton: applied
 * filters, search keywords and browsed listings, each in its own table with a millisecond time
 * column. Every save method first looks for a row with the same identity, deletes it if found,
 * then inserts a fresh row stamped with the current time. A repeated item therefore moves to the
 * top of the time-ordered loads instead of appearing twice. The save methods are synchronized on
 * the helper, so each check, delete and insert runs without another save interleaving. Loads and
 * clears are not synchronized. Loads return Vectors of HistoryItem, SearchRecord or
 * BrowsedHistoryRecord, newest first.
 */
package com.oblalor.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.Utils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * 历史记录数据库
 */
public final class HistoryDatabase extends SQLiteOpenHelper {

    /**
     * Created by the first getInstance call and reused for every later call.
     */
    public static HistoryDatabase instance = null;

    private HistoryDatabase(Context context) {
        // The database file is History.db at schema version 2. Opening a file with a lower version
        // goes through onUpgrade before any table is used.
        super(context, "History.db", null, 2);
    }

    /**
     * Synchronized, so two threads calling at once still share a single instance.
     */
    public synchronized static HistoryDatabase getInstance() {
        if (instance == null) {
            instance = new HistoryDatabase(ClientApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 筛选历史
        String createFilterTable = "CREATE TABLE IF NOT EXISTS" + " " + "FilterHistory" + " (" + BaseColumns._ID + " " + "INTEGER"
                + " " + "PRIMARY KEY" + ", " + "categoryId" + " " + "INTEGER" + ", " + "subCategoryId" + " " + "INTEGER" + ", "
                + "subCategoryName" + " " + "TEXT" + ", " + "cityId" + " " + "TEXT" + ", " + "cityName" + " " + "TEXT" + ", "
                + "appliedFilters" + " " + "BLOB" + " " + "NOT NULL" + ", " + "time" + " " + "LONG" + " " + ");";
        // Each table is created in its own try block, so a failed CREATE does not stop the others.
        // IF NOT EXISTS lets onUpgrade call this method again: tables that already exist keep
        // their rows.
        try {
            db.execSQL(createFilterTable);
        } catch (SQLException e) {
        }

        // 搜索历史
        String createSearchTable = "CREATE TABLE IF NOT EXISTS" + " " + "SearchHistory" + " (" + BaseColumns._ID + " " + "INTEGER"
                + " " + "PRIMARY KEY" + ", " + "categoryId" + " " + "INTEGER" + ", " + "keyword" + " " + "TEXT" + ", " + "time" + " "
                + "LONG" + " " + ");";
        // Search rows hold the keyword, its category and the time. saveSearch relies on the time
        // both for ordering and for trimming.
        try {
            db.execSQL(createSearchTable);
        } catch (SQLException e) {
        }

        // 已浏览历史
        String createBrowsedTable = "CREATE TABLE IF NOT EXISTS" + " " + "BrowsedHistory" + " (" + BaseColumns._ID + " " + "INTEGER"
                + " " + "PRIMARY KEY" + ", " + "categoryId" + " " + "INTEGER" + ", " + "subCategoryId" + " " + "INTEGER" + ", "
                + "virtureId" + " " + "TEXT" + ", " + "configId" + " " + "TEXT" + ", " + "fromActivity" + " " + "INTEGER" + ", "
                + "subCategoryName" + " " + "TEXT" + ", " + "tagName" + " " + "TEXT" + ", " + "tagId" + " " + "TEXT" + ", "
                + "filedName" + " " + "TEXT" + ", " + "className" + " " + "TEXT" + ", " + "filterParam" + " " + "TEXT" + ", "
                + "queryParams" + " " + "TEXT" + ", " + "disyplayStyle" + " " + "INTEGER" + ", " + "time" + " " + "LONG" + " " + ");";
        try {
            // Column names here, including virtureId, filedName and disyplayStyle as spelled, must
            // match the strings used in saveBrowsed and in the browsed load queries.
            db.execSQL(createBrowsedTable);
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branch depends only on the old version; newVersion is not consulted.
        switch (oldVersion) {
            case 2:
                // 已是当前版本，无需升级
                break;
            case 1:
                // 当版本为1时，仅更新BrowsedHistory表
                try {
                    // From version 1, only BrowsedHistory is dropped inside a transaction.
                    // onCreate then recreates it empty and leaves the existing filter and search
                    // tables with their rows.
                    db.beginTransaction();
                    db.execSQL("DROP TABLE IF EXISTS BrowsedHistory");

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("app", e.getMessage());
                } finally {
                    db.endTransaction();
                }
                // onCreate runs after the transaction has ended, whether or not the drop
                // succeeded.
                onCreate(db);
                break;
            // 其它版本，先删除之前的表，再重建
            default:
                // Any other old version drops the filter and search tables and recreates them
                // empty. BrowsedHistory is not dropped, so CREATE IF NOT EXISTS leaves it with its
                // existing columns and rows.
                db.execSQL("DROP TABLE IF EXISTS FilterHistory");
                db.execSQL("DROP TABLE IF EXISTS SearchHistory");

                onCreate(db);
                break;
        }
    }

    /**
     * 保存筛选项到数据库
     */
    public synchronized void saveFilter(Context context, HistoryItem filterRecord) {
        // Any row for the same category and subcategory is removed first, so a re-saved filter
        // appears once, with the newest time. The method is synchronized, so the check, delete and
        // insert do not interleave with another save on this helper.
        // This changes the caller's item: name becomes the majorScriptIndex value, or "-1" when
        // that filter is absent, before the lookup, delete and insert use it. HistoryFileCache
        // reads name after this call and builds its paths from the replaced value.
        if (filterRecord.count == 14 && filterRecord.filters != null) {// 该分类以 majorScriptIndex 的筛选值作为子分类标识
            FilterOption2 major = (FilterOption2) filterRecord.filters.get("majorScriptIndex");
            filterRecord.name = major == null ? "-1" : major.value;
        }
        // SQLite matches column names without regard to case, so categoryid here refers to the
        // categoryId column.
        Cursor resultCursor = getWritableDatabase().query("FilterHistory", new String[] { "categoryid" },
                "categoryid=" + filterRecord.count + " and subCategoryId=" + filterRecord.name, null, null, null, null);
        boolean b = false;
        if (resultCursor != null) {
            // A count above zero means an earlier save of the same category and subcategory exists
            // and must be removed before the insert.
            b = resultCursor.getCount() > 0;
            resultCursor.close();
        }
        if (b) {
            getWritableDatabase().delete("FilterHistory",
                    "categoryId=" + filterRecord.count + " and subCategoryId=" + filterRecord.name, null);
        }

        ContentValues values = new ContentValues();
        // The item's count, name, title, key and location are stored as category id, subcategory
        // id, subcategory name, city id and city name. loadFilter reads them back into the same
        // fields.
        values.put("categoryId", filterRecord.count);
        values.put("subCategoryId", filterRecord.name);
        values.put("subCategoryName", filterRecord.title);
        values.put("cityId", filterRecord.key);
        values.put("cityName", filterRecord.location);
        // The filter map is stored as a serialized blob in a NOT NULL column. loadFilter
        // deserializes it and casts it back to HashMap.
        values.put("appliedFilters", Utils.serialize(filterRecord.filters));
        values.put("time", (new java.util.Date()).getTime());
        getWritableDatabase().insert("FilterHistory", null, values);
    }

    /**
     * 从数据库加载筛选历史
     */
    public Vector loadFilter() {
        Vector result = new Vector();
        // Results come newest first. The column order of this projection is what the index-based
        // getters below depend on.
        Cursor resultCursor = getWritableDatabase().query("FilterHistory", new String[] { "categoryId", "subCategoryId",
                "subCategoryName", "cityId", "cityName", "appliedFilters", }, null, null, null, null, "time desc");
        if (resultCursor != null) {
            if (resultCursor.getCount() > 0) {
                for (resultCursor.moveToFirst(); (!resultCursor.isAfterLast()); resultCursor.moveToNext()) {
                    HistoryItem mFilterHistory = new HistoryItem();
                    mFilterHistory.count = resultCursor.getInt(0);

                    // For category 14 the stored subCategoryId is not returned: name is set to
                    // "-1000" instead, so every saved row of that category loads with the same
                    // name.
                    if (mFilterHistory.count == 14) {// 该分类的子分类使用特殊标记
                        mFilterHistory.name = "-1000";
                    } else {
                        mFilterHistory.name = resultCursor.getString(1);
                    }
                    mFilterHistory.title = resultCursor.getString(2);
                    mFilterHistory.key = resultCursor.getString(3);
                    mFilterHistory.location = resultCursor.getString(4);
                    mFilterHistory.filters = (HashMap) Utils.deserialize(resultCursor.getBlob(5));
                    result.add(mFilterHistory);
                }
            }
            resultCursor.close();
        }

        return result;
    }

    /**
     * 清除历史记录cache
     */
    public boolean clearHistoryCache(Context context) {
        boolean b = false;
        // This is the private history directory that HistoryFileCache fills with per-city copies,
        // so the cached files and the filter rows are cleared together.
        String path = context.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
        File file = new File(path);
        if (file.exists()) {
            CacheUtil.delete(file);
        }

        // delete returns the number of rows removed, which is zero on an empty table, so the
        // result is true whenever the delete returns.
        int result = getWritableDatabase().delete("FilterHistory", null, null);
        if (result >= 0) {
            b = true;
        }
        return b;
    }

    /**
     * 保存搜索项到数据库
     */
    public synchronized void saveSearch(int categoryId, String keyword) {
        String[] params = new String[] { "categoryId" };
        boolean b = false;
        // Duplicates are found by keyword only, so an earlier search for the same keyword under
        // another category is removed too.
        Cursor resultCursor = getWritableDatabase().query("SearchHistory", params, "keyword=?",
                new String[] { String.valueOf(keyword) }, null, null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            b = true;
        }
        resultCursor.close();

        if (b) {
            getWritableDatabase().delete("SearchHistory", "keyword = ?", new String[] { String.valueOf(keyword) });
        }

        String[] countColumn = new String[] { "categoryId" };
        // After the duplicate is removed, the row count decides whether the oldest entry must be
        // trimmed.
        resultCursor = getWritableDatabase().query("SearchHistory", countColumn, null, null, null, null, null);
        int tempCount = resultCursor != null ? resultCursor.getCount() : 0;
        if (resultCursor != null) {
            resultCursor.close();
        }
        // 最多保留 50 条
        if (tempCount >= SearchRecord.maxRecords) {
            // Trimming example with maxRecords 50: 50 rows and a new keyword give a count of 50,
            // the oldest row is deleted, and the insert brings the table back to 50. If the
            // keyword was already stored, its delete leaves 49 and nothing is trimmed.
            SearchRecord earliest = null;

            String[] columns = new String[] { "categoryId", "keyword", "time" };
            resultCursor = getWritableDatabase().query("SearchHistory", columns, null, null, null, null, "time asc");
            if (resultCursor != null) {
                // With time ascending, the first row is the oldest, and moveToNext from the
                // cursor's starting position lands on it.
                if ((resultCursor.getCount() > 0) && (resultCursor.moveToNext())) {
                    earliest = new SearchRecord();
                    earliest.categoryId = resultCursor.getInt(0);
                    earliest.keyword = resultCursor.getString(1);
                    earliest.time = resultCursor.getLong(2);
                }
                resultCursor.close();
            }

            if (earliest != null) {
                // The delete matches on time alone, so every row sharing the oldest timestamp is
                // removed, not just one.
                getWritableDatabase().delete("SearchHistory", "time = " + earliest.time, null);
            }
        }

        // The new row gets the current time, which places it first in loadSearch's time-descending
        // order.
        long currentTime = (new Date()).getTime();
        ContentValues values = new ContentValues();
        values.put("categoryId", categoryId);
        values.put("keyword", keyword);
        values.put("time", currentTime);
        getWritableDatabase().insert("SearchHistory", null, values);
    }

    /**
     * 从数据库加载搜索记录
     */
    public Vector loadSearch() {
        Vector result = new Vector();

        String[] columns = new String[] { "categoryId", "keyword", "time" };
        // Newest first, with no limit on the query itself.
        Cursor resultCursor = getWritableDatabase().query("SearchHistory", columns, null, null, null, null, "time desc");
        if (resultCursor != null) {
            if (resultCursor.getCount() > 0) {
                for (resultCursor.moveToFirst(); (!resultCursor.isAfterLast()); resultCursor.moveToNext()) {
                    SearchRecord searchRecord = new SearchRecord();
                    searchRecord.categoryId = resultCursor.getInt(0);
                    searchRecord.keyword = resultCursor.getString(1);
                    searchRecord.time = resultCursor.getLong(2);
                    result.add(searchRecord);
                }
            }
            resultCursor.close();
        }

        return result;
    }

    /**
     * 清除搜索历史
     */
    public boolean clearSearch() {
        // Deletes every search row. The result is true whenever delete returns, including when
        // there was nothing to delete.
        int result = getWritableDatabase().delete("SearchHistory", null, null);
        return result >= 0;
    }

    /**
     * 保存浏览记录到数据库
     */
    public synchronized void saveBrowsed(Context context, BrowsedHistoryRecord history) {

        String[] params = new String[] { "categoryid" };
        String whereString = null;
        String[] whereArgs = null;

        int categoryId = history.getCategoryId();
        int subCategoryId = history.getSubCategoryId();
        String configId = history.getConfigId();
        String tagId = history.getTagId();

        // A browsed record's identity is its category and subcategory, narrowed by configId when
        // that is non-empty, otherwise by tagId when that is non-empty. Example: configId "" and
        // tagId "t1" match on categoryId, subCategoryId and tagId "t1". With both ids empty, any
        // row of that category and subcategory counts as the same record.
        if (configId != null && !TextUtils.isEmpty(configId)) {
            whereString = "categoryId=" + categoryId + " and " + "subCategoryId=" + subCategoryId + " and " + "configId=?";
            whereArgs = new String[] { configId };
        } else if (tagId != null && !TextUtils.isEmpty(tagId)) {
            whereString = "categoryId=" + categoryId + " and " + "subCategoryId=" + subCategoryId + " and " + "tagId=?";
            whereArgs = new String[] { tagId };
        } else {
            whereString = "categoryId=" + categoryId + " and subCategoryId=" + subCategoryId;
        }

        Cursor resultCursor = getWritableDatabase().query("BrowsedHistory", params, whereString, whereArgs, null, null, null);
        boolean b = false;
        if (resultCursor != null) {
            b = resultCursor.getCount() > 0;
            resultCursor.close();
        }
        if (b) {
            // The delete rebuilds the same clause from the same getters, so it targets the rows
            // the existence query matched.
            String wherePara = null;
            String[] whereParaArgs = null;
            if (history.getConfigId() != null && !TextUtils.isEmpty(history.getConfigId())) {
                wherePara = "categoryId=" + history.getCategoryId() + " and " + "subCategoryId=" + history.getSubCategoryId() + " and "
                        + "configId=?";
                whereParaArgs = new String[] { history.getConfigId() };
            } else if (history.getTagId() != null && !TextUtils.isEmpty(history.getTagId())) {
                wherePara = "categoryId=" + history.getCategoryId() + " and " + "subCategoryId=" + history.getSubCategoryId() + " and "
                        + "tagId=?";
                whereParaArgs = new String[] { history.getTagId() };
            } else {
                wherePara = "categoryId=" + history.getCategoryId() + " and subCategoryId=" + history.getSubCategoryId();
            }
            getWritableDatabase().delete("BrowsedHistory", wherePara, whereParaArgs);
        }

        // The fresh time stamp puts this row first in the time-descending loads, which keep only
        // the newest ten.
        ContentValues values = new ContentValues();
        values.put("categoryId", history.getCategoryId());
        values.put("subCategoryId", history.getSubCategoryId());
        values.put("subCategoryName", history.getSubCategoryName());
        values.put("virtureId", history.getVirtualId());
        values.put("configId", history.getConfigId());
        values.put("fromActivity", history.getFromActivity());
        values.put("className", history.getClassName());
        values.put("tagName", history.getTagName());
        values.put("tagId", history.getTagId());
        values.put("filterParam", history.getFilterParam());
        values.put("queryParams", history.getQueryParams());
        values.put("filedName", history.getFieldName());
        values.put("disyplayStyle", history.getDisplayStyle());
        values.put("time", (new java.util.Date()).getTime());
        getWritableDatabase().insert("BrowsedHistory", null, values);
    }

    /**
     * 从数据库加载浏览记录
     */
    public Vector loadBrowsedByVirtureId(String virtureId) {
        Vector result = new Vector();

        String whereClause = null;
        String[] whereArgs = null;
        // An empty or null id leaves the where clause null, so the query returns the newest rows
        // across all virtual ids.
        if (!TextUtils.isEmpty(virtureId)) {
            whereClause = "virtureId = ?";
            whereArgs = new String[] { virtureId };
        }

        // The limit rides on the orderBy argument. SQLite receives it as ORDER BY time desc limit
        // 10, which caps the result at ten rows.
        Cursor resultCursor = getWritableDatabase().query(
                "BrowsedHistory",
                new String[] { "categoryId", "subCategoryId", "subCategoryName", "virtureId", "configId", "fromActivity",
                        "className", "disyplayStyle", "tagName", "tagId", "filedName", "filterParam", "queryParams" }, whereClause,
                whereArgs, null, null, "time desc limit 10");
        if (resultCursor != null) {
            if (resultCursor.getCount() > 0) {
                for (resultCursor.moveToFirst(); (!resultCursor.isAfterLast()); resultCursor.moveToNext()) {

                    BrowsedHistoryRecord browseHisRecord = new BrowsedHistoryRecord();

                    // Getter indexes follow the projection, which lists disyplayStyle at index 7,
                    // between className and tagName. Reordering either side breaks the mapping.
                    browseHisRecord.setCategoryId(resultCursor.getInt(0));
                    browseHisRecord.setSubCategoryId(resultCursor.getInt(1));
                    browseHisRecord.setSubCategoryName(resultCursor.getString(2));
                    browseHisRecord.setVirtualId(resultCursor.getString(3));
                    browseHisRecord.setConfigId(resultCursor.getString(4));
                    browseHisRecord.setFromActivity(resultCursor.getInt(5));
                    browseHisRecord.setClassName(resultCursor.getString(6));
                    browseHisRecord.setDisplayStyle(resultCursor.getInt(7));
                    browseHisRecord.setTagName(resultCursor.getString(8));
                    browseHisRecord.setTagId(resultCursor.getString(9));
                    browseHisRecord.setFieldName(resultCursor.getString(10));
                    browseHisRecord.setFilterParam(resultCursor.getString(11));
                    browseHisRecord.setQueryParams(resultCursor.getString(12));

                    result.add(browseHisRecord);
                }
            }
            resultCursor.close();
        }

        return result;
    }

    /**
     * 加载分类2的最近浏览记录（最多10条），参数未使用
     * 
     * @return 返回历史记录列表
     */
    public Vector loadRecentBrowsed(int nCategoryId) {
        Vector result = new Vector();

        // The literal '2' is text, but when it is compared with the INTEGER categoryId column
        // SQLite converts it to a number, so rows of category 2 match.
        String whereClause = "categoryId = '" + 2 + "'";

        Cursor resultCursor = getWritableDatabase().query(
                "BrowsedHistory",
                new String[] { "categoryId", "subCategoryId", "subCategoryName", "virtureId", "configId", "fromActivity",
                        "className", "disyplayStyle", "tagName", "tagId", "filedName", "filterParam", "queryParams" }, whereClause,
                null, null, null, "time desc limit 10");
        if (resultCursor != null) {
            if (resultCursor.getCount() > 0) {
                for (resultCursor.moveToFirst(); (!resultCursor.isAfterLast()); resultCursor.moveToNext()) {

                    BrowsedHistoryRecord browseHisRecord = new BrowsedHistoryRecord();

                    browseHisRecord.setCategoryId(resultCursor.getInt(0));
                    browseHisRecord.setSubCategoryId(resultCursor.getInt(1));
                    browseHisRecord.setSubCategoryName(resultCursor.getString(2));
                    browseHisRecord.setVirtualId(resultCursor.getString(3));
                    browseHisRecord.setConfigId(resultCursor.getString(4));
                    browseHisRecord.setFromActivity(resultCursor.getInt(5));
                    browseHisRecord.setClassName(resultCursor.getString(6));
                    browseHisRecord.setDisplayStyle(resultCursor.getInt(7));
                    browseHisRecord.setTagName(resultCursor.getString(8));
                    browseHisRecord.setTagId(resultCursor.getString(9));
                    browseHisRecord.setFieldName(resultCursor.getString(10));
                    browseHisRecord.setFilterParam(resultCursor.getString(11));
                    browseHisRecord.setQueryParams(resultCursor.getString(12));
                    result.add(browseHisRecord);
                }
            }
            resultCursor.close();
        }
        return result;
    }

    /**
     * 从数据库删除浏览记录
     */

    public boolean deleteBrowsedByVirtureId(String virtureId) {

        String whereClause = null;
        String[] whereArgs = null;
        // With an empty or null id the where clause stays null, and every browsed row is deleted
        // rather than one id's rows.
        if (!TextUtils.isEmpty(virtureId)) {
            whereClause = "virtureId = ?";
            whereArgs = new String[] { virtureId };
        }
        int result = getWritableDatabase().delete("BrowsedHistory", whereClause, whereArgs);

        // Always true when delete returns, because the removed-row count is never negative.
        return result >= 0;

    }

    /**
     * 删除分类2的浏览记录，参数未使用
     */
    public boolean clearBrowsed(int nCategoryId) {
        String qndCategoryId = String.valueOf(2);
        // This selects the same category 2 rows that loadRecentBrowsed reads, with the same
        // text-to-integer comparison.
        String whereClause = "categoryId = '" + qndCategoryId + "'";
        int result = getWritableDatabase().delete("BrowsedHistory", whereClause, null);

        return result >= 0;
    }

}
