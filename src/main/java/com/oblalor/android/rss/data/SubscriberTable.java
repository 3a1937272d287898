/*
 * Maps the subscriber table between SQLite rows and Subscriber objects. createTable defines the
 * schema with its defaults and NOT NULL columns, buildContentValues turns a Subscriber into
 * ContentValues for writes, and the read methods query through RssProvider.getInstance() and copy
 * each cursor column back into Subscriber fields. The column name constants tie the three
 * together: the schema, the values map and the cursor lookups all use them, so a renamed or added
 * column has to be changed in each place. Each read method closes any cursor it opened before
 * returning.
 */
package com.oblalor.android.rss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Vector;

public class SubscriberTable {
	/**
	 * Table name, also the last path segment of CONTENT_URI and the suffix of both MIME types
	 * below.
	 */
	public static final String TABLE_NAME = "subscriber";
	/**
	 * Column names shared by createTable, buildContentValues and the cursor lookups in the
	 * readers; the primary key column is the literal _id rather than a constant.
	 */
	public static final String COLUMN_IDENTIFIER = "identifier";
	public static final String COLUMN_BROADCAST_ACTION = "broadcastAction";
	public static final String COLUMN_UPDATE_TIME = "updateTime";
	public static final String COLUMN_START_TIME_SLOT = "startTimeSlot";
	public static final String COLUMN_END_TIME_SLOT = "endTimeSlot";
	public static final String COLUMN_TURN_ON = "turnOn";
	public static final String COLUMN_CATEGORY_ID = "categoryID";
	public static final String COLUMN_CATEGORY_NAME = "categoryName";
	public static final String COLUMN_MAJOR_CATEGORY_ID = "majorCategoryID";
	public static final String COLUMN_MAJOR_CATEGORY_NAME = "majorCategoryName";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_MODEL = "model";
	public static final String COLUMN_SELECT_DISTRICT = "selectDistrict";
	public static final String COLUMN_KEYWORD = "keyword";
	public static final String COLUMN_PROVINCE_ID = "provinceID";
	public static final String COLUMN_PROVINCE_SCRIPT_ID = "provinceScriptID";
	public static final String COLUMN_PROVINCE_NAME = "provinceName";
	public static final String COLUMN_CITY_ID = "cityID";
	public static final String COLUMN_CITY_SCRIPT_ID = "cityScriptID";
	public static final String COLUMN_CITY_NAME = "cityName";
	public static final String COLUMN_DISTRICT_ID = "districtID";
	public static final String COLUMN_DISTRICT_NAME = "districtName";
	public static final String COLUMN_STREET_ID = "streetID";
	public static final String COLUMN_STREET_NAME = "streetName";
	public static final String COLUMN_ADD_TIME = "addTime";
	public static final String COLUMN_ACCESS_TIME = "accessTime";
	/**
	 * Appends the table name to the provider's base URI; getSubscribers queries this URI for the
	 * whole table.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(RssProvider.CONTENT_URI, TABLE_NAME);
	/**
	 * Path pattern for one row, where # in Android UriMatcher syntax matches a numeric segment, as
	 * in subscriber/5.
	 */
	public static final String CONTENT_ID = TABLE_NAME + "/#";
	/**
	 * Android MIME types for a single row (item) and for a set of rows (dir).
	 */
	public static final String TYPE_ITEM = "vnd.android.cursor.item/" + TABLE_NAME;
	public static final String TYPE_DIR = "vnd.android.cursor.dir/" + TABLE_NAME;

	/**
	 * Builds the CREATE TABLE statement piece by piece from the column constants and runs it on
	 * the given database. Because of IF NOT EXISTS, calling it on a database that already has the
	 * table changes nothing, so columns added or retyped here do not reach an existing table.
	 */
	protected static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS");
		builder.append(" ");
		builder.append(TABLE_NAME);
		builder.append(" ");
		builder.append("(");
		// INTEGER PRIMARY KEY makes _id the SQLite rowid alias, so an insert that omits it gets a
		// new id; buildContentValues never writes it.
		builder.append("_id");
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(" ");
		builder.append("PRIMARY KEY");
		builder.append(", ");
		builder.append(COLUMN_IDENTIFIER);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(", ");
		builder.append(COLUMN_BROADCAST_ACTION);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(", ");
		builder.append(COLUMN_UPDATE_TIME);
		builder.append(" ");
		// Rows inserted without updateTime get 216000; buildContentValues leaves out a null
		// updateTime, so this default applies then.
		builder.append("LONG");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(" ");
		builder.append("DEFAULT");
		builder.append(" ");
		builder.append(216000);
		builder.append(", ");
		builder.append(COLUMN_START_TIME_SLOT);
		builder.append(" ");
		builder.append("LONG");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(" ");
		builder.append("DEFAULT");
		builder.append(" ");
		// Both time slot columns default to -1 when an insert omits them.
		builder.append(-1);
		builder.append(", ");
		builder.append(COLUMN_END_TIME_SLOT);
		builder.append(" ");
		builder.append("LONG");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(" ");
		builder.append("DEFAULT");
		builder.append(" ");
		builder.append(-1);
		builder.append(", ");
		// turnOn may hold NULL and defaults to 1, but buildContentValues always writes 1 or 0 for
		// it.
		builder.append(COLUMN_TURN_ON);
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(" ");
		builder.append("DEFAULT");
		builder.append(" ");
		builder.append(1);
		builder.append(", ");
		builder.append(COLUMN_CATEGORY_ID);
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(", ");
		builder.append(COLUMN_CATEGORY_NAME);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_MAJOR_CATEGORY_ID);
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(", ");
		builder.append(COLUMN_MAJOR_CATEGORY_NAME);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_CONTENT);
		builder.append(" ");
		// content, model and selectDistrict are NOT NULL with no default, as are identifier and
		// broadcastAction, so an insert whose values lack any of these five columns breaks the
		// constraint.
		builder.append("BLOB");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(", ");
		builder.append(COLUMN_MODEL);
		builder.append(" ");
		builder.append("BLOB");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(", ");
		builder.append(COLUMN_KEYWORD);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_SELECT_DISTRICT);
		builder.append(" ");
		builder.append("BLOB");
		builder.append(" ");
		builder.append("NOT NULL");
		builder.append(", ");
		builder.append(COLUMN_PROVINCE_ID);
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(", ");
		builder.append(COLUMN_PROVINCE_SCRIPT_ID);
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(", ");
		builder.append(COLUMN_PROVINCE_NAME);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_CITY_ID);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_CITY_SCRIPT_ID);
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(", ");
		builder.append(COLUMN_CITY_NAME);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_DISTRICT_ID);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_DISTRICT_NAME);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_STREET_ID);
		builder.append(" ");
		builder.append("TEXT");
		builder.append(", ");
		builder.append(COLUMN_STREET_NAME);
		builder.append(" ");
		builder.append("INTEGER");
		builder.append(", ");
		builder.append(COLUMN_ADD_TIME);
		builder.append(" ");
		builder.append("LONG");
		builder.append(", ");
		builder.append(COLUMN_ACCESS_TIME);
		builder.append(" ");
		builder.append("LONG");
		builder.append(" ");
		builder.append(");");
		// Any SQLException from execSQL is caught and dropped, so a failed create returns normally
		// and the caller gets no sign of it.
		try {
			db.execSQL(builder.toString());
		} catch (SQLException exception) {
		}
	}

	/**
	 * Copies a Subscriber's fields into ContentValues keyed by the column constants. A null field
	 * is left out, so an insert falls back to the column default and an update leaves that column
	 * as it was. The id, addTime and accessTime fields are never written here.
	 */
	public static ContentValues buildContentValues(Subscriber subscriber) {
		ContentValues values = new ContentValues();
		if (subscriber.identifier != null) {
			values.put(COLUMN_IDENTIFIER, subscriber.identifier);
		}
		if (subscriber.broadcastAction != null) {
			values.put(COLUMN_BROADCAST_ACTION, subscriber.broadcastAction);
		}
		if (subscriber.updateTime != null) {
			values.put(COLUMN_UPDATE_TIME, subscriber.updateTime);
		}
		if (subscriber.startTimeSlot != null) {
			values.put(COLUMN_START_TIME_SLOT, subscriber.startTimeSlot);
		}
		if (subscriber.endTimeSlot != null) {
			values.put(COLUMN_END_TIME_SLOT, subscriber.endTimeSlot);
		}
		// turnOn becomes 1 for true and 0 for false, so this column is always present in the
		// result.
		Integer turnOn = subscriber.turnOn ? 1 : 0;
		if (turnOn != null) {
			values.put(COLUMN_TURN_ON, turnOn);
		}
		if (subscriber.categoryID != null) {
			values.put(COLUMN_CATEGORY_ID, subscriber.categoryID);
		}
		if (subscriber.categoryName != null) {
			values.put(COLUMN_CATEGORY_NAME, subscriber.categoryName);
		}
		if (subscriber.majorCategoryID != null) {
			values.put(COLUMN_MAJOR_CATEGORY_ID, subscriber.majorCategoryID);
		}
		if (subscriber.majorCategoryName != null) {
			values.put(COLUMN_MAJOR_CATEGORY_NAME, subscriber.majorCategoryName);
		}
		if (subscriber.content != null) {
			values.put(COLUMN_CONTENT, subscriber.content);
		}
		if (subscriber.model != null) {
			values.put(COLUMN_MODEL, subscriber.model);
		}
		if (subscriber.selectDistrict != null) {
			values.put(COLUMN_SELECT_DISTRICT, subscriber.selectDistrict);
		}
		if (subscriber.provinceID != null) {
			values.put(COLUMN_PROVINCE_ID, subscriber.provinceID);
		}
		if (subscriber.provinceScriptID != null) {
			values.put(COLUMN_PROVINCE_SCRIPT_ID, subscriber.provinceScriptID);
		}
		if (subscriber.provinceName != null) {
			values.put(COLUMN_PROVINCE_NAME, subscriber.provinceName);
		}
		if (subscriber.cityID != null) {
			values.put(COLUMN_CITY_ID, subscriber.cityID);
		}
		if (subscriber.cityScriptID != null) {
			values.put(COLUMN_CITY_SCRIPT_ID, subscriber.cityScriptID);
		}
		if (subscriber.cityName != null) {
			values.put(COLUMN_CITY_NAME, subscriber.cityName);
		}
		if (subscriber.districtID != null) {
			values.put(COLUMN_DISTRICT_ID, subscriber.districtID);
		}
		// districtName and streetName are the exceptions to skipping nulls: a null becomes an
		// empty string, so an update carrying a null streetName overwrites the stored name with ""
		// instead of keeping it.
		if (subscriber.districtName != null) {
			values.put(COLUMN_DISTRICT_NAME, subscriber.districtName);
		} else {
			values.put(COLUMN_DISTRICT_NAME, "");
		}
		if (subscriber.streetID != null) {
			values.put(COLUMN_STREET_ID, subscriber.streetID);
		}
		if (subscriber.streetName != null) {
			values.put(COLUMN_STREET_NAME, subscriber.streetName);
		} else {
			values.put(COLUMN_STREET_NAME, "");
		}
		if (subscriber.keyword != null) {
			values.put(COLUMN_KEYWORD, subscriber.keyword);
		}
		return values;
	}

	/**
	 * Turns a numeric order code into an ORDER BY clause on addTime and hands it to the string
	 * overload. Order 0 gives "addTime ASC" (smallest addTime first), 1 gives "addTime DESC"; any
	 * other value leaves the clause an empty string.
	 */
	public static Vector<Subscriber> getSubscribers(final Context context, final int order) {
		StringBuilder sqlBuilder = new StringBuilder();
		switch (order) {
		case 0:
			sqlBuilder.append(COLUMN_ADD_TIME);
			sqlBuilder.append(" ");
			sqlBuilder.append("ASC");
			break;
		case 1:
			sqlBuilder.append(COLUMN_ADD_TIME);
			sqlBuilder.append(" ");
			sqlBuilder.append("DESC");
			break;
		}
		return getSubscribers(context, sqlBuilder.toString());
	}

	/**
	 * Queries all rows of CONTENT_URI sorted by the given clause and builds one Subscriber per
	 * row, in cursor order. Returns null, not an empty Vector, when the query yields no cursor or
	 * no rows, so callers must check for null.
	 */
	public static Vector<Subscriber> getSubscribers(final Context context, final String order) {
		Vector<Subscriber> result = null;
		// The query goes through RssProvider.getInstance() with no projection or selection, only
		// the sort clause; the context argument is not passed on.
		Cursor cursor = RssProvider.getInstance().query(CONTENT_URI, null, null, null, order);
		if (null != cursor && cursor.getCount() > 0) {
			// Column indexes are looked up once before the loop and reused for each row.
			int _id = cursor.getColumnIndex("_id");
			int identifier = cursor.getColumnIndex(COLUMN_IDENTIFIER);
			int broadcast = cursor.getColumnIndex(COLUMN_BROADCAST_ACTION);
			int updateTime = cursor.getColumnIndex(COLUMN_UPDATE_TIME);
			int startTimeSlot = cursor.getColumnIndex(COLUMN_START_TIME_SLOT);
			int endTimeSlot = cursor.getColumnIndex(COLUMN_END_TIME_SLOT);
			int turnOn = cursor.getColumnIndex(COLUMN_TURN_ON);
			int categoryID = cursor.getColumnIndex(COLUMN_CATEGORY_ID);
			int categoryName = cursor.getColumnIndex(COLUMN_CATEGORY_NAME);
			int majorCategoryID = cursor.getColumnIndex(COLUMN_MAJOR_CATEGORY_ID);
			int majorCategoryName = cursor.getColumnIndex(COLUMN_MAJOR_CATEGORY_NAME);
			int content = cursor.getColumnIndex(COLUMN_CONTENT);
			int model = cursor.getColumnIndex(COLUMN_MODEL);
			int selectDistrict = cursor.getColumnIndex(COLUMN_SELECT_DISTRICT);
			int provinceID = cursor.getColumnIndex(COLUMN_PROVINCE_ID);
			int provinceScriptID = cursor.getColumnIndex(COLUMN_PROVINCE_SCRIPT_ID);
			int provinceName = cursor.getColumnIndex(COLUMN_PROVINCE_NAME);
			int cityID = cursor.getColumnIndex(COLUMN_CITY_ID);
			int cityScriptID = cursor.getColumnIndex(COLUMN_CITY_SCRIPT_ID);
			int cityName = cursor.getColumnIndex(COLUMN_CITY_NAME);
			int districtID = cursor.getColumnIndex(COLUMN_DISTRICT_ID);
			int districtName = cursor.getColumnIndex(COLUMN_DISTRICT_NAME);
			int streetID = cursor.getColumnIndex(COLUMN_STREET_ID);
			int streetName = cursor.getColumnIndex(COLUMN_STREET_NAME);
			int addTime = cursor.getColumnIndex(COLUMN_ADD_TIME);
			int accessTime = cursor.getColumnIndex(COLUMN_ACCESS_TIME);
			int keyword = cursor.getColumnIndex(COLUMN_KEYWORD);
			result = new Vector<Subscriber>();
			// Walks from the first row until past the last; moveToNext has to stay at the end of
			// the body or isAfterLast would never become true.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Subscriber subscriber = new Subscriber();
				subscriber.id = cursor.getInt(_id);
				subscriber.identifier = cursor.getString(identifier);
				subscriber.broadcastAction = cursor.getString(broadcast);
				subscriber.updateTime = cursor.getLong(updateTime);
				subscriber.startTimeSlot = cursor.getLong(startTimeSlot);
				subscriber.endTimeSlot = cursor.getLong(endTimeSlot);
				// Only a stored 1 reads as true; 0 or any other value gives false.
				subscriber.turnOn = cursor.getInt(turnOn) == 1;
				subscriber.categoryID = cursor.getInt(categoryID);
				subscriber.categoryName = cursor.getString(categoryName);
				subscriber.majorCategoryID = cursor.getInt(majorCategoryID);
				subscriber.majorCategoryName = cursor.getString(majorCategoryName);
				subscriber.content = cursor.getBlob(content);
				subscriber.model = cursor.getBlob(model);
				subscriber.selectDistrict = cursor.getBlob(selectDistrict);
				subscriber.provinceID = cursor.getInt(provinceID);
				subscriber.provinceScriptID = cursor.getInt(provinceScriptID);
				subscriber.provinceName = cursor.getString(provinceName);
				subscriber.cityID = cursor.getString(cityID);
				subscriber.cityScriptID = cursor.getInt(cityScriptID);
				subscriber.cityName = cursor.getString(cityName);
				subscriber.districtID = cursor.getString(districtID);
				subscriber.districtName = cursor.getString(districtName);
				subscriber.streetID = cursor.getString(streetID);
				subscriber.streetName = cursor.getString(streetName);
				subscriber.addTime = cursor.getLong(addTime);
				subscriber.accessTime = cursor.getLong(accessTime);
				subscriber.keyword = cursor.getString(keyword);
				result.add(subscriber);
				cursor.moveToNext();
			}
		}
		// The cursor is closed on both the empty and the filled path before the result is
		// returned.
		if (null != cursor) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Reads the row the provider returns for the given URI and copies its columns into a new
	 * Subscriber exactly as getSubscribers does. Returns null for a null URI, a null cursor or an
	 * empty result.
	 */
	public static Subscriber getSubscriber(final Context context, final Uri uri) {
		Subscriber result = null;
		// The null check comes before the query, so no cursor is opened for a null URI.
		if (uri == null) {
			return null;
		}
		Cursor cursor = RssProvider.getInstance().query(uri, null, null, null, null);
		if (null != cursor && cursor.getCount() > 0) {
			// Positions on the first row before reading; if the query returns several rows, only
			// the first is used.
			cursor.moveToFirst();
			int _id = cursor.getColumnIndex("_id");
			int identifier = cursor.getColumnIndex(COLUMN_IDENTIFIER);
			int broadcast = cursor.getColumnIndex(COLUMN_BROADCAST_ACTION);
			int updateTime = cursor.getColumnIndex(COLUMN_UPDATE_TIME);
			int startTimeSlot = cursor.getColumnIndex(COLUMN_START_TIME_SLOT);
			int endTimeSlot = cursor.getColumnIndex(COLUMN_END_TIME_SLOT);
			int turnOn = cursor.getColumnIndex(COLUMN_TURN_ON);
			int categoryID = cursor.getColumnIndex(COLUMN_CATEGORY_ID);
			int categoryName = cursor.getColumnIndex(COLUMN_CATEGORY_NAME);
			int majorCategoryID = cursor.getColumnIndex(COLUMN_MAJOR_CATEGORY_ID);
			int majorCategoryName = cursor.getColumnIndex(COLUMN_MAJOR_CATEGORY_NAME);
			int content = cursor.getColumnIndex(COLUMN_CONTENT);
			int model = cursor.getColumnIndex(COLUMN_MODEL);
			int selectDistrict = cursor.getColumnIndex(COLUMN_SELECT_DISTRICT);
			int provinceID = cursor.getColumnIndex(COLUMN_PROVINCE_ID);
			int provinceScriptID = cursor.getColumnIndex(COLUMN_PROVINCE_SCRIPT_ID);
			int provinceName = cursor.getColumnIndex(COLUMN_PROVINCE_NAME);
			int cityID = cursor.getColumnIndex(COLUMN_CITY_ID);
			int cityScriptID = cursor.getColumnIndex(COLUMN_CITY_SCRIPT_ID);
			int cityName = cursor.getColumnIndex(COLUMN_CITY_NAME);
			int districtID = cursor.getColumnIndex(COLUMN_DISTRICT_ID);
			int districtName = cursor.getColumnIndex(COLUMN_DISTRICT_NAME);
			int streetID = cursor.getColumnIndex(COLUMN_STREET_ID);
			int streetName = cursor.getColumnIndex(COLUMN_STREET_NAME);
			int addTime = cursor.getColumnIndex(COLUMN_ADD_TIME);
			int accessTime = cursor.getColumnIndex(COLUMN_ACCESS_TIME);
			int keyword = cursor.getColumnIndex(COLUMN_KEYWORD);
			result = new Subscriber();
			result.id = cursor.getInt(_id);
			result.identifier = cursor.getString(identifier);
			result.broadcastAction = cursor.getString(broadcast);
			result.updateTime = cursor.getLong(updateTime);
			result.startTimeSlot = cursor.getLong(startTimeSlot);
			result.endTimeSlot = cursor.getLong(endTimeSlot);
			result.turnOn = cursor.getInt(turnOn) == 1;
			result.categoryID = cursor.getInt(categoryID);
			result.categoryName = cursor.getString(categoryName);
			result.majorCategoryID = cursor.getInt(majorCategoryID);
			result.majorCategoryName = cursor.getString(majorCategoryName);
			result.content = cursor.getBlob(content);
			result.model = cursor.getBlob(model);
			result.selectDistrict = cursor.getBlob(selectDistrict);
			result.provinceID = cursor.getInt(provinceID);
			result.provinceScriptID = cursor.getInt(provinceScriptID);
			result.provinceName = cursor.getString(provinceName);
			result.cityID = cursor.getString(cityID);
			result.cityScriptID = cursor.getInt(cityScriptID);
			result.cityName = cursor.getString(cityName);
			result.districtID = cursor.getString(districtID);
			result.districtName = cursor.getString(districtName);
			result.streetID = cursor.getString(streetID);
			result.streetName = cursor.getString(streetName);
			result.addTime = cursor.getLong(addTime);
			result.accessTime = cursor.getLong(accessTime);
			result.keyword = cursor.getString(keyword);
		}
		if (null != cursor) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Reports whether the provider returns at least one row for the URI, opening a cursor only to
	 * count rows and closing it at once. Unlike getSubscriber, there is no null check on the URI
	 * before the query.
	 */
	public static boolean exist(final Context context, final Uri uri) {
		Cursor cursor = RssProvider.getInstance().query(uri, null, null, null, null);
		// A null cursor counts as absent, the same as zero rows.
		boolean exists = null != cursor && cursor.getCount() > 0;
		if (null != cursor) {
			cursor.close();
		}
		return exists;
	}
}
