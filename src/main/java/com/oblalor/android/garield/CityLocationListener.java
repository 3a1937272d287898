/*
 * Turns location lookup outcomes into CityActivity UI. Every failure path marks the GPS city as
 * failed, and two of them also open a dialog that leads to device settings. On success the
 * reported city code is looked up in the local city table. A match with a cityCode is cached in
 * AppDataCache and shown; anything else uses the failure display.
 */
package com.oblalor.android.garield;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.util.DensityUtil2;

final class CityLocationListener extends LocationHandler {
	final CityActivity activity;

	CityLocationListener(final CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleNoProvider() {
		this.activity.showGpsFail();
		this.activity.showConfirmDialog(
				"定位失败",
				"此功能需要进行定位，是否启动定位？",
				new LocationSettingsClickListener(this),
				new LocationCancelClickListener(this));

		// Set after showConfirmDialog so that the label applies to the dialog just opened.
		this.activity.setDialogRightButtonText("开启定位");
	}

	@Override
	public final void handleGpsDisabled(boolean show) {
		this.activity.showGpsFail();

		// When show is false only the failure display changes and no dialog opens.
		if (show) {
			this.activity.showConfirmDialog("定位失败",
					"需要网络才能解析地址，是否启用网络？",
					new SystemSettingsClickListener(this),
					new LocationCancelClickListener(this));
			this.activity.setDialogRightButtonText("设置");
		}

	}

	@Override
	public final void handleStopped() {
		this.activity.showGpsFail();
	}

	@Override
	public final void handleSuccess(final LocationInfo locationInfo) {
		DensityUtil2.onEvent("SuccessfulPositioning");
		activity.getContentResolver();
		City citem = CityDao.loadCityByCityId(""
				+ locationInfo.cityCode);
		// A row without a cityCode counts as a failed lookup, the same as no row at all.
		if (citem != null && citem.cityCode != null) {
			AppDataCache.cacheCity(citem);
			activity.showGpsCity(citem.cityName);
		} else {
			activity.showGpsFail();
		}

	}
}
