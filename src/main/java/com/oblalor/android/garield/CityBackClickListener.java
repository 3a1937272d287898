/*
 * Click listener that forwards a tap to CityActivity.onBackPressed, giving it the same effect as
 * the back key.
 */
package com.oblalor.android.garield;

import android.view.View;

final class CityBackClickListener implements View.OnClickListener {
	final CityActivity activity;

	CityBackClickListener(final CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.onBackPressed();
	}
}
