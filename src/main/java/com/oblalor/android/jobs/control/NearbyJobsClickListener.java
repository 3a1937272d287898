/*
 * Opens the full-time job list in search mode 1 with a location filter already applied, built from
 * the activity's locationValue.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;

import java.util.HashMap;

final class NearbyJobsClickListener implements View.OnClickListener {
    final FulltimeActivity activity;

    NearbyJobsClickListener(FulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The filter map uses the same key as the option's own name, latlng. It is handed over
        // through DataUtils.putTempData, and that call's return value goes into the intent as the
        // extra.
        HashMap<String, FilterOption2> types = new HashMap();
        types.put("latlng", new FilterOption2("附近工作", this.activity.locationValue, "latlng"));
        Intent intent = new Intent(this.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", 3);
        intent.putExtra("extra_preffered_search_mode", 1);
        intent.putExtra("extra_category_id", 2);
        // Subcategory id -2 is paired with the name for all full-time work.
        intent.putExtra("extra_subcategory_id", -2);
        intent.putExtra("extra_subcategory_name", "全职工作");
        intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(types));
        this.activity.startActivity(intent);
    }
}
