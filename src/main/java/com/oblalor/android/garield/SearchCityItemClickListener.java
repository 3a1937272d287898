/*
 * Handles taps in the search city list. The row whose text is the clear-history label wipes the
 * saved and in-memory history and shows the non-hot city list. Any other row closes the keyboard
 * and passes its position to onHistoryItemSelected.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

final class SearchCityItemClickListener implements AdapterView.OnItemClickListener {
	final SearchCityActivity activity;

	SearchCityItemClickListener(
			final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The clear row is recognized by its displayed text, not by its position.
		if ("清空搜索记录"
				.equals(((TextView) view
						.findViewById(R.id.activity_city_filter_listview_item_textview))
						.getText())) {
			this.activity.history = "";
			SearchCityActivity.saveHistory(this.activity.history);
			this.activity.historyList.removeAllElements();
			this.activity.displayList.removeAllElements();
			// displayList now refers to the same list object as cityIndex.nonHotCities.
			this.activity.displayList = this.activity.cityIndex.nonHotCities;
			this.activity.filterAdapter
					.setContents(this.activity.displayList);
		} else {
			InputMethodManager inputManager = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					this.activity.searchEdit.getApplicationWindowToken(),
					0);
			this.activity.onHistoryItemSelected(position);
		}
	}
}
