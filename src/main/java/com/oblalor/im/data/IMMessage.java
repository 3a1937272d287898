/*
 * Abstract base for one piece of chat content. Subclasses parse themselves from a JSON array,
 * write themselves back as JSON, and build their list label and chat-row views. This class holds
 * the shared message state and picks the bubble background by sender. A long press passes the
 * message to changeListener for deletion.
 */
package com.oblalor.im.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.im.activity.IMChatRoomActivity;

import java.io.Serializable;

import org.json.JSONArray;

public abstract class IMMessage implements View.OnLongClickListener, Serializable {

	private static final long serialVersionUID = 2053062020326766429L;

	public static final int TYPE_TEXT = 1;
	public static final int TYPE_VOICE = 2;
	public static final int TYPE_ROOM = 3;
	public static final int TYPE_PIC = 4;

	public int imChatTableId;
	public long answerTime;
	/**
	 * Defaults to the local user's message; ExIMMsg parsing sets it false for received content.
	 */
	public boolean isMyMsg = true;

	public long msgId = 0; // 消息ID值
	public String currentTalkId;
	public int msgInContentsIndex;
	public String msgTips;
	public int mType;
	public int type;
	public boolean isStartSend;
	public boolean isSendFailed = false;
	public ChangeListener changeListener;

	protected void setBackGroundForView(View v) {
		if (isMyMsg) {
			v.setBackgroundResource(DrawableIds.chat_bg_me);
		} else {
			v.setBackgroundResource(DrawableIds.chat_bg);
		}
	}


	/**
	 * Also sets the padding: 25 on the right for the user's own messages, or 25 on the left for
	 * others, with 18 on the remaining sides.
	 */
	protected void setBackPaddingForView(View v) {
		if (isMyMsg) {
			v.setBackgroundResource(DrawableIds.chat_bg_me);
			v.setPadding(18, 18, 25, 18);
		} else {
			v.setBackgroundResource(DrawableIds.chat_bg);
			v.setPadding(25, 18, 18, 18);
		}
	}

	public void reSendFailedMsg() {

	}

	/**
	 * Returns false, so the long press is not reported as consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (changeListener != null)
			changeListener.onDeleteItem(IMMessage.this);
		return false;
	}

	public abstract String toJson();

	public abstract void parse(JSONArray array);

	public abstract View createView(LayoutInflater inflater);

	public abstract void createListItemByMsg(Context context, TextView textView);

	public abstract View createViewByMsg(LayoutInflater inflater, View cView, ViewGroup parent,
			int mMsgPosition, BaseAdapter baseAdapter, IMChatRoomActivity chatAc);

	public void download(Context context) {
	}

	public static interface ChangeListener {

		public void onUpdateProgress();

		public void onDeleteItem(IMMessage msg);
	}

}
