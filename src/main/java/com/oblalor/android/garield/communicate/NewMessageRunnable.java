package com.oblalor.android.garield.communicate;

import android.view.View;

import com.oblalor.android.exwebim.data.IMData;

final class NewMessageRunnable implements Runnable {
	final CommunicateFragment fragment;

	final IMData data;

	NewMessageRunnable(CommunicateFragment fragment, IMData data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public final void run() {
		fragment.unreadCount += data.msgNewCount;
		// Remove a empty hint if necessary
		if (fragment.talkListView != null) {
			if (fragment.talkListView.getVisibility() == View.GONE) {
				fragment.talkListView.setVisibility(View.VISIBLE);
				fragment.guideView.setVisibility(View.GONE);
			}
		}
		if (fragment.talkAdapter != null) {
			fragment.talkAdapter.refreshTalk(data);
		}
		if (fragment.externalListener != null) {
			fragment.externalListener.onDataAdded(data);
		}
	}
}
