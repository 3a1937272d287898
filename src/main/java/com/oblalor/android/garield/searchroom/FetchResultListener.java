/*
 * Reports whether a subscription fetch completed and was parsed successfully.
 */
package com.oblalor.android.garield.searchroom;

public interface FetchResultListener {
	public void onResult(boolean isFetched);
}
