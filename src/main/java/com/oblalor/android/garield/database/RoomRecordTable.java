/*
 * Stores a user's saved room listings in the room_record table. The static column map describes
 * the schema, the static helpers turn a CollectRecord or a single field into ContentValues and
 * build WHERE clause text, and loadRecords reads the current user's rows back as CollectRecord
 * objects. Rows are scoped by userid, so writes must pass the same user id that loadRecords later
 * reads through MsgUtils.getUserId. The post payload is kept as a serialized blob and rebuilt with
 * DensityUtil2 on load.
 */
package com.oblalor.android.garield.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.searchrecord.CollectRecord;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomRecordTable extends Table {
    /**
     * Maps each column name to its SQL type text; it is filled once in the static block and
     * returned by getColumns. Because id is the autoincrement key, toContentValues leaves it out.
     */
    private static final Map columnDefinitions;

    @Override
    public final String getTableName() {
        return "room_record";
    }

    static {
        columnDefinitions = new HashMap();
        columnDefinitions.put("id", "integer primary key autoincrement");
        columnDefinitions.put("image_src", "text not null");
        columnDefinitions.put("room_post_title", "text not null");
        columnDefinitions.put("address", "text not null");
        columnDefinitions.put("room_huxing", "text not null");
        columnDefinitions.put("area", "text not null");
        columnDefinitions.put("price", "text not null");
        columnDefinitions.put("remarks", "text");
        columnDefinitions.put("is_stick", "integer not null");
        columnDefinitions.put("post_data", "blob not null");
        columnDefinitions.put("puid", "text not null");
        columnDefinitions.put("collect_time", "integer not null");
        columnDefinitions.put("userid", "text not null");
    }

    @Override
    protected final Map getColumns() {
        return columnDefinitions;
    }

    /**
     * Returns null for a null record, so callers must check before inserting. The collect time and
     * user id come from the arguments rather than the record. remarks is the only column without a
     * not null rule, and it is left out when absent, so it stays empty on insert.
     */
    public static ContentValues toContentValues(CollectRecord collectRecord, long currentTimeMillis, String userId) {
        ContentValues values = null;
        if (collectRecord != null) {
            values = new ContentValues();
            values.put("image_src", collectRecord.imageSrc);
            values.put("room_post_title", collectRecord.roomPostTitle);
            values.put("address", collectRecord.address);
            values.put("room_huxing", collectRecord.roomHuxing);
            values.put("area", collectRecord.area);
            values.put("price", collectRecord.price);
            if (collectRecord.remarks != null) {
                values.put("remarks", collectRecord.remarks);
            }
            values.put("is_stick", Integer.valueOf(collectRecord.isStick));
            values.put("post_data", DensityUtil2.serialize(collectRecord.postData));
            values.put("puid", collectRecord.puid);
            values.put("collect_time", Long.valueOf(currentTimeMillis));
            values.put("userid", userId);
        }
        return values;
    }

    /**
     * Builds values for an update that changes only the stick flag of a row.
     */
    public static ContentValues stickValues(int stick) {
        ContentValues values = new ContentValues();
        values.put("is_stick", Integer.valueOf(stick));
        return values;
    }

    /**
     * Returns null when remarks is null, so this helper cannot be used to set remarks back to
     * empty.
     */
    public static ContentValues remarksValues(String remarks) {
        ContentValues values = null;
        if (remarks != null) {
            values = new ContentValues();
            values.put("remarks", remarks);
        }
        return values;
    }

    public static StringBuilder idWhere(int id) {
        StringBuilder sb = new StringBuilder();
        // The integer is quoted as well, so id 7 yields the text id = '7'.
        sb.append("id").append(" = ").append("'").append(id).append("'");
        return sb;
    }

    /**
     * A null puid becomes the text null through String.valueOf, giving puid = 'null'. A value such
     * as ab'c becomes puid = 'ab''c'.
     */
    public static StringBuilder puidWhere(String puid) {
        StringBuilder sb = new StringBuilder();
        // single quotes are doubled so the value stays inside the SQL literal
        sb.append("puid").append(" = ").append("'").append(String.valueOf(puid).replace("'", "''")).append("'");
        return sb;
    }

    public static StringBuilder useridWhere(String userId) {
        StringBuilder sb = new StringBuilder();
        // Quotes are doubled the same way as in puidWhere. A null user id matches only rows whose
        // userid is the literal text null.
        sb.append("userid").append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'");
        return sb;
    }

    public static StringBuilder puidAndUseridWhere(String puid, String userId) {
        // Appends to the builder returned by puidWhere, so puid p1 and user u1 give puid = 'p1'
        // AND userid = 'u1'.
        return puidWhere(puid).append(" AND ").append(useridWhere(userId));
    }

    public static List loadRecords(Context context) {
        List arrayList = new ArrayList();
        // The current user's id decides which rows are loaded, so records saved under another
        // account are left out.
        String useridWhere = useridWhere(MsgUtils.getUserId(context)).toString();
        // The order by clause is appended to the selection text so that the newest collect_time
        // comes first. collect_time itself is not in the projection and is not copied into the
        // record.
        Cursor query = DatabaseHelper.getInstance(context).query("room_record", new String[]{"id", "image_src", "room_post_title", "address", "room_huxing", "area", "price", "remarks", "is_stick", "post_data", "puid"}, useridWhere + " order by collect_time desc", null);
        // A null or empty cursor leaves the list empty rather than null.
        if (query != null && query.getCount() > 0) {
            int columnIndex = query.getColumnIndex("id");
            int columnIndex2 = query.getColumnIndex("image_src");
            int columnIndex3 = query.getColumnIndex("room_post_title");
            int columnIndex4 = query.getColumnIndex("address");
            int columnIndex5 = query.getColumnIndex("room_huxing");
            int columnIndex6 = query.getColumnIndex("area");
            int columnIndex7 = query.getColumnIndex("price");
            int columnIndex8 = query.getColumnIndex("remarks");
            int columnIndex9 = query.getColumnIndex("is_stick");
            int columnIndex10 = query.getColumnIndex("post_data");
            int columnIndex11 = query.getColumnIndex("puid");
            query.getColumnIndex("collect_time");
            query.moveToFirst();
            while (!query.isAfterLast()) {
                CollectRecord collectRecord = new CollectRecord();
                collectRecord.id = query.getInt(columnIndex);
                collectRecord.imageSrc = query.getString(columnIndex2);
                collectRecord.roomPostTitle = query.getString(columnIndex3);
                collectRecord.address = query.getString(columnIndex4);
                collectRecord.roomHuxing = query.getString(columnIndex5);
                collectRecord.area = query.getString(columnIndex6);
                collectRecord.price = query.getString(columnIndex7);
                collectRecord.remarks = query.getString(columnIndex8);
                collectRecord.isStick = query.getInt(columnIndex9);
                byte[] blob = query.getBlob(columnIndex10);
                // A null or zero-length blob leaves postData null without calling deserialize.
                // Otherwise the result is cast to GJMessagePost.
                collectRecord.postData = (GJMessagePost) ((blob == null || blob.length <= 0) ? null : DensityUtil2.deserialize(blob));
                collectRecord.puid = query.getString(columnIndex11);
                arrayList.add(collectRecord);
                query.moveToNext();
            }
        }
        // The cursor is closed on both the empty path and the filled path.
        if (query != null) {
            query.close();
        }
        return arrayList;
    }

    /**
     * This table has no migration steps, so every oldVersion passes through unchanged.
     */
    @Override
    public final void upgrade(Context context, SQLiteDatabase sQLiteDatabase, int oldVersion) {
    }
}
