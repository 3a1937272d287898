/*
 * When the service connects, the binder is cast to PhoneStateBinder and stored as
 * commentCallTracker. It is then given the activity's uiHandler and registered, in that order.
 * Disconnection does nothing, so commentCallTracker keeps the last binder.
 */
package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneStateBinder;

final class PostContentServiceConnection implements ServiceConnection {

	final PostContentActivity activity;

	PostContentServiceConnection(PostContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {

		activity.commentCallTracker = (PhoneStateBinder) binder;
		activity.commentCallTracker.setHandler(activity.uiHandler);

		activity.commentCallTracker.register();
	}
};
