/*
 * Defines the talk_request table, which links a saved request (request_id) to an IM talk (talkid)
 * and counts the rooms received for that link in receive_room_nums. It provides quoted where
 * clauses and ContentValues for these columns. Its upgrade from a version below 7 adds the counter
 * column.
 */
package com.oblalor.android.garield.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class TalkRequestTable extends Table {

    @Override
    public final String getTableName() {
        return "talk_request";
    }

    private static final Map columns = new HashMap();
    static {
        columns.put("id",
                "integer primary key autoincrement");
        columns.put("request_id", "text not null");
        columns.put("talkid", "text not null");
        // There is no default value, so rows inserted through buildValues hold NULL here until the
        // first increment.
        columns.put("receive_room_nums", "integer");
    }

    @Override
    protected final Map getColumns() {
        return columns;
    }

    /**
     * The talk id comes first, so callers must not swap the two arguments.
     */
    public static ContentValues buildValues(final String talkId,
            final String requestId) {
        ContentValues values = new ContentValues();
        values.put("request_id", requestId);
        values.put("talkid", talkId);

        return values;
    }

    public static ContentValues receiveRoomValues(int receiveRoomNums) {
        ContentValues values = new ContentValues();
        values.put("receive_room_nums", receiveRoomNums);

        return values;
    }

    /**
     * For example, ("p1", "t9") gives request_id = 'p1' AND talkid = 't9'.
     */
    public static StringBuilder requestTalkClause(String requestId,
            String talkId) {
        StringBuilder builder = new StringBuilder();
        builder.append("request_id").append(" = ").append("'")
                .append(escape(requestId)).append("'").append(" AND ")
                .append("talkid").append(" = ").append("'")
                .append(escape(talkId)).append("'");

        return builder;
    }

    public static StringBuilder requestIdClause(String requestId) {
        StringBuilder builder = new StringBuilder();
        builder.append("request_id").append(" = ").append("'")
                .append(escape(requestId)).append("'");

        return builder;
    }

    public static StringBuilder talkIdClause(String talkId) {
        StringBuilder builder = new StringBuilder();
        builder.append("talkid").append(" = ").append("'").append(escape(talkId))
                .append("'");

        return builder;
    }

    /**
     * The id is written unquoted, for example "id = 5".
     */
    public static StringBuilder idClause(int id) {
        StringBuilder builder = new StringBuilder();
        builder.append("id").append(" = ").append(id);

        return builder;
    }

    @Override
    public final void upgrade(Context context, SQLiteDatabase sqLiteDatabase,
            int oldVersion) {
        if (oldVersion < 7) {
            // Any SQL error is ignored, such as the one SQLite raises when the column already
            // exists, so the rest of the upgrade still runs.
            String sql = "ALTER TABLE talk_request ADD COLUMN receive_room_nums integer";
            try {
                sqLiteDatabase.execSQL(sql);
            } catch (Exception e) {
            }
        }
    }
}
