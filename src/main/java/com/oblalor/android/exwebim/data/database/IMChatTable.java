/*
 * Stores and reads chat records in the msgsTable SQLite table, sending every query through the
 * IMProvider singleton. Each row ties a conversation to a userId and talkId, and keeps a text
 * summary, a timestamp and a BLOB that deserializes into a List of IMMessage. The buildSelection
 * overloads build WHERE strings with single quotes doubled, and getLastMsg, getMsgCount and list
 * pass them to IMProvider.query. Rows read back become ExIMMsg objects, which then go through
 * handleTypeAndContent to strip a leading numeric type prefix from the summary.
 */
package com.oblalor.android.exwebim.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述 : 聊天详情
 */
public class IMChatTable {

    /**
     * Physical table name; IMProvider sends both the collection URI and the single-row URI to this
     * table.
     */
    protected static final String TABLE_NAME = "msgsTable";

    /**
     * Path segment under the provider URI; IMProvider's UriMatcher matches it as the collection
     * case, separately from TABLE_NAME.
     */
    protected static final String CONTENT_NAME = "msgsTable";
    /**
     * The '#' wildcard lets the UriMatcher accept one numeric segment, so msgsTable/12 addresses
     * the row whose _id is 12.
     */
    protected static final String CONTENT_ID = CONTENT_NAME + "/#";
    /**
     * Every query in this class uses this URI, which IMProvider routes to the collection case with
     * no added _id filter.
     */
    protected static final Uri CONTENT_URI = Uri.withAppendedPath(IMProvider.CONTENT_URI, CONTENT_NAME);

    /**
     * MIME types returned by IMProvider.getType for the collection URI and the single-row URI.
     */
    public static final String TYPE_DIR = "vnd.android.cursor.dir/" + CONTENT_NAME;
    public static final String TYPE_ITEM = "vnd.android.cursor.item/" + CONTENT_NAME;

    public static final String _ID = "_id";
    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_TALK_ID = "talkId";
    public static final String COLUMN_MSG_FROM_USER = "fromUser";
    public static final String COLUMN_MSG_CONTENT = "content";
    /**
     * BLOB column holding the serialized List of IMMessage, read back through getIMDataBytes.
     */
    public static final String COLUMN_MSGS = "contents";

    public static final String COLUMN_MSG_UPDATE_TIME = "updateTime";

    // 建表语句
    protected static boolean createTable(SQLiteDatabase db, String tableName) {
        // Returns false only when execSQL throws SQLException; because of IF NOT EXISTS, a repeat
        // call on an existing table succeeds without altering it.
        boolean isSuccess = true;
        // _id is INTEGER PRIMARY KEY, so SQLite fills it from the rowid when an insert omits it;
        // every other column is NOT NULL, so an insert missing any of them fails.
        StringBuilder sql = new StringBuilder();
        // 主表基础字段
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ").append(tableName).append(" (").append(_ID).append(" ").append("INTEGER").append(" ")
                .append("PRIMARY KEY").append(", ")

                .append(COLUMN_USER_ID).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")

                .append(COLUMN_TALK_ID).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")

                .append(COLUMN_MSG_ID).append(" ").append("LONG").append(" ").append("NOT NULL").append(", ")

                .append(COLUMN_MSG_FROM_USER).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")

                .append(COLUMN_MSG_CONTENT).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")

                .append(COLUMN_MSGS).append(" ").append("BLOB").append(" ").append("NOT NULL").append(", ")

                .append(COLUMN_MSG_UPDATE_TIME).append(" ").append("LONG").append(" ").append("NOT NULL").append(" ").append(");");

        try {
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Builds an ORDER BY clause on updateTime; for example, createSortOrder("DESC") gives
     * "updateTime DESC", and the argument is appended as given.
     */
    protected static String createSortOrder(String order) {
        return COLUMN_MSG_UPDATE_TIME + " " + order;
    }

    /**
     * 得到最新一条消息
     */

    protected static ExIMMsg getLastMsg(Context context, String userId, String talkId) {
        // Stays null when no row matches; handleTypeAndContent passes null through, so an empty
        // conversation yields null.
        ExIMMsg msg = null;
        StringBuilder selection = buildSelection(userId, talkId);

        String where = null;
        // buildSelection always writes the column conditions, so for this overload where is always
        // set.
        if (selection != null && !TextUtils.isEmpty(selection)) {
            where = selection.toString();
        }
        // The newest updateTime comes first, and among rows with the same time the larger msgId
        // wins, so the first cursor row is the latest message.
        String sortOrder = COLUMN_MSG_UPDATE_TIME + " DESC," + COLUMN_MSG_ID + " DESC";
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null, where, null, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // 主键
            int idIndex = cursor.getColumnIndex(_ID);
            // 会话id
            int idCoIndex = cursor.getColumnIndex(COLUMN_TALK_ID);
            // 用户id
            int idTaIndex = cursor.getColumnIndex(COLUMN_USER_ID);

            // 消息id
            int idMsgIndex = cursor.getColumnIndex(COLUMN_MSG_ID);
            // 消息来自于谁
            int idFofIndex = cursor.getColumnIndex(COLUMN_MSG_FROM_USER);
            // 消息内容（摘要）
            int idMgIndex = cursor.getColumnIndex(COLUMN_MSG_CONTENT);

            int idTimeIndex = cursor.getColumnIndex(COLUMN_MSG_UPDATE_TIME);

            int idMsgsIndex = cursor.getColumnIndex(COLUMN_MSGS);
            msg = new ExIMMsg();
            msg.id = cursor.getInt(idIndex);
            msg.userId = cursor.getString(idTaIndex);
            msg.talkId = cursor.getString(idCoIndex);
            msg.msgId = cursor.getLong(idMsgIndex);
            msg.fromUserId = cursor.getString(idFofIndex);
            msg.content = cursor.getString(idMgIndex);
            msg.updateTime = cursor.getLong(idTimeIndex);
            // The row's blob is deserialized into that row's full message list.
            msg.contents = getIMDataBytes(cursor.getBlob(idMsgsIndex));
        }
        if (cursor != null) {
            cursor.close();
        }
        return handleTypeAndContent(msg);
    }

    /**
     * 得到消息列表
     */
    protected static List<IMMessage> getMsgs(Context context, String where) {
        // A null filter returns null instead of querying the whole table.
        if (where == null) {
            return null;
        }
        List<IMMessage> dataList = null;
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null, where, null, null);
        // Only the first matching row is read, and with no sort order that is whichever row the
        // query returns first; the result is null when nothing matches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // 消息
            int idMsgsIndex = cursor.getColumnIndex(COLUMN_MSGS);
            dataList = getIMDataBytes(cursor.getBlob(idMsgsIndex));
        }
        if (cursor != null) {
            cursor.close();
        }
        return dataList;
    }

    private static List<IMMessage> getIMDataBytes(byte[] burr) {
        List<IMMessage> data = null;
        // A null or zero-length blob gives null rather than an empty list; otherwise the object
        // from Utils.deserializeObject is cast to List<IMMessage> without checking element types.
        if (burr != null && burr.length > 0) {
            data = (List<IMMessage>) Utils.deserializeObject(burr);
        }
        return data;
    }

    public static ExIMMsg handleTypeAndContent(ExIMMsg msg) {
        if (msg != null && !TextUtils.isEmpty(msg.content)) {
            // Matches one or more digits-then-'#' prefixes before the text; for example, "3#hello"
            // sets sysMsgType from "3" and leaves content as "hello", while content with no such
            // prefix stays unchanged and sysMsgType is not touched.
            String patternStr = "^(?:(\\d+)#)+(.*)$";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(msg.content);
            if (matcher.matches()) {
                // group(1) holds only the digits of the last repetition, "34" in the example
                // above, not "12#34".
                msg.sysMsgType = StringUtil.parseInt(matcher.group(1), 1);
                msg.content = matcher.group(2);
            }
        }
        return msg;
    }

    /**
     * 信息数量
     */
    protected static int getMsgCount(Context context, String userId, String talkId) {
        // Counts by fetching every matching row with all columns and reading the cursor size; a
        // null cursor from a failed query counts as 0.
        StringBuilder selection = buildSelection(userId, talkId);
        String where = null;
        if (selection != null && !TextUtils.isEmpty(selection)) {
            where = selection.toString();
        }
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null, where, null, null);
        int iret = 0;
        if (cursor != null) {
            iret = cursor.getCount();
            cursor.close();
        }
        return iret;
    }

    /**
     * 得到所有聊天记录
     */

    protected static Vector<ExIMMsg> list(Context context, String userId, String talkId) {

        // Limits the listing to one conversation of one user.
        StringBuilder selection = buildSelection(userId, talkId);
        return list(context, selection);
    }

    /**
     * Quotes are doubled before the values go between single quotes, so userId O'Neil becomes
     * userId = 'O''Neil'; String.valueOf turns a null id into the text null, which is then
     * compared as a value.
     */
    protected static StringBuilder buildSelection(String userId, String talkId) {
        StringBuilder selection = new StringBuilder();
        // 单引号转义，防止SQL注入
        selection.append(IMChatTable.COLUMN_USER_ID).append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'").append(" AND ")
                .append(IMChatTable.COLUMN_TALK_ID).append(" = ").append("'").append(String.valueOf(talkId).replace("'", "''")).append("'");
        return selection;
    }

    protected static StringBuilder buildSelection(String userId, String talkId, long msgId) {
        StringBuilder selection = buildSelection(userId, talkId);
        // msgId is appended unquoted as a number, to match the numeric column.
        selection.append(" AND ").append(IMChatTable.COLUMN_MSG_ID).append(" = ").append(msgId);
        return selection;
    }

    protected static StringBuilder buildSelection(int id) {
        StringBuilder selection = new StringBuilder();
        // Selects one row by primary key; the int id is appended directly, so it needs no quoting.
        selection.append(IMChatTable._ID).append(" = ").append(id);
        return selection;
    }

    protected static StringBuilder buildSelection(String userId) {
        StringBuilder selection = new StringBuilder();
        // Filters by user only, across all of that user's conversations.
        selection.append(IMChatTable.COLUMN_USER_ID).append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'");
        return selection;
    }

    /**
     * 得到所有聊天记录
     */

    protected static Vector<ExIMMsg> list(Context context) {
        // An empty builder makes list pass a null where, which returns every row in the table.
        return list(context, new StringBuilder());
    }

    private static Vector<ExIMMsg> list(Context context, StringBuilder selection) {
        // Returns null, not an empty Vector, when no row matches or the query fails.
        Vector<ExIMMsg> vecList = null;
        String where = null;
        if (selection != null && !TextUtils.isEmpty(selection)) {
            where = selection.toString();
        }
        Cursor cursor = IMProvider.getInstance().query(CONTENT_URI, null, where, null, null);
        if (cursor != null && cursor.getCount() > 0) {

            // 主键
            int idIndex = cursor.getColumnIndex(_ID);
            // 会话id
            int idCoIndex = cursor.getColumnIndex(COLUMN_TALK_ID);
            // 用户id
            int idTaIndex = cursor.getColumnIndex(COLUMN_USER_ID);

            // 消息id
            int idMsgIndex = cursor.getColumnIndex(COLUMN_MSG_ID);
            // 消息来自于谁
            int idFofIndex = cursor.getColumnIndex(COLUMN_MSG_FROM_USER);
            // 消息内容（摘要）
            int idMgIndex = cursor.getColumnIndex(COLUMN_MSG_CONTENT);

            int idTimeIndex = cursor.getColumnIndex(COLUMN_MSG_UPDATE_TIME);
            // 消息列表
            int idMsgsIndex = cursor.getColumnIndex(COLUMN_MSGS);

            vecList = new Vector<ExIMMsg>();
            cursor.moveToFirst();
            // Each row becomes one ExIMMsg, using column indexes looked up once before the loop.
            while (!cursor.isAfterLast()) {
                ExIMMsg msg = new ExIMMsg();
                msg.id = cursor.getInt(idIndex);
                msg.userId = cursor.getString(idTaIndex);
                msg.talkId = cursor.getString(idCoIndex);
                msg.msgId = cursor.getLong(idMsgIndex);
                msg.fromUserId = cursor.getString(idFofIndex);
                msg.content = cursor.getString(idMgIndex);
                msg.updateTime = cursor.getLong(idTimeIndex);
                msg.contents = getIMDataBytes(cursor.getBlob(idMsgsIndex));
                // Only the first IMMessage in the list gets this row's _id, which links the
                // deserialized message back to its database row.
                if (msg.contents != null && msg.contents.size() > 0) {
                    ((IMMessage) msg.contents.get(0)).imChatTableId = msg.id;
                }
                // handleTypeAndContent changes msg in place and returns the same object, so the
                // stored element carries the stripped content.
                vecList.add(handleTypeAndContent(msg));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return vecList;
    }

}
