/*
 * Builds and starts the screens reached from a room search, relying on IntentLauncher for extras,
 * animations and the launch itself.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.content.Intent;

import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.StringUtils;

public final class RoomIntentBuilder extends IntentLauncher {
	/**
	 * Creates the extras if needed, stores the agent key in them and returns this so that calls
	 * can be chained.
	 */
	public final RoomIntentBuilder setAgentKey(final String s) {
		ensureExtras();
		extras.putString("agent_key", s);
		return this;
	}

	/**
	 * Room/经纪人回复的Activity
	 */
	public final void startResponse(final Context context,
									final String requetId) {
		// An empty request id starts nothing.
		if (!StringUtils.isEmpty(requetId)) {
			Context localContext = orApplication(context);
			Intent localIntent = new Intent(localContext,
					ResponseActivity21.class);
			localIntent.putExtra("request_key", requetId);
			startWith(localContext, localIntent);
		}
	}

	/**
	 * 经纪人列表
	 */
	public final void startBrokerList(final Context context,
									  final String requestKey) {
		if (!StringUtils.isEmpty(requestKey)) {
			Context localContext = orApplication(context);
			Intent localIntent = new Intent(localContext,
					BrokerHeadListActivity.class);
			localIntent.putExtra("request_id", requestKey);
			// The open and close animations are both set to activity_no_anim before the launch.
			setOpenAnimation(R.anim.activity_no_anim, R.anim.activity_no_anim);
			setCloseAnimation(R.anim.activity_no_anim, R.anim.activity_no_anim);
			startWith(localContext, localIntent);
		}
	}
}
