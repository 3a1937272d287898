/*
 * Stores each user's conversation entries in a SQLite table exposed under IMProvider's content
 * URI. Each row is keyed by an owner userId and a talkId and holds a serialized IMData blob plus
 * its unread count and contact name. createTable defines the schema, and the buildValues overloads
 * produce ContentValues either for a full entry or for updating only the count or the name. The
 * query helpers build WHERE clauses by quoting escaped values into string literals. Reads
 * deserialize the blob back into IMData, and list then overwrites msgNewCount and pairName from
 * their own columns.
 */
package com.oblalor.android.webim.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.webim.data.IMData;

import java.util.Vector;

/**
 * 
 * 说明 好友列表的数据库
 * 
 */
public class IMUserListTable {
    public static final String _ID = "_id";

    public static final String COLUMN_USER_ID = "userId";

    public static final String COLUMN_FROM_USER_ID = "fromUserId";

    public static final String COLUMN_TALK_ID = "talkId";

    public static final String COLUMN_MSG_NEW_COUNT = "msgNewCount";

    public static final String COLUMN_CONTRACT_NAME = "contractName";

    public static final String COLUMN_TALK_DETAILS = "talkDetails";

    /**
     * One name is used as the URI path segment, the MIME type suffix and the table name.
     */
    protected static final String CONTENT_NAME = "talkDetailTable";

    protected static final Uri CONTENT_URI = Uri.withAppendedPath(
            IMProvider.CONTENT_URI, CONTENT_NAME);

    /**
     * MIME type for a result of many rows; TYPE_ITEM below is the type for a single row.
     */
    public static final String TYPE_DIR = "vnd.android.cursor.dir/"
            + CONTENT_NAME;

    public static final String TYPE_ITEM = "vnd.android.cursor.item/"
            + CONTENT_NAME;

    /**
     * In UriMatcher patterns "#" matches a numeric segment, so this pattern addresses one row by
     * its id.
     */
    protected static final String CONTENT_ID = CONTENT_NAME + "/#";

    protected static final String TABLE_NAME = CONTENT_NAME;

    /**
     * Every column except _id is NOT NULL. Returns true only when execSQL finishes; an
     * SQLException is caught and turns into false, so callers must check the result. IF NOT EXISTS
     * makes a repeat call succeed without changing an existing table.
     */
    public static boolean createTable(SQLiteDatabase database, String tableName) {
        boolean flag = false;
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append(tableName).append(" ").append("(");
        sql.append(_ID).append(" ").append("INTEGER").append(" ")
                .append("PRIMARY KEY");
        sql.append(", ");
        sql.append(COLUMN_USER_ID).append(" ").append("TEXT").append(" ")
                .append("NOT NULL");
        sql.append(", ");
        sql.append(COLUMN_FROM_USER_ID).append(" ").append("TEXT").append(" ")
                .append("NOT NULL");
        sql.append(", ");
        sql.append(COLUMN_TALK_ID).append(" ").append("TEXT").append(" ")
                .append("NOT NULL");
        sql.append(", ");
        sql.append(COLUMN_MSG_NEW_COUNT).append(" ").append("INTEGER")
                .append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append(COLUMN_CONTRACT_NAME).append(" ").append("TEXT").append(" ")
                .append("NOT NULL");
        sql.append(", ");
        sql.append(COLUMN_TALK_DETAILS).append(" ").append("BLOB").append(" ")
                .append("NOT NULL");
        sql.append(" );");
        try {
            database.execSQL(sql.toString());
            flag = true;
        } catch (SQLException e) {
        }
        return flag;
    }

    /**
     * 根据用户ID和会话ID查询会话数据
     * 
     * @param context
     * @param userId
     * @param talkId
     * @return
     */
    public static IMData getIMData(Context context, String userId, String talkId) {
        // Returns null when either id is empty, when no row matches or when the blob is empty.
        // Only the first matching row is read. This query goes through the ContentResolver, while
        // list and getNewCount call IMProvider directly.
        IMData imData = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder sb = buildSelection(userId, talkId);
            Cursor cursor = context.getContentResolver().query(CONTENT_URI,
                    null, sb.toString(), null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnidx = cursor.getColumnIndex(COLUMN_TALK_DETAILS);
                    imData = getIMDataBytes(cursor.getBlob(columnidx));
                }
                cursor.close();
            }
        }
        return imData;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so O'Neil becomes O''Neil inside the quoted literal. A null
        // value stays null, and StringBuilder then appends the text "null", giving userId =
        // 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 
     * @param condition 查询条件
     * @return
     */
    public static StringBuilder buildSelection(String condition) {
        // For example, "u1" yields userId = 'u1'.
        StringBuilder builder = new StringBuilder();
        builder.append(COLUMN_USER_ID);
        builder.append(" = ").append("'").append(escapeSql(condition)).append("'");
        return builder;
    }

    /**
     * 按用户ID和会话ID构建查询条件
     * 
     * @param condition1 用户ID
     * @param condition2 会话ID
     * @return
     */
    public static StringBuilder buildSelection(String condition1,
            String condition2) {
        // For example, ("u1", "t9") yields userId = 'u1' AND talkId = 't9'.
        StringBuilder builder = new StringBuilder();
        builder.append(COLUMN_USER_ID);
        builder.append(" = ").append("'").append(escapeSql(condition1)).append("'");
        builder.append(" AND ");
        builder.append(COLUMN_TALK_ID);
        builder.append(" = ").append("'").append(escapeSql(condition2)).append("'");
        return builder;
    }

    /**
     * 反序列化IMData
     * 
     * @param blob
     * @return
     */
    public static IMData getIMDataBytes(byte[] blob) {
        // A null or zero-length blob gives null without deserializing; otherwise the result of
        // Utils.deserializeObject is cast to IMData.
        return blob != null && blob.length > 0 ? (IMData) Utils
                .deserializeObject(blob) : null;
    }

    /**
     * 返回IM好友列表
     * 
     * @param context
     * @param condition 查询条件
     * @return
     */
    public static Vector<IMData> getIMUserList(Context context, String condition) {
        // Builds the same clause as buildSelection(condition), then returns every entry owned by
        // that user.
        StringBuilder builder = new StringBuilder(COLUMN_USER_ID);
        builder.append(" = ").append("'").append(escapeSql(condition)).append("'");
        return list(context, builder);
    }

    /**
     * 从好友列表中查询 talkId得到IMData
     * 
     * @param talkId
     * @return
     */
    public static IMData getTalkDetail(String talkId) {
        // Matches on talkId alone across all owners and returns the first row the cursor yields.
        // It uses the application context, so it needs no caller context.
        StringBuilder buidler = new StringBuilder();
        buidler.append(IMUserListTable.COLUMN_TALK_ID).append("='")
                .append(escapeSql(talkId)).append("'");

        Vector<IMData> imUserList = list(GJApplication.getContext(), buidler);

        IMData selectData;
        if (imUserList != null && imUserList.size() > 0) {
            selectData = imUserList.get(0);
        } else {
            selectData = null;
        }
        return selectData;
    }

    /**
     * 根据条件查询
     * 
     * @param context
     * @param builder
     * @return
     */
    public static Vector<IMData> list(Context context, StringBuilder builder) {
        // A null or empty builder passes a null selection, which selects all rows. The result is
        // null, not an empty Vector, when the cursor is missing or empty. Rows whose blob
        // deserializes to null are skipped.
        Vector<IMData> imdatas = null;
        String selectionStr = null;
        if (builder != null && !TextUtils.isEmpty(builder)) {
            selectionStr = builder.toString();
        }
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null,
                selectionStr, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            int columnidx0 = cursor.getColumnIndex(COLUMN_TALK_DETAILS);
            int columnidx1 = cursor.getColumnIndex(COLUMN_MSG_NEW_COUNT);
            int columnidx2 = cursor.getColumnIndex(COLUMN_CONTRACT_NAME);
            imdatas = new Vector<IMData>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IMData imData = getIMDataBytes(cursor.getBlob(columnidx0));
                if (imData != null) {
                    // The column values replace whatever count and name were serialized inside the
                    // blob, so updates that touch only these columns still show up.
                    imData.msgNewCount = cursor.getInt(columnidx1);
                    imData.pairName = cursor.getString(columnidx2);
                    imdatas.add(imData);
                }
                cursor.moveToNext();
            }
        }

        if (cursor != null)
            cursor.close();

        return imdatas;
    }

    public static ContentValues buildValues(Context context, String userId,
            IMData imData) {
        // An empty userId returns empty ContentValues. A null imData returns only the userId.
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(userId)) {
            contentValues.put(COLUMN_USER_ID, userId);
            if (imData != null) {
                contentValues.put(COLUMN_FROM_USER_ID,
                        imData.getPairUserId(context));
                final String talkId = imData.getTalkId(context);
                contentValues.put(COLUMN_TALK_ID, talkId);
                contentValues.put(COLUMN_MSG_NEW_COUNT, imData.msgNewCount);
                contentValues.put(COLUMN_CONTRACT_NAME, imData.pairName);
                // The whole object is serialized, including the count and name that are also
                // stored in their own columns.
                final byte[] data = Utils.serialize(imData);
                contentValues.put(COLUMN_TALK_DETAILS, data);
            }
        }
        return contentValues;
    }

    /**
     * 根据条件获取指定消息数
     * 
     * @param context
     * @param builder
     * @return
     */
    public static int getNewCount(Context context, StringBuilder builder) {
        // Sums only positive counts: rows holding 3, -1 and 2 give 5. A null or empty builder sums
        // over all rows, and no rows give 0.
        int count = 0;
        String selectionStr = null;
        if (builder != null && !TextUtils.isEmpty(builder)) {
            selectionStr = builder.toString();
        }
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null,
                selectionStr, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            int columnidx = cursor.getColumnIndex(COLUMN_MSG_NEW_COUNT);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int tmpCount = cursor.getInt(columnidx);
                if (tmpCount > 0) {
                    count += tmpCount;
                }
                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Carries only the unread count, for an update that leaves the other columns unchanged.
     */
    public static ContentValues buildValues(Context context, int newCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_MSG_NEW_COUNT, newCount);
        return contentValues;
    }

    /**
     * 更新联系人名称
     * 
     * @param context
     * @param name
     * @return
     */
    public static ContentValues buildValues(Context context, String name) {
        // Carries only the contact name, for an update that leaves the other columns unchanged.
        ContentValues contentValues = new ContentValues();
        contentValues.put(IMUserListTable.COLUMN_CONTRACT_NAME, name);
        return contentValues;
    }

    /**
     * An empty builder yields a null selection, so every row is returned.
     */
    public static Vector<IMData> list(Context context) {
        return list(context, new StringBuilder());
    }

}
