/*
 * Describes the talk_request table, which links a chat's talkid to a request_id, and builds the
 * ContentValues and escaped WHERE text used to write and read it. The column-to-type map is filled
 * once in a static block and handed to the DatabaseColumn base through getTableMap, while the
 * selection builders return StringBuilders that callers such as DBWrapper turn into strings.
 */
package com.oblalor.android.garield.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.oblalor.im.db.DatabaseColumn;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作类.
 *
 */
public class RequestTalkColumn extends DatabaseColumn {

    public static final String TABLE_NAME = "talk_request";

    public static final String ID = "id";

    public static final String REQUEST_ID = "request_id";

    public static final String TALKID = "talkid";

    /**
     * Shared by all instances and filled once in the static block; keys are column names and
     * values are the SQL type text for each.
     */
    private static final Map<String, String> mColumnMap = new HashMap<String, String>();

    static {
        mColumnMap.put(ID, "integer primary key autoincrement");
        mColumnMap.put(REQUEST_ID, "text not null");
        mColumnMap.put(TALKID, "text not null");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getTableMap() {
        return mColumnMap;
    }

    /**
     * 转换为ContentValues.
     */
    public static ContentValues convertData(String talkId,
            String requestId) {
        // id is left out so SQLite assigns it from the autoincrement key; a null talkId or
        // requestId would violate the not null columns on insert.
        ContentValues value = new ContentValues();
        value.put(REQUEST_ID, requestId);
        value.put(TALKID, talkId);
        return value;
    }

    /**
     * where条件 : request_id 和 talkid
     */
    public static StringBuilder buildSelection(
            String requestId, String talkId) {
        // Gives, e.g., request_id = 'r1' AND talkid = 't1'; appendEscapedSQLString quotes each
        // value and doubles any single quote inside, so O'K becomes 'O''K'.
        StringBuilder selection = new StringBuilder();
        selection.append(REQUEST_ID);
        selection.append(" = ");
        DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(requestId));
        selection.append(" AND ");
        selection.append(TALKID);
        selection.append(" = ");
        DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(talkId));
        return selection;
    }

    /**
     * where条件 : request_id
     */
    public static StringBuilder buildSelection(String requestId) {
        // A null requestId turns into the text null through String.valueOf, giving request_id =
        // 'null'.
        StringBuilder selection = new StringBuilder();
        selection.append(REQUEST_ID);
        selection.append(" = ");
        DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(requestId));
        return selection;
    }

    /**
     * where条件 : talkid
     */
    public static StringBuilder buildTalkIdSelection(String talkId) {
        // Same shape as the request_id form; DBWrapper uses it to find the request linked to a
        // talk.
        StringBuilder selection = new StringBuilder();
        selection.append(TALKID);
        selection.append(" = ");
        DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(talkId));
        return selection;
    }
}
