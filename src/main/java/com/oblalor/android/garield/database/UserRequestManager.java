/*
 * Reads and updates the subscription state of the current user's saved requests in user_request
 * through DatabaseHelper, filtering each statement by MsgUtils.getUserId. A positive subscribe_id
 * marks a request as subscribed, clearing sets it to -1, and subscribe_new flags unseen results.
 * The methods here set, clear and query those two columns. Each instance method is synchronized on
 * the single object returned by getInstance, so their read-then-write steps do not interleave with
 * each other.
 */
package com.oblalor.android.garield.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;

import java.util.ArrayList;

public final class UserRequestManager {
    private static UserRequestManager instance;

    private UserRequestManager() {
    }

    /**
     * Creates the shared instance on the first call. Both the method modifier and the inner block
     * lock the class object.
     */
    public static synchronized UserRequestManager getInstance() {
        UserRequestManager userRequestManager;
        synchronized (UserRequestManager.class) {
            if (instance == null) {
                instance = new UserRequestManager();
            }
            userRequestManager = instance;
        }
        return userRequestManager;
    }

    /**
     * Stores subscription id i for request str and resets subscribe_new to 0. Returns true when at
     * least one row matched both the id and the current user.
     */
    public final synchronized boolean updateSubscribeId(Context context, String str, int i) {
        boolean z;
        String useridWhere = UserRequestTable.idAndUseridWhere(str, MsgUtils.getUserId(context)).toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("subscribe_id", Integer.valueOf(i));
        contentValues.put("subscribe_new", Integer.valueOf(0));
        z = DatabaseHelper.getInstance(context).update("user_request", contentValues, useridWhere, null) != 0;
        return z;
    }

    /**
     * Marks the request unsubscribed with -1 and clears its new flag. As a result, hasNewSubscribe
     * no longer counts it, even though -1 is non-zero.
     */
    public final synchronized boolean clearSubscribe(Context context, String str) {
        boolean z;
        String useridWhere = UserRequestTable.idAndUseridWhere(str, MsgUtils.getUserId(context)).toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("subscribe_id", Integer.valueOf(-1));
        contentValues.put("subscribe_new", Integer.valueOf(0));
        z = DatabaseHelper.getInstance(context).update("user_request", contentValues, useridWhere, null) != 0;
        return z;
    }

    /**
     * Returns -1 when no row matches or when the row is not subscribed (subscribe_id of 0 or -1).
     * Otherwise it returns the number of rows the update changed, which is at most 1 because id is
     * the primary key.
     */
    public final synchronized int updateSubscribeNew(Context context, String str, int i) {
        int update = -1;
        String useridWhere = UserRequestTable.idAndUseridWhere(str, MsgUtils.getUserId(context)).toString();
        Cursor query = DatabaseHelper.getInstance(context).query("user_request", null, useridWhere, null);
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            // only requests that are subscribed get their "new" flag changed
            if (query.getInt(query.getColumnIndex("subscribe_id")) > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("subscribe_new", Integer.valueOf(i));
                update = DatabaseHelper.getInstance(context).update("user_request", contentValues, useridWhere, null);
            }
            query.close();
        }
        return update;
    }

    public final synchronized boolean hasNewSubscribe(Context context) {
        boolean z;
        z = false;
        String useridWhere = UserRequestTable.useridWhere(MsgUtils.getUserId(context)).toString();
        Cursor query = DatabaseHelper.getInstance(context).query("user_request", new String[]{"subscribe_id", "subscribe_new"}, useridWhere, null);
        if (query != null && query.getCount() > 0) {
            int columnIndex = query.getColumnIndex("subscribe_id");
            int columnIndex2 = query.getColumnIndex("subscribe_new");
            query.moveToFirst();
            z = false;
            while (!query.isAfterLast()) {
                // A row counts when subscribe_id is non-zero and subscribe_new is exactly 1. The
                // loop stops at the first such row, so z stays false only if no row qualifies.
                z = query.getInt(columnIndex) == 0 || query.getInt(columnIndex2) != 1 ? false : true;
                if (z) {
                    break;
                }
                query.moveToNext();
            }
            query.close();
        }
        return z;
    }

    public final synchronized int countSubscriptions(Context context) {
        int i;
        i = 0;
        // Counts only rows with a positive subscribe_id for the current user, so cleared (-1) and
        // never-subscribed (0) requests are excluded. Quotes in the user id are doubled, as in the
        // table's WHERE helpers.
        Cursor rawQuery = DatabaseHelper.getInstance(context).rawQuery("select count(*) from (select * from user_request where userid='" + String.valueOf(MsgUtils.getUserId(context)).replace("'", "''") + "' and subscribe_id>0)", null);
        // If the cursor is null or has no first row, the count stays 0.
        if (rawQuery != null && rawQuery.moveToFirst()) {
            i = rawQuery.getInt(0);
            rawQuery.close();
        }
        return i;
    }

    /**
     * Returns null, not an empty list, when the user has no rows. Only id, subscribe_id and
     * subscribe_new are copied into each HistoryRequest, so its other fields keep whatever the
     * constructor gives them.
     */
    public final synchronized ArrayList loadRequests(Context context) {
        ArrayList arrayList;
        String useridWhere = UserRequestTable.useridWhere(MsgUtils.getUserId(context)).toString();
        Cursor query = DatabaseHelper.getInstance(context).query("user_request", null, useridWhere, null);
        if (query != null && query.getCount() > 0) {
            ArrayList historyRequests = new ArrayList();
            query.moveToFirst();
            while (!query.isAfterLast()) {
                HistoryRequest historyRequest = new HistoryRequest();
                historyRequest.requestId = query.getString(query.getColumnIndex("id"));
                // subscribe_id goes to infoId and subscribe_new goes to subscribed, the same
                // pairing that UserRequestTable.toContentValues uses when writing.
                historyRequest.infoId = query.getInt(query.getColumnIndex("subscribe_id"));
                historyRequest.subscribed = query.getInt(query.getColumnIndex("subscribe_new"));
                historyRequests.add(historyRequest);
                query.moveToNext();
            }
            query.close();
            arrayList = historyRequests;
        } else {
            arrayList = null;
        }
        return arrayList;
    }
}
