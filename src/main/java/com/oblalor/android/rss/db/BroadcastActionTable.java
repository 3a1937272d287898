/*
 * Defines the SQLite table of broadcast action names with a used flag and two timestamps, maps a
 * BroadcastAction to column values and reads back one unused row. createTable sets up the schema
 * on a given database, while reads go through the shared RssProvider instance against uri.
 */
package com.oblalor.android.rss.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.oblalor.android.rss.data.RssProvider;
import android.provider.BaseColumns;

/**
 * 功能描述: 广播消息表 <br/>
 */

public final class BroadcastActionTable {

    /** 数据库表名称 */
    private static final String TABLE_NAME            = "broadcastAction";

    /**
     * 记录编号<br/>
     * 主键 自增加长
     */
    private static final String FIELD_RECORDID        = BaseColumns._ID;

    /** 广播的命名 */
    private static final String FIELD_ACTION          = "action";

    /** 是否已被使用 */
    private static final String FIELD_IS_USED         = "isUsed";

    /** 添加该广播的时间 */
    private static final String FIELD_ADD_TIME        = "addTime";

    /** 访问时间 */
    private static final String FIELD_ACCESS_TIME     = "accessTime";

    /**
     * Content URI for this table under RssDatabase.BASE_URI. Queries go through
     * RssProvider.getInstance().
     */
    public static final Uri     uri                   = Uri.withAppendedPath(RssProvider.CONTENT_URI, TABLE_NAME);

    /**
     * 以下为数据库操作
     */

    /**
     * 创建广播消息表
     * 
     * @param db
     *            数据库
     */
    public static void createTable(SQLiteDatabase db) {
        // Builds "CREATE TABLE IF NOT EXISTS broadcastAction (_id INTEGER PRIMARY KEY, action TEXT
        // NOT NULL, isUsed INTEGER NOT NULL DEFAULT 0, addTime LONG, accessTime LONG );". INTEGER
        // PRIMARY KEY makes _id SQLite's rowid, assigned on insert, and the LONG type name gives
        // NUMERIC affinity.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sb.append(TABLE_NAME).append(" ");
        sb.append("(");
        // 主键 自增加长
        sb.append(FIELD_RECORDID).append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(", ");
        // 广播的命名
        sb.append(FIELD_ACTION).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ");

        // 是否已被使用
        sb.append(FIELD_IS_USED).append(" ").append("INTEGER").append(" ").append("NOT NULL").append(" ").append(
                "DEFAULT").append(" ").append(0).append(", ");

        // 添加该广播的时间
        sb.append(FIELD_ADD_TIME).append(" ").append("LONG").append(", ");
        // 访问时间
        sb.append(FIELD_ACCESS_TIME).append(" ").append("LONG").append(" ");

        sb.append(");");

        // Any SQLException from execSQL is caught and dropped, so callers get no signal when the
        // statement fails.
        try {
            db.execSQL(sb.toString());
        } catch (SQLException e) {
        }

    }

    /**
     * Returns null for a null record. The action is put only when non-null and isUsed becomes 1 or
     * 0; recordId, addTime and accessTime are never written, leaving _id to SQLite and the times
     * to whatever the caller adds.
     */
    public static ContentValues toContentValues(BroadcastAction broadcastAction) {
        if (broadcastAction == null) {
            return null;
        }

        ContentValues cv = new ContentValues();
        if (broadcastAction.action != null) {
            cv.put(BroadcastActionTable.FIELD_ACTION, broadcastAction.action);
        }
        cv.put(FIELD_IS_USED, broadcastAction.isUsed ? 1 : 0);

        return cv;
    }

    /**
     * 查询出一个未使用过的广播消息
     */
    public static BroadcastAction queryUnused(boolean reserve) {
        Cursor cursor = null;
        BroadcastAction action = null;

        StringBuilder where = new StringBuilder();
        where.append(FIELD_IS_USED).append(" ").append("=").append(" ");
        where.append(0);

        // Selects rows with "isUsed = 0" in no set order and reads only the first one; with no
        // match or a null cursor the method returns null.
        cursor = RssProvider.getInstance().query(uri, null, where.toString(), null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idFieldIndex = cursor.getColumnIndex(FIELD_RECORDID);
            int actionFieIndex = cursor.getColumnIndex(FIELD_ACTION);
            int isUsedFieldIndex = cursor.getColumnIndex(FIELD_IS_USED);
            int addTimeFieldIndex = cursor.getColumnIndex(FIELD_ADD_TIME);
            int accessTimeFieldIndex = cursor.getColumnIndex(FIELD_ACCESS_TIME);

            action = new BroadcastAction();
            action.recordId = cursor.getInt(idFieldIndex);
            action.action = cursor.getString(actionFieIndex);
            // A stored flag reads as true only for exactly 1, matching the 1/0 written by
            // toContentValues.
            action.isUsed = cursor.getInt(isUsedFieldIndex) == 1;
            action.addTime = cursor.getLong(addTimeFieldIndex);
            action.accessTime = cursor.getLong(accessTimeFieldIndex);
        }

        if (cursor != null) {
            cursor.close();
        }

        return action;
    }

}
