/*
 * Row click handler that opens the chat for the message it was bound to, using the adapter's
 * context and that message's IM data.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.im.data.LastTalkMessage;

final class OpenChatClickListener implements View.OnClickListener {
	final BrokerHeadAdapter adapter;
	final LastTalkMessage message;

    OpenChatClickListener(BrokerHeadAdapter adapter, LastTalkMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		ChatOpener chatOpener = new ChatOpener();
		chatOpener.openChat(this.adapter.context, message.mImData);
	}
}
