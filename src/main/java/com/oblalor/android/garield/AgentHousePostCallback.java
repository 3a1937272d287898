/*
 * Receives paged house-post results from a DataListener source and hands each one to the
 * activity's UI thread, wrapped in an AgentHousePostRunnable.
 */
package com.oblalor.android.garield;

import com.oblalor.android.data.paging.DataListener;

final class AgentHousePostCallback implements DataListener {
	final AgentHousePostListActivity activity;

	AgentHousePostCallback(
			final AgentHousePostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onData(final Object data) {
		this.activity.runOnUiThread(new AgentHousePostRunnable(this,
				data));
	}
}
