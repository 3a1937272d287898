/*
 * Holds a system notice. parse reads its type and text, and the conversation list shows a fixed
 * "[系统通知]" label. JSON output and both chat-view methods return null.
 */
package com.oblalor.im.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.im.activity.IMChatRoomActivity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class IMNoticeMsg extends IMMessage implements Serializable {

	/**
	 * 系统通知消息
	 */
	private static final long serialVersionUID = 2053062025326766429L;

	/**
	 * This String hides the inherited int type, so through an IMNoticeMsg reference, type means
	 * the notice kind.
	 */
	public String type;// 类型
	public String text;// 信息文字

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void parse(JSONArray rootArray) {

		// Index 0 holds the "notice" tag that ExIMMsg already matched; the payload object is at
		// index 1.
		JSONObject jsonObject = rootArray.optJSONObject(1);
		this.type = jsonObject.optString("type");
		this.text = jsonObject.optString("text");

	}

	@Override
	public void createListItemByMsg(Context context, TextView textView) {
		textView.setTextColor(context.getResources().getColor(ColorRes.IMChatRoomList_Text_Name));
		textView.setText("[系统通知]");
	}

	@Override
	public View createViewByMsg(LayoutInflater inflater, View cView, ViewGroup parent,
			int mMsgPosition, BaseAdapter baseAdapter, IMChatRoomActivity chatAc) {
		return null;
	}

}
