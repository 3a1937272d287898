/*
 * Serves as the single entry point for storing and reading chat data: each method turns user, talk
 * and message ids into SQL selection text through MsgsTable or IMUserListTable and hands it, with
 * ContentValues, to the ImDataProvider singleton. Every instance method is synchronized, so calls
 * from different threads run one at a time, and the private helpers re-enter the same lock.
 * Message rows keep a serialized list in their contents column; removeMsg, replaceMsg and
 * upsertMsg read that list, change it and write it back. Most public methods do nothing and return
 * null, 0 or false when userId is empty, and many also require talkId.
 */
package com.oblalor.android.exwebim.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;

import java.util.List;
import java.util.Vector;

public final class ImDataManager {
    private static ImDataManager instance = null;

    /**
     * Lazily creates the single instance; the static synchronized method already holds the class
     * lock, which the inner block takes again, so two threads cannot create two instances.
     */
    public static synchronized ImDataManager getInstance() {
        ImDataManager imDataManager;
        synchronized (ImDataManager.class) {
            if (instance == null) {
                instance = new ImDataManager();
            }
            imDataManager = instance;
        }
        return imDataManager;
    }

    public synchronized Uri saveMsg(String userId, String talkId, ExIMMsg msg) {
        Uri uri = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId) && msg != null) {
            String content = msg.content;
            // A positive sysMsgType is stored as a prefix of the text: sysMsgType 3 with content
            // "hi" is saved as "3#hi", and MsgsTable.parseSysMsgType splits it back into 3 and
            // "hi" on read.
            if (msg.sysMsgType > 0) {
                content = msg.sysMsgType + "#" + content;
            }
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("talkId", talkId);
            values.put("msgId", msg.msgId);
            values.put("fromUser", msg.fromUserId);
            values.put("content", content);
            values.put("tips", msg.tips);
            values.put("type", msg.type);
            values.put("updateTime", msg.updateTime);
            values.put("contents", DensityUtil2.serialize(msg.contents));
            // The provider first looks for a row with the same userId, talkId and msgId and
            // updates it, inserting only when none exists; the returned URI ends in the row id, or
            // is null when nothing was written.
            uri = ImDataProvider.getInstance().insert(MsgsTable.msgsUri, values);
        }
        return uri;
    }

    /**
     * Delegates to IMUserListTable.countNewMessages with a selection on userId alone; returns 0
     * without a query when userId or the built selection is empty.
     */
    public synchronized int countByUser(Context context, String userId) {
        int count = 0;
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder selection = IMUserListTable.userIdSelection(userId);
            if (!TextUtils.isEmpty(selection)) {
                count = IMUserListTable.countNewMessages(selection);
            }
        }

        return count;
    }

    /**
     * Same as countByUser but the selection also names talkId; talkId is not checked for emptiness
     * here and goes to IMUserListTable.userTalkSelection as it is.
     */
    public synchronized int countByTalk(Context context, String userId, String talkId) {
        int count = 0;
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder selection = IMUserListTable.userTalkSelection(userId, talkId);
            if (!TextUtils.isEmpty(selection)) {
                count = IMUserListTable.countNewMessages(selection);
            }
        }
        return count;
    }

    /**
     * Deletes the talk row and then its messages, returning true only when at least one talk row
     * was removed.
     */
    public synchronized boolean deleteTalk(String userId, String talkId) {
        boolean rt = false;
        String selectionStatement = null;
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder selection = IMUserListTable.userTalkSelection(userId, talkId);
            if (!TextUtils.isEmpty(selection)) {
                selectionStatement = selection.toString();
            }
            // If the built selection is empty, selectionStatement stays null and the delete runs
            // with no WHERE clause.
            int del = ImDataProvider.getInstance()
                    .delete(IMUserListTable.talkDetailUri, selectionStatement, null);
            // Messages are removed only after a talk row was deleted; a talk with no detail row
            // keeps its messages, and the provider's -1 on error also skips this step.
            if (del > 0) {
                rt = true;
                // 删除消息
                StringBuilder msgsSelection = MsgsTable.buildTalkSelection(userId, talkId);
                if (!TextUtils.isEmpty(msgsSelection)) {
                    selectionStatement = msgsSelection.toString();
                }
                // The result of the message delete does not affect the returned value.
                ImDataProvider.getInstance().delete(MsgsTable.msgsUri, selectionStatement, null);
            }
        }
        return rt;
    }

    /**
     * A message row's contents list can hold several parts; the row is deleted outright when the
     * list is missing or has at most one entry, otherwise only the entry whose msgInContentsIndex
     * equals the message's is dropped and the shorter list is saved.
     */
    public synchronized void removeMsg(int id, IMMessage message, Context context) {
        String selectionStatement = MsgsTable.buildIdSelection(id).toString();
        List list = MsgsTable.queryContentsList(selectionStatement);
        if (list == null || list.size() <= 1) {
            ImDataProvider.getInstance().delete(MsgsTable.msgsUri, selectionStatement, null);
        } else {
            int i = 0;
            while (true) {
                if (i >= list.size()) {
                    break;
                }
                IMMessage existing = (IMMessage) list.get(i);
                // Only the first match is removed: entries with indexes 0, 1 and 2 and a message
                // with index 1 leave 0 and 2. message must not be null on this path, since its
                // field is read here.
                if (existing != null && existing.msgInContentsIndex == message.msgInContentsIndex) {
                    list.remove(existing);
                    break;
                }
                i++;
            }
            // The rewrite uses the same _id selection, so it touches only the row the list was
            // read from.
            updateContentsWhere(selectionStatement, list);
        }
    }

    /**
     * Returns null when either id is empty or no rows match; no sort order is given, so the rows
     * come back in no guaranteed order.
     */
    public synchronized Vector getMsgs(Context context, String userId, String talkId) {
        Vector queryMsgs = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            queryMsgs = MsgsTable.queryMsgs(userId, talkId);
        }
        return queryMsgs;
    }

    /**
     * IMUserListTable.buildTalkValues builds the row; on insert the provider merges it into an
     * existing row for the same userId and talkId, adding the new msgNewCount to the stored one
     * (or resetting it to 0 when negative) and keeping the stored contractName and talkDetails.
     */
    public synchronized Uri saveTalkDetail(Context context, String userId, IMData data) {
        Uri uri = null;
        if (!TextUtils.isEmpty(userId)) {
            ContentValues buildTalkValues = IMUserListTable.buildTalkValues(context, userId, data);
            if (buildTalkValues != null) {
                uri = ImDataProvider.getInstance().insert(IMUserListTable.talkDetailUri, buildTalkValues);
            }
        }
        return uri;
    }

    /**
     * Returns the row with the highest _id for this talk, or null when none exists.
     */
    public synchronized ExIMMsg getLatestMsg(Context context, String userId, String talkId) {
        ExIMMsg mr = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            mr = MsgsTable.queryLatestMsg(userId, talkId);
        }
        return mr;
    }

    /**
     * Resets the talk's unread count to 0 through IMUserListTable.buildNewCountValues; returns
     * true only when the update changed at least one row, so the provider's -1 on error gives
     * false.
     */
    public synchronized boolean clearNewCount(Context context, String userId, String talkId, int newCount) {
        boolean rt = false;
        String selectionStatement = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder selection = IMUserListTable.userTalkSelection(userId, talkId);
            if (!TextUtils.isEmpty(selection)) {
                selectionStatement = selection.toString();
            }
            // 设置新消息数为0
            ContentValues values = IMUserListTable.buildNewCountValues(0);
            int upd = ImDataProvider.getInstance().update(IMUserListTable.talkDetailUri,
                    values, selectionStatement, null);
            if (upd > 0) {
                rt = true;
            }
        }
        return rt;
    }

    /**
     * Finds the row by the msgId argument; when none exists the full message is inserted through
     * saveMsg and its URI returned, otherwise only msgId and contents are overwritten and null is
     * returned. Because the new msgId comes from msg, the stored id can differ from the one used
     * to find the row.
     */
    public synchronized Uri upsertMsg(Context context, String userId, String talkId, long msgId, ExIMMsg msg) {
        Uri uri = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder selection = MsgsTable.buildMsgSelection(userId, talkId, msgId);
            String selectionStatement = null;
            if (!TextUtils.isEmpty(selection)) {
                selectionStatement = selection.toString();
            }
            // 替换消息
            ContentValues values = new ContentValues();
            // msg is read here before any null check, so callers must pass a message.
            values.put("msgId", msg.msgId);
            values.put("contents", DensityUtil2.serialize(msg.contents));
            Cursor msgsCursor = ImDataProvider.getInstance().query(MsgsTable.msgsUri,
                    null, selectionStatement, null, null);
            if (msgsCursor == null || msgsCursor.getCount() <= 0) {
                ExIMMsg msgs = msg;
                // saveMsg is synchronized on this same instance; the lock is reentrant, so the
                // nested call does not block.
                uri = saveMsg(userId, talkId, msgs);
            } else {
                ImDataProvider.getInstance().update(MsgsTable.msgsUri,
                        values, selectionStatement, null);
            }
            if (msgsCursor != null) {
                msgsCursor.close();
                msgsCursor = null;
            }
        }
        return uri;
    }

    /**
     * Writes the serialized list only when a row with this userId, talkId and msgId exists; the
     * query is only an existence check and its cursor is closed right after.
     */
    private synchronized void updateContents(String userId, String talkId, long msgId, List list) {
        String selectionStatement = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder selection = MsgsTable.buildMsgSelection(userId, talkId, msgId);
            if (!TextUtils.isEmpty(selection)) {
                selectionStatement = selection.toString();
            }
            Cursor cursor = ImDataProvider.getInstance().query(MsgsTable.msgsUri,
                    null, selectionStatement, null, null);
            ContentValues values = new ContentValues();
            values.put("contents", DensityUtil2.serialize(list));
            if (cursor != null && cursor.getCount() > 0) {
                ImDataProvider.getInstance().update(MsgsTable.msgsUri,
                        values, selectionStatement, null);
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Writes the serialized list into every row matching the raw selection; an empty selection
     * skips the write.
     */
    private synchronized void updateContentsWhere(String selection, List list) {
        if (!TextUtils.isEmpty(selection)) {
            ContentValues values = new ContentValues();
            values.put("contents", DensityUtil2.serialize(list));
            ImDataProvider.getInstance().update(MsgsTable.msgsUri, values, selection, null);
        }
    }

    /**
     * Returns the deserialized contents of the first row matching userId, talkId and msgId, or
     * null when either id is empty, no row matches or the blob is empty.
     */
    public synchronized List getContents(Context context, String userId, String talkId, long msgId) {
        List list = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder selection = MsgsTable.buildMsgSelection(userId, talkId, msgId);
            String selectionStatement = null;
            if (!TextUtils.isEmpty(selection)) {
                selectionStatement = selection.toString();
            }
            list = MsgsTable.queryContentsList(selectionStatement);
        }
        return list;
    }

    /**
     * Every entry whose mType equals the message's is swapped for the message at the same
     * position, then the whole list is written back.
     */
    public synchronized void replaceMsg(Context context, String userId, String talkId, long msgId,
                                        IMMessage message) {
        List contents = getContents(context, userId, talkId, msgId);
        if (contents != null) {
            int i = 0;
            while (true) {
                if (i >= contents.size()) {
                    break;
                }
                IMMessage existing = (IMMessage) contents.get(i);
                // Removing and then adding at i keeps size and order: for entries of types 1 and 2
                // and a message of type 2, the result is the type 1 entry followed by the message.
                // The loop does not stop at the first match.
                if (existing != null && existing.mType == message.mType) {
                    contents.remove(existing);
                    contents.add(i, message);
                }
                i++;
            }
            updateContents(userId, talkId, msgId, contents);
        }
    }

    /**
     * Overwrites the talk row's serialized details, time and msgNewCount; unlike saveTalkDetail,
     * the count here replaces the stored one instead of being added to it.
     */
    public synchronized void updateTalkDetail(String userId, String talkId, IMData msgData) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId) && msgData != null) {

            StringBuilder selection = IMUserListTable.userTalkSelection(userId, talkId);
            String selectionStatement = null;
            if (!TextUtils.isEmpty(selection)) {
                selectionStatement = selection.toString();
            }

            ContentValues values = new ContentValues();
            values.put("talkDetails", DensityUtil2.serialize(msgData));

            // time is written only when the data carries a message, so a talk without one keeps
            // its stored time.
            ExIMMsg msg = msgData.msg;
            if (msg != null) {
                values.put("time", msg.updateTime);
            }

            values.put("msgNewCount", msgData.msgNewCount);
            ImDataProvider.getInstance().update(IMUserListTable.talkDetailUri,
                    values, selectionStatement, null);
        }
    }
}
