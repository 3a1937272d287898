/*
 * Defines the user_request table as a map from column name to SQL type text, which the
 * DatabaseColumn base reads through getTableName and getTableMap. convertData turns a UserRequest
 * and the owning user ID into ContentValues for one row, storing sendParams as the bytes from
 * Utils.serialize. deserializeObject reads such bytes back with Java object streams. The two
 * selection builders produce WHERE clauses that match rows by request ID and user, or by user
 * alone, with values quoted inline.
 */
package com.oblalor.android.garield.db;

import android.content.ContentValues;

import com.oblalor.android.garield.searchroom.data.UserRequest;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.db.DatabaseColumn;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

public class UserRequestColumn extends DatabaseColumn {
    /**
     * Filled once by the static block below and shared by every instance; each value is the SQL
     * type and constraint text for the column named by its key.
     */
    private static final Map<String, String> mColumnMap = new HashMap<String, String>();
    public static final String ID = "id";

    public static final String REQUEST_AREA = "area";
    public static final String REQUEST_PRICE = "price";
    public static final String REQUEST_HUXING = "huxing";
    public static final String REQUEST_TIME = "time";
    public static final String REQUEST_SEND_PARAMS = "params";
    public static final String REQUEST_LOCAL_SRC = "voice_local_src";
    public static final String USERID = "userid";
    public static final String CATEGORY = "category";
    public static final String TABLE_NAME = "user_request";

    static {
        // ID is the only column without not null, so convertData must supply every other column
        // for an insert to pass the constraints.
        mColumnMap.put(ID, "text  primary key");
        mColumnMap.put(REQUEST_AREA, "text not null");
        mColumnMap.put(REQUEST_PRICE, "text not null");
        mColumnMap.put(REQUEST_HUXING, "text not null");
        mColumnMap.put(REQUEST_LOCAL_SRC, "text not null");
        mColumnMap.put(REQUEST_TIME, "long not null");
        mColumnMap.put(REQUEST_SEND_PARAMS, "blob not null");
        mColumnMap.put(USERID, "text not null");
        mColumnMap.put(CATEGORY, "integer not null");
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
     * Returns null when request is null, so callers must check before inserting. Storing userId
     * with each row scopes requests per user, which both selection builders rely on.
     */
    public static ContentValues convertData(UserRequest request, String userId) {
        ContentValues values = null;
        if (request != null) {
            values = new ContentValues();
            values.put(ID, request.id);
            values.put(REQUEST_AREA, request.requestAddressName);
            values.put(REQUEST_PRICE, request.requestPrice);
            values.put(REQUEST_HUXING, request.requestHuxing);
            values.put(REQUEST_LOCAL_SRC, request.requestVoicePath);
            // The boxed wrappers pick the Long and Integer put overloads, matching the long and
            // integer column types.
            values.put(REQUEST_TIME, Long.valueOf(request.requestUpdateTime));
            values.put(REQUEST_SEND_PARAMS,
                    Utils.serialize(request.sendParams));
            values.put(USERID, userId);
            values.put(CATEGORY, Integer.valueOf(request.category));
        }
        return values;
    }

    /**
     * Returns null for null or empty input and also when reading fails, because exceptions are
     * swallowed and only printed when DLog.isLog is set. Callers cannot tell a failed read from
     * absent data.
     */
    public static Object deserializeObject(byte[] mSerisaliableyData) {
        if (mSerisaliableyData != null && mSerisaliableyData.length > 0) { // 如果内部数据对象不为空
            ByteArrayInputStream mArrayInputStream = null;
            ObjectInputStream mObjectInputStream = null;
            Object mDeserializeObject = null;
            try {
                mArrayInputStream = new ByteArrayInputStream(
                        mSerisaliableyData);
                mObjectInputStream = new ObjectInputStream(mArrayInputStream);
                mDeserializeObject = mObjectInputStream.readObject();
                mObjectInputStream.close(); // 关闭流
            } catch (Exception e) {
                if (DLog.isLog) {
                    e.printStackTrace();
                }
            }
            return mDeserializeObject;
        }
        return null;
    }

    /**
     * 创建指定需求ID和用户ID的选择条件
     *
     * @param id 需求ID
     * @param userId 用户ID
     * @return 选择条件
     */
    public static StringBuilder buildSelection(String id, String userId) {
        // Single quotes are doubled so values stay inside the SQL literal: id a'b and user u1 give
        // id = 'a''b' AND userid = 'u1'. String.valueOf turns a null argument into the text null,
        // which then matches only a stored literal 'null'.
        StringBuilder where = new StringBuilder();
        where.append(ID);
        where.append(" = ");
        where.append("'");
        // 转义单引号
        where.append(String.valueOf(id).replace("'", "''"));
        where.append("'");
        where.append(" AND ");
        where.append(USERID);
        where.append(" = ");
        where.append("'");
        where.append(String.valueOf(userId).replace("'", "''"));
        where.append("'");
        return where;
    }

    /**
     * Same quoting as buildSelection, for the user alone: O'Neil gives userid = 'O''Neil'.
     */
    public static StringBuilder buildUseridSelection(String userId) {
        StringBuilder where = new StringBuilder();
        where.append(USERID);
        where.append(" = ");
        where.append("'");
        // 转义单引号
        where.append(String.valueOf(userId).replace("'", "''"));
        where.append("'");
        return where;
    }

}
