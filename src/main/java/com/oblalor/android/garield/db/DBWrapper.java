/*
 * Reads stored records for chat sessions and for the signed-in user through the shared DBHelper
 * instance, from the talk_request, user_request and room_record tables. Each static method builds
 * an escaped WHERE text with the column helpers and runs one query. It then reads at most the
 * first row, or only the row count, and closes the cursor before returning. The current user's id
 * from IMDataHelper is added to the user_request and room_record lookups, so records saved under
 * another account are not returned. No state is held between calls; an empty result yields null or
 * false, as does a null id in the first two lookups.
 */
package com.oblalor.android.garield.db;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.content.Context;
import android.database.Cursor;

import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.android.garield.searchroom.data.UserRequest;
import com.oblalor.im.db.DBHelper;

/**
 * 对数据库的综合封装，同时操作多张表
 *
 */
public class DBWrapper {
    /**
     * Returns the request_id of the first row the query gives for this talkid, or null when talkId
     * is null or no row matches.
     */
    public static String getFirstUserRequestId(String talkId, Context context) {
        String requestId = null;
        if (talkId != null) {
            StringBuilder selection = RequestTalkColumn.buildTalkIdSelection(talkId);
            // Only request_id is projected; the selection is the escaped talkid text, e.g. talkId
            // t1 gives talkid = 't1'.
            Cursor c = DBHelper.getInstance(context).query(RequestTalkColumn.TABLE_NAME, new String[] { RequestTalkColumn.REQUEST_ID },
                selection.toString(), null);
            if (c != null && c.getCount() > 0) {
                int RequestIdIndex = c.getColumnIndex(RequestTalkColumn.REQUEST_ID);
                // The body breaks on its first pass, so only one row is ever read even when
                // several rows share the talkid.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToFirst()) {
                    requestId = c.getString(RequestIdIndex);
                    break;
                }
            }
            // Closed whether or not rows were found, so an empty result does not leave the cursor
            // open.
            if (c != null) {
                c.close();
            }
        }
        return requestId;
    }

    /**
     * Copies the first row matching this id, scoped to the current user by the selection, into a
     * new UserRequest; returns null for a null id or when nothing matches.
     */
    public static UserRequest loadUserRequestFromDB(String id, Context context) {
        if (id != null) {
            String selection = UserRequestColumn.buildSelection(id, IMDataHelper.getUserID(context)).toString();
            if (selection != null) {
                Cursor c = DBHelper.getInstance(context).query("user_request",
                    new String[]{ "id", "area",
                    "huxing", "voice_local_src", "price",
                    "time", "params", "category" },
                    selection, null);
                if (c != null && c.getCount() > 0) {
                    int requestIdIndex = c.getColumnIndex("id");
                    int requestAddressNameIndex = c.getColumnIndex("area");
                    int requestHuxingIndex = c.getColumnIndex("huxing");
                    int voiceFileSrcIndex = c.getColumnIndex("voice_local_src");
                    int requestPriceIndex = c.getColumnIndex("price");
                    int updateTimeIndex = c.getColumnIndex("time");
                    int paramsIndex = c.getColumnIndex("params");
                    int categoryIndex = c.getColumnIndex("category");
                    // Returns from inside the first pass, so when several rows match only the
                    // first returned row is used.
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToFirst()) {
                        UserRequest UserRequest = new UserRequest();
                        UserRequest.id = c.getString(requestIdIndex);
                        UserRequest.requestAddressName = c.getString(requestAddressNameIndex);
                        UserRequest.requestHuxing = c.getString(requestHuxingIndex);
                        UserRequest.requestPrice = c.getString(requestPriceIndex);
                        UserRequest.requestVoicePath = c.getString(voiceFileSrcIndex);
                        // time is read as a long and category as an int, while the other columns
                        // are copied as text.
                        UserRequest.requestUpdateTime = c.getLong(updateTimeIndex);
                        UserRequest.category = c.getInt(categoryIndex);
                        // The params blob holds a serialized object that is turned back into
                        // SendUserRequestParams; a stored object of another type would throw
                        // ClassCastException at this cast.
                        UserRequest.sendParams = (SendUserRequestParams)
                                UserRequestColumn.deserializeObject(c.getBlob(paramsIndex));
                        // Closed here because the return skips the close further down.
                        c.close();
                        return UserRequest;
                    }
                }
                if (c != null) {
                    c.close();
                }
            }
        }
        // Reached for a null id or when no row matched.
        return null;
    }

    /**
     * 判断帖子是否已经收藏过
     *
     * @param puid 帖子的puid
     * @return 是否已经收藏
     */
    public static boolean isContainPost(String puid, Context context) {
        boolean isContain = false;
        // Saved posts are stored per user, so the current user's id is matched with the puid.
        String postID = SeeingHouseDB.buildPuidSelection(puid).append(" AND ")
                .append(SeeingHouseDB.buildUserIdSelection(IMDataHelper.getUserID(context))).toString();
        if (postID != null) {
            Cursor cursor = DBHelper.getInstance(context).query(SeeingHouseDB.TABLE_NAME, new String[]{
                    SeeingHouseDB.ID}, postID, null);
            // Any matching row counts; row contents are never read, which is why only the id
            // column is projected.
            if (cursor != null && cursor.getCount() > 0) {
                isContain = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isContain;
    }

    /**
     *  帖子备注
     *
     * @param puid 帖子的puid
     */
    public static String getRemarks(String puid, Context context) {
        // Stays null when nothing matches, so callers get null both for an unsaved post and for a
        // saved post without remarks.
        String remarks = null;
        // Saved posts are stored per user, so the current user's id is matched with the puid.
        String postID = SeeingHouseDB.buildPuidSelection(puid).append(" AND ")
                .append(SeeingHouseDB.buildUserIdSelection(IMDataHelper.getUserID(context))).toString();
        if (postID != null) {
            Cursor cursor = DBHelper.getInstance(context).query(SeeingHouseDB.TABLE_NAME, new String[]{
                    SeeingHouseDB.ROOM_POST_REMARKS}, postID, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(SeeingHouseDB.ROOM_POST_REMARKS);
                // An index of -1 means the column is absent from the cursor, leaving remarks null;
                // a stored NULL also gives null.
                if (index != -1) {
                    remarks = cursor.getString(index);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return remarks;
    }

}
