/*
 * Defines the room_request table, which pairs a talk_request row id (request_talk_id) with a room
 * message id (room_msg_id). It supplies the where clauses and insert values that
 * ImDataHandler.recordReceivedRoom uses. Its upgrade from a version below 7 creates the table and
 * backfills it from stored messages. The backfill goes through recordReceivedRoom with broadcasts
 * turned off.
 */
package com.oblalor.android.garield.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalor.android.exwebim.data.database.MsgsTable;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RoomRequestTable extends Table {

    /**
     * The number is written unquoted, for example "room_msg_id = 42".
     */
    public static StringBuilder roomMsgIdClause(long roomMsgId) {
        StringBuilder builder = new StringBuilder();
        builder.append("room_msg_id").append(" = ").append(roomMsgId);

        return builder;
    }

    /**
     * The id is quoted and escaped while the task id is not. For example, ("12", 345) gives
     * request_talk_id = '12' AND room_msg_id = 345.
     */
    public static StringBuilder requestTalkClause(String requestTalkId, long taskId) {
        StringBuilder builder = new StringBuilder();
        builder.append("request_talk_id").append(" = ").append("'")
                .append(escape(requestTalkId)).append("'").append(" AND ")
                .append("room_msg_id").append(" = ").append(taskId);

        return builder;
    }

    @Override
    public final String getTableName() {
        return "room_request";
    }

    /**
     * This is a HashMap, so the column order in the generated CREATE statement follows hash order,
     * not the order of insertion.
     */
    private static final Map columns = new HashMap();
    static {
        columns.put("id",
                "integer primary key autoincrement");
        columns.put("request_talk_id", "integer not null");
        columns.put("room_msg_id", "long not null");
    }

    @Override
    protected final Map getColumns() {
        return columns;
    }

    /**
     * request_talk_id is stored from a String even though the column is declared integer.
     */
    public static ContentValues buildValues(String requestTalkId, long roomMsgId) {
        ContentValues values = new ContentValues();
        values.put("request_talk_id", requestTalkId);
        values.put("room_msg_id", roomMsgId);
        return values;
    }

    @Override
    public final void upgrade(Context context, SQLiteDatabase sqLiteDatabase,
            int oldVersion) {
        // The backfill increments receive_room_nums, so it depends on TalkRequestTable.upgrade
        // having added that column first.
        if (oldVersion < 7) {
            //添加表格room_request
            sqLiteDatabase.execSQL(buildCreateSql());
            
            Vector<ExIMMsg> exIMMsgs = MsgsTable.queryMsgList(null);
            int exIMMsgNum = exIMMsgs.size();
            ImDataHandler handler = new ImDataHandler(context);
            for(int i = 0 ; i < exIMMsgNum ; i++) {
                ExIMMsg exIMMsg = exIMMsgs.get(i);
                List<IMMessage> imMsg = exIMMsg.contents;
                int num = imMsg.size();
                for(int index = 0 ; index < num ; index++) {
                    IMMessage message = imMsg.get(index);
                    switch(message.mType) {
                        case 3:
                            //然后根据talk_id  从talk_request找到对应的talk_request_id
                            
                            String where = TalkRequestTable.talkIdClause(exIMMsg.talkId).toString();
                            // Points the helper's cached handle at the database being upgraded, so
                            // the query below and the calls inside recordReceivedRoom do not
                            // reopen the database.
                            DatabaseHelper.getInstance(context).setDatabase(sqLiteDatabase);
                            // Looks up every talk_request row for this message's talk. Each row's
                            // request_id is passed as the post id.
                            Cursor cursor = DatabaseHelper.getInstance(context).query("talk_request", new String[]{"request_id"}, where, null);
                            
                            //从room_request中记录两个表字段
                            if(cursor != null && cursor.getCount() > 0) {
                                // A new cursor starts before the first row, so moveToNext visits
                                // every row.
                                while(cursor.moveToNext()) {
                                    handler.recordReceivedRoom(cursor.getString(cursor.getColumnIndex("request_id")), exIMMsg.talkId, exIMMsg.msgId, false);
                                }
                                cursor.close();
                            }
                    }
                }
            }
            
            
        }
    }
}
