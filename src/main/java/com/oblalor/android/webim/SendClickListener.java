package com.oblalor.android.webim;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataCache;

/**
 * Chat room: the send button sends the typed text and clears the input.
 */
final class SendClickListener implements View.OnClickListener {
	final IMChatRoomActivity activity;

	SendClickListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String content = activity.inputEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			AppDataCache.toast(activity, "发送内容不能为空。");
			return;
		}
		activity.sendMessage(content);
		activity.inputEdit.setText("");
	}
}
