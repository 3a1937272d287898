/*
 * Converts chat data objects into rows and back, handing all storage to the IMProvider singleton
 * along with the table URIs and selection builders of IMUserListTable and IMChatTable. A batch
 * save stores each message first and counts the ones that were newly inserted. It writes that
 * count into the conversation data and then upserts the conversation row. Deletes remove
 * conversation rows first and remove messages only when at least one conversation row was deleted.
 * Every method that returns a value gives false, null or 0 when userId is empty.
 */
package com.oblalor.android.webim.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.webim.data.IMData;
import com.oblalor.android.exwebim.data.IMMsg;

import java.util.Vector;

/**
 * IM消息及联系人列表数据库操作类
 * 
 */
public class IMSQLHelper {

    /**
     * Created lazily and holding no other state; getInstance is synchronized so that only one
     * instance is built.
     */
    private static IMSQLHelper instance;

    public static synchronized IMSQLHelper getInstance() {
        if (instance == null) {
            instance = new IMSQLHelper();
        }
        return instance;
    }

    /**
     * 将消息列表和联系人保存到本地库
     */
    public int saveMsgAndUserList(Context context, String userId, IMData imData) {
        int newMsgCount = 0;
        // When the batch has no messages nothing is saved, not even the conversation row.
        if (!TextUtils.isEmpty(userId) && imData != null && (imData.msgs != null && imData.msgs.size() > 0)) {

            String talkId = imData.getTalkId(context);
            if (!TextUtils.isEmpty(talkId)) {
                for (IMMsg imChatInfo : imData.msgs) {
                    // Only messages new to the table produce a URI, because IMProvider.insert
                    // returns null after updating an existing message. Example: five messages, two
                    // of them already stored, count as three.
                    Uri uri = saveMsg(context, userId, talkId, imChatInfo);
                    if (uri != null) {
                        newMsgCount++;
                    }
                }
            }
            //更新已有用户(本次插入消息记录数)
            imData.msgNewCount = newMsgCount;
            // When the conversation row already exists, the provider's insert adds the row's
            // msgNewCount to the stored count. With an empty talkId no messages are saved and the
            // count set above is 0.
            ContentValues userValues = IMUserListTable.buildValues(context, userId, imData);
            if (userValues != null) {
                IMProvider.getInstance().insert(IMUserListTable.CONTENT_URI, userValues);
            }
        }
        return newMsgCount;
    }

    public Uri saveMsg(Context context, String userId, String talkId, IMMsg imMsg) {
        Uri uri = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId) && imMsg != null) {
            ContentValues chatValues = new ContentValues();
            chatValues.put("userId", userId);
            chatValues.put("talkId", talkId);
            chatValues.put("msgId", imMsg.msgId);
            chatValues.put("fromUserId", imMsg.fromUserId);
            chatValues.put("content", imMsg.content);
            chatValues.put("updateTime", imMsg.updateTime);
            chatValues.put("sysMsgType", imMsg.sysMsgType);
            // Every saved message is marked new, and updating an already stored message also sets
            // isNew back to 1.
            chatValues.put("isNew", 1);
            uri = IMProvider.getInstance().insert(IMChatTable.CONTENT_URI, chatValues);
        }
        return uri;
    }

    /**
     * 获得所有未读新消息总数
     */
    public int getAllNewMsgCount(Context context, String userId) {

        int newMsgCount = 0;

        if (TextUtils.isEmpty(userId)) {
            return newMsgCount;
        }

        // An empty selection from the builder skips the count and leaves the result at 0.
        StringBuilder selection = IMUserListTable.buildSelection(userId);

        if (!TextUtils.isEmpty(selection)) {
            newMsgCount = IMUserListTable.getNewCount(context, selection);
        }

        return newMsgCount;
    }

    /**
     * 删除一条联系人消息
     */
    public boolean deleteTalkDetails(Context context, String userId, String talkId) {
        boolean isDel = false;

        if (TextUtils.isEmpty(userId)) {
            return isDel;
        }

        StringBuilder userListSelection = IMUserListTable.buildSelection(userId, talkId);
        String userSelection = null;
        if (!TextUtils.isEmpty(userListSelection)) {
            userSelection = userListSelection.toString();
        }

        // Message rows are removed only after this delete reports at least one conversation row,
        // so messages whose conversation row is absent stay in place.
        int affetRow = IMProvider.getInstance().delete(IMUserListTable.CONTENT_URI, userSelection,
                null);
        if (affetRow > 0) {
            isDel = true;
            StringBuilder chatSelection = IMChatTable.buildSelection(userId, talkId);
            // Falls back to the conversation selection when the message selection builder yields
            // nothing.
            String whereClause = userSelection;
            if (!TextUtils.isEmpty(chatSelection)) {
                whereClause = chatSelection.toString();
            }
            IMProvider.getInstance().delete(IMChatTable.CONTENT_URI, whereClause, null);
        }

        return isDel;
    }

    /**
     * 删除一个用户的所有联系人和聊天记录
     */
    public boolean deleteAllTalkDetails(Context context, String userId) {
        boolean isDel = false;

        if (TextUtils.isEmpty(userId)) {
            return isDel;
        }

        StringBuilder userListSelection = IMUserListTable.buildSelection(userId);
        String userSelection = null;
        if (!TextUtils.isEmpty(userListSelection)) {
            userSelection = userListSelection.toString();
        }

        int affetRow = IMProvider.getInstance().delete(IMUserListTable.CONTENT_URI, userSelection,
                null);
        if (affetRow > 0) {
            isDel = true;
            StringBuilder chatSelection = IMChatTable.buildSelection(userId);
            String whereClause = userSelection;
            if (!TextUtils.isEmpty(chatSelection)) {
                whereClause = chatSelection.toString();
            }
            IMProvider.getInstance().delete(IMChatTable.CONTENT_URI, whereClause, null);
        }

        return isDel;
    }

    /**
     * 获取对应聊天记录
     */
    public Vector<IMMsg> getMsgsByTalkId(Context context, String userId, String talkId) {
        Vector<IMMsg> imMsgList = null;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
            return imMsgList;
        }

        imMsgList = IMChatTable.list(context, userId, talkId);

        return imMsgList;
    }

    public Uri saveTalkDetails(Context context, String userId, IMData imTalkDetails) {
        Uri uri = null;
        if (TextUtils.isEmpty(userId)) {
            return uri;
        }

        // Goes through the same upsert as a batch save, so an existing conversation keeps its
        // contractName and talkDetails and has its msgNewCount merged.
        ContentValues userValues = IMUserListTable.buildValues(context, userId, imTalkDetails);
        if (userValues != null) {
            uri = IMProvider.getInstance().insert(IMUserListTable.CONTENT_URI, userValues);
        }

        return uri;
    }

    public IMMsg getLastMsg(Context context, String userId, String talkId) {
        IMMsg lastMsg = null;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
            return lastMsg;
        }

        lastMsg = IMChatTable.getLastMsg(context, userId, talkId);

        return lastMsg;
    }

    /**
     * 更新聊天列表信息
     */
    public boolean updateTalkDetailsMsgNewCount(Context context, String userId, String talkId,
            int newCount) {
        boolean isUpdate = false;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
            return isUpdate;
        }

        StringBuilder userListSelection = IMUserListTable.buildSelection(userId, talkId);
        String userSelection = null;
        if (!TextUtils.isEmpty(userListSelection)) {
            userSelection = userListSelection.toString();
        }
        ContentValues userValues = IMUserListTable.buildValues(context,
                newCount == -1 ? 0 : newCount);
        int affecRow = IMProvider.getInstance().update(IMUserListTable.CONTENT_URI, userValues,
                userSelection, null);
        // Observers are told only when a row changed; update returns -1 on error, which also skips
        // the notification.
        if (affecRow > 0) {
            isUpdate = true;
            IMProvider.getInstance().notifyDataSetChanged();
        }

        return isUpdate;
    }

    /**
     * 更新联系人名字
     */
    public void updateTalkDetailsContractName(Context context, String userId, String talkId,
            String contractName) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
            return;
        }

        StringBuilder userListSelection = IMUserListTable.buildSelection(userId, talkId);
        String userSelection = null;
        if (!TextUtils.isEmpty(userListSelection)) {
            userSelection = userListSelection.toString();
        }
        ContentValues userValues = IMUserListTable.buildValues(context, contractName);
        // Goes straight to update and so bypasses insert's removal of contractName; observers are
        // not notified.
        IMProvider.getInstance().update(IMUserListTable.CONTENT_URI, userValues, userSelection, null);
    }

}
