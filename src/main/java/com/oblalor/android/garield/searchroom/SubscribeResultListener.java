/*
 * Receives whether a subscribe or unsubscribe request succeeded.
 */
package com.oblalor.android.garield.searchroom;

public interface SubscribeResultListener {
	public void onResult(boolean isSubscribe);
}
