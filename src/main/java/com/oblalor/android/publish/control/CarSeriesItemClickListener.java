/*
 * Reacts to a tap on a car series row. It takes the entry at that position in the activity's
 * categories and saves its id and label under "car_series_id" and "car_series_name". It then opens
 * the car type list with request code 500, passing the series id as the "TagId" extra. A null
 * entry shows an alert instead.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.publish.model.CategoryEntry;

final class CarSeriesItemClickListener implements AdapterView.OnItemClickListener {
    final OptionActivitySecondhandCarSeriesList activity;
    
    CarSeriesItemClickListener(
            final OptionActivitySecondhandCarSeriesList activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        // categories is the vector that CarSeriesHttpCallback fills; position indexes it directly.
        CategoryEntry entry = (CategoryEntry) activity.categories.items
                .elementAt(position);

        if (entry != null) {
            AppDataCache.saveValue("car_series_id", entry.id);
            AppDataCache.saveValue("car_series_name", entry.label);
            int seriesId = entry.id;

            Intent intent = new Intent(activity,
                    OptionActivitySecondhandCarTypeList.class);
            intent.putExtra("TagId", seriesId);

            activity.startActivityForResult(intent, 500);
        } else {
            activity.showAlertDialog("车系Id不正确，请重新选择！");
        }

    }
}
