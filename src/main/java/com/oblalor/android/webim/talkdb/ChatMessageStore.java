/*
 * Persists chats through IMProvider in two tables keyed by userId and talkId: one TalkDetailDb row
 * per chat, whose talkDetails column holds the serialized ChatSession, and one msgsTable row per
 * message with an isNew flag. saveSession inserts its messages as unread, writes the row, then
 * rewrites the blob. The public saveMessage inserts one message as read and updates the stored
 * blob's lastMessage. getMessages marks that chat's messages read and resets its new count, so a
 * following getUnreadCount returns 0.
 */
package com.oblalor.android.webim.talkdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.webim.IMChatRoomActivity;
import com.oblalor.android.webim.IMDataHelper;
import com.oblalor.android.webim.chat.ChatMessage;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.data.database.IMProvider;

import java.util.Vector;

/**
 * Local store of the main app's chats: session rows (TalkDetailDb) and their messages (msgsTable).
 */
public final class ChatMessageStore {
    /**
     * Created lazily by the synchronized getInstance; only saveSession needs the instance.
     */
    private static ChatMessageStore instance;

    static final Uri msgsUri = Uri.withAppendedPath(IMProvider.CONTENT_URI, "msgsTable");

    /**
     * Every query, update and delete is scoped to one user and one chat.
     */
    private static final String WHERE_TALK = "userId = ? AND talkId = ?";

    public static synchronized ChatMessageStore getInstance() {
        if (instance == null) {
            instance = new ChatMessageStore();
        }
        return instance;
    }

    /** Saves the session row (new messages add to its unread count) and each of its messages as unread. */
    public void saveSession(Context context, String userId, ChatSession session) {
        // The talk id is computed once, so the messages, the row and the blob all share it.
        String talkId = session.getTalkId(context);
        if (session.messages != null && session.messages.size() > 0) {
            // lastMessage is set before the row and the blob are written.
            session.lastMessage = (ChatMessage) session.messages.lastElement();
            for (Object message : session.messages) {
                // isNew 1 marks each message unread, which getUnreadCount counts.
                saveMessage(userId, talkId, (ChatMessage) message, 1);
            }
        }
        // A missing contractName falls back to remark, then to the empty string.
        if (session.contractName == null) {
            session.contractName = session.remark != null ? session.remark : "";
        }
        IMProvider.getInstance().insert(TalkDetailDb.talkDetailUri, TalkDetailDb.buildValues(context, userId, session));
        // insert keeps the stored blob of a known chat; the blob carries the last message for the list
        saveBlob(userId, talkId, session);
    }

    private static void saveBlob(String userId, String talkId, ChatSession session) {
        ContentValues blob = new ContentValues();
        blob.put("talkDetails", DensityUtil2.serialize(session));
        // Replaces talkDetails on the row matching this user and chat.
        IMProvider.getInstance().update(TalkDetailDb.talkDetailUri, blob, WHERE_TALK, new String[] { userId, talkId });
    }

    /** Saves a message of a stored chat and makes it the chat's last message, which the list shows and sorts by. */
    public static void saveMessage(String userId, String talkId, ChatMessage message) {
        // Stored as already read (isNew 0), so it adds nothing to the unread count.
        saveMessage(userId, talkId, message, 0);
        // The stored session is read back; when the chat has no row yet, only the message is saved
        // and no blob changes.
        ChatSession session = TalkDetailDb.getTalkDetail(null, userId, talkId);
        if (session != null) {
            session.lastMessage = message;
            saveBlob(userId, talkId, session);
        }
    }

    private static void saveMessage(String userId, String talkId, ChatMessage message, int isNew) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("talkId", talkId);
        values.put("msgId", message.id);
        values.put("sysMsgType", message.msgType);
        values.put("fromUserId", message.fromUserId);
        values.put("content", message.content);
        values.put("updateTime", message.sendTime);
        // 1 means unread, 0 means read.
        values.put("isNew", isNew);
        IMProvider.getInstance().insert(msgsUri, values);
    }

    /** The messages of a chat, oldest first, or null when there are none. */
    public static Vector getMessages(Context context, String userId, String talkId) {
        // Ascending updateTime returns the messages oldest first.
        Cursor c = IMProvider.getInstance().query(msgsUri, null, WHERE_TALK, new String[] { userId, talkId },
                "updateTime ASC");
        // Stays null until the first row, so a chat without messages returns null rather than an
        // empty Vector.
        Vector messages = null;
        if (c != null) {
            while (c.moveToNext()) {
                ChatMessage m = new ChatMessage();
                m.id = c.getLong(c.getColumnIndex("msgId"));
                m.msgType = c.getInt(c.getColumnIndex("sysMsgType"));
                m.fromUserId = c.getString(c.getColumnIndex("fromUserId"));
                m.content = c.getString(c.getColumnIndex("content"));
                m.sendTime = c.getLong(c.getColumnIndex("updateTime"));
                if (messages == null) {
                    messages = new Vector();
                }
                messages.add(m);
            }
            c.close();
        }
        // Read marking happens only when messages were returned: every message row of the chat
        // gets isNew 0 and the chat row's new count becomes 0.
        if (messages != null) {
            ContentValues read = new ContentValues();
            read.put("isNew", 0);
            IMProvider.getInstance().update(msgsUri, read, WHERE_TALK, new String[] { userId, talkId });
            IMProvider.getInstance().update(TalkDetailDb.talkDetailUri, TalkDetailDb.buildMsgNewCountValues(0),
                    WHERE_TALK, new String[] { userId, talkId });
        }
        return messages;
    }

    public static void updateRemark(Context context, String userId, String talkId, String remark) {
        IMProvider.getInstance().update(TalkDetailDb.talkDetailUri, TalkDetailDb.buildContractNameValues(remark),
                WHERE_TALK, new String[] { userId, talkId });
    }

    public static void deleteSession(String userId, String talkId) {
        String[] args = new String[] { userId, talkId };
        IMProvider.getInstance().delete(TalkDetailDb.talkDetailUri, WHERE_TALK, args);
        // The chat row, including its blob, and all its messages are removed with the same scope.
        IMProvider.getInstance().delete(msgsUri, WHERE_TALK, args);
    }

    public static int getUnreadCount(Context context, String userId, String talkId) {
        // Counts the chat's rows with isNew 1; the count is 0 when the cursor is null.
        Cursor c = IMProvider.getInstance().query(msgsUri, new String[] { "_id" }, WHERE_TALK + " AND isNew = 1",
                new String[] { userId, talkId }, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    /** Opens the chat room of a stored chat; flags are added to the intent when not -1. */
    public static void openChat(Context context, String userId, String talkId, int flags) {
        // Nothing happens when the chat has no stored row.
        ChatSession session = TalkDetailDb.getTalkDetail(context, userId, talkId);
        if (session == null) {
            return;
        }
        Intent intent = new Intent(context, IMChatRoomActivity.class);
        String key = IMDataHelper.creatKey();
        // The session is handed over through DataUtils under a fresh key, and the intent carries
        // only that key as "im_data".
        DataUtils.putObject(key, session);
        intent.putExtra("im_data", key);
        // -1 selects FLAG_ACTIVITY_NEW_TASK, which startActivity needs from a context that is not
        // an Activity; any other value, including 0, is added as given.
        intent.addFlags(flags != -1 ? flags : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
