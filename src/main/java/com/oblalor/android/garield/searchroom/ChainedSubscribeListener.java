/*
 * Wraps another SubscribeResultListener so that a successful unsubscribe first clears the stored
 * subscription for the request and resets its in-memory infoId to -1, then passes the result on
 * unchanged.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;

import com.oblalor.android.garield.database.UserRequestManager;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;

final class ChainedSubscribeListener implements SubscribeResultListener {
    final Context context;
	final HistoryRequest subscription;
	final SubscribeResultListener listener;

	ChainedSubscribeListener(Context context,HistoryRequest subscription, SubscribeResultListener listener) {
        this.context = context;
		this.subscription = subscription;
		this.listener = listener;
	}

	@Override
	public final void onResult(boolean isSuccess) {
		if (isSuccess) {
			UserRequestManager.getInstance().clearSubscribe(context,subscription.requestId);
            subscription.infoId = -1;
		}
		if (listener != null)
			listener.onResult(isSuccess);
	}
}
