/*
 * Keeps one shared helper for a SQLite file whose single "template" table is built by
 * UserSaveDatas. insert acts as an upsert keyed on attrName, category and microCategory, querying
 * first and then inserting or updating. insert, update and delete close the database afterwards;
 * query returns an open Cursor that the caller must close.
 */
package com.oblalor.android.template.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库解析类
 * 
 */
public class SQLiteResolver {

	/**
	 * 数据库的版本号
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * 数据库名称
	 */
	private static final String DATABASE_NAME = "saveUserData.db";

	/**
	 * 不需要升级的版本号
	 */
	private static final int DB_VERSION_NOP_UPGRADE_TO = 50;

	private SQLiteHelper mSQLiteHelper = null;

	private static SQLiteResolver instance;

	private SQLiteResolver(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context must not be null");
		}
		mSQLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * Creates the instance on the first call only; the context passed on later calls is ignored,
	 * and a null context on the first call throws.
	 */
	public static SQLiteResolver getInstance(Context context) {
		if (instance == null) {
			instance = new SQLiteResolver(context);
		}
		return instance;
	}

	private class SQLiteHelper extends SQLiteOpenHelper {
		public SQLiteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * 创建数据表，失败时重试一次
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// createTable reports success as a boolean; one failure triggers a single retry whose
			// result is not checked.
			boolean createSuccess = UserSaveDatas.createTable(db,
					"template");
			if (!createSuccess) {
				UserSaveDatas.createTable(db, "template");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion == newVersion) {
				return;
			}

			if (oldVersion < newVersion) {
				// An upgrade to version 50 keeps existing rows; any other upgrade drops and
				// recreates the table inside a transaction, losing the stored data.
				if (newVersion == DB_VERSION_NOP_UPGRADE_TO) {
					// 无需升级
					return;
				}

				db.beginTransaction();
				UserSaveDatas.dropTable(db, "template");
				UserSaveDatas.createTable(db, "template");
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	public long insert(ContentValues contentValues) {
		SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
		long rowId;
		// The Integer from getAsInteger is unboxed, so contentValues must contain category and
		// microCategory.
		int category = contentValues.getAsInteger("category");
		int microCategory = contentValues.getAsInteger("microCategory");
		String attrName =  contentValues.getAsString("attrName");
		// Only attrName is bound; category 3 and microCategory 5 give "attrName = ? AND category =
		// 3 AND microCategory = 5;", and a null attrName is bound as the text "null".
		String where = "attrName = ? "
		+"AND "+"category"
				+ " = "+category +" AND "+"microCategory" + " = "+microCategory+";";
		String[] whereArgs = new String[] { String.valueOf(attrName) };
		Cursor cursor = query(null, where, whereArgs, null);
		if(cursor.getCount()<=0){
			rowId = db.insert("template", null,
					contentValues);
		}else{
			rowId=update(contentValues, where, whereArgs);
		}
		
		cursor.close();
		db.close();
		return rowId;
	}

	public int delete(String where, String[] whereArgs) {
		SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
		int result = db.delete("template", where, whereArgs);
		db.close();
		return result;
	}

	public int update(ContentValues contentValues, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
		int result = db.update("template", contentValues, where,
				whereArgs);
		db.close();
		return result;
	}

	/**
	 * Returns the cursor still open; callers close it, as insert does.
	 */
	public Cursor query(String[] columns, String where, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
		Cursor cursor = db.query("template", columns, where,
				selectionArgs, null, null, sortOrder);
		return cursor;
	}
}
