/*
 * Stores each user's chat sessions in a talk-detail table, where every row keeps a Java-serialized
 * ChatSession in the talkDetails blob beside userId, fromUserId, talkId, msgNewCount and
 * contractName columns. createTable makes the table, and the build*Values methods produce
 * ContentValues for writes. The read methods query the IMProvider singleton at talkDetailUri with
 * SQL text built using quote escaping, then turn the blobs back into sessions. On reads, the
 * msgNewCount and contractName columns replace the copies held inside the blob.
 */
package com.oblalor.android.webim.talkdb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.data.database.IMProvider;

import java.util.Vector;

public final class TalkDetailDb {

	protected static final Uri talkDetailUri = Uri.withAppendedPath(
			IMProvider.CONTENT_URI, "talkDetailTable");

	public static boolean createTable(SQLiteDatabase db, String tableName) {
		// Produces CREATE TABLE IF NOT EXISTS <tableName> (_id INTEGER PRIMARY KEY, userId TEXT
		// NOT NULL, ..., talkDetails BLOB NOT NULL ); every column except _id is NOT NULL, so each
		// insert must supply all six.
		StringBuilder createTableSql = new StringBuilder("CREATE TABLE IF NOT EXISTS")
				.append(" ")
				.append(tableName)
				.append(" (")
				.append("_id")
				.append(" ")
				.append("INTEGER")
				.append(" ")
				.append("PRIMARY KEY")
				.append(", ")
				.append("userId")
				.append(" ").append("TEXT").append(" ").append("NOT NULL")
				.append(", ").append("fromUserId").append(" ").append("TEXT")
				.append(" ").append("NOT NULL").append(", ")
				.append("talkId").append(" ").append("TEXT").append(" ")
				.append("NOT NULL").append(", ").append("msgNewCount")
				.append(" ").append("INTEGER").append(" ").append("NOT NULL")
				.append(", ").append("contractName").append(" ").append("TEXT")
				.append(" ").append("NOT NULL").append(", ")
				.append("talkDetails").append(" ").append("BLOB").append(" ")
				.append("NOT NULL").append(" );");
		boolean result = true;
		// IF NOT EXISTS lets a repeat call on an existing table succeed; only an SQLException
		// makes the result false.
		try {
			db.execSQL(createTableSql.toString());
		} catch (SQLException e) {
			result = false;
		}
		return result;
	}

	public static ChatSession getTalkDetail(Context context, String userId,
			String talkId) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
			return null;
		}
		StringBuilder whereClause = buildWhereClause(userId, talkId);
		ChatSession session = null;
		Cursor c = IMProvider.getInstance().query(talkDetailUri, null, whereClause.toString(), null,
				null);
		if (c != null) {
			// Only the first matching row is read, so if several rows share the userId and talkId
			// the rest are ignored; an empty blob yields null.
			if (c.getCount() > 0) {
				c.moveToFirst();
				byte[] data = c
						.getBlob(c.getColumnIndex("talkDetails"));
				session = deserialize(data);
			}
			c.close();
		}
		return session;

	}

	public static StringBuilder buildWhereClause(String userId, String talkId) {
		// Both values are quoted and escaped, e.g. userId a'b and talkId t1 give userId = 'a''b'
		// AND talkId = 't1'; a null id becomes the text null inside quotes, because StringBuilder
		// appends a null String as "null".
		StringBuilder whereClause = new StringBuilder().append("userId")
				.append(" ").append("=").append(" ").append("'").append(escapeQuotes(userId))
				.append("'")
				.append(" ").append("AND").append(" ").append("talkId")
				.append(" ").append("=").append(" ").append("'").append(escapeQuotes(talkId))
				.append("'");
		return whereClause;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static ChatSession deserialize(byte[] data) {
		if (data != null && data.length > 0) {
			// The cast throws ClassCastException if the blob holds an object of another type.
			return (ChatSession) DensityUtil2.deserialize(data);

		} else {
			return null;
		}
	}

	public static Vector getTalkDetailsByUser(Context context, String userId) {
		// Matches every session of one user whatever its talkId; no sort order is passed, so the
		// order of the results is not fixed.
		StringBuilder whereClause = new StringBuilder().append("userId")
				.append(" ").append("=").append(" ").append("'").append(escapeQuotes(userId))
				.append("'");
		return queryTalkDetails(whereClause);
	}

	/**
	 * Query talk details according to whereClause
	 * 
	 * @param whereClause
	 *            the selection, or null to query all records
	 * @return the Vector contains {@link ChatSession} instances, or null if no
	 *         records in DB
	 */
	private static Vector queryTalkDetails(StringBuilder whereClause) {
		String selection = null;
		if (whereClause != null && !TextUtils.isEmpty(whereClause)) {
			selection = whereClause.toString();
		}
		final IMProvider sTalkProvider = IMProvider.getInstance();
		Cursor c = sTalkProvider.query(talkDetailUri, null, selection, null, null);
		Vector talkDetailVector = null;
		// Returns null both when there is no cursor and when it has no rows; if rows exist but
		// every blob is empty, an empty Vector comes back instead.
		if (c != null && c.getCount() > 0) {
			int detailIndex = c.getColumnIndex("talkDetails");
			int msgNewCountIndex = c
					.getColumnIndex("msgNewCount");
			int contractNameIndex = c
					.getColumnIndex("contractName");
			talkDetailVector = new Vector();
			byte[] data;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				data = c.getBlob(detailIndex);
				ChatSession session = deserialize(data);
				if (session != null) {
					// Column values overwrite the deserialized fields, so values written through
					// buildMsgNewCountValues or buildContractNameValues show up even though the
					// blob keeps its old copy.
					session.msgNewCount = c.getInt(msgNewCountIndex);
					session.contractName = c.getString(contractNameIndex);
					talkDetailVector.add(session);
				}
			}
		}
		if (c != null) {
			c.close();
		}
		return talkDetailVector;
	}

	public static ContentValues buildValues(Context context, String userId,
			ChatSession chatSession) {
		ContentValues values = new ContentValues();
		// An empty userId gives empty values and a null session gives only userId; with the NOT
		// NULL columns, neither is enough for an insert.
		if (!TextUtils.isEmpty(userId)) {
			values.put("userId", userId);
			if (chatSession != null) {
				values.put("fromUserId", chatSession.getFromUserId(context));
				values.put("talkId", chatSession.getTalkId(context));
				values.put("msgNewCount", chatSession.msgNewCount);
				values.put("contractName", chatSession.contractName);
				values.put("talkDetails", DensityUtil2.serialize(chatSession));
			}
		}
		return values;
	}

	public static ContentValues buildMsgNewCountValues(int msgNewCount) {
		ContentValues values = new ContentValues();
		values.put("msgNewCount", msgNewCount);
		return values;
	}

	public static ContentValues buildContractNameValues(String contractName) {
		ContentValues values = new ContentValues();
		values.put("contractName", contractName);
		return values;
	}

}
