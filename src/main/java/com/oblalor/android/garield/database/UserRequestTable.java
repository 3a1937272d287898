/*
 * Defines the user_request table for a user's saved search requests and converts a HistoryRequest
 * into row values, where several columns take fields with different names. The WHERE builders
 * scope statements by request id and user id and are used by UserRequestManager. upgrade migrates
 * old schemas. From version 2 it copies rows into UserRequestRow holders, drops the table,
 * recreates it with buildCreateSql and reinserts the rows through insertAll. From versions 3, 4 or
 * 5 it adds the missing columns with ALTER TABLE.
 */
package com.oblalor.android.garield.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalor.android.garield.request.SendUserRequestParams;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserRequestTable extends Table {
    /**
     * The id column is text and the primary key, so each request id can appear only once across
     * all users. subscribe_id and subscribe_new default to 0, and matched_broker_count defaults to
     * 1, for rows that omit them.
     */
    private static final Map columnDefinitions = new HashMap();

    @Override
    public final String getTableName() {
        return "user_request";
    }

    static {
        columnDefinitions.put("id", "text  primary key");
        columnDefinitions.put("area", "text not null");
        columnDefinitions.put("price", "text not null");
        columnDefinitions.put("huxing", "text not null");
        columnDefinitions.put("voice_local_src", "");
        columnDefinitions.put("time", "long not null");
        columnDefinitions.put("params", "blob not null");
        columnDefinitions.put("userid", "text not null");
        columnDefinitions.put("category", "integer not null");
        columnDefinitions.put("add_msgs", "");
        columnDefinitions.put("subscribe_id", "integer default 0");
        columnDefinitions.put("subscribe_new", "integer default 0");
        columnDefinitions.put("matched_broker_count", "integer default 1");
    }

    @Override
    protected final Map getColumns() {
        return columnDefinitions;
    }

    /**
     * Returns null for a null request. Column and field names differ: location goes to area,
     * district to voice_local_src, extraRequirement to add_msgs, infoId to subscribe_id,
     * subscribed to subscribe_new and status to matched_broker_count. Every column is put here, so
     * the column defaults never apply to rows built by this method.
     */
    public static ContentValues toContentValues(HistoryRequest historyRequest, String userId) {
        ContentValues values = null;
        if (historyRequest != null) {
            values = new ContentValues();
            values.put("id", historyRequest.requestId);
            values.put("area", historyRequest.location);
            values.put("price", historyRequest.price);
            values.put("huxing", historyRequest.houseType);
            values.put("voice_local_src", historyRequest.district);
            values.put("time", Long.valueOf(historyRequest.timestamp));
            values.put("params", DensityUtil2.serialize(historyRequest.params));
            values.put("userid", userId);
            values.put("category", Integer.valueOf(historyRequest.requestType));
            values.put("add_msgs", historyRequest.extraRequirement);
            values.put("subscribe_id", Integer.valueOf(historyRequest.infoId));
            values.put("subscribe_new", Integer.valueOf(historyRequest.subscribed));
            values.put("matched_broker_count", Integer.valueOf(historyRequest.status));
        }
        return values;
    }

    /**
     * Rebuilds an object with Java serialization. It returns null for null or empty bytes and for
     * any exception while reading, printing the stack trace only when Logger.DEBUG is set, so
     * callers must handle null before using the cast result.
     */
    public static Object deserialize(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
                Object object = objectInputStream.readObject();
                objectInputStream.close();
                return object;
            } catch (Exception e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * For id r1 and user u1 the result is id = 'r1' AND userid = 'u1'. A null argument becomes the
     * text null.
     */
    public static StringBuilder idAndUseridWhere(String id, String userId) {
        StringBuilder sb = new StringBuilder();
        // single quotes are doubled so the values stay inside the SQL literals
        sb.append("id").append(" = ").append("'").append(String.valueOf(id).replace("'", "''")).append("'");
        sb.append(" AND ");
        sb.append("userid").append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'");
        return sb;
    }

    public static StringBuilder useridWhere(String userId) {
        StringBuilder sb = new StringBuilder();
        sb.append("userid").append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'");
        return sb;
    }

    /**
     * A null list inserts nothing. A row whose request is null yields null values from
     * toContentValues and is skipped. Each element must be a UserRequestRow, or the cast fails.
     */
    private static void insertAll(SQLiteDatabase sQLiteDatabase, ArrayList arrayList) {
        if (arrayList != null) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                UserRequestRow userRequestRow = (UserRequestRow) arrayList.get(i);
                ContentValues contentValues = toContentValues(userRequestRow.request, userRequestRow.userid);
                if (contentValues != null) {
                    sQLiteDatabase.insert("user_request", null, contentValues);
                }
            }
        }
    }

    // Migrates the table one version at a time, starting from the given old version.
    @Override
    public final void upgrade(Context context, SQLiteDatabase sQLiteDatabase, int oldVersion) {
        // Version 2 rows lack the newer columns, so the table is rebuilt rather than altered.
        if (oldVersion == 2) {
            // Only columns that exist in the version 2 schema are read. Columns added later are
            // written back from whatever the new HistoryRequest holds for those fields.
            Cursor query = sQLiteDatabase.query("user_request", new String[]{"userid", "category", "id", "area", "huxing", "voice_local_src", "price", "time", "params"}, null, null, null, null, null);
            // Stays null when the old table is empty, so insertAll writes nothing and the
            // recreated table starts empty.
            ArrayList arrayList = null;
            if (query != null && query.getCount() > 0) {
                arrayList = new ArrayList();
                int columnIndex = query.getColumnIndex("id");
                int columnIndex2 = query.getColumnIndex("area");
                int columnIndex3 = query.getColumnIndex("huxing");
                int columnIndex4 = query.getColumnIndex("voice_local_src");
                int columnIndex5 = query.getColumnIndex("price");
                int columnIndex6 = query.getColumnIndex("time");
                int columnIndex7 = query.getColumnIndex("params");
                int columnIndex8 = query.getColumnIndex("userid");
                int columnIndex9 = query.getColumnIndex("category");
                query.moveToFirst();
                while (!query.isAfterLast()) {
                    UserRequestRow userRequestRow = new UserRequestRow(this, (byte) 0);
                    HistoryRequest historyRequest = new HistoryRequest();
                    historyRequest.requestId = query.getString(columnIndex);
                    historyRequest.location = query.getString(columnIndex2);
                    historyRequest.houseType = query.getString(columnIndex3);
                    historyRequest.price = query.getString(columnIndex5);
                    historyRequest.district = query.getString(columnIndex4);
                    historyRequest.timestamp = query.getLong(columnIndex6);
                    // A params blob that fails to deserialize leaves params null, and copyOldData
                    // is then skipped.
                    historyRequest.params = (SendUserRequestParams) deserialize(query.getBlob(columnIndex7));
                    if (historyRequest.params != null) {
                        historyRequest.params.copyOldData();
                    }
                    historyRequest.requestType = query.getInt(columnIndex9);
                    userRequestRow.request = historyRequest;
                    // The user id comes from the old row rather than from the current user, so
                    // every account's requests are carried over.
                    userRequestRow.userid = query.getString(columnIndex8);
                    arrayList.add(userRequestRow);
                    query.moveToNext();
                }
            } else if (query != null) {
                query.close();
            }
            // The drop comes only after all rows are held in memory, because the old data is gone
            // once the table is dropped.
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS user_request");
            sQLiteDatabase.execSQL(buildCreateSql());
            insertAll(sQLiteDatabase, arrayList);
            // The recreated table already has every current column, so no later step applies.
            return;
        }
        // Each step moves oldVersion on one version, so one call applies every later step in order.
        if (oldVersion == 3) {
            // The column gets no default, so existing rows hold null in add_msgs.
            sQLiteDatabase.execSQL("ALTER TABLE user_request ADD COLUMN add_msgs text");
            oldVersion = 4;
        }
        if (oldVersion == 4) {
            // Both columns default to 0 on existing rows, so countSubscriptions and
            // hasNewSubscribe treat old requests as not subscribed.
            sQLiteDatabase.execSQL("ALTER TABLE user_request ADD COLUMN subscribe_id integer default 0");
            sQLiteDatabase.execSQL("ALTER TABLE user_request ADD COLUMN subscribe_new integer default 0");
            oldVersion = 5;
        }
        if (oldVersion == 5) {
            // Existing rows receive 1 as their matched_broker_count. An oldVersion outside 2 to 5
            // changes nothing.
            sQLiteDatabase.execSQL("ALTER TABLE user_request ADD COLUMN matched_broker_count integer default 1");
        }
    }
}
