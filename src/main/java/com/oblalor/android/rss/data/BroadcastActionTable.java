/*
 * Defines the broadcastAction SQLite table and maps its rows to BroadcastAction objects.
 * createTable builds the schema, buildContentValues turns an object into insertable values, and
 * the two getters read rows back through the shared RssProvider instance, closing each cursor
 * before they return. The isUsed flag is stored as 0 or 1 and read back by comparing it with 1.
 */
package com.oblalor.android.rss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class BroadcastActionTable {
    public static final String TABLE_NAME = "broadcastAction";
    /**
     * Provider URI for this table, formed by appending the table name to the RssProvider base URI;
     * CONTENT_ID adds the /# pattern used for single rows.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(RssProvider.CONTENT_URI,
            TABLE_NAME);
    public static final String TYPE_ITEM = "vnd.android.cursor.item/" + TABLE_NAME;
    public static final String TYPE_DIR = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String CONTENT_ID = TABLE_NAME + "/#";

    public static final String COLUMN_ACTION = "action";
    public static final String COLUMN_IS_USED = "isUsed";
    public static final String COLUMN_ADD_TIME = "addTime";
    public static final String COLUMN_ACCESS_TIME = "accessTime";

    /**
     * Builds CREATE TABLE IF NOT EXISTS with an _id primary key, a required action text, an isUsed
     * integer defaulting to 0 and two LONG time columns, so running it on an existing table does
     * nothing.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ").append(TABLE_NAME).append(" (");
        sql.append(BaseColumns._ID).append(" ").append("INTEGER").append(" ")
                .append("PRIMARY KEY").append(", ");
        sql.append(COLUMN_ACTION).append(" ").append("TEXT").append(" ")
                .append("NOT NULL").append(", ");
        // false - 0; true - 1
        sql.append(COLUMN_IS_USED).append(" ").append("INTEGER").append(" ")
                .append("NOT NULL").append(" ").append("DEFAULT")
                .append(" ").append(0).append(", ");
        sql.append(COLUMN_ADD_TIME).append(" ").append("LONG").append(", ");
        sql.append(COLUMN_ACCESS_TIME).append(" ").append("LONG").append(" );");

        // Any SQLException from execSQL is caught and dropped, so the caller gets no signal that
        // creation failed.
        try {
            db.execSQL(sql.toString());
        }
        catch (SQLException e) {
        }
    }

    /**
     * Returns null for a null object; otherwise it puts action only when it is non-null and always
     * writes isUsed as 1 or 0, while id, addTime and accessTime are never written.
     */
    public static ContentValues buildContentValues(BroadcastAction broadcastAction) {
        if (broadcastAction == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        if (broadcastAction.action != null) {
            values.put(COLUMN_ACTION, broadcastAction.action);
        }

        values.put(COLUMN_IS_USED, broadcastAction.isUsed ? 1 : 0);

        return values;
    }

    /**
     * 获取广播的action
     */
    public static ArrayList<BroadcastAction> getBroadcastActions(Context context, String where) {
        // The where string goes to the provider unchanged; the method returns null, not an empty
        // list, when the query yields no cursor or no rows.
        ArrayList<BroadcastAction> list = null;
        Cursor c = RssProvider.getInstance().query(
                BroadcastActionTable.CONTENT_URI, null, where, null, null);
        if (c != null && c.getCount() > 0) {
            list = new ArrayList<BroadcastAction>();
            int idIndex = c.getColumnIndex(BaseColumns._ID);
            int identifierIndex = c.getColumnIndex(COLUMN_ACTION);
            int postIDIndex = c.getColumnIndex(COLUMN_IS_USED);
            int subscriberIndex = c.getColumnIndex(COLUMN_ADD_TIME);
            int isNewIndex = c.getColumnIndex(COLUMN_ACCESS_TIME);

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                BroadcastAction b = new BroadcastAction();
                b.id = c.getInt(idIndex);
                b.action = c.getString(identifierIndex);
                // Any stored value other than 1 reads back as false.
                b.isUsed = c.getInt(postIDIndex) == 1;
                b.addTime = c.getLong(subscriberIndex);
                b.accessTime = c.getLong(isNewIndex);
                list.add(b);
            }
        }

        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * 获取广播的action
     */
    public static BroadcastAction getBroadcastAction(Context context, boolean isUsed) {
        BroadcastAction b = null;
        StringBuilder bBuffer = new StringBuilder();
        // The filter is built inline, so isUsed true gives "isUsed = 1"; only the first row of the
        // result is read, and null is returned when nothing matches.
        bBuffer.append(COLUMN_IS_USED).append(" = ").append(isUsed ? 1 : 0);
        Cursor c = RssProvider.getInstance().query(CONTENT_URI, null,
                bBuffer.toString(), null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int idIndex = c.getColumnIndex(BaseColumns._ID);
            int identifierIndex = c.getColumnIndex(COLUMN_ACTION);
            int postIDIndex = c.getColumnIndex(COLUMN_IS_USED);
            int subscriberIndex = c.getColumnIndex(COLUMN_ADD_TIME);
            int isNewIndex = c.getColumnIndex(COLUMN_ACCESS_TIME);

            b = new BroadcastAction();
            b.id = c.getInt(idIndex);
            b.action = c.getString(identifierIndex);
            b.isUsed = c.getInt(postIDIndex) == 1;
            b.addTime = c.getLong(subscriberIndex);
            b.accessTime = c.getLong(isNewIndex);
        }

        if (c != null) {
            c.close();
        }
        return b;
    }

}
