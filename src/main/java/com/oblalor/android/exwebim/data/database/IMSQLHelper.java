/*
 * A lazily created singleton that saves, counts, edits and deletes instant-messaging data through
 * IMProvider under two content URIs: per-user conversation rows (IMUserListTable) and
 * per-conversation message rows (IMChatTable). A batch save inserts each message row first, stores
 * the number of successful inserts on the IMData, and then writes one conversation row built from
 * that IMData. Deletes run the other way: conversation rows first, and message rows only if at
 * least one conversation row was removed. The structured parts of a message live as one serialized
 * list in the "contents" column, which the updateMsg overloads read, edit and write back. Most
 * methods return null, 0 or false, or do nothing, when the user or conversation id is empty.
 */
package com.oblalor.android.exwebim.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;

import java.util.List;
import java.util.Vector;

/**
 *         IM 本地数据存取工具类
 */
public class IMSQLHelper {

	/**
	 * 单例模式
	 */
	private static IMSQLHelper instance;

	/**
	 * 获取唯一实例
	 * @return instance the single instance
	 */
	public static synchronized IMSQLHelper getInstance() {
		// Creation happens under the class lock, so two threads calling this for the first time
		// still get one shared instance.
		if (instance == null) {
			instance = new IMSQLHelper();
		}
		return instance;
	}

	/**
	 * 保存一组消息将其添加到userlist对应表单中
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param imData 聊天消息列表
	 * @return 成功插入的消息数量
	 */
	public int saveMsgAndUserList(Context context, final String userId,
			IMData imData) {
		// Only inserts that return a non-null Uri are counted. For example, with three messages
		// and one failed insert, the method returns 2.
		int allMsgCount = 0;
		if (!TextUtils.isEmpty(userId) && imData != null
				&& imData.msgs != null && imData.msgs.size() > 0) {
			// An empty talk id skips every message insert, but msgNewCount is still set to 0 and
			// the conversation row is still built from imData.
			String talkId = imData.getTalkId(context);
			if (!TextUtils.isEmpty(talkId)) {
				// 保存消息到数据库
				for (ExIMMsg imMsg : (Vector<ExIMMsg>) imData.msgs) {
					Uri chatUri = saveMsg(context, userId, talkId, imMsg);
					if (chatUri != null) {
						allMsgCount++;
					}
				}
			}
			// This is set before buildTalkValues runs, so anything that builder reads from imData
			// already includes this batch's count.
			imData.msgNewCount = allMsgCount;
			// 保存聊天记录到数据库
			ContentValues values = IMUserListTable.buildTalkValues(context, userId,
					imData);
			// A null value set skips the conversation insert, but the method still returns the
			// message count.
			if (values != null) {
				IMProvider.getInstance().insert(
						IMUserListTable.CONTENT_URI, values);
			}
		}
		return allMsgCount;
	}

	/**
	 * 保存一条消息
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param talkId 对话id
	 * @param imMsg IMMsg消息对象
	 * @return 插入后数据库uri
	 */
	public Uri saveMsg(Context context, String userId, String talkId,
			ExIMMsg imMsg) {
		Uri result = null;
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)
				&& imMsg != null) {
			ExIMMsg exImmsg = imMsg;
			String content = exImmsg.content;
			// System messages get their type as a prefix. For example, sysMsgType 2 with content
			// "hi" is stored as "2#hi"; a zero or negative type leaves the content unchanged.
			if (exImmsg.sysMsgType > 0) {
				content = exImmsg.sysMsgType + "#" + content;
			}
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("talkId", talkId);
			values.put("msgId", exImmsg.msgId);
			values.put("fromUser", exImmsg.fromUserId);
			values.put("content", content);
			values.put("type", exImmsg.type);
			values.put("updateTime", exImmsg.updateTime);
			// The whole contents list is serialized into a single column, the same column that the
			// updateMsg overloads and deleteTalkMsg later rewrite.
			values.put("contents", Utils
					.serialize(exImmsg.contents));
			// saveMsgAndUserList treats a null Uri here as a failed insert.
			result = IMProvider.getInstance().insert(
					IMChatTable.CONTENT_URI, values);

		}
		return result;
	}

	/**
	 * 获取所有新消息数量
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @return int类型新消息数量
	 */
	public int getAllNewMsgCount(Context context,String userId) {
		int allNewCount = 0;
		if (TextUtils.isEmpty(userId)) {
		} else {
			// If the builder produces an empty selection, the count stays 0 and no query is made.
			StringBuilder selectiondString = IMUserListTable.userIdSelection(userId);
			if (!TextUtils.isEmpty(selectiondString)) {
				allNewCount = IMUserListTable.countNewMessages(selectiondString);
			}
		}
		return allNewCount;
	}

	/**
	 * 获取新消息数量
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param talkId 对话id
	 * @return int类型新消息数量
	 */
	public int getNewMsgCount(Context context, String userId, String talkId) {
		int allNewCount = 0;
		if (TextUtils.isEmpty(userId)) {
		} else {
			// Unlike userId, talkId is not checked here and goes to the selection builder as
			// given.
			StringBuilder selectiondString = IMUserListTable.userTalkSelection(
					userId, talkId);
			if (!TextUtils.isEmpty(selectiondString)) {
				allNewCount = IMUserListTable.countNewMessages(selectiondString);
			}
		}
		return allNewCount;
	}

	/**
	 * 删除对话框中消息
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param talkId 对话id
	 * @return boolean类型成功标记位
	 */
	public boolean deleteTalkDetails(Context context, final String userId,
			String talkId) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(userId)) {
		} else {
			// talk_details 和 message 表都需要删除
			// 先删除talk_details
			StringBuilder selectiondString = IMUserListTable.userTalkSelection(
					userId, talkId);
			// 删除失败，说明没有该 talk，或是删除异常
			String selection = null;
			if (!TextUtils.isEmpty(selectiondString)) {
				selection = selectiondString.toString();
			}
			int affetRow = 0;
			// If the builder produced an empty selection, null is passed to delete as the
			// selection.
			affetRow = IMProvider.getInstance().delete(
					IMUserListTable.CONTENT_URI, selection, null);
			// The result depends only on the conversation delete; the message delete that follows
			// may remove nothing and the method still returns true.
			if (affetRow > 0) {
				isSuccess = true;
				// 删除成功，再删除 message
				selectiondString = IMChatTable.buildSelection(userId, talkId);
				if (!TextUtils.isEmpty(selectiondString)) {
					selection = selectiondString.toString();
				}
				IMProvider.getInstance().delete(
						IMChatTable.CONTENT_URI, selection, null);
			}
		}
		return isSuccess;
	}

	/**
	 * Loads the message lists of the chat rows matched by type, drops the entries whose mType
	 * equals msg.mType, writes the remaining list back into those rows, then deletes the same rows
	 * and returns the number deleted.
	 */
	public int deleteTalkMsg(int type, IMMessage msg, Context context) {
		StringBuilder builder = IMChatTable.buildSelection(type);
		String selection = builder.toString();

		// When this returns null, the write-back is skipped, but the delete below still runs with
		// the same selection.
		List<IMMessage> list = IMChatTable.getMsgs(context, selection);

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				IMMessage temp = list.get(i);
				if (temp != null && temp.mType == msg.mType) {
					list.remove(temp);
				}
			}
			updateMsg(selection, list);
		}

		int row = IMProvider.getInstance().delete(
				IMChatTable.CONTENT_URI, selection, null);
		return row;
	}

	/**
	 * 删除所有消息
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @return boolean类型成功标记位
	 */
	public boolean deleteAllTalkDetails(Context context, final String userId) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(userId)) {
		} else {
			// talk_details 和 message 表都需要删除
			// 先删除talk_details
			StringBuilder sb = IMUserListTable.userIdSelection(userId);
			// 删除失败，说明没有该 talk，或是删除异常
			String selection = null;
			if (!TextUtils.isEmpty(sb)) {
				selection = sb.toString();
			}
			int affetRow = 0;
			affetRow = IMProvider.getInstance().delete(
					IMUserListTable.CONTENT_URI, selection, null);
			// As in deleteTalkDetails, but across every conversation of the user: message rows are
			// removed only after at least one conversation row was deleted.
			if (affetRow > 0) {
				isSuccess = true;
				// 删除成功，再删除 message
				sb = IMChatTable.buildSelection(userId);
				if (!TextUtils.isEmpty(sb)) {
					selection = sb.toString();
				}
				IMProvider.getInstance().delete(
						IMChatTable.CONTENT_URI, selection, null);
			}
		}
		return isSuccess;
	}

	/**
	 * 根据用户id和talk id获取消息
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param talkId 对话id
	 * @return Vector<ExIMMsg> 聊天消息列表
	 */
	public Vector<ExIMMsg> getMsgsByTalkId(Context context,
			final String userId, final String talkId) {
		// Missing ids yield null rather than an empty Vector, so callers must check for null.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
			return null;
		}
		return IMChatTable.list(context, userId, talkId);
	}

	/**
	 * 将一条聊天 记录保存到数据库中
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param imTalkDetails 聊天对话中的一条消息
	 * @return uri
	 */
	public Uri saveTalkDetails(Context context, final String userId,
			IMData imTalkDetails) {
		// Unlike saveMsgAndUserList, this writes only the conversation row; it inserts no messages
		// and leaves msgNewCount as the caller set it.
		if (TextUtils.isEmpty(userId))
			return null;
		ContentValues values = IMUserListTable.buildTalkValues(context, userId,
				imTalkDetails);
		Uri uri = null;
		if (values != null)
			uri = IMProvider.getInstance().insert(IMUserListTable.CONTENT_URI,
					values);
		return uri;
	}

	/**
	 * 取消息列表最后一条聊天记录
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param talkId 对话id
	 * @return ExIMMsg IMMsg消息对象
	 */
	public ExIMMsg getLastMsg(Context context, String userId, String talkId) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
			return null;
		}
		return IMChatTable.getLastMsg(context, userId, talkId);
	}

	/**
	 * 更新新消息数量
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param talkId 对话id
	 * @param msgNewCount 新消息数量
	 * @return boolean类型成功标记位
	 */
	public boolean updateTalkDetailsMsgNewCount(Context context,
			final String userId, String talkId, int msgNewCount) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
		} else {
			StringBuilder selectiondString = IMUserListTable.userTalkSelection(
					userId, talkId);
			String selection = null;
			if (!TextUtils.isEmpty(selectiondString)) {
				selection = selectiondString.toString();
			}
			// A value of -1 is stored as 0 (for example, -1 becomes 0 and 4 stays 4); other
			// negative values pass through unchanged.
			ContentValues values = IMUserListTable.buildNewCountValues(
					msgNewCount == -1 ? 0 : msgNewCount);

			int affetRow = 0;
			affetRow = IMProvider.getInstance().update(
					IMUserListTable.CONTENT_URI, values, selection, null);
			// Listeners are notified only when at least one conversation row was actually updated.
			if (affetRow > 0) {
				isSuccess = true;
				IMProvider.getInstance().notifyDataSetChanged();
			}
		}
		return isSuccess;
	}

	/**
	 * 根据联系人id，更新对应聊天对话框联系人昵称
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param talkId 对话id
	 * @param constractName 联系人名称
	 */
	public void updateTalkDetailsContractName(Context context,
			final String userId, String talkId, String constractName) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
		} else {

			StringBuilder selectiondString = IMUserListTable.userTalkSelection(
					userId, talkId);
			String selection = null;
			if (!TextUtils.isEmpty(selectiondString)) {
				selection = selectiondString.toString();
			}
			// The update result is ignored, so a missing conversation goes unreported.
			ContentValues values = IMUserListTable.buildValues(context, constractName);
			
			IMProvider.getInstance().update(IMUserListTable.CONTENT_URI,
					values, selection, null);
		
		}
	}

	/**
	 * The row is found by the msgId parameter, but its msgId column is set from exImmsg.msgId, so
	 * after the update the row carries whichever id the message object holds.
	 */
	public void updateMsg(Context context, final String userId,
			String talkId, long msgId, ExIMMsg exImmsg) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
		} else {

			StringBuilder selectiondString = IMChatTable.buildSelection(userId,
					talkId, msgId);
			String selection = null;
			if (!TextUtils.isEmpty(selectiondString)) {
				selection = selectiondString.toString();
			}

			ContentValues values = new ContentValues();
			values.put("msgId", exImmsg.msgId);
			values.put("contents", Utils
					.serialize(exImmsg.contents));
			IMProvider.getInstance().update(IMChatTable.CONTENT_URI,
					values, selection, null);

		}
	}

	/**
	 * Replaces the serialized contents of the single row chosen by user, conversation and message
	 * id with the given list.
	 */
	public void updateMsg(Context context, final String userId,
			String talkId, long msgId, List<IMMessage> list) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
		} else {

			StringBuilder selectiondString = IMChatTable.buildSelection(userId,
					talkId, msgId);
			String selection = null;
			if (!TextUtils.isEmpty(selectiondString)) {
				selection = selectiondString.toString();
			}

			ContentValues values = new ContentValues();
			values.put("contents", Utils
					.serialize(list));
			IMProvider.getInstance().update(IMChatTable.CONTENT_URI,
					values, selection, null);

		}
	}

	public void updateMsg(String selection, List<IMMessage> list) {
		if (TextUtils.isEmpty(selection)) {
		} else {

			ContentValues values = new ContentValues();
			values.put("contents", Utils.serialize(list));
			IMProvider.getInstance().update(IMChatTable.CONTENT_URI, values, selection, null);
		}
	}

	/**
	 * Returns null for empty ids; otherwise the result comes from IMChatTable.getMsgs for the one
	 * selected message row.
	 */
	public List<IMMessage> getMsgs(Context context, final String userId, String talkId, long msgId) {
		List<IMMessage> list = null;
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
		} else {
			StringBuilder selectiondString = IMChatTable.buildSelection(userId, talkId, msgId);
			String selection = null;
			if (!TextUtils.isEmpty(selectiondString)) {
				selection = selectiondString.toString();
			}
			list = IMChatTable.getMsgs(context, selection);
		}
		return list;
	}

	/**
	 * Replaces, in place, every entry whose mType matches msg. For example, [A(type 1), B(type 2)]
	 * with msg of type 2 becomes [A, msg], and the list is then written back to the row.
	 */
	public void updateMsg(Context context, final String userId, String talkId,
			long msgId, IMMessage msg) {
		List<IMMessage> list = getMsgs(context, userId, talkId, msgId);
		// 第一步：更新数据库
		if (list != null) {

			for (int i = 0; i < list.size(); i++) {
				IMMessage temp = list.get(i);
				// Removing and then inserting at index i keeps the list size and positions
				// unchanged, so the index loop continues past the replaced entry.
				if (temp != null && temp.mType == msg.mType) {
					list.remove(temp);
					list.add(i, msg);
				}
			}
			updateMsg(context, userId, talkId, msgId, list);
		}
	}

	/**
	 * Sets remarkContractName on the conversation rows matched by the user and the other party's
	 * id; a null remarkContact is stored as a null column value.
	 */
	public void remarkContractName(Context context, String userId,
			String fromUserId, String remarkContact) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(fromUserId)) {

		} else {
			StringBuilder selectiondString = IMUserListTable.buildItemSelection(userId, fromUserId);
			String selection = null;
			if (!TextUtils.isEmpty(selectiondString)) {
				selection = selectiondString.toString();
			}

			ContentValues outputFilteredValues = new ContentValues();
			outputFilteredValues.put("remarkContractName", remarkContact);
			IMProvider.getInstance().update(IMUserListTable.CONTENT_URI, outputFilteredValues, selection, null);
		}
	}

}
