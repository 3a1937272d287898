/*
 * Handles the search confirm button. An empty query gets a toast, an unmatched name shows the
 * filter warning, and a match is resolved through CityDao using its initial field. A resolved city
 * closes the keyboard, moves its name to the front of the search history, saves the history and
 * starts loading its details under a fresh cache key.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.datamode.CityItem;

final class SearchCityConfirmListener implements View.OnClickListener {
	final SearchCityActivity activity;

	SearchCityConfirmListener(final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (TextUtils.isEmpty(activity.searchEdit.getText()
				.toString())) {
			activity.toast("请先输入内容");
		} else {
			CityItem citem = activity.findCityByName(activity.searchEdit
					.getText().toString());
			if (citem == null) {
				activity.filterWarning.setVisibility(View.VISIBLE);
			} else if (citem.initial != null && citem.initial.length() > 0) {
				activity.getContentResolver();
				City city = CityDao.loadCityByCityId(citem.initial);
				if (city != null) {
					InputMethodManager inputManager = (InputMethodManager) (activity)
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(activity.searchEdit
							.getApplicationWindowToken(), 0);
					// Removing before inserting keeps each name once, so history [A, B, C] with B
					// chosen becomes [B, A, C].
					if (activity.historyList.contains(city.cityName)) {
						activity.historyList.remove(city.cityName);
					}
					activity.historyList.add(0, city.cityName);
					activity.history = activity.joinHistory();
					SearchCityActivity.saveHistory(activity.history);
					String key = AppDataCache.creatKey();
					AppDataCache.saveCity(key, city);
					activity.loadCityDetails(key);
				}
			}
		}
	}

}
