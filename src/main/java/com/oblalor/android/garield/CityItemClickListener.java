/*
 * Passes a tapped city row to CityActivity.onItemPicked and logs a choose-city event.
 */
package com.oblalor.android.garield;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.lib.util.DensityUtil2;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityActivity activity;

	CityItemClickListener(final CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The position is shifted down by one, so list row 3 becomes index 2 and row 0 becomes -1.
		this.activity.onItemPicked(this.activity.cityAdapter,
				position - 1);
		DensityUtil2.onEvent("choose city_city");
	}
}
