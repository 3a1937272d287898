/*
 * Reloads and rebinds the broker talk list only when the incoming IM data belongs to the request
 * the activity shows; data for other posts is ignored.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.im.data.LastTalkMessage;

import java.util.ArrayList;

final class RefreshHeadRunnable implements Runnable {
	final BrokerHeadListActivity owner;
	final IMData data;

	RefreshHeadRunnable(BrokerHeadListActivity owner, IMData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		if (data.post.postId.equals(owner.requestId)) {
			ArrayList<LastTalkMessage> msgs = owner.loadIMDataList(owner.requestId);
			owner.bindTalkList(msgs);
		}
	}
}
