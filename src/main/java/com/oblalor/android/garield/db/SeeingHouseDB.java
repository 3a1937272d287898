/*
 * Describes the room_record table of posts a user has saved: display fields, remarks, a stick
 * flag, the serialized post object, the puid, the collect time and the owning user id. The
 * convertDataToValues overloads build ContentValues for a full row, for the stick flag alone or
 * for remarks alone. The escaped selection builders serve lookups, and DBWrapper also combines
 * them. getAllDatas queries the current user's rows with the newest collect time first and
 * rebuilds RoomPostData objects, turning the post blob back into an object through getIMDataBytes.
 * The column map is filled once statically and handed to the DatabaseColumn base.
 */
package com.oblalor.android.garield.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.garield.searchrecord.RoomPostData;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.db.DBHelper;
import com.oblalor.im.db.DatabaseColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作类.
 *
 */
public class SeeingHouseDB extends DatabaseColumn {
    /**
     * Values meant for is_stick; convertDataToValues(int) writes whatever int it is given.
     */
    public static final int STICK = 1;

    public static final int NO_STICK = 0;

    public static final String TABLE_NAME = "room_record";

    public static final String ID = "id";

    public static final String Image_Src = "image_src";

    public static final String ROOM_POST_TITLE = "room_post_title";

    public static final String ROOM_ADDRESS = "address";

    public static final String ROOM_HUXING = "room_huxing";

    public static final String ROOM_AREA = "area";

    public static final String ROOM_PRICE = "price";

    public static final String ROOM_POST_REMARKS = "remarks"; // 帖子备注

    public static final String ROOM_POST_IS_STICK = "is_stick"; // 是否置顶

    public static final String ROOM_POST_DATA = "post_data"; // 帖子内容
    
    public static final String ROOM_POST_ID = "puid";  // 帖子id

    public static final String ROOM_COLLECT_TIME = "collect_time";

    // 用户ID
    public static final String USERID = "userid";

    /**
     * Column name to SQL type text, filled once in the static block; remarks is the only data
     * column without not null, which lets convertDataToValues leave it out.
     */
    private static final Map<String, String> mColumnMap = new HashMap<String, String>();

    static {
        mColumnMap.put(ID, "integer primary key autoincrement");
        mColumnMap.put(Image_Src, "text not null");
        mColumnMap.put(ROOM_POST_TITLE, "text not null");
        mColumnMap.put(ROOM_ADDRESS, "text not null");
        mColumnMap.put(ROOM_HUXING, "text not null");
        mColumnMap.put(ROOM_AREA, "text not null");
        mColumnMap.put(ROOM_PRICE, "text not null");
        mColumnMap.put(ROOM_POST_REMARKS, "text");
        mColumnMap.put(ROOM_POST_IS_STICK, "integer not null");
        mColumnMap.put(ROOM_POST_DATA, "blob not null");
        mColumnMap.put(ROOM_POST_ID, "text not null");
        mColumnMap.put(ROOM_COLLECT_TIME, "integer not null");
        mColumnMap.put(USERID, "text not null");
    }

    /**
     * Returns null for a null or empty blob without calling the deserializer; otherwise it casts
     * the result of Utils.deserializeObject to GJMessagePost.
     */
    private static GJMessagePost getIMDataBytes(byte[] dataByte) {
        GJMessagePost data = null;
        if (dataByte != null && dataByte.length > 0) {
            data = (GJMessagePost) Utils.deserializeObject(dataByte);
        }
        return data;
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
    public static ContentValues convertDataToValues(RoomPostData datas,
            long collectTimes, String userid) {
        // Returns null for null data, so callers must check before inserting; id is never put,
        // leaving it to the autoincrement key.
        ContentValues value = null;
        if (datas != null) {
            value = new ContentValues();
            value.put(Image_Src, datas.postImageFileSrc);
            value.put(ROOM_POST_TITLE, datas.postTitle);
            value.put(ROOM_ADDRESS, datas.roomAddress);
            value.put(ROOM_HUXING, datas.roomHuxing);
            value.put(ROOM_AREA, datas.roomArea);
            value.put(ROOM_PRICE, datas.roomPrice);
            // Remarks are put only when present, so a null leaves the column out of the values
            // rather than writing null.
            if (datas.postRemarks != null) {
                value.put(ROOM_POST_REMARKS, datas.postRemarks);
            }
            value.put(ROOM_POST_IS_STICK, datas.isStick);
            // The post object is serialized to bytes for the blob column; getIMDataBytes reverses
            // this on read.
            value.put(ROOM_POST_DATA, Utils.serialize(datas.post));
            value.put(ROOM_POST_ID, datas.puid);
            value.put(ROOM_COLLECT_TIME, collectTimes);
            value.put(USERID, userid);
        }
        return value;
    }

    /**
     * 转换为ContentValues.
     */
    public static ContentValues convertDataToValues(int isStick) {
        // Holds only is_stick, so an update with these values changes the stick flag and leaves
        // the other columns untouched.
        ContentValues value = new ContentValues();
        value.put(ROOM_POST_IS_STICK, isStick);
        return value;
    }

    /**
     * 转换为ContentValues.
     */
    public static ContentValues convertDataToValues(String postRemarks) {
        // A null remark gives null values instead of an empty ContentValues.
        ContentValues value = null;
        if (postRemarks != null) {
            value = new ContentValues();
            value.put(ROOM_POST_REMARKS, postRemarks);
        }
        return value;
    }

    /**
     * where条件 : id
     */
    public static StringBuilder buildSelection(int id) {
        // The int is wrapped in quotes, so 7 gives id = '7'; no escaping is applied because an int
        // holds no quote.
        StringBuilder selection = new StringBuilder();
        selection.append(ID);
        selection.append(" = ");
        selection.append("'");
        selection.append(id);
        selection.append("'");
        return selection;
    }

    /**
     * where条件 : puid
     */
    public static StringBuilder buildPuidSelection(String puid) {
        StringBuilder selection = new StringBuilder();
        selection.append(ROOM_POST_ID);
        selection.append(" = ");
        // Escaped and quoted, e.g. puid p'1 becomes puid = 'p''1'; a null puid becomes the text
        // 'null'.
        DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(puid));
        return selection;
    }

    /**
     * where条件 : userid
     */
    public static StringBuilder buildUserIdSelection(String userid) {
        StringBuilder selection = new StringBuilder();
        selection.append(USERID);
        selection.append(" = ");
        // Same escaping as the puid builder; DBWrapper joins the two with AND to scope a lookup to
        // one user's saved post.
        DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(userid));
        return selection;
    }

    /**
     * Returns the current user's saved posts, newest collect time first; the list is empty, never
     * null, when there are none.
     */
    public static List<RoomPostData> getAllDatas(Context context) {
        List<RoomPostData> seeingHouseDatas = new ArrayList<RoomPostData>();
        StringBuilder selection = buildUserIdSelection(IMDataHelper.getUserID(context));
        // The ordering is appended to the selection text, e.g. userid = 'u1' order by collect_time
        // desc.
        Cursor c = DBHelper.getInstance(context).query(TABLE_NAME,
                new String[] { ID, Image_Src, ROOM_POST_TITLE, ROOM_ADDRESS, ROOM_HUXING,
                ROOM_AREA, ROOM_PRICE, ROOM_POST_REMARKS, ROOM_POST_IS_STICK, ROOM_POST_DATA, ROOM_POST_ID },
                selection.toString() + " order by " + ROOM_COLLECT_TIME + " desc", null);
        if (c != null && c.getCount() > 0) {
            int idIndex = c.getColumnIndex(ID);
            int imageSrcIndex = c.getColumnIndex(Image_Src);
            int postTitleIndex = c.getColumnIndex(ROOM_POST_TITLE);
            int roomAddressIndex = c.getColumnIndex(ROOM_ADDRESS);
            int roomHuxingIndex = c.getColumnIndex(ROOM_HUXING);
            int roomAreaIndex = c.getColumnIndex(ROOM_AREA);
            int roomPriceIndex = c.getColumnIndex(ROOM_PRICE);
            int postRemarksIndex = c.getColumnIndex(ROOM_POST_REMARKS);
            int isStickIndex = c.getColumnIndex(ROOM_POST_IS_STICK);
            int dataIndex = c.getColumnIndex(ROOM_POST_DATA);
            int puidIndex = c.getColumnIndex(ROOM_POST_ID);
            int collectTimeIndex = c.getColumnIndex(ROOM_COLLECT_TIME);
            // Every row is read, unlike the single-row lookups in DBWrapper, and one RoomPostData
            // is added per row.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                RoomPostData data = new RoomPostData();
                data.id = c.getInt(idIndex);
                data.postImageFileSrc = c.getString(imageSrcIndex);
                data.postTitle = c.getString(postTitleIndex);
                data.roomAddress = c.getString(roomAddressIndex);
                data.roomHuxing = c.getString(roomHuxingIndex);
                data.roomArea = c.getString(roomAreaIndex);
                data.roomPrice = c.getString(roomPriceIndex);
                // May be null, since remarks is the nullable column.
                data.postRemarks = c.getString(postRemarksIndex);
                data.isStick = c.getInt(isStickIndex);
                // A null or empty blob leaves post null instead of calling the deserializer.
                data.post = (GJMessagePost) getIMDataBytes(c
                        .getBlob(dataIndex));
                data.puid = c.getString(puidIndex);
                seeingHouseDatas.add(data);
            }
        }
        // Closed even when the query returned no rows.
        if (c != null) {
            c.close();
        }
        return seeingHouseDatas;
    }

}
