/*
 * Retry button handler: each click calls loadNews, which hides the error view and requests the
 * list again.
 */
package com.oblalor.android.garield.housenews;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final HouseNewsActivity activity;

	RetryClickListener(HouseNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.loadNews();
	}
}
