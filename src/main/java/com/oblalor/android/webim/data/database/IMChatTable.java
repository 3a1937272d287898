/*
 * Stores and queries single chat messages as rows of one table, reached through the IMProvider
 * singleton at CONTENT_URI. createTable builds the schema, and the list methods and getLastMsg map
 * cursor rows into IMMsg objects. The remaining helpers mark rows read, delete rows by message id,
 * or count unread system messages with raw SQL on the provider's database helper. The selection
 * builders pass each string value through escape before putting it between single quotes.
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
import com.oblalor.android.exwebim.data.IMMsg;

import java.util.Set;
import java.util.Vector;

/**
 * 个人聊天的表格，用于记录单个聊天的具体聊天记录
 */
public class IMChatTable {

    protected static final String TABLE_NAME = "msgsTable";
    /**
     * In UriMatcher path syntax # matches a numeric segment, so this pattern addresses one row by
     * id under the table path.
     */
    protected static final String CONTENT_ID = TABLE_NAME + "/#";
    protected static final String CONTENT_NAME = TABLE_NAME;
    protected static final Uri CONTENT_URI = Uri.withAppendedPath(IMProvider.CONTENT_URI, CONTENT_NAME);
    /**
     * MIME types in the Android cursor convention: dir for a set of rows, item for a single row.
     */
    public static final String TYPE_DIR = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String TYPE_ITEM = "vnd.android.cursor.item/" + TABLE_NAME;

    public static final String _ID = "_id";
    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_TALK_ID = "talkId";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_MSG_FROM_USER_ID = "fromUserId";
    public static final String COLUMN_MSG_CONTENT = "content";
    public static final String COLUMN_MSG_UPDATE_TIME = "updateTime";
    public static final String COLUMN_SYS_MSG_TYPE = "sysMsgType";
    /**
     * Stored as a number where 1 means new; readers map 1 to true and any other value to false,
     * and updateAllMsgHasRead writes 0.
     */
    public static final String COLUMN_IS_NEW = "isNew";

    /**
     * 创建聊天记录表
     */
    protected static boolean createTable(SQLiteDatabase database, String tableName) {
        // Produces CREATE TABLE IF NOT EXISTS name (_id INTEGER PRIMARY KEY, userId TEXT NOT NULL,
        // talkId TEXT NOT NULL, msgId LONG NOT NULL, ...), with each remaining column NOT NULL
        // too, so an insert must supply all eight non-id columns.
        boolean flag = false;
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS");
        builder.append(" ");
        builder.append(tableName);
        builder.append(" ");
        builder.append("(");
        builder.append(_ID);
        builder.append(" ");
        builder.append("INTEGER");
        builder.append(" ");
        builder.append("PRIMARY KEY");
        builder.append(", ");
        builder.append(COLUMN_USER_ID);
        builder.append(" ");
        builder.append("TEXT");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(", ");
        builder.append(COLUMN_TALK_ID);
        builder.append(" ");
        builder.append("TEXT");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(", ");
        builder.append(COLUMN_MSG_ID);
        builder.append(" ");
        builder.append("LONG");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(", ");
        builder.append(COLUMN_SYS_MSG_TYPE);
        builder.append(" ");
        builder.append("LONG");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(", ");
        builder.append(COLUMN_MSG_FROM_USER_ID);
        builder.append(" ");
        builder.append("TEXT");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(", ");
        builder.append(COLUMN_MSG_CONTENT);
        builder.append(" ");
        builder.append("TEXT");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(", ");
        builder.append(COLUMN_MSG_UPDATE_TIME);
        builder.append(" ");
        builder.append("LONG");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(", ");
        builder.append(COLUMN_IS_NEW);
        builder.append(" ");
        builder.append("LONG");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(" ");
        builder.append(");");
        // IF NOT EXISTS makes a repeated call a no-op that still returns true; an SQLException is
        // caught and reported only as false.
        try {
            database.execSQL(builder.toString());
            flag = true;
        } catch (SQLException e) {
        }
        return flag;
    }

    protected static IMMsg getLastMsg(Context context, String userId, String talkId) {
        IMMsg msg = null;
        // buildSelection never returns null or empty text, so the condition always applies; a null
        // userId or talkId becomes the literal text null through escape.
        StringBuilder selection = buildSelection(userId, talkId);
        String selectionStr = null;
        if (selection != null && !TextUtils.isEmpty(selection)) {
            selectionStr = selection.toString();
        }
        // createSortOrder prefixes the updateTime column, giving updateTime DESC,msgId DESC:
        // newest first, and among equal times the higher msgId comes first, so moveToFirst lands
        // on the latest message.
        String sortOrder = createSortOrder("DESC," + COLUMN_MSG_ID + " DESC");
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null, selectionStr, null, sortOrder);
        // Returns null when the provider gives no cursor or no rows; a non-null cursor is closed
        // before returning in either case.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int talkIdIndex = cursor.getColumnIndex(COLUMN_TALK_ID);
            int userIdIndex = cursor.getColumnIndex(COLUMN_USER_ID);
            int msgIdIndex = cursor.getColumnIndex(COLUMN_MSG_ID);
            int msgFromUserIndex = cursor.getColumnIndex(COLUMN_MSG_FROM_USER_ID);
            int msgContentIndex = cursor.getColumnIndex(COLUMN_MSG_CONTENT);
            int msgUpdateTimeIndex = cursor.getColumnIndex(COLUMN_MSG_UPDATE_TIME);
            int sysMsgTypeIndex = cursor.getColumnIndex(COLUMN_SYS_MSG_TYPE);
            int isNewIndex = cursor.getColumnIndex(COLUMN_IS_NEW);
            msg = new IMMsg();
            msg.userId = cursor.getString(userIdIndex);
            msg.talkId = cursor.getString(talkIdIndex);
            msg.msgId = cursor.getLong(msgIdIndex);
            msg.fromUserId = cursor.getString(msgFromUserIndex);
            msg.content = cursor.getString(msgContentIndex);
            msg.updateTime = cursor.getLong(msgUpdateTimeIndex);
            msg.sysMsgType = cursor.getInt(sysMsgTypeIndex);
            msg.isNew = cursor.getLong(isNewIndex) == 1;
        }
        if (cursor != null) {
            cursor.close();
        }
        return msg;
    }

    protected static int getMsgCount(Context context, String userId, String talkId) {
        StringBuilder selection = buildSelection(userId, talkId);
        String selectionStr = null;
        if (selection != null && !TextUtils.isEmpty(selection)) {
            selectionStr = selection.toString();
        }
        // Counts by fetching every matching row and reading the cursor size; a missing cursor
        // gives 0.
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null, selectionStr, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * @param context
     * @param userId  表示与之对话的userId
     * @param talkId  和我聊天的talkId
     */
    protected static Vector<IMMsg> list(Context context, String userId, String talkId) {
        StringBuilder selection = buildSelection(userId, talkId);
        return list(context, selection, null);
    }

    /**
     * 按聊天的userId和发送消息的UserId查询
     *
     * @param chatUserId 我的id
     * @param userId     与我进行聊天的UserId
     */
    public static Vector<IMMsg> list(String chatUserId, String userId, int sysMsgType) {
        // For chatUserId 5, userId o'k and sysMsgType 2 the condition is userId='5' AND
        // fromUserId='o''k' AND sysMsgType=2.
        StringBuilder selection = new StringBuilder();
        // Matches the owner userId and the sender fromUserId, both quoted and escaped, and the
        // numeric sysMsgType.
        selection.append(COLUMN_USER_ID).append("='").append(escape(chatUserId)).append("' AND ")
                .append(COLUMN_MSG_FROM_USER_ID).append("='").append(escape(userId)).append("'")
                .append(" AND ").append(COLUMN_SYS_MSG_TYPE).append("=").append(sysMsgType);
        return list(GJApplication.getContext(), selection, null);
    }

    /**
     * 按userId和talkId构造查询条件
     */
    protected static StringBuilder buildSelection(String userId, String talkId) {
        // For userId 12 and talkId t1 this yields userId = '12' AND talkId = 't1'.
        StringBuilder selection = new StringBuilder();
        selection.append(COLUMN_USER_ID);
        selection.append(" = ");
        selection.append("'");
        selection.append(escape(userId));
        selection.append("'");
        selection.append(" AND ");
        selection.append(COLUMN_TALK_ID);
        selection.append(" = ");
        selection.append("'");
        selection.append(escape(talkId));
        selection.append("'");
        return selection;
    }

    /**
     * Same as above without the talkId term, so it matches every message stored under one user.
     */
    protected static StringBuilder buildSelection(String userId) {
        StringBuilder selection = new StringBuilder();
        selection.append(COLUMN_USER_ID);
        selection.append(" = ");
        selection.append("'");
        selection.append(escape(userId));
        selection.append("'");
        return selection;
    }

    // 转义单引号，供拼接到带引号的SQL条件中
    private static String escape(String value) {
        // Doubling single quotes keeps a value inside its SQL string literal, so o'k becomes o''k;
        // String.valueOf turns null into the text null instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }

    protected static Vector<IMMsg> list(Context context) {
        // An empty builder makes list send null as the selection, so no condition is passed to the
        // provider.
        StringBuilder selection = new StringBuilder();
        return list(context, selection, null);
    }

    /**
     * Returns null, not an empty Vector, when there is no cursor or no matching row; otherwise it
     * returns one IMMsg per row in cursor order. Column indexes are looked up once before the
     * loop, and a non-null cursor is always closed.
     */
    public static Vector<IMMsg> list(Context context, StringBuilder selection, String sortOrder) {
        Vector<IMMsg> list = null;
        String selectionStr = null;
        // TextUtils.isEmpty accepts any CharSequence, so a null or empty builder becomes a null
        // selection rather than empty text.
        if (selection != null && !TextUtils.isEmpty(selection)) {
            selectionStr = selection.toString();
        }
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null, selectionStr, null, sortOrder);
        if ((cursor != null) && (cursor.getCount() > 0)) {
            int talkIdIndex = cursor.getColumnIndex(COLUMN_TALK_ID);
            int userIdIndex = cursor.getColumnIndex(COLUMN_USER_ID);
            int msgIdIndex = cursor.getColumnIndex(COLUMN_MSG_ID);
            int msgFromUserIndex = cursor.getColumnIndex(COLUMN_MSG_FROM_USER_ID);
            int msgContentIndex = cursor.getColumnIndex(COLUMN_MSG_CONTENT);
            int msgUpdateTimeIndex = cursor.getColumnIndex(COLUMN_MSG_UPDATE_TIME);
            int sysMsgTypeIndex = cursor.getColumnIndex(COLUMN_SYS_MSG_TYPE);
            int isNewIndex = cursor.getColumnIndex(COLUMN_IS_NEW);
            list = new Vector<IMMsg>();
            cursor.moveToFirst();
            // Walks from the first to the last row; moveToFirst succeeds here because getCount was
            // checked above.
            while (!cursor.isAfterLast()) {
                IMMsg msg = new IMMsg();
                msg.userId = cursor.getString(userIdIndex);
                msg.talkId = cursor.getString(talkIdIndex);
                msg.msgId = cursor.getLong(msgIdIndex);
                msg.fromUserId = cursor.getString(msgFromUserIndex);
                msg.content = cursor.getString(msgContentIndex);
                msg.updateTime = cursor.getLong(msgUpdateTimeIndex);
                msg.sysMsgType = cursor.getInt(sysMsgTypeIndex);
                msg.isNew = cursor.getLong(isNewIndex) == 1;
                list.add(msg);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public static void updateAllMsgHasRead(String where) {
        ContentValues values = new ContentValues();
        // Sets isNew to 0 on each row matching where; the where text goes to the provider
        // unchanged, so callers must quote and escape any values in it.
        values.put(COLUMN_IS_NEW, Integer.valueOf(0));
        IMProvider.getInstance().update(CONTENT_URI, values, where, null);
    }

    /**
     * Issues one delete per id, each matching msgId exactly; an empty set deletes nothing.
     */
    public static void deleteMsg(Set<Long> msgIds) {
        for (Long msgId : msgIds) {
            IMProvider.getInstance().delete(CONTENT_URI, COLUMN_MSG_ID + "=" + msgId, null);
        }
    }

    /**
     * 查询系统消息未读的数量
     */
    public static int quereySystemMsgUnreadCount(int type) {
        // Counts rows with fromUserId '0', sysMsgType equal to type and isNew 1, reading the
        // database directly rather than through the provider query; for type 3 the SQL is SELECT
        // COUNT(*) from msgsTable WHERE fromUserId='0' AND sysMsgType=3 AND isNew=1.
        int unReadCount = 0;
        SQLiteDatabase db = IMProvider.getInstance().getDatabaseHelper().getReadableDatabase();
        String sql = String.format("SELECT COUNT(*) from %s WHERE %s='0' AND %s=%d AND %s=1",
                TABLE_NAME, COLUMN_MSG_FROM_USER_ID, COLUMN_SYS_MSG_TYPE, type, COLUMN_IS_NEW);
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            // COUNT(*) returns one row even when nothing matches, so the result stays 0 only for
            // zero matches or a missing cursor.
            if (c.moveToFirst()) {
                unReadCount = c.getInt(0);
            }
            c.close();
        }
        return unReadCount;
    }

    /**
     * 查询系统消息未读的数量,快速查询除掉某一类
     */
    public static int quereySystemMsgUnreadCountExcept(int expectType) {
        // Same count as above, but over every sysMsgType other than expectType, through the <>
        // operator.
        int unReadCount = 0;
        SQLiteDatabase db = IMProvider.getInstance().getDatabaseHelper().getReadableDatabase();
        String sql = String.format("SELECT COUNT(*) from %s WHERE %s='0' AND %s<>%d AND %s=1",
                TABLE_NAME, COLUMN_MSG_FROM_USER_ID, COLUMN_SYS_MSG_TYPE, expectType, COLUMN_IS_NEW);
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            if (c.moveToFirst()) {
                unReadCount = c.getInt(0);
            }
            c.close();
        }
        return unReadCount;
    }

    /**
     * Prepends the updateTime column to order, so order must begin with a direction: DESC gives
     * updateTime DESC.
     */
    protected static String createSortOrder(String order) {
        StringBuilder sortOrder = new StringBuilder();
        sortOrder.append(COLUMN_MSG_UPDATE_TIME);
        sortOrder.append(" ");
        sortOrder.append(order);
        return sortOrder.toString();
    }
}
