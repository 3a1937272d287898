/*
 * Hooks the IM message store to link chats with the current user's saved housing requests.
 * beforeStore handles a talk that has no stored detail, or whose post differs from the stored one.
 * It rebuilds a message from the matching user_request row, saves it, and in the post-changed case
 * pushes it to an open chat room. afterStore checks whether the post is one of the user's own
 * requests. If the talk is new to talk_request, it sends an "agent" contact request, records the
 * link and broadcasts an update. It then counts type-3 message items through recordReceivedRoom.
 * doStore posts a status-bar notification. All three hooks share the DatabaseHelper singleton and
 * the user_request, talk_request and room_request tables.
 */
package com.oblalor.android.garield.database;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.exwebim.data.database.IMUserListTable;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.MainActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.request.SendUserRequestParams;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.publishtask.HousingContactRequest;
import com.oblalor.android.response.ContactResult;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.IMTextMsg;
import com.oblalor.im.data.IMVoiceMsg;
import com.oblalor.im.store.ChatDataManager;
import com.oblalor.im.store.MessageStorer;
import com.oblalor.im.store.StoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 该类负责保存IMData
 */
public final class ImDataHandler extends MessageStorer {

    public ImDataHandler(Context context) {
        super(context);
    }

    @Override
    protected final void afterStore(IMData data) {
        Context context = this.context;
        // A post id is needed because it is the key that matches the post against the user's saved
        // requests.
        if (data != null && data.post != null && data.post.postId != null) {
            String postid = data.post.postId;
            // A match means the post is one of the current user's own requests.
            Cursor postCursor = DatabaseHelper.getInstance(context).query(
                    "user_request",
                    new String[] { "id" },
                    UserRequestTable.idAndUseridWhere(postid,
                            MsgUtils.getUserId(context)).toString(), null);
            if (postCursor != null && postCursor.getCount() > 0) {
                Cursor talkCursor = DatabaseHelper.getInstance(context).query(
                        "talk_request",
                        new String[] { "id" },
                        TalkRequestTable.requestTalkClause(postid,
                                data.getTalkId(context)).toString(), null);
                // No link yet means this talk is new for the request. The contact request, the
                // link row and the broadcast therefore happen only once per talk and request pair.
                if (talkCursor == null || talkCursor.getCount() <= 0) {
                    sendAgentRequest(data, context);
                    // buildValues takes the talk id first, and the post id is stored as
                    // request_id.
                    ContentValues values = TalkRequestTable.buildValues(
                            data.getTalkId(context), postid);
                    DatabaseHelper.getInstance(context).insert(
                            "talk_request",
                            values);

                    Intent intent = new Intent();
                    intent.setAction("com.oblalor.android.garield.searchroom.IntentHistoryActivity.UPDATE_DATA");
                    context.sendBroadcast(intent);
                }
                if (talkCursor != null) {
                    talkCursor.close();
                }
            }
            if (postCursor != null) {
                postCursor.close();
            }
        }

        if (data == null || data.msgs == null) {
            return;
        }
        // 记录收到的房间消息
        @SuppressWarnings("unchecked")
        Vector<ExIMMsg> exIMMsgs = data.msgs;
        // Every type-3 item counts once. A message with two type-3 items increments the talk's
        // counter twice.
        for(ExIMMsg msg : exIMMsgs) {
            List<IMMessage> msgs = msg.contents;
            int num = msgs.size();
            for(int i = 0 ; i < num ; i++) {
                IMMessage message = msgs.get(i);
                switch(message.mType) {
                    case 3:
                        if (data.post != null) {
                            recordReceivedRoom(data.post.postId, msg.currentTalkId, msg.msgId, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Does nothing when no talk_request row matches postId and talkId. Otherwise it adds one to
     * that row's receive_room_nums and inserts a (row id, taskId) pair into room_request if one is
     * missing. The counter goes up even when the pair already exists. sendBroadCast only applies
     * when a new pair is inserted.
     */
    public final void recordReceivedRoom(String postId, String talkId, long taskId, boolean sendBroadCast) {
        String where = TalkRequestTable.requestTalkClause(postId,
                talkId).toString();

        Cursor cursor = DatabaseHelper.getInstance(context).query(
                "talk_request",
                new String[] { "id",
                        "receive_room_nums" },
                where, null);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first matching row supplies the count and the id.
            cursor.moveToFirst();
            int num = cursor.getInt(cursor
                    .getColumnIndex("receive_room_nums"));
            String talkRequestId = cursor.getString(cursor
                    .getColumnIndex("id"));
            cursor.close();

            ContentValues values = new ContentValues();
            num += 1;
            values.put("receive_room_nums", num);
            // The update reuses the same where clause, so every matching row gets the first row's
            // count plus one. For example, a stored 2 becomes 3.
            DatabaseHelper.getInstance(context).update(
                    "talk_request",
                    values, where, null);

            Cursor tempCursor = DatabaseHelper.getInstance(context).query(
                    "room_request",
                    new String[] { "id" },
                    RoomRequestTable.requestTalkClause(talkRequestId, taskId)
                            .toString(), null);
            // The row id and taskId together keep room_request free of duplicate pairs.
            if (tempCursor != null && tempCursor.getCount() > 0) {
                tempCursor.close();
            } else {

                DatabaseHelper
                        .getInstance(context)
                        .insert(
                                "room_request",
                                RoomRequestTable
                                        .buildValues(talkRequestId, taskId));

                if (sendBroadCast) {
                    Intent intent = new Intent();
                    intent.setAction("com.oblalor.android.garield.searchroom.IntentHistoryActivity.UPDATE_DATA");
                    context.sendBroadcast(intent);
                }
            }
        }
    }


    /**
     * The request message is saved in both branches. The chat-room refresh happens only when the
     * talk already existed with a different post.
     */
    @Override
    protected final void beforeStore(IMData data) {
        final Context context = this.context;
        boolean notifyChange = false;
        ExIMMsg requestMsg = null;
        String userId = MsgUtils.getUserId(context);
        String talkId = data.getTalkId(context);
        IMData detail = IMUserListTable.queryTalkDetail(userId, talkId);
        if (detail == null) {
            ExIMMsg msg = buildUserRequestMsg(data.post.postId, context);
            saveMessage(context, msg, userId,
                    talkId);
        } else if (!ChatDataManager.isSamePost(data, detail)) {
            requestMsg = buildUserRequestMsg(data.post.postId, context);
            saveMessage(context, requestMsg, userId,
                    talkId);
            notifyChange = true;
        }

        if (notifyChange) {
            // 判断是否包含相应的聊天室 有的话刷新
            boolean containsActivity = false;
            ChatDataManager manager = ChatDataManager
                    .getInstance(context);
            int listenerNum = manager.listeners.size();
            // A refresh is only pushed when at least one registered store listener is an
            // IMChatRoomActivity.
            for (int i = 0; i < listenerNum; i++) {
                StoreListener listener = (StoreListener) manager.listeners.get(i);
                if (listener instanceof IMChatRoomActivity) {
                    containsActivity = true;
                    break;
                }
            }
            if (containsActivity) {
                // 插入消息 发送刷新通知
                ChatDataManager chatDataManager = ChatDataManager
                        .getInstance(context);
                // Builds an IMData from the current user's side. The sender is this user, the
                // receiver is the pair user, and the talk's from and to ids are swapped relative
                // to data.
                IMData changedData = new IMData();
                IMUser from = new IMUser();
                from.id = userId;
                IMUser to = new IMUser();
                to.id = data.getPairUserId(context);
                IMPost post = new IMPost();
                post.postId = data.post.postId;
                IMTalk talk = new IMTalk();
                if (data.talk != null) {
                    talk.fromTalkId  = data.talk.toTaklId;
                    talk.toTaklId = data.talk.fromTalkId;
                    talk.talkId = data.talk.talkId;
                    talk.channel = data.talk.channel;
                } else {
                    // With no talk info, only channel 0 is set and the talk ids stay unset.
                    talk.channel = 0;
                }
                changedData.fromUser = from;
                changedData.toUser = to;
                changedData.post = post;
                changedData.talk = talk;
                Vector<ExIMMsg> msgs = new Vector<ExIMMsg>();
                msgs.add(requestMsg);
                changedData.msgs = msgs;
                chatDataManager.notifyChatRoom(changedData);
            }

        }
    }

    /**
     * Returns null when postId is null or no user_request row matches it for the current user.
     * Otherwise the first matching row becomes a message with one text item, plus one voice item
     * when a local voice path is stored.
     */
    private static ExIMMsg buildUserRequestMsg(String postId, Context context) {
        HistoryRequest request = null;
        if (postId != null) {
            String where = UserRequestTable.idAndUseridWhere(postId,
                    MsgUtils.getUserId(context)).toString();
            if (where != null) {
                Cursor cursor = DatabaseHelper.getInstance(context).query(
                        "user_request",
                        new String[] { "id", "area",
                                "huxing", "voice_local_src",
                                "price", "time",
                                "params", "category" },
                        where, null);
                if (cursor != null && cursor.getCount() > 0) {
                    int idIndex = cursor.getColumnIndex("id");
                    int areaIndex = cursor.getColumnIndex("area");
                    int hxIndex = cursor.getColumnIndex("huxing");
                    int voiceIndex = cursor.getColumnIndex("voice_local_src");
                    int priceIndex = cursor.getColumnIndex("price");
                    int timeIndex = cursor.getColumnIndex("time");
                    int paramsIndex = cursor.getColumnIndex("params");
                    int contentIndex = cursor
                            .getColumnIndex("category");
                    // The column indexes are resolved before the move, and only the first row is
                    // read.
                    cursor.moveToFirst();

                    request = new HistoryRequest();
                    request.requestId = cursor.getString(idIndex);
                    request.location = cursor.getString(areaIndex);
                    request.houseType = cursor.getString(hxIndex);
                    request.price = cursor.getString(priceIndex);
                    // The voice_local_src column is stored in district, which is later used as the
                    // voice file path.
                    request.district = cursor.getString(voiceIndex);
                    request.timestamp = cursor.getLong(timeIndex);
                    request.requestType = cursor
                            .getInt(contentIndex);
                    // The params blob is decoded by UserRequestTable.deserialize and cast to
                    // SendUserRequestParams. The cursor is closed before the cast, so a cast
                    // failure does not leave it open.
                    Object params = UserRequestTable.deserialize(cursor
                            .getBlob(paramsIndex));
                    cursor.close();
                    request.params = (SendUserRequestParams) params;
                    request.params.copyOldData();
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }



        ExIMMsg msg = null;
        if (request != null) {
            msg = new ExIMMsg();
            msg.fromUserId = MsgUtils.getUserId(context);
            msg.msgId = ExIMMsg.createMsgId(context);
            List<IMMessage> contents = new ArrayList<IMMessage>();
            msg.contents = contents;
            IMTextMsg textMsg = new IMTextMsg();
            // Both the message and its text item take their time from the saved request, not from
            // the current time.
            textMsg.mMsgContent = request.toString();
            textMsg.answerTime = request.timestamp;
            msg.updateTime = textMsg.answerTime;
            textMsg.type = 2;
            msg.content = textMsg.mMsgContent;
            contents.add(textMsg);// 文字信息
            // Duration comes from the saved params, so params must not be null when a voice path
            // is present.
            if (!TextUtils.isEmpty(request.district)) {
                IMVoiceMsg voiceMsg = new IMVoiceMsg();
                voiceMsg.mVoiceFilePath = request.district;

                voiceMsg.answerTime = request.timestamp;

                voiceMsg.mDuration = request.params.duration;
                contents.add(voiceMsg);// 语音信息
            }
        }

        return msg;
    }

    /**
     * Saves under the given user and talk through ImDataManager. Returns the same message, or null
     * when msg is null.
     */
    private static ExIMMsg saveMessage(Context context, ExIMMsg msg,String currentUserId,String talkId){
        ExIMMsg savedMsg = null;
        if(msg != null){
            ImDataManager imdata = ImDataManager.getInstance();
            imdata.saveMsg(currentUserId, talkId, msg);
            savedMsg = msg;
        }
        return savedMsg;
    }

    private static void sendAgentRequest(IMData data, Context context){
        try {
            final HousingContactRequest request = new HousingContactRequest();
            // postId carries the current user's id, userId carries the pair user's id, and params
            // carries the post id. Any exception while building or enqueueing is dropped.
            request.postId = MsgUtils.getUserId(context);
            request.userId = data.getPairUserId(context);
            request.contact = "agent";
            request.params = data.post.postId;
            request.listener = new ActionListener(ContactResult.class);
            RequestQueue.getInstance().enqueue(request);
        } catch (final Exception e) {
        }
    }

    /**
     * Static, so the count is shared by every handler instance. It rises once for each
     * notification built.
     */
    private static int clickNumber = 0;

    @Override
    protected final void doStore(IMData data) {

        if(data != null){

            Context context = this.context;
            Notification notification = new Notification();
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.icon = R.drawable.icon;
            // The parity of the count decides the title. The first call (count 1) gets a trailing
            // space, the second (count 2) gets none, and so on.
            boolean zeroClick = ((++clickNumber) % 2) == 0;
            // When msgs is null the title reports 1 message.
            int size = 1;
            if (data.msgs != null) {
                size = data.msgs.size();
            }
            String title = zeroClick ? data.getPairUserName(context)
                    + "发来"+ size +"条消息" : data.getPairUserName(context)
                    + "发来"+ size +"条消息 ";
            notification.tickerText = title;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.when = System.currentTimeMillis();

            String content = MsgUtils.getMessagePreview(data);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("from", "communicate");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            notification.setLatestEventInfo(context, title, content,
                    pendingIntent);
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            GJNotificationSetting notificationType = GJNotificationSetting.getNotifactionSetting();
            // If the user's notification setting makes this return null, nothing is shown.
            notification = DensityUtil2.applyNotificationSetting(1, notification, notificationType);

            if(notification != null){
                // Notification id 0 is fixed, so each new notification replaces the one shown
                // before.
                mNM.notify(0, notification);
            }

        }
    }
}
