/*
 * Stores filter and search history in two SQLite tables, FilterHistory and SearchHistory, through
 * one lazily created shared instance. Every read and write goes through the overridden
 * getWritableDatabase, so the connection used belongs to HistoryDatabase rather than to this
 * helper. Saving a filter record replaces any row with the same category and subcategory, keeps
 * the applied filters as a serialized blob and stamps the current time. Saving a search keyword
 * replaces any row with the same keyword and, once the table holds MAX_SEARCH_HISTORY rows,
 * removes the oldest one first. Both listing methods return rows newest first.
 */
package com.oblalor.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.Utils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class HistoryHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "History.db";

	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_NAME_FILTER_HISTORY = "FilterHistory";

	public static final String TABLE_NAME_SEARCH_HISTORY = "SearchHistory";

	/**
	 * Created by the first getInstance call and set back to null by closeDatabase, so the next
	 * getInstance builds a fresh helper.
	 */
	public static HistoryHelper instance = null;

	private HistoryHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads making the first call together still get the same instance;
	 * it is built on the application context from ClientApplication.
	 */
	public static synchronized HistoryHelper getInstance() {

		if (instance == null) {
			Context context = ClientApplication.getContext();
			instance = new HistoryHelper(context);
		}
		return instance;
	}

	/** History.db is HistoryDatabase's (version 2, same tables plus BrowsedHistory): work on its connection. */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		return HistoryDatabase.getInstance().getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createFilterTable(db);
		createSearchTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any stored version other than 1 drops both tables and recreates them empty, so all
		// history is lost on that path.
		if (oldVersion != DATABASE_VERSION) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FILTER_HISTORY);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SEARCH_HISTORY);
			onCreate(db);
		}
	}

	/**
	 * Builds "CREATE TABLE IF NOT EXISTS FilterHistory (_id INTEGER PRIMARY KEY, categoryId
	 * INTEGER, subCategoryId INTEGER, subCategoryName TEXT, cityId TEXT, cityName TEXT,
	 * appliedFilters BLOB NOT NULL, time LONG );". Because of the NOT NULL constraint, a row whose
	 * serialized filters are null cannot be inserted.
	 */
	private void createFilterTable(SQLiteDatabase database) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE IF NOT EXISTS");
		sqlBuilder.append(" ");
		sqlBuilder.append(TABLE_NAME_FILTER_HISTORY);
		sqlBuilder.append(" ");
		sqlBuilder.append("(");
		sqlBuilder.append("_id");
		sqlBuilder.append(" ");
		sqlBuilder.append("INTEGER");
		sqlBuilder.append(" ");
		sqlBuilder.append("PRIMARY KEY");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("categoryId");
		sqlBuilder.append(" ");
		sqlBuilder.append("INTEGER");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("subCategoryId");
		sqlBuilder.append(" ");
		sqlBuilder.append("INTEGER");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("subCategoryName");
		sqlBuilder.append(" ");
		sqlBuilder.append("TEXT");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("cityId");
		sqlBuilder.append(" ");
		sqlBuilder.append("TEXT");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("cityName");
		sqlBuilder.append(" ");
		sqlBuilder.append("TEXT");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("appliedFilters");
		sqlBuilder.append(" ");
		sqlBuilder.append("BLOB");
		sqlBuilder.append(" ");
		sqlBuilder.append("NOT NULL");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("time");
		sqlBuilder.append(" ");
		sqlBuilder.append("LONG");
		sqlBuilder.append(" ");
		sqlBuilder.append(");");

		// An SQLException is caught and discarded, so onCreate still goes on to create the search
		// table.
		try {
			database.execSQL(sqlBuilder.toString());
		} catch (SQLException exception) {
		}
	}

	/**
	 * Builds "CREATE TABLE IF NOT EXISTS SearchHistory (_id INTEGER PRIMARY KEY, categoryId
	 * INTEGER, keyword TEXT, time LONG );".
	 */
	private void createSearchTable(SQLiteDatabase database) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE IF NOT EXISTS");
		sqlBuilder.append(" ");
		sqlBuilder.append(TABLE_NAME_SEARCH_HISTORY);
		sqlBuilder.append(" ");
		sqlBuilder.append("(");
		sqlBuilder.append("_id");
		sqlBuilder.append(" ");
		sqlBuilder.append("INTEGER");
		sqlBuilder.append(" ");
		sqlBuilder.append("PRIMARY KEY");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("categoryId");
		sqlBuilder.append(" ");
		sqlBuilder.append("INTEGER");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("keyword");
		sqlBuilder.append(" ");
		sqlBuilder.append("TEXT");
		sqlBuilder.append(",");
		sqlBuilder.append(" ");
		sqlBuilder.append("time");
		sqlBuilder.append(" ");
		sqlBuilder.append("LONG");
		sqlBuilder.append(" ");
		sqlBuilder.append(");");

		try {
			database.execSQL(sqlBuilder.toString());
		} catch (SQLException exception) {
		}
	}

	/**
	 * Synchronized on the instance, so the check, delete and insert of one save do not interleave
	 * with those of another save on this helper.
	 */
	public synchronized void saveFilterHistoryRecord(Context context, FilterHistoryRecord record) {

		// For category 14 the subcategory becomes the "majorScriptIndex" filter value, or "-1"
		// when that filter is absent, before the lookup, delete and insert use it. This also
		// changes the caller's record, which HistoryManage.saveHistory reads afterwards.
		if(record.mCategoryId == 14){
			if(record.mAppliedFilters!=null){
				FilterItem mojarScriptindex=record.mAppliedFilters.get("majorScriptIndex");					
				record.mSubCategoryId=mojarScriptindex==null ? "-1":mojarScriptindex.value;				
			}
		}
		// After the delete and insert there is a single row for this pair, and its new time moves
		// it to the front of getAllFilterHistoryRecord.
		if (this.isExistFilterHistory(context, record.mCategoryId, record.mSubCategoryId)) {
			// Values are joined into the SQL text rather than bound. For example, category 5 with
			// subcategory "12" gives categoryId=5 and subCategoryId=12.
			String whereClause = "categoryId=" + record.mCategoryId + " and subCategoryId=" + record.mSubCategoryId;
			getWritableDatabase().delete(TABLE_NAME_FILTER_HISTORY, whereClause, null);
		}
		ContentValues values = new ContentValues();
		values.put("categoryId", record.mCategoryId);
		values.put("subCategoryId", record.mSubCategoryId);
		values.put("subCategoryName", record.mSubCategoryName);
		values.put("cityId", record.mCityId);
		values.put("cityName", record.mCityName);
		// The whole filter map is stored as one blob; getAllFilterHistoryRecord turns it back into
		// a HashMap.
		values.put("appliedFilters", com.oblalor.android.lib.util.Utils.serialize(record.mAppliedFilters));
		// Milliseconds since the epoch from the device clock; this value is the only sort key for
		// listing.
		values.put("time", new Date().getTime());
		getWritableDatabase().insert(TABLE_NAME_FILTER_HISTORY, null, values);
	}

	/**
	 * Only the row count matters, so one column is enough. The lower-case "categoryid" still
	 * matches the column because SQLite identifiers ignore case.
	 */
	public boolean isExistFilterHistory(Context context, int categoryId, String subcategory) {
		boolean isExist = false;
		String[] columns = { "categoryid" };
		String selection = "categoryid=" + categoryId + " and subCategoryId=" + subcategory;
		Cursor cursor = getWritableDatabase().query(TABLE_NAME_FILTER_HISTORY, columns, selection, null, null, null, null);
		if (cursor != null) {
			isExist = cursor.getCount() > 0;
			cursor.close();
		}
		return isExist;
	}

	/**
	 * Rows come back newest first. The time column is used only for ordering and is not copied
	 * into the records.
	 */
	public Vector<FilterHistoryRecord> getAllFilterHistoryRecord(Context context) {
		Vector<FilterHistoryRecord> result = new Vector<FilterHistoryRecord>();
		String[] columns = { "categoryId", "subCategoryId", "subCategoryName", "cityId", "cityName", "appliedFilters" };
		Cursor cursor = getWritableDatabase().query(TABLE_NAME_FILTER_HISTORY, columns, null, null, null, null, "time desc");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FilterHistoryRecord record = new FilterHistoryRecord();
					record.mCategoryId = cursor.getInt(0);
					// Category 14 rows are handed out with subcategory "-1000" instead of the
					// stored value.
					if (record.mCategoryId == 14){
						record.mSubCategoryId = "-1000";
					}else{
						record.mSubCategoryId = cursor.getString(1);
					}
					record.mSubCategoryName = cursor.getString(2);
					record.mCityId = cursor.getString(3);
					record.mCityName = cursor.getString(4);
					byte[] filters = cursor.getBlob(5);
					// Unchecked cast: the blob must hold a serialized HashMap<String, FilterItem>,
					// as written by saveFilterHistoryRecord.
					record.mAppliedFilters = (HashMap<String, FilterItem>) Utils.deserializeObject(filters);
					result.add(record);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Removes the private "history" directory, which holds the per-city snapshots written by
	 * HistoryManage, and then removes every filter row.
	 */
	public boolean clearFilterHistoryRecord(Context c) {
		String path=c.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
		File file=new File(path);
		if(file.exists()){
			FileUtil.deletE(file);			
		}		
		boolean isSuccess = false;
		int n = getWritableDatabase().delete(TABLE_NAME_FILTER_HISTORY, null, null);
		// delete returns the number of rows removed, so this reports true even when the table was
		// already empty.
		if (n >= 0) {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Order matters. The duplicate is removed first so it is not counted against the limit. For
	 * example, with 50 rows and a keyword already stored, the count drops to 49, nothing else is
	 * evicted, and the insert brings it back to 50. With a new keyword, the oldest row goes first.
	 */
	public synchronized void saveSearchHistoryRecord(int categoryId, String keyword) {

		if (isExistSearchKeyword(keyword)) {
			String whereClause = "keyword = ?";
			getWritableDatabase().delete(TABLE_NAME_SEARCH_HISTORY, whereClause, new String[] { String.valueOf(keyword) });
		}

		if (getSearchKeywordCount() >= SearchHistoryRecord.MAX_SEARCH_HISTORY) {
			SearchHistoryRecord record = getSearchHistoryRecord();
			if (record != null) {
				// Matches on the timestamp, so every row sharing the oldest time is removed, which
				// can be more than one.
				String whereClause = "time = " + record.mAddTime;
				getWritableDatabase().delete(TABLE_NAME_SEARCH_HISTORY, whereClause, null);
			}
		}

		Date date = new Date();
		long time = date.getTime();

		ContentValues values = new ContentValues();
		values.put("categoryId", categoryId);
		values.put("keyword", keyword);
		values.put("time", time);
		getWritableDatabase().insert(TABLE_NAME_SEARCH_HISTORY, null, values);
	}

	public boolean isExistSearchKeyword(String keyword) {
		boolean isExist = false;
		String[] columns = { "categoryId" };
		String selection = "keyword=?";
		// The keyword is bound as an argument, so quotes in it do not alter the SQL.
		Cursor cursor = getWritableDatabase().query(TABLE_NAME_SEARCH_HISTORY, columns, selection, new String[] { String.valueOf(keyword) }, null, null, null);
		if (cursor != null) {
			isExist = cursor.getCount() > 0;
		}
		cursor.close();
		return isExist;
	}

	/**
	 * Counts by fetching every row's categoryId and reading the cursor size.
	 */
	public int getSearchKeywordCount() {
		String[] columns = { "categoryId" };
		Cursor cursor = getWritableDatabase().query(TABLE_NAME_SEARCH_HISTORY, columns, null, null, null, null, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Returns the oldest row, the first under "time asc", or null when the table is empty.
	 */
	public SearchHistoryRecord getSearchHistoryRecord() {
		SearchHistoryRecord record = null;
		String[] columns = { "categoryId", "keyword", "time" };
		Cursor cursor = getWritableDatabase().query(TABLE_NAME_SEARCH_HISTORY, columns, null, null, null, null, "time asc");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// A new cursor sits before the first row, so one moveToNext lands on that oldest
				// row.
				if (cursor.moveToNext()) {
					record = new SearchHistoryRecord();
					record.mCategoryId = cursor.getInt(0);
					record.mKeyword = cursor.getString(1);
					record.mAddTime = cursor.getLong(2);
				}
			}
			cursor.close();
		}

		return record;
	}

	public Vector<SearchHistoryRecord> getAllSearchHistoryRecord() {
		Vector<SearchHistoryRecord> result = new Vector<SearchHistoryRecord>();
		String[] columns = { "categoryId", "keyword", "time" };
		Cursor cursor = getWritableDatabase().query(TABLE_NAME_SEARCH_HISTORY, columns, null, null, null, null, "time desc");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SearchHistoryRecord record = new SearchHistoryRecord();
					record.mCategoryId = cursor.getInt(0);
					record.mKeyword = cursor.getString(1);
					record.mAddTime = cursor.getLong(2);
					result.add(record);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		return result;
	}

	public boolean clearSearchHistoryRecord() {
		boolean isSuccess = false;
		int n = getWritableDatabase().delete(TABLE_NAME_SEARCH_HISTORY, null, null);
		if (n >= 0) {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Any exception from close is swallowed, including the one thrown when no instance exists yet;
	 * instance is cleared either way.
	 */
	public static void closeDatabase() {
		try {
			instance.close();
		} catch (Exception e) {
		}
		instance = null;
	}
}
