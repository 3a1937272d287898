/*
 * Answers questions about the current user's room_record rows: whether a puid has a row, how many
 * rows the user has, and the remarks on one row. Every query is filtered by the user id from
 * MsgUtils.
 */
package com.oblalor.android.garield.database;

import android.content.Context;
import android.database.Cursor;

import com.oblalor.android.exwebim.MsgUtils;

public final class RoomRecordHelper {
    /**
     * The talkId is matched against the puid column. Returns true only when at least one row
     * matches.
     */
    public static boolean hasRoomRecord(String talkId, Context context) {
        boolean hasRecord = false;
        String where = RoomRecordTable.puidAndUseridWhere(talkId,
                MsgUtils.getUserId(context)).toString();
        if (where != null) {
            Cursor cursor = DatabaseHelper.getInstance(context).query(
                    "room_record",
                    new String[] { "id" }, where, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                hasRecord = true;
            }
        }

        return hasRecord;
    }
    
    public static int countRoomRecords(Context context) {
        int numberOfRecord = 0;
        // Counts every row of the current user. Returns 0 when the query gives no cursor.
        String where = RoomRecordTable.useridWhere(MsgUtils.getUserId(context)).toString();
        Cursor cursor = DatabaseHelper.getInstance(context).query(
                "room_record",
                new String[] { "id" }, where, null);
        if (cursor != null) {
            numberOfRecord = cursor.getCount();
            cursor.close();
        }
        return numberOfRecord;
    }

    /**
     * Remarks of the current user's saved room with this puid, or null when there is none.
     */
    public static String getRemarks(String puid, Context context) {
        String remarks = null;
        Cursor cursor = DatabaseHelper.getInstance(context).query("room_record", new String[] { "remarks" },
                RoomRecordTable.puidAndUseridWhere(puid, MsgUtils.getUserId(context)).toString(), null);
        if (cursor != null) {
            // If several rows match, only the first row's remarks are returned.
            if (cursor.moveToFirst()) {
                remarks = cursor.getString(0);
            }
            cursor.close();
        }
        return remarks;
    }
}
