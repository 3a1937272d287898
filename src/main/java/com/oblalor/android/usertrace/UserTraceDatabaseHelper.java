/*
 * Stores user trace records in SQLite and uploads them in batches. Two tables, userTraces and
 * actionUserTraces, share one layout, and each call picks its table through entity.table. The
 * report column tracks a row's progress: 0 is pending, 1 is being sent, 2 is accepted by the
 * server. report takes the oldest pending rows once enough exist, marks them 1, posts them through
 * HttpRequest.httpRequest, then sets them to 2 on HTTP 200 or back to 0 otherwise. detele later
 * removes the rows marked 2. One writable database, opened in the constructor, is held and shared
 * by all methods.
 */
package com.oblalor.android.usertrace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserTraceDatabaseHelper extends SQLiteOpenHelper {

	public static final String TYPE_INTEGER = "INTEGER";
	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_BLOB = "BLOB";
	public static final String TYPE_DATE = "DATE";
	public static final String TYPE_LONG = "LONG";

	public static final String NOT_NULL = "NOT NULL";
	public static final String PRIMARY_KEY = "PRIMARY KEY";
	public static final String DEFAULT = "DEFAULT";

	public static final String ORDER_ASC = "ASC";
	public static final String ORDER_DESC = "DESC";
	public static final String ORDER_BY = "ORDER BY";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS";
	public static final String AND = " AND ";

	/**
	 * These fragments carry their own spacing. For example, MARK_L_BRACKETS starts with a space
	 * and MARK_R_BRACKETS ends the statement with " );".
	 */
	public static final String MARK_BLANK = " ";
	public static final String MARK_COMMA = ", ";
	public static final String MARK_SINGLE_QUOTE = "\'";
	public static final String MARK_L_BRACKETS = " (";
	public static final String MARK_R_BRACKETS = " );";
	public static final String MARK_EQUAL = " = ";

	public static final String TABLE_NAME = "userTraces";
	public static final String ACTION_TABLE_NAME = "actionUserTraces";
	private static final String DATABASE_NAME = "userTrace.db";
	/**
	 * Opening an existing file with a different stored version runs onUpgrade, which drops both
	 * tables and loses any unsent traces.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * Opened once in the constructor; every query method checks it for null and then does nothing.
	 */
	private SQLiteDatabase database;

	protected UserTraceDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		synchronized (this) {
			if (database != null && database.isOpen()) {
				database.close();
			}

			// getWritableDatabase opens userTrace.db, running onCreate for a new file or onUpgrade
			// when the stored version differs.
			database = getWritableDatabase();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME);
		createTable(db, ACTION_TABLE_NAME);
	}

	/**
	 * 创建用户跟踪表
	 * 
	 * @param database
	 * @param tableName
	 */
	public void createTable(SQLiteDatabase database, String tableName) {
		// For tableName "userTraces" this builds: CREATE TABLE IF NOT EXISTS userTraces (_id
		// INTEGER PRIMARY KEY, userTrace TEXT NOT NULL, addTime TEXT NOT NULL, report INTEGER NOT
		// NULL DEFAULT 0 ); Because of IF NOT EXISTS, a repeated call leaves an existing table as
		// it is.
		StringBuilder buffer = new StringBuilder(200);
		buffer.append(CREATE_TABLE);
		buffer.append(MARK_BLANK);
		buffer.append(tableName);
		buffer.append(MARK_L_BRACKETS);
		// _id
		buffer.append("_id");
		buffer.append(MARK_BLANK);
		buffer.append(TYPE_INTEGER);
		buffer.append(MARK_BLANK);
		buffer.append(PRIMARY_KEY);
		buffer.append(MARK_COMMA);
		// user track
		buffer.append("userTrace");
		buffer.append(MARK_BLANK);
		buffer.append(TYPE_TEXT);
		buffer.append(MARK_BLANK);
		buffer.append(NOT_NULL);
		buffer.append(MARK_COMMA);
		// created time
		buffer.append("addTime");
		buffer.append(MARK_BLANK);
		buffer.append(TYPE_TEXT);
		buffer.append(MARK_BLANK);
		buffer.append(NOT_NULL);
		buffer.append(MARK_COMMA);
		// isReport
		buffer.append("report");
		buffer.append(MARK_BLANK);
		buffer.append(TYPE_INTEGER);
		buffer.append(MARK_BLANK);
		buffer.append(NOT_NULL);
		buffer.append(MARK_BLANK);
		buffer.append(DEFAULT);
		buffer.append(MARK_BLANK);
		buffer.append(0);
		buffer.append(MARK_R_BRACKETS);
		try {
			database.execSQL(buffer.toString());
		} catch (SQLException e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any old version other than 2 drops and recreates both tables; no rows are carried over.
		if (oldVersion != DATABASE_VERSION) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ACTION_TABLE_NAME);
			onCreate(db);
		}

	}

	/**
	 * 添加用户轨迹
	 * 
	 * @param entity
	 * @param userTraceListener
	 */
	public void add(UserTraceEntity entity, UserTraceListener userTraceListener) {
		// A null entity is ignored. insert returns the new row id, or -1 on failure, so the
		// listener hears only about rows that were stored.
		if (null == entity) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("userTrace", entity.userTrace);
		values.put("addTime", entity.addTime);
		// New rows always start as pending (0) and are picked up by report's query for status 0.
		values.put("report", 0);
		if (null != database) {
			long result = database.insert(entity.table, null, values);
			if (result > 0 && null != userTraceListener) {
				userTraceListener.onAddComplete(entity);
			}
		}
	}

	/**
	 * 返回满足状态总数
	 * 
	 * @param entity
	 * @param status
	 * @return
	 */
	public int getTotalCount(UserTraceEntity entity, int status) {
		// Counts by opening a cursor over every matching row. The count is 0 when entity is null
		// or no database is open.
		int count = 0;
		Cursor cursor = getCursor(entity, status);
		if (null != cursor) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	/**
	 * 查找满足状态数据
	 * 
	 * @param entity
	 * @param status
	 * @return
	 */
	public Cursor getCursor(UserTraceEntity entity, int status) {
		Cursor cursor = null;
		if (null == entity) {
			return cursor;
		}

		// This produces the selection "report = 0" and the order "addTime ASC", so the oldest rows
		// come first. addTime is TEXT, so the order is string order.
		StringBuilder selection = new StringBuilder();
		selection.append("report");
		selection.append(MARK_EQUAL);
		selection.append(status);
		String sortOrder = "addTime" + MARK_BLANK + ORDER_ASC;

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(entity.table);
		if (null != database) {
			cursor = builder.query(database, null, selection.toString(), null,
					null, null, sortOrder.toString());
		}

		return cursor;
	}

	/**
	 * Report
	 * 
	 * @param entity
	 * @param userTraceListener
	 */
	public synchronized void report(UserTraceEntity entity,
			UserTraceListener userTraceListener) {
		if (null == entity) {
			return;
		}
		int totalCount = getTotalCount(entity, 0);
		UserTracer tracer = UserTracer.getInstance(GJApplication.getContext());
		int maxReportCount = tracer.getMaxRecordCount(entity);
		// Nothing is sent until the pending count reaches the limit. With a limit of 20, 19
		// pending rows return here, and 25 pending rows send only the oldest 20.
		if (totalCount < maxReportCount) {
			return;
		}

		ArrayList<UserTraceEntity> list = getUserTraces(entity, 0,
				maxReportCount);
		if (null == list || list.size() == 0) {
			return;
		}

		/** 把要发送的数据库置为1状态 */
		ContentValues values = new ContentValues();
		// Each row is set to 1 as it is appended, so a concurrent count or query for status 0 no
		// longer includes it.
		values.put("report", 1);

		/** 将所有数据利用UserTracer.MARK_LOG_SEPARATOR隔开 */
		StringBuilder logBuffer = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			UserTraceEntity userTrace = list.get(i);
			// A skipped row is not marked 1 here. It stays in the list, so the final loop still
			// sets it to 2 or 0 with the others.
			if (null == userTrace || TextUtils.isEmpty(userTrace.userTrace)) {
				continue;
			}
			logBuffer.append(userTrace.userTrace);
			if (i < list.size() - 1) {
				logBuffer.append(UserTracer.MARK_LOG_SEPARATOR);
			}
			StringBuilder where = new StringBuilder();
			where.append("_id");
			where.append(MARK_EQUAL);
			where.append(userTrace.id);

			if (null != database) {
				database.update(entity.table, values, where.toString(), null);
			}
		}

		/** 组合发送信息,发送数据到服务器 */
		String uploadLog = logBuffer.toString();
		// The log is empty only when every row was skipped, and then no row has been changed.
		if (TextUtils.isEmpty(uploadLog)) {
			return;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String uuid = GJDataHelper.getUUID(GJApplication.getContext());
		String customId = GJApplication.CUSTOMER_ID;
		String logKey = UserTracer.PARAM_LOG;
		// The target URL decides the form key: ACTION_HTTP_URL uses ACTION_PARAM_LOG, and every
		// other URL uses PARAM_LOG.
		if (entity.url.equals(UserTracer.ACTION_HTTP_URL)) {
			logKey = UserTracer.ACTION_PARAM_LOG;
		}
		params.add(new BasicNameValuePair(UserTracer.PARAM_UID, uuid));
		params.add(new BasicNameValuePair(UserTracer.PARAM_CUSTOM_ID, customId));
		params.add(new BasicNameValuePair(UserTracer.PARAM_AGENCY_ID,
				GJApplication.AGENCY_ID));
		params.add(new BasicNameValuePair(UserTracer.PARAM_VERSION_ID,
				GJApplication.VERSION_NAME));
		params.add(new BasicNameValuePair(logKey, uploadLog));
		int result = HttpRequest.httpRequest(GJApplication.getContext(),
				entity.url, params);

		// On HTTP 200, every listed row becomes 2, ready for detele, and the listener is told. Any
		// other code, including -1 from a failed request, resets the rows to 0 so they are sent
		// again with a later batch.
		if (result == HttpURLConnection.HTTP_OK) {
			for (int i = 0; i < list.size(); i++) {
				UserTraceEntity userTrace = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put("report", 2);
				StringBuilder where = new StringBuilder();
				where.append("_id");
				where.append(MARK_EQUAL);
				where.append(userTrace.id);

				if (null != database) {
					database.update(entity.table, cv, where.toString(), null);
				}
			}

			if (null != userTraceListener) {
				userTraceListener.onReportComplete(entity);
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				UserTraceEntity userTrace = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put("report", 0);
				StringBuilder where = new StringBuilder();
				where.append("_id");
				where.append(MARK_EQUAL);
				where.append(userTrace.id);

				if (null != database) {
					database.update(entity.table, cv, where.toString(), null);
				}
			}
		}

	}

	/**
	 * 将数据库里查找的最大条数数据放在list里
	 * 
	 * @param entity
	 * @param status
	 * @param limit
	 * @return
	 */
	protected ArrayList<UserTraceEntity> getUserTraces(UserTraceEntity entity,
			int status, int limit) {
		// Returns null when entity is null, when there is no cursor, or when no row matches.
		// Otherwise it returns up to limit rows with id, userTrace and reportStatus filled in;
		// addTime is not read. For a limit of 0, one row is still added before ++max reaches the
		// check.
		ArrayList<UserTraceEntity> list = null;
		if (null == entity) {
			return list;
		}

		Cursor cursor = getCursor(entity, status);
		if (null == cursor) {
			return list;
		}

		int count = cursor.getCount();
		if (count > 0) {
			list = new ArrayList<UserTraceEntity>(limit);
			int _id = cursor.getColumnIndex("_id");
			int userTrace_id = cursor
					.getColumnIndex("userTrace");
			int reportStatus = cursor
					.getColumnIndex("report");

			int max = 0;
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {
				UserTraceEntity obj = new UserTraceEntity();
				obj.id = cursor.getLong(_id);
				obj.userTrace = cursor.getString(userTrace_id);
				obj.reportStatus = cursor.getInt(reportStatus);
				list.add(obj);
				if (++max >= limit) {
					break;
				}
			}
		}

		cursor.close();
		return list;
	}

	/**
	 * 删除所需要的状态内容(status=2表示已经上传数据)
	 * 
	 * @param entity
	 */
	public void detele(UserTraceEntity entity) {
		// Removes only rows with report = 2, the ones report marked after an HTTP 200.
		int status = 2;
		StringBuilder where = new StringBuilder();
		where.append("report");
		where.append(MARK_EQUAL);
		where.append(status);

		if (null != database) {
			database.delete(entity.table, where.toString(), null);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// When the helper is collected, it releases the open database through
		// SQLiteOpenHelper.close.
		close();
		super.finalize();
	}
}
