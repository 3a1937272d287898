/*
 * Ends the brand, series and type selection chain. A tap on a type row saves the entry's id and
 * label under "car_type_id" and "car_type_name", then returns RESULT_OK and closes the type list.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.publish.model.CategoryEntry;

final class CarTypeItemClickListener implements AdapterView.OnItemClickListener {
    final OptionActivitySecondhandCarTypeList activity;

    CarTypeItemClickListener(final OptionActivitySecondhandCarTypeList activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        CategoryEntry entry = (CategoryEntry) activity.categories.items
                .elementAt(position);

        if (entry != null) {
            AppDataCache.saveValue("car_type_id", entry.id);
            AppDataCache.saveValue("car_type_name", entry.label);
        }

        // RESULT_OK is returned even for a null entry, in which case nothing is saved.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
