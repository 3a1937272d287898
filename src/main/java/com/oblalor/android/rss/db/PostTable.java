/*
 * Defines the SQLite post table keyed per subscriber, converts PostRecord objects to column values
 * and queries the table through the shared RssProvider. countUnread counts rows flagged new.
 * queryBySubscriber builds a where clause from the subscriber ID and passes it, with an optional
 * sort such as the one from buildOrderBy, to queryPosts, which turns the rows back into PostRecord
 * objects.
 */
package com.oblalor.android.rss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.oblalor.android.rss.data.RssProvider;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 信息消息表 <br/>
 */

public final class PostTable {

    /**
     * 数据库表名称
     */
    private static final String TABLE_NAME        = "post";

    /**
     * 记录编号<br/>
     * 主键 自增加长
     */
    private static final String FIELD_RECORDID    = BaseColumns._ID;

    /**
     * 加入时间
     */
    private static final String FIELD_ADDTIME     = "addTime";


    private static final String FIELD_ACCESSTIME  = "accessTime";

    /** 信息ID */
    private static final String FIELD_POSTID      = "postID";

    /** 订阅器ID */
    private static final String FIELD_SUBID       = "subscriber";

    /** 是否为新信息 */
    private static final String FIELD_ISNEW       = "isNew";

    /** 信息内容是否已经被访问过 */
    private static final String FIELD_ISREADED    = "isReaded";

    /** 是否查看过详细内容 */
    private static final String FIELD_ISDETAIL    = "isDetail";

    /**
     * 信息ID+订阅器ID
     */
    private static final String FIELD_IDENTIFIER   = "identifier";


    /**
     * 升序<br/>
     * 以升序进行排列（A-Z）
     */
    public static final int     FIELD_SORT_ASC     = 0;

    /**
     * 降序<br/>
     * 以降序进行排列（Z-A）
     */
    public static final int     FIELD_SORT_DESC    = 1;

    /**
     * Content URI of this table, formed by appending "post" to RssProvider.CONTENT_URI; every
     * query here passes it to the provider.
     */
    public static final Uri     uri                = Uri.withAppendedPath(RssProvider.CONTENT_URI, TABLE_NAME);

    /**
     * Columns are _id as SQLite rowid, identifier, postID and subscriber as required text, three
     * 0/1 flags defaulting to 0, and addTime and accessTime as LONG. IF NOT EXISTS makes repeat
     * calls leave an existing table as it is.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sb.append(TABLE_NAME).append(" ");
        sb.append("(");
        // 主键 自增加长
        sb.append(FIELD_RECORDID).append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(", ");

        // identifier
        sb.append(FIELD_IDENTIFIER).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ");

        // 信息ID
        sb.append(FIELD_POSTID).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ");

        // 订阅器ID
        sb.append(FIELD_SUBID).append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ");

        // 是否为新信息
        sb.append(FIELD_ISNEW).append(" ").append("INTEGER").append(" ").append("NOT NULL").append(" ").append(
                "DEFAULT").append(" ").append(0).append(", ");

        // 信息内容是否已被访问过
        sb.append(FIELD_ISREADED).append(" ").append("INTEGER").append(" ").append("NOT NULL").append(" ").append(
                "DEFAULT").append(" ").append(0).append(", ");

        // 是否查看过详细内容
        sb.append(FIELD_ISDETAIL).append(" ").append("INTEGER").append(" ").append("NOT NULL").append(" ").append(
                "DEFAULT").append(" ").append(0).append(", ");

        // 加入时间
        sb.append(FIELD_ADDTIME).append(" ").append("LONG").append(", ");

        sb.append(FIELD_ACCESSTIME).append(" ").append("LONG").append(" ");

        sb.append(");");

        // An SQLException is swallowed, so a failed create passes silently.
        try {
            db.execSQL(sb.toString());
        } catch (SQLException e) {
        }

    }

    /**
     * 数据库列名与PostRecord中字段进行映射
     */
    public static ContentValues toContentValues(PostRecord postRecord) {
        // Text fields are put only when non-null, so inserting a record with a null ID would fail
        // on the NOT NULL columns; the flags are always written as 1 or 0. recordId, addTime and
        // accessTime are not mapped.
        ContentValues cv = new ContentValues();

        if (postRecord.identifier != null) {
            cv.put(PostTable.FIELD_IDENTIFIER, postRecord.identifier);
        }

        if (postRecord.postID != null) {
            cv.put(PostTable.FIELD_POSTID, postRecord.postID);
        }

        if (postRecord.subscriber != null) {
            cv.put(PostTable.FIELD_SUBID, postRecord.subscriber);
        }

        cv.put(PostTable.FIELD_ISNEW, (postRecord.isNew ? 1 : 0));
        cv.put(PostTable.FIELD_ISREADED, (postRecord.isReaded ? 1 : 0));
        cv.put(PostTable.FIELD_ISDETAIL, (postRecord.isDetail ? 1 : 0));

        return cv;
    }

    /**
     * 统计该订阅器中未读信息的数量<br/>
     * 
     * @param subId
     *            订阅器ID
     */
    public static int countUnread(String subId) {

        // Builds e.g. "subscriber = 'a''b' AND isNew = 1" for subId "a'b": single quotes are
        // doubled so the value stays one SQL string literal. A null or empty subId drops the
        // subscriber part and counts new rows of every subscriber.
        StringBuilder where = new StringBuilder();
        // 订阅器ID
        if (subId != null && subId.length() > 0) {
            where.append(FIELD_SUBID);
            where.append(" = ");
            where.append("'").append(subId.replace("'", "''")).append("'");
            where.append(" AND ");
        }

        where.append(FIELD_ISNEW);
        where.append(" = ");
        where.append(1);

        String condition = null;
        if (where.length() > 0) {
            condition = where.toString();
        }


        int count = 0;
        Cursor cursor = null;

        cursor = RssProvider.getInstance().query(uri, null, condition, null, null);
        if (cursor != null) {
            // The count is of rows with isNew = 1; the isReaded flag plays no part here.
            count = cursor.getCount();
            cursor.close();
        }

        return count;

    }

    /**
     * 根据订阅器ID查询信息记录
     * 
     * @param context
     *            上下文
     * @param subId
     *            订阅器ID
     * @param sort
     *            排序语句
     * @return
     */
    public static List queryBySubscriber(Context context, String subId, String sort) {

        // String.valueOf turns a null subId into "null", so it then matches only rows whose
        // subscriber is that literal text.
        StringBuilder where = new StringBuilder();

        where.append(FIELD_SUBID).append(" ").append("=").append(" ");
        where.append("'").append(String.valueOf(subId).replace("'", "''")).append("'");

        StringBuilder orderBy = new StringBuilder();

        // sort is passed as raw ORDER BY text; an empty or null value leaves the builder empty,
        // which queryPosts turns into no ordering.
        if (!TextUtils.isEmpty(sort)) {
            orderBy.append(sort);
        }

        return queryPosts(where, orderBy);
    }

    private static List queryPosts(StringBuilder where, StringBuilder orderBy) {
        Cursor cursor = null;

        List posts = null;

        // TextUtils.isEmpty takes any CharSequence, so an empty builder becomes null and the
        // provider gets no filter or no ORDER BY.
        String condition = where != null && !TextUtils.isEmpty(where) ? where.toString() : null;
        String orderSQL = orderBy != null && !TextUtils.isEmpty(orderBy) ? orderBy.toString() : null;
        cursor = RssProvider.getInstance().query(uri, null, condition, null, orderSQL);

        // With a null cursor or no rows the method returns null rather than an empty list.
        if (cursor != null && cursor.getCount() > 0) {

            int accessTimeIndex = cursor.getColumnIndex(FIELD_ACCESSTIME);
            int addTimeIndex = cursor.getColumnIndex(FIELD_ADDTIME);
            int recordIdIndex = cursor.getColumnIndex(FIELD_RECORDID);
            int isDetailIndex = cursor.getColumnIndex(FIELD_ISDETAIL);
            int isNewIndex = cursor.getColumnIndex(FIELD_ISNEW);
            int isReadedIndex = cursor.getColumnIndex(FIELD_ISREADED);
            int postIDIndex = cursor.getColumnIndex(FIELD_POSTID);
            int subscriberIndex = cursor.getColumnIndex(FIELD_SUBID);

            posts = new ArrayList();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // The constructor rebuilds identifier from postID and subscriber instead of
                // reading the stored column, and the in-memory message stays unset.
                PostRecord postRecord = new PostRecord(cursor.getString(postIDIndex), cursor.getString(subscriberIndex));
                postRecord.recordId = cursor.getInt(recordIdIndex);
                postRecord.accessTime = cursor.getLong(accessTimeIndex);

                postRecord.addTime = cursor.getLong(addTimeIndex);

                postRecord.isDetail = cursor.getInt(isDetailIndex) == 1;
                postRecord.isNew = cursor.getInt(isNewIndex) == 1;
                postRecord.isReaded = cursor.getInt(isReadedIndex) == 1;
                posts.add(postRecord);
                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return posts;
    }

    /**
     * Maps FIELD_SORT_ASC to "addTime ASC" and FIELD_SORT_DESC to "addTime DESC"; any other value
     * gives an empty builder, which means the provider's default order once passed through
     * queryPosts.
     */
    public static StringBuilder buildOrderBy(int orderBy) {

        StringBuilder orderString = new StringBuilder();

        switch (orderBy) {
            case FIELD_SORT_ASC:
                orderString.append(FIELD_ADDTIME).append(" ").append("ASC");
                break;
            case FIELD_SORT_DESC:
                orderString.append(FIELD_ADDTIME).append(" ").append("DESC");
                break;
            default:
                break;
        }

        return orderString;
    }

}
