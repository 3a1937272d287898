/*
 * Defines the post SQLite table and converts between its rows and Post objects. All reads go
 * through the shared RssProvider instance and close the cursor before returning. create returns
 * the first matching row, while list returns every matching row in the order built by
 * createSortOrder. Boolean flags are stored as 0 or 1, and getNewPostCount counts rows rather than
 * reading them.
 */
package com.oblalor.android.rss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PostTable {

	public static final String TABLE_NAME = "post";

	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			RssProvider.CONTENT_URI, TABLE_NAME);

	public static final String TYPE_ITEM = "vnd.android.cursor.item/"
			+ TABLE_NAME;
	public static final String TYPE_DIR = "vnd.android.cursor.dir/"
			+ TABLE_NAME;
	public static final String CONTENT_ID = TABLE_NAME + "/#";

	public static final String COLUMN_IDENTIFIER = "identifier";
	public static final String COLUMN_IS_NEW = "isNew";
	public static final String COLUMN_IS_READED = "isReaded";
	public static final String COLUMN_IS_DETAIL = "isDetail";
	public static final String COLUMN_SUBSCRIBER = "subscriber";
	public static final String COLUMN_ADD_TIME = "addTime";
	public static final String COLUMN_ACCESS_TIME = "accessTime";
	public static final String COLUMN_POST_ID = "postID";

	/**
	 * Creates the table if it is missing: an _id primary key, required identifier, postID and
	 * subscriber texts, three integer flags defaulting to 0 and two LONG time columns. A
	 * SQLException is caught and ignored.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS").append(" ")
				.append(TABLE_NAME).append(" (");

		sql.append(BaseColumns._ID).append(" ").append("INTEGER")
				.append(" ").append("PRIMARY KEY").append(", ");

		sql.append(COLUMN_IDENTIFIER).append(" ").append("TEXT")
				.append(" ").append("NOT NULL").append(", ");

		sql.append(COLUMN_POST_ID).append(" ").append("TEXT")
				.append(" ").append("NOT NULL").append(", ");
		sql.append(COLUMN_SUBSCRIBER).append(" ").append("TEXT")
				.append(" ").append("NOT NULL").append(", ");

		sql.append(COLUMN_IS_NEW).append(" ").append("INTEGER")
				.append(" ").append("NOT NULL").append(" ")
				.append("DEFAULT").append(" ").append(0).append(", ");

		sql.append(COLUMN_IS_READED).append(" ").append("INTEGER")
				.append(" ").append("NOT NULL").append(" ")
				.append("DEFAULT").append(" ").append(0).append(", ");

		sql.append(COLUMN_IS_DETAIL).append(" ").append("INTEGER")
				.append(" ").append("NOT NULL").append(" ")
				.append("DEFAULT").append(" ").append(0).append(", ");

		sql.append(COLUMN_ADD_TIME).append(" ").append("LONG")
				.append(", ");
		sql.append(COLUMN_ACCESS_TIME).append(" ").append("LONG")
				.append(" );");

		try {
			db.execSQL(sql.toString());
		} catch (SQLException e) {
		}
	}

	/**
	 * 创建ContentValue对象
	 */
	public static ContentValues buildContentValues(Post post) {
		// post must be non-null because its fields are read directly; null texts are left out of
		// the values, and id and the two time columns are never put.
		ContentValues values = new ContentValues();
		if (post.identifier != null) {
			values.put(COLUMN_IDENTIFIER, post.identifier);
		}

		if (post.postID != null) {
			values.put(COLUMN_POST_ID, post.postID);
		}

		if (post.subscriber != null) {
			values.put(COLUMN_SUBSCRIBER, post.subscriber);
		}

		// false - 0; true - 1
		values.put(COLUMN_IS_NEW, post.isNew ? 1 : 0);
		values.put(COLUMN_IS_READED, post.isReaded ? 1 : 0);
		values.put(COLUMN_IS_DETAIL, post.isDetail ? 1 : 0);
		return values;
	}

	/**
	 * where: "isNew = 1"
	 */
	public static int getNewPostCount(Context context, String subscribe) {
		// Builds the filter "subscriber = '<escaped>' AND isNew = 1", or only "isNew = 1" when
		// subscribe is null or empty. It returns the cursor's row count, or 0 if the query gives
		// no cursor.
		int post = 0;
		StringBuilder swhere = new StringBuilder();
		if (subscribe != null && subscribe.length() > 0) {
			swhere.append(COLUMN_SUBSCRIBER).append(" = ")
					.append(DatabaseUtils.sqlEscapeString(subscribe))
					.append(" AND ");
		}
		// where
		swhere.append(COLUMN_IS_NEW).append(" = ").append(1);
		String where = null;
		// The isNew clause is always appended, so the builder is never empty here and where is
		// always set.
		if (swhere != null && swhere.length() > 0) {
			where = swhere.toString();
		}

		// query
		Cursor cursor = RssProvider.getInstance().query(CONTENT_URI, null,
				where, null, null);
		if (cursor != null) {
			post = cursor.getCount();
			cursor.close();
		}
		return post;
	}

	/**
	 * 获取Post
	 */
	public static Post getPost(Context context, String postIdentifier) {
		// A null identifier returns null without querying; otherwise sqlEscapeString quotes the
		// value, so a quote inside it is doubled rather than ending the string.
		return postIdentifier == null ? null : create(context, CONTENT_URI,
				COLUMN_IDENTIFIER + " = "
						+ DatabaseUtils.sqlEscapeString(postIdentifier));
	}

	/**
	 * Runs the where against uri and builds a Post from the first row only, passing postID and
	 * subscriber to the constructor, which rebuilds identifier from them. It returns null when
	 * nothing matches.
	 */
	public static Post create(Context context, Uri uri, String where) {
		Post item = null;
		RssProvider resolver = RssProvider.getInstance();

		Cursor c = resolver.query(uri, null, where, null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			int accessTimeIndex = c.getColumnIndex(COLUMN_ACCESS_TIME);
			int addTimeIndex = c.getColumnIndex(COLUMN_ADD_TIME);
			int idIndex = c.getColumnIndex(BaseColumns._ID);
			int isDetailIndex = c.getColumnIndex(COLUMN_IS_DETAIL);
			int isNewIndex = c.getColumnIndex(COLUMN_IS_NEW);
			int isReadedIndex = c.getColumnIndex(COLUMN_IS_READED);
			int postIDIndex = c.getColumnIndex(COLUMN_POST_ID);
			int subscriberIndex = c.getColumnIndex(COLUMN_SUBSCRIBER);

			item = new Post(c.getString(postIDIndex),
					c.getString(subscriberIndex));
			item.accessTime = c.getLong(accessTimeIndex);
			item.addTime = c.getLong(addTimeIndex);
			item.id = c.getInt(idIndex);
			item.isDetail = c.getInt(isDetailIndex) == 1;
			item.isNew = c.getInt(isNewIndex) == 1;
			item.isReaded = c.getInt(isReadedIndex) == 1;
		}

		if (c != null) {
			c.close();
		}

		return item;
	}

	public static List<Post> list(Context context, String subscribe,
			String sortOrder) {

		// String.valueOf turns a null subscribe into the text "null", so that case matches rows
		// whose subscriber is literally "null" instead of dropping the filter.
		StringBuilder swhere = new StringBuilder();
		swhere.append(PostTable.COLUMN_SUBSCRIBER).append(" = ")
				.append(DatabaseUtils.sqlEscapeString(String.valueOf(subscribe)));

		StringBuilder sorderBy = new StringBuilder();
		// An empty or null sortOrder leaves the builder empty, and the other overload passes that
		// on as no ordering.
		if (!TextUtils.isEmpty(sortOrder)) {
			sorderBy.append(sortOrder);
		}
		return list(context, swhere, sorderBy);
	}

	public static List<Post> list(Context context, StringBuilder swhere,
			StringBuilder sorderBy) {

		List<Post> list = null;
		RssProvider resolver = RssProvider.getInstance();
		String where = null;
		String orderBy = null;
		// Empty builders become null, so the query has no filter or no explicit order; no cursor
		// or no rows gives a null list, not an empty one.
		if (swhere != null && !TextUtils.isEmpty(swhere)) {
			where = swhere.toString();
		}
		if (sorderBy != null && !TextUtils.isEmpty(sorderBy)) {
			orderBy = sorderBy.toString();
		}

		Cursor c = resolver.query(CONTENT_URI, null, where, null, orderBy);

		if (c != null && c.getCount() > 0) {
			int accessTimeIndex = c.getColumnIndex(COLUMN_ACCESS_TIME);
			int addTimeIndex = c.getColumnIndex(COLUMN_ADD_TIME);
			int idIndex = c.getColumnIndex(BaseColumns._ID);
			int isDetailIndex = c.getColumnIndex(COLUMN_IS_DETAIL);
			int isNewIndex = c.getColumnIndex(COLUMN_IS_NEW);
			int isReadedIndex = c.getColumnIndex(COLUMN_IS_READED);
			int postIDIndex = c.getColumnIndex(COLUMN_POST_ID);
			int subscriberIndex = c.getColumnIndex(COLUMN_SUBSCRIBER);

			list = new ArrayList<Post>();
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				// As in create, the constructor rebuilds identifier rather than reading it from
				// its column.
				Post p = new Post(c.getString(postIDIndex),
						c.getString(subscriberIndex));
				p.id = c.getInt(idIndex);
				p.accessTime = c.getLong(accessTimeIndex);
				p.addTime = c.getLong(addTimeIndex);
				p.isDetail = c.getInt(isDetailIndex) == 1;
				p.isNew = c.getInt(isNewIndex) == 1;
				p.isReaded = c.getInt(isReadedIndex) == 1;
				list.add(p);
			}
		}

		if (c != null) {
			c.close();
		}

		return list;
	}

	/**
	 * Maps 0 to "addTime ASC" and 1 to "addTime DESC"; any other value returns an empty builder,
	 * which list treats as no ordering.
	 */
	public static StringBuilder createSortOrder(int orderType) {
		StringBuilder sortOrder = new StringBuilder();
		switch (orderType) {
		case 0:
			sortOrder.append(PostTable.COLUMN_ADD_TIME).append(" ")
					.append("ASC");
			break;

		case 1:

			sortOrder.append(PostTable.COLUMN_ADD_TIME).append(" ")
					.append("DESC");
			break;
		default:
			break;
		}
		return sortOrder;
	}
}
