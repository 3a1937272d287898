/*
 * Applies a found location on the UI thread. It returns if the activity is finishing. It maps the
 * result's city index to a city id and stores that id on the activity when the city is found. It
 * then sets zoom 14 and animates the map to the point. The shop search itself starts from
 * ShopSearchMapViewListener when the animation finishes.
 */
package com.oblalor.android.garield.roomshop;

import android.content.ContentResolver;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.garield.searchroom.PublicRequestActivity;
import com.oblalor.android.lib.location.LocationInfo;

final class LocateResultRunnable implements Runnable {
    final LocateCallback outer;
    final LocationInfo result;

    LocateResultRunnable(final LocateCallback outer2,
                         final LocationInfo result2) {
        outer = outer2;
        result = result2;
    }

    @Override
    public final void run() {
        if (outer.parent.activity.isFinishing()) {
            return;
        }
        // A null result gives index -1; formatRange turns the index into the id string that
        // CityDao looks up.
        int index = result == null ? -1 : result.cityScriptIndex;
        String id = PublicRequestActivity.formatRange(index);

        if (outer.parent.activity != null) {
            ContentResolver resolver = outer.parent.activity
                    .getContentResolver();
            City city = CityDao.loadCityById(id);

            if (city != null) {
                outer.parent.activity.cityId = city.cityId;
            }
            outer.parent.activity.mapController.setZoom(14);
            // GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated; for
            // example, 39.9 becomes 39900000.
            GeoPoint point = new GeoPoint((int) (result.getLatitude() * 1E6),
                    (int) (result.getLongitude() * 1E6));
            // The search after the animation marks the point, closes the locating dialog and
            // clears the locating flag; forgetting the last query lets it run at the same place too.
            outer.parent.activity.lastQuery = null;
            outer.parent.activity.mapView.getController().animateTo(point);
        }
    }
}
