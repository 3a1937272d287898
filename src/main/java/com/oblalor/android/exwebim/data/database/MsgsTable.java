/*
 * Holds everything specific to msgsTable: its schema and column additions, the WHERE text used to
 * pick rows, and the readers that turn rows back into ExIMMsg objects. Selections are returned as
 * StringBuilders so buildMsgSelection can extend the talk selection; values are written into the
 * text with single quotes doubled. Each reader queries through ImDataProvider on msgsUri,
 * deserializes the contents BLOB into a List with DensityUtil2, strips the numeric "n#" prefix
 * that ImDataManager.saveMsg puts on system messages, and closes its cursor before returning.
 */
package com.oblalor.android.exwebim.data.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.data.ExIMMsg;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MsgsTable {
    /**
     * Matches code 3 in ImDataProvider; appending a row id gives the code 4 form.
     */
    public static final Uri msgsUri = Uri.withAppendedPath(ImDataProvider.baseUri, "msgsTable");

    /**
     * Returns true when the CREATE statement ran and false when SQLite rejected it; IF NOT EXISTS
     * lets a repeat call on an existing table succeed without changes. tips and extends may be
     * null and every other column is NOT NULL, so an insert missing contents, for example, fails.
     */
    protected static boolean createTable(SQLiteDatabase sqliteDatabase, String tableName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS").append(" ").append(tableName).append(" (")
                .append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(", ")
                .append("userId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
                .append("talkId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
                .append("msgId").append(" ").append("LONG").append(" ").append("NOT NULL").append(", ")
                .append("fromUser").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
                .append("content").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
                .append("contents").append(" ").append("BLOB").append(" ").append("NOT NULL").append(", ")
                .append("type").append(" ").append("INTEGER").append(" ").append("NOT NULL").append(", ")
                .append("updateTime").append(" ").append("LONG").append(" ").append("NOT NULL").append(", ")
                .append("tips").append(" ").append("TEXT").append(" ").append(", ")
                .append("extends").append(" ").append("BLOB").append(" ").append(");");
        boolean rt = false;

        try {
            // execute sql
            sqliteDatabase.execSQL(stringBuilder.toString());
            rt = true;
        } catch (SQLException e) {
            // creation failed, false is returned
        }
        return rt;
    }

    /**
     * Runs on any version change and adds extends, type and tips one by one, each in its own try,
     * so a column that already exists fails only its own ALTER and the rest still run.
     */
    public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE " + "msgsTable ADD COLUMN " + "extends" + " BLOB;");
            } catch (SQLException e) {
                // the column may already exist
                Logger.d("ganjiLazy", "update " + "msgsTable" + " failed : " + e.getMessage());
            }
            // 兼容以前的结构
            try {
                // SQLite requires a non-null default when adding a NOT NULL column, so rows that
                // existed before get type 0.
                sqLiteDatabase.execSQL("ALTER TABLE " + "msgsTable ADD COLUMN " + "type" + " INTEGER NOT NULL DEFAULT 0;");
            }
            catch (SQLException e) {
                // the column may already exist
                Logger.d("ganjiLazy", "update " + "msgsTable" + " failed : " + e.getMessage());
            }
            // 兼容以前的结构
            try {
                sqLiteDatabase.execSQL("ALTER TABLE " + "msgsTable ADD COLUMN " + "tips" + " TEXT;");
            }
            catch (SQLException e) {
                // the column may already exist
                Logger.d("ganjiLazy", "update " + "msgsTable" + " failed : " + e.getMessage());
            }
        }
    }

    /**
     * Example: userId o'k and talkId t1 give userId = 'o''k' AND talkId = 't1'; a null id becomes
     * the text null.
     */
    protected static StringBuilder buildTalkSelection(String userId, String talkId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("userId").append(" = ").append("'").append(String.valueOf(userId).replace("'", "''"))
                .append("'").append(" AND ")
                .append("talkId").append(" = ").append("'").append(String.valueOf(talkId).replace("'", "''"))
                .append("'");
        return stringBuilder;
    }

    /**
     * Adds the numeric key, giving the talk selection followed by AND msgId = 42 for msgId 42.
     */
    protected static StringBuilder buildMsgSelection(String userId, String talkId, long msgId) {
        StringBuilder stringBuilder = buildTalkSelection(userId, talkId);
        stringBuilder.append(" AND ").append("msgId").append(" = ").append(msgId);
        return stringBuilder;
    }

    /**
     * Gives _id = 7 for id 7.
     */
    protected static StringBuilder buildIdSelection(int id) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("_id").append(" = ").append(id);
        return stringBuilder;
    }

    protected static Vector queryMsgs(String userId, String talkId) {
        StringBuilder selection = buildTalkSelection(userId, talkId);
        Vector<ExIMMsg> msgList = queryMsgList(selection);
        return msgList;
    }

    /**
     * Returns null, not an empty Vector, when no row matches; a null or empty builder means no
     * WHERE clause, so every message row is read. No sort order is given, so rows come back in no
     * guaranteed order.
     */
    public static Vector queryMsgList(StringBuilder stringBuilder) {
        Vector vector = null;
        String selectionStatement = null;
        if (stringBuilder != null && !TextUtils.isEmpty(stringBuilder)) {
            selectionStatement = stringBuilder.toString();
        }
        Cursor query = ImDataProvider.getInstance().query(msgsUri,
                null, selectionStatement, null, null);
        if (query != null && query.getCount() > 0) {
            // Column indexes are looked up once before the loop instead of for every row.
            int columnIdI = query.getColumnIndex("_id");
            int columnTalkIdI = query.getColumnIndex("talkId");
            int columnUserIdI = query.getColumnIndex("userId");
            int columnMsgIdI = query.getColumnIndex("msgId");
            int columnFromUserI = query.getColumnIndex("fromUser");
            int columnContentI = query.getColumnIndex("content");
            int columnTypeI = query.getColumnIndex("type");
            int columnUpdateTime = query.getColumnIndex("updateTime");
            int columnTips = query.getColumnIndex("tips");
            int columnContents = query.getColumnIndex("contents");
            vector = new Vector();
            ExIMMsg exIMMsg = null;
            for (query.moveToFirst(); !query.isAfterLast(); query.moveToNext()) {
                exIMMsg = new ExIMMsg();
                exIMMsg.id = query.getInt(columnIdI);
                exIMMsg.userId = query.getString(columnUserIdI);
                exIMMsg.talkId = query.getString(columnTalkIdI);
                exIMMsg.msgId = query.getLong(columnMsgIdI);
                exIMMsg.fromUserId = query.getString(columnFromUserI);
                exIMMsg.content = query.getString(columnContentI);
                exIMMsg.tips = query.getString(columnTips);
                exIMMsg.type = query.getInt(columnTypeI);
                exIMMsg.updateTime = query.getLong(columnUpdateTime);
                exIMMsg.contents = deserializeContents(query.getBlob(columnContents));
                // The row's _id is passed to the message through setImChatIdToMsgs before the
                // prefix is parsed.
                exIMMsg.setImChatIdToMsgs(exIMMsg.id);
                ExIMMsg parseMsg = parseSysMsgType(exIMMsg);
                vector.add(parseMsg);
            }
        }
        if (query != null) {
            query.close();
        }
        return vector;
    }

    /**
     * Sorting by _id DESC makes the first row the most recently inserted message of the talk;
     * returns null when the talk has none. Unlike queryMsgList it does not call setImChatIdToMsgs.
     */
    protected static ExIMMsg queryLatestMsg(String userId, String talkId) {
        Cursor cursor = null;
        StringBuilder stringBuilder = buildTalkSelection(userId, talkId);
        String selectionStatement = null;
        if (stringBuilder != null && !TextUtils.isEmpty(stringBuilder)) {
            selectionStatement = stringBuilder.toString();
        }

        cursor = ImDataProvider.getInstance().query(msgsUri,
                null, selectionStatement, null, "_id DESC");
        ExIMMsg msg = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIdI = cursor.getColumnIndex("_id");
            int columnTalkId = cursor.getColumnIndex("talkId");
            int columnUserId = cursor.getColumnIndex("userId");
            int columnMsgId = cursor.getColumnIndex("msgId");
            int columnFromUserId = cursor.getColumnIndex("fromUser");
            int columnContentId = cursor.getColumnIndex("content");
            int columnTypeI = cursor.getColumnIndex("type");
            int columnTips = cursor.getColumnIndex("tips");
            int columnUpdateTime = cursor.getColumnIndex("updateTime");
            int columnContentsI = cursor.getColumnIndex("contents");

            msg = new ExIMMsg();
            msg.id = cursor.getInt(columnIdI);
            msg.userId = cursor.getString(columnUserId);
            msg.talkId = cursor.getString(columnTalkId);
            msg.msgId = cursor.getLong(columnMsgId);
            msg.fromUserId = cursor.getString(columnFromUserId);
            msg.content = cursor.getString(columnContentId);
            msg.tips = cursor.getString(columnTips);
            msg.type = cursor.getInt(columnTypeI);
            msg.updateTime = cursor.getLong(columnUpdateTime);
            msg.contents = deserializeContents(cursor.getBlob(columnContentsI));
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        // parseSysMsgType accepts null, so the no-row case passes through unchanged.
        msg = parseSysMsgType(msg);
        return msg;
    }

    /**
     * Reads the contents list of the first matching row only; a null selection returns null
     * without querying, unlike queryMsgList, which then reads the whole table.
     */
    protected static List queryContentsList(String selection) {
        List list = null;
        if (selection != null) {
            Cursor query = ImDataProvider.getInstance().query(msgsUri,
                    null, selection, null, null);
            if (query != null && query.getCount() > 0) {
                int columnContentsI = query.getColumnIndex("contents");
                query.moveToFirst();
                list = deserializeContents(query.getBlob(columnContentsI));
            }
            if (query != null) {
                query.close();
                query = null;
            }
        }
        return list;
    }

    /**
     * A null or empty BLOB gives null; anything else is cast to List, so a stored object of
     * another type throws ClassCastException.
     */
    private static List deserializeContents(byte[] bArr) {
        return (bArr == null || bArr.length <= 0) ? null : (List) DensityUtil2.deserialize(bArr);
    }

    /**
     * Example: content 3#hello gives sysMsgType 3 and content hello, and 12# gives 12 and an empty
     * content. With several prefixes such as 3#5#x, group 1 holds only the last repetition, so
     * sysMsgType becomes 5 and content x.
     */
    private static ExIMMsg parseSysMsgType(ExIMMsg exIMMsg) {
        if (!(exIMMsg == null || TextUtils.isEmpty(exIMMsg.content))) {
            Matcher matcher = Pattern.compile("^(\\d+#)+(.*)$").matcher(exIMMsg.content);
            if (matcher.matches()) {
                // 1 is passed to StringUtils.parseInt as the fallback value.
                exIMMsg.sysMsgType = StringUtils.parseInt(matcher.group(1).replace("#", ""), 1);
                exIMMsg.content = matcher.group(2);
            }
        }
        return exIMMsg;
    }
}
