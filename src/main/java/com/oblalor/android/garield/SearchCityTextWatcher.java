/*
 * Refilters the city list after each edit to the search field. Non-empty text shows the results of
 * filterCities, and empty text restores the list built by buildDisplayList.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Vector;

final class SearchCityTextWatcher implements TextWatcher {
	final SearchCityActivity activity;

	SearchCityTextWatcher(final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Any edit hides the no-match warning that SearchCityConfirmListener shows.
		this.activity.filterWarning.setVisibility(View.GONE);
		String str = s.toString();
		if (str.length() > 0) {
			this.activity.displayList = this.activity
					.filterCities(str);
			// A null filter result becomes an empty Vector, so the adapter always receives a list.
			if (this.activity.displayList == null)
				this.activity.displayList = new Vector();
			this.activity.filterAdapter
					.setContents(this.activity.displayList);
		} else {
			this.activity.buildDisplayList();
			this.activity.filterAdapter
					.setContents(this.activity.displayList);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
