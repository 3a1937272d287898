/*
 * Keeps one row per user and conversation in a SQLite table. Each row stores the whole IMData as a
 * serialized blob in talkDetails, beside column copies of the unread count, contact names and
 * time. Reads go through ImDataProvider at talkDetailUri. Each read deserializes the blob and then
 * overwrites the count and name fields with the column values, so those columns win over what the
 * blob holds. Row filters are SQL string literals with single quotes doubled. createTable builds
 * the full table, and upgradeTable adds the later columns to an existing talkDetailTable.
 */
package com.oblalor.android.exwebim.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.DensityUtil2;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

public final class IMUserListTable {

	/**
	 * Every query in this class goes through the ImDataProvider singleton at this address.
	 */
	protected static final Uri talkDetailUri = Uri.withAppendedPath(ImDataProvider.baseUri, "talkDetailTable");
	/** The same table in the older store reached through IMProvider. */
	protected static final Uri CONTENT_URI = Uri.withAppendedPath(IMProvider.CONTENT_URI, "talkDetailTable");
	
	/**
	 * Serializable holder of a single int. Its serialVersionUID must stay fixed for bytes written
	 * with this class to deserialize again.
	 */
	public static class ExColumnData implements Serializable {
        private static final long serialVersionUID = 2053062025526766429L;
        
        public int block;        
	}
	
	/**
	 * Builds the create statement for the given table name, and IF NOT EXISTS makes repeat calls
	 * harmless. An SQLException is swallowed and reported only as a false result. lastMessage,
	 * time, contactType, extends and remarkContractName may hold null; the rest are NOT NULL.
	 */
	public static boolean createTable(SQLiteDatabase db, String tableName) {
		boolean result = false;
		final StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS").append(" ").append(tableName);
		sql.append(" (");
		sql.append(BaseColumns._ID).append(" ").append("INTEGER").append(" ").append("PRIMARY KEY");
		sql.append(", ").append("userId").append(" ").append("TEXT").append(" ").append("NOT NULL");
		sql.append(", ").append("talkId").append(" ").append("TEXT").append(" ").append("NOT NULL");
		sql.append(", ").append("fromUserId").append(" ").append("TEXT").append(" ").append("NOT NULL");
		sql.append(", ").append("msgNewCount").append(" ").append("INTEGER").append(" ").append("NOT NULL");
		sql.append(", ").append("contractName").append(" ").append("TEXT").append(" ").append("NOT NULL");
		sql.append(", ").append("remarkContractName").append(" ").append("TEXT");
		sql.append(", ").append("talkDetails").append(" ").append("BLOB").append(" ").append("NOT NULL");
        sql.append(", ").append("extends").append(" ").append("BLOB");
		sql.append(", ").append("lastMessage").append(" ").append("TEXT");
		sql.append(", ").append("contactType").append(" ").append("INTEGER");
		sql.append(", ").append("time").append(" ").append("LONG").append(" ");
		
		sql.append(" );");

		try {
			db.execSQL(sql.toString());
			result = true;
		} catch (SQLException e) {
		}

		return result;
	}

	/**
	 * Returns null when either id is empty, no row matches, or the blob fails to deserialize. Only
	 * the first matching row is read. Its msgNewCount and _id columns are written onto the
	 * deserialized object, so the column counter wins over the one inside the blob.
	 */
	public static IMData queryTalkDetail(String userId, String talkId) {
		IMData imData = null;
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
			StringBuilder sb = userTalkSelection(userId, talkId);
			Cursor cursor = ImDataProvider.getInstance().query(talkDetailUri, null, sb.toString(), null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					
					int newMsgColumnIndex = cursor.getColumnIndex("msgNewCount");
					int talkDetailsColumnIndex = cursor.getColumnIndex("talkDetails");
					int _idColumnIndex = cursor.getColumnIndex(BaseColumns._ID);

					imData = deserializeTalkDetail(cursor.getBlob(talkDetailsColumnIndex));
					if (imData != null) {
						imData.msgNewCount = cursor.getInt(newMsgColumnIndex);
						imData.imUserListId = cursor.getInt(_idColumnIndex);
					}
				}
				// Closed whether or not a row was found.
				cursor.close();
			}
		}

		return imData;
	}

	/**
	 * Doubles single quotes so the value stays one SQL literal. For example, a'b gives userId =
	 * 'a''b'. A null id becomes the text null through String.valueOf.
	 */
	public static StringBuilder userIdSelection(String userId) {

		final StringBuilder selection = new StringBuilder();
		selection.append("userId");
		selection.append(" = ");
		selection.append("'").append(String.valueOf(userId).replace("'", "''")).append("'");
		return selection;
	}
	
	/** Row of one contact: userId and fromUserId, quoted like userIdSelection. */
	public static StringBuilder buildItemSelection(String userId, String fromUserId) {
		// Example: user u1 and contact c'2 give userId = 'u1' AND fromUserId = 'c''2'.
		return userIdSelection(userId).append(" AND fromUserId = '").append(String.valueOf(fromUserId).replace("'", "''")).append("'");
	}

	/** The values that rename a contact. */
	public static ContentValues buildValues(Context context, String contractName) {
		ContentValues values = new ContentValues();
		values.put("contractName", contractName);
		return values;
	}

	/**
	 * Uses the same quoting as userIdSelection, joined with AND. This is the filter
	 * queryTalkDetail uses to pick one conversation.
	 */
	public static StringBuilder userTalkSelection(String userId, String talkId) {
		final StringBuilder selection = new StringBuilder();
		selection.append("userId");
		selection.append(" = ");
		selection.append("'").append(String.valueOf(userId).replace("'", "''")).append("'");
		selection.append(" AND ");
		selection.append("talkId");
		selection.append(" = ");
		selection.append("'").append(String.valueOf(talkId).replace("'", "''")).append("'");
		return selection;
	}

	/**
	 * Null or zero-length blobs return null without opening a stream.
	 */
	private static IMData deserializeTalkDetail(byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			return (IMData) deserializeObject(bytes);
		}
		return null;
	}

	/**
	 * Reads one Java-serialized object. Any exception, such as truncated bytes or a
	 * serialVersionUID mismatch, yields null. The stack trace is printed only when
	 * Logger.debugEnabled is set.
	 */
	private static Object deserializeObject(byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			try {
				ByteArrayInputStream b = new ByteArrayInputStream(bytes);
				ObjectInputStream o = new ObjectInputStream(b);
				Object result = o.readObject();
				o.close();
				return result;
			} catch (Exception e) {
        			if ( Logger.debugEnabled ){
        				e.printStackTrace();
        			}
			}
		}
		return null;
	}

	public static Vector queryTalksByType(Context context, String userId, int contactType){
		final StringBuilder sb = new StringBuilder();
		// contactType goes in as a quoted literal such as '2'. SQLite applies the column's integer
		// affinity to that literal, so it still matches the stored number.
		sb.append("userId").append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'").append(" AND ") .append("contactType").append(" = ").append("'").append(contactType).append("'");
		return queryTalks(sb);
	}


	/**
	 * Returns every conversation of the user, oldest time first, or null when there are none.
	 */
	public static Vector queryAllTalks(Context context, String userId) {
		final StringBuilder sb = new StringBuilder();
		sb.append("userId");
		sb.append(" = ");
		sb.append("'").append(String.valueOf(userId).replace("'", "''")).append("'");
		return queryTalks(sb);
	}

	public static Vector queryTalksByPage(Context context, String userId, int pageIndex,int pageSize, int contactType){
		// pageIndex counts from 1. Page 3 of size 20 gives offset 40 and the clause time desc
		// limit 40,20, newest first.
		String sql = "userId = '"+ String.valueOf(userId).replace("'", "''")+ "' AND " + "contactType = '"+contactType+"'";
		String sort = " time desc limit ?,?";
		int offSet = (pageIndex-1)*pageSize;
		// Passed as selection arguments. The selection has no placeholders of its own, so these
		// two values fill the ? marks in the limit clause, offset first.
		String[] args = new String[]{String.valueOf(offSet),String.valueOf(pageSize)};
		return queryTalksWithArgs(null, sql, args, sort);
	}

	/**
	 * A null or empty builder means no filter, so every row is read. Returns null, not an empty
	 * Vector, when nothing matches. Rows whose blob will not deserialize are skipped. On each kept
	 * row, the msgNewCount, contractName and remarkContractName columns overwrite msgNewCount,
	 * pairName and remarkName on the object.
	 */
	private static Vector queryTalks(StringBuilder sb) {
		Vector imArrayList = null;
		String sql = null;
		if (sb != null && !TextUtils.isEmpty(sb)) {
			sql = sb.toString();
		}
		// Ascending time order. In SQLite, rows with a null time sort first.
		Cursor cursor = ImDataProvider.getInstance().query(talkDetailUri, null, sql, null, " time asc");
		if (cursor != null && cursor.getCount() > 0) {
			int newMsgColumnIndex = cursor.getColumnIndex("msgNewCount");
			int contractNameColumnIndex = cursor.getColumnIndex("contractName");
			int remarkColumnIndex = cursor.getColumnIndex("remarkContractName");
			int talkDetailsColumnIndex = cursor.getColumnIndex("talkDetails");
			int talkIdColumnIndex = cursor.getColumnIndex("talkId");
			cursor.getColumnIndex("contactType");

			imArrayList = new Vector();
			IMData imData;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				imData = deserializeTalkDetail(cursor.getBlob(talkDetailsColumnIndex));
				if (imData != null) {
					imData.msgNewCount = cursor.getInt(newMsgColumnIndex);
					imData.pairName = cursor.getString(contractNameColumnIndex);
					imData.remarkName = cursor.getString(remarkColumnIndex);
					
					cursor.getString(talkIdColumnIndex);
					
					imArrayList.add(imData);
				}

				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return imArrayList;
	}
	/**
	 * Maps rows like queryTalks, and also sets updateTime from the time column. Selection,
	 * arguments and order all come from the caller.
	 */
	private static Vector queryTalksWithArgs(String[] projection, String selection, String[] args, String orderBy) {
		Vector imArrayList = null;
		Cursor cursor = ImDataProvider.getInstance().query(talkDetailUri, null, selection, args, orderBy);
		if (cursor != null && cursor.getCount() > 0) {
			int newMsgColumnIndex = cursor.getColumnIndex("msgNewCount");
			int contractNameColumnIndex = cursor.getColumnIndex("contractName");
			int remarkColumnIndex = cursor.getColumnIndex("remarkContractName");
			int talkDetailsColumnIndex = cursor.getColumnIndex("talkDetails");
			int talkIdColumnIndex = cursor.getColumnIndex("talkId");
			int curTalkTimeColucnIndex = cursor.getColumnIndex("time");

			imArrayList = new Vector();
			IMData imData;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				imData = deserializeTalkDetail(cursor.getBlob(talkDetailsColumnIndex));
				if (imData != null) {
					imData.msgNewCount = cursor.getInt(newMsgColumnIndex);
					imData.pairName = cursor.getString(contractNameColumnIndex);
					imData.remarkName = cursor.getString(remarkColumnIndex);
					
					cursor.getString(talkIdColumnIndex);
					imData.updateTime = cursor.getLong(curTalkTimeColucnIndex);
					
					imArrayList.add(imData);
				}

				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return imArrayList;
	}

	/**
	 * An empty userId yields empty values, and a null imData yields only userId. time is added
	 * only when imData.msg exists. talkDetails gets the whole object as bytes from
	 * DensityUtil2.serialize.
	 */
	public static ContentValues buildTalkValues(Context context, String userId, IMData imData) {
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(userId) ) {
			values.put("userId", userId);
		    if (imData != null ){
		    	String id = imData.getTalkId(context);
				values.put("talkId", id);
				values.put("fromUserId", imData.getPairUserId(context));
				values.put("msgNewCount", imData.msgNewCount);
				values.put("contractName", imData.pairName);
				byte[] data = DensityUtil2.serialize(imData);
				values.put("talkDetails", data);
				if ( imData.msg != null ){
					values.put("time", imData.msg.updateTime);
				}
		    }
		}
		return values;
	}

	
	/**
	 * Sums msgNewCount over the rows matching the given selection, or over all rows when it is
	 * null or empty. Zero and negative values are ignored, so rows of 3, -1 and 2 give 5. With no
	 * rows the result is 0.
	 */
	public static int countNewMessages(StringBuilder args) {
		String sql = null;
		if (args != null && !TextUtils.isEmpty(args)) {
			sql = args.toString();
		}
		Cursor cursor = ImDataProvider.getInstance().query(talkDetailUri, null, sql, null, null);
		int result = 0;
		if (cursor != null && cursor.getCount() > 0) {
			int newMsgColumnIndex = cursor.getColumnIndex("msgNewCount");
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				int count = cursor.getInt(newMsgColumnIndex);
				if ( count > 0){
					result = result + count;
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Holds only msgNewCount, so an update with these values leaves every other column as it was.
	 */
	public static ContentValues buildNewCountValues(int msgNewCount) {
		ContentValues values = new ContentValues();
		values.put("msgNewCount", msgNewCount);
		
		return values;
	}
	
	/**
	 * Runs on any version change, upward or downward. Each column is added in its own try block,
	 * so one failure, such as a column that already exists, does not stop the next. The first
	 * failure is logged with Logger.log and the rest with Logger.d.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion){
		if ( oldVersion != newVersion ){
			try {
				db.execSQL("ALTER TABLE talkDetailTable ADD COLUMN lastMessage TEXT");
			} catch (SQLException e) {
				Logger.log("chatDb","update talkDetailTable failed : "+e.getMessage());
			}
			
			try {
				db.execSQL("ALTER TABLE talkDetailTable ADD COLUMN time LONG");
			} catch (SQLException e) {
				Logger.d("chatDb","update talkDetailTable failed : "+e.getMessage());
			}
			
			try {
				// Existing rows get contactType 0 from the default. The other added columns start
				// as null.
				db.execSQL("ALTER TABLE talkDetailTable ADD COLUMN contactType INTEGER default 0");
			} catch (SQLException e) {
				Logger.d("chatDb","update talkDetailTable failed : "+e.getMessage());
			}

            try {
                db.execSQL("ALTER TABLE talkDetailTable ADD COLUMN extends BLOB");
            } catch (SQLException e) {
                Logger.d("chatDb","update talkDetailTable failed : "+e.getMessage());
            }
		}

	}
}
