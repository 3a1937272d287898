/*
 * Receives the one result that SingletonWorker.dispatchResult hands to each registered callback.
 */
package com.oblalor.android.data;

public interface ResultCallback {
	public void onResult(Object data);
}
