/*
 * Groups the pieces of one received or locally created chat message into an ordered list of
 * IMMessage children, and converts the whole message to and from JSON. parseIMMsg builds the
 * parent from a server object. It adds one child per entry of the "contents" array, or a single
 * text child when that key is absent. Each child records its position in msgInContentsIndex, which
 * both addMsg methods keep in step with the list. A static counter kept in SharedPreferences hands
 * out decreasing ids for messages made on the device, and isFailed treats any negative id as
 * failed.
 */
package com.oblalor.im.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.exwebim.data.IMMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExIMMsg extends IMMsg {

	private static final long serialVersionUID = 2105269720790261111L;
	public int id;
	public String currentTalkId;
	/**
	 * Shared by all instances; 0 means the stored value has not yet been read in this process.
	 */
	public static long currentMsgId = 0;
	/**
	 * Raw list; every method here casts its elements to IMMessage.
	 */
	public List contents;

	public ExIMMsg() {
	}

	/**
	 * With nothing stored, the read default -1 is decremented first, so ids run -2, -3 and so on.
	 * Each new value is saved before returning so the sequence continues after a restart.
	 */
	public static long createMsgId(Context context) {
		if (currentMsgId == 0) {
			getCurrentMsgId(context);
		}
		currentMsgId--;
		saveCurrentMsgId(context);
		return currentMsgId;
	}

	public static void saveCurrentMsgId(Context context) {
		SharedPreferences mySharePreferences = context.getSharedPreferences("current_msgId_file",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharePreferences.edit();
		editor.putLong("current_msgId", currentMsgId);
		// commit writes synchronously, so the new id is stored before createMsgId returns it.
		editor.commit();
	}

	public static void getCurrentMsgId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("current_msgId_file",
				Context.MODE_PRIVATE);
		// -1 is the default for a key never saved; being nonzero, it stops createMsgId from
		// reading preferences again.
		currentMsgId = preferences.getLong("current_msgId", -1);
	}

	public int getContentsSize() {
		return contents != null ? contents.size() : 0;
	}

	/**
	 * Null entries are skipped; an empty or null list changes nothing.
	 */
	public void setImChatIdToMsgs(int imChatId) {
		if (contents != null && contents.size() > 0) {
			for (int i = 0; i < contents.size(); i++) {
				IMMessage item = (IMMessage) contents.get(i);
				if (item != null) {
					item.imChatTableId = imChatId;
				}
			}
		}
	}

	/**
	 * Expects a non-negative index; a null list or an index at or past the end gives null.
	 */
	public IMMessage getDetailMsg(int index) {
		return contents != null && index < contents.size() ? (IMMessage) contents.get(index) : null;
	}

	/**
	 * Returns the first voice child in list order, or null if there is none.
	 */
	public IMMessage getVoiceMsg() {
		if (contents != null) {
			for (int i = 0; i < contents.size(); i++) {
				IMMessage item = (IMMessage) contents.get(i);
				if (item != null && (item instanceof IMVoiceMsg)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when the list is null or empty.
	 */
	public IMMessage getLastDetailMsg() {
		IMMessage detailMsg = null;
		int contentsSize = getContentsSize();
		if (contentsSize > 0) {
			detailMsg = getDetailMsg(contentsSize - 1);
		}
		return detailMsg;
	}

	public void addMsg(IMMessage msg) {

		if (contents == null) {
			contents = new ArrayList();
		}
		// The index is read before the add, so it equals the new element's position.
		msg.msgInContentsIndex = contents.size();
		contents.add(msg);

	}

	public void addMsg(IMMessage msg, int i) {
		if (contents == null) {
			contents = new ArrayList();
		}
		// Insertion shifts later elements, so every element's index is rewritten; an i above the
		// size makes ArrayList throw IndexOutOfBoundsException.
		contents.add(i, msg);
		for (int j = 0; j < contents.size(); j++) {
			((IMMessage) contents.get(j)).msgInContentsIndex = j;
		}

	}

	public ExIMMsg(long msgId, String fromUserId, String content, long updateTime) {
		this.msgId = msgId;
		this.fromUserId = fromUserId;
		this.content = content;
		this.updateTime = updateTime;
	}

	/**
	 * Ids from createMsgId are negative, so such messages report as failed.
	 */
	public boolean isFailed() {
		if (msgId < 0) {
			return true;
		} else {
			return false;
		}
	}

	public static ExIMMsg parseIMMsg(JSONObject jsonObject) {
		return parseIMMsg(jsonObject, null);
	}

	/**
	 * optLong gives 0 for a missing id, and such objects yield null. Example: contents ["hi",
	 * ["pic", ...]] gives an IMTextMsg "hi" at index 0 and an IMPictureMsg parsed from the nested
	 * array at index 1.
	 */
	public static ExIMMsg parseIMMsg(JSONObject jsonObject, String currentTalkId) {
		if (jsonObject != null) {
			long msgId = jsonObject.optLong("id");
			String userId = jsonObject.optString("fromUserId");
			String content = jsonObject.optString("content");
			long updateTime = jsonObject.optLong("updateTime");
			if (msgId != 0) {
				ExIMMsg op = new ExIMMsg(msgId, userId, content, updateTime);
				op.currentTalkId = currentTalkId;
				op.type = jsonObject.optInt("type");
				op.sysMsgType = jsonObject.optInt("sysMsgType");
				if (jsonObject.has("contents")) {
					JSONArray contentsArray = jsonObject.optJSONArray("contents");
					int len = contentsArray != null ? contentsArray.length() : 0;
					for (int i = 0; i < len; i++) {
						JSONArray array = contentsArray.optJSONArray(i);
						// An entry that is not an array is plain text, read with optString.
						if (array == null) {
							IMTextMsg textMsg = new IMTextMsg();
							textMsg.type = op.type;
							setValuesForImMessage(textMsg, op, updateTime, i);
							textMsg.mMsgContent = contentsArray.optString(i);
							op.addMsg(textMsg);
						} else {
							// The first element of a nested array is the type tag; an unrecognised
							// tag adds no child.
							String msgType = array.optString(0);
							if (msgType != null) {
								IMMessage msg = null;
								if (msgType.equals("pic")) {
									msg = new IMPictureMsg();
									setValuesForImMessage(msg, op, updateTime, i);
								} else if (msgType.equals("url")) {
									msg = new IMRoomMsg();
									setValuesForImMessage(msg, op, updateTime, i);
								} else if (msgType.equals("sound")) {
									msg = new IMVoiceMsg();
									setValuesForImMessage(msg, op, updateTime, i);
								} else if (msgType.equals("notice")) {
									// Notice children skip setValuesForImMessage, so their msgId,
									// answerTime and talk id keep their defaults and isMyMsg stays
									// true.
									msg = new IMNoticeMsg();
								}
								if (msg != null) {
									msg.parse(array);
									op.addMsg(msg);
								}
							}
						}
					}
					return op;
				} else {

					// Without a contents key, the top-level content becomes the only child, at
					// index 0.
					IMTextMsg textMsg = new IMTextMsg();
					textMsg.mMsgContent = content;
					textMsg.type = op.type;
					setValuesForImMessage(textMsg, op, updateTime, 0);
					op.addMsg(textMsg);
					return op;

				}

			}

		}
		return null;
	}

	/**
	 * Marks the child as received and copies the parent's id and talk id, taking answerTime from
	 * the message's updateTime.
	 */
	private static void setValuesForImMessage(IMMessage textMsg, ExIMMsg op, long updateTime,
			int i) {
		textMsg.answerTime = updateTime;
		textMsg.isMyMsg = false;
		textMsg.currentTalkId = op.currentTalkId;
		textMsg.msgId = op.msgId;
	}

	@Override
	public String toJson() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// Backslashes are escaped first; doing it later would double the backslashes added for
		// quotes and control characters.
		sb.append("\"content\":\"" + content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + "\",");
		sb.append("\"contents\":[");
		if (contents != null) {
			for (int i = 0; i < contents.size(); i++) {
				IMMessage o = (IMMessage) contents.get(i);
				String temp = null;
				// A child whose toJson returns null, such as a notice, adds no text of its own.
				if ((temp = o.toJson()) != null) {
					sb.append(temp);
				}
				if (i != contents.size() - 1) {
					sb.append(",");
				}
			}
		}
		sb.append("]");
		// An updateTime of -1 leaves the field out.
		if (updateTime != -1) {
			sb.append(",");
			sb.append("\"updateTime\":" + updateTime);
		}
		sb.append(",");
		sb.append("\"type\":" + type);
		sb.append(",");
		sb.append("\"tips\":" + tips);
		sb.append("}");
		return sb.toString();
	}
}
