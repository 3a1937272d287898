/*
 * Click listener that clears SearchCityActivity's search field by setting its text to empty.
 */
package com.oblalor.android.garield;

import android.view.View;

final class SearchCityClearListener implements View.OnClickListener {
	final SearchCityActivity activity;

	SearchCityClearListener(final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.searchEdit.setText("");
	}
}
