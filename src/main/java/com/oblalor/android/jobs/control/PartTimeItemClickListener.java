/*
 * Opens the post list for a tapped part-time job, using category 3 and the item's scriptIndex as
 * the subcategory id. When the activity's source is 3 and it has a location, a 3000 filter on
 * latlng and search mode 1 are added. When the source is 1, the visit is written to
 * HistoryDatabase. The list then starts and event 560 is reported with the item name.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.jobs.data.JobsTopCategoryItem;

import java.util.HashMap;
import java.util.Map;

final class PartTimeItemClickListener implements AdapterView.OnItemClickListener {

    final JobsPartTimeActivity activity;

    PartTimeItemClickListener(final JobsPartTimeActivity jobsPartTimeActivity) {

        activity = jobsPartTimeActivity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {

        JobsTopCategoryItem hotJob = (JobsTopCategoryItem) activity.jobAdapter.getItem(position);
        // A null item from the adapter leaves nothing to open.
        if (hotJob == null) {
            return;
        }

        Intent intent = new Intent(activity.appContext, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", 3);
        // scriptIndex must hold a decimal integer, or Integer.valueOf throws NumberFormatException
        // out of this handler.
        intent.putExtra("extra_subcategory_id", Integer.valueOf(hotJob.scriptIndex));
        intent.putExtra("extra_subcategory_name", hotJob.getName());

        // Both location checks keep a filter from being built without a location.
        if (activity.fromSource == 3 && activity.latLng != null && activity.latLng.length() > 0) {
            intent.putExtra("extra_from", 3);

            HashMap<String, FilterOption2> filterOptionMap = new HashMap<String, FilterOption2>();
            // A latLng of "x,y" becomes the value "x,y,3000" under group latlng, the same key used
            // for the map entry; the 3000 matches the 3 km in the label.
            FilterOption2 opt = new FilterOption2("附近3km", activity.latLng + ",3000", "latlng");
            filterOptionMap.put("latlng", opt);

            intent.putExtra("extra_preffered_search_mode", 1);
            intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(filterOptionMap));
        }

        // 保存进入记录
        if (activity.fromSource == 1) {
            // Written straight to HistoryDatabase with category 3 and fromSource, which is 1 on
            // this path, instead of through JobsCategoryFragment.saveHistory.
            BrowsedHistoryRecord record = new BrowsedHistoryRecord();
            record.setCategoryId(3);
            record.setSubCategoryId(Integer.valueOf(hotJob.scriptIndex).intValue());
            record.setSubCategoryName(hotJob.getName());
            record.setFromActivity(activity.fromSource);
            record.setClassName("CategoryPostListActivity");

            HistoryDatabase db = HistoryDatabase.getInstance();
            db.saveBrowsed(activity.appContext, record);
        }

        activity.startActivity(intent);

        GJApplication.getInstance().notifyEvent(560, hotJob.getName());

        Map<String, String> event = new HashMap<String, String>();
        event.put("小类名称", hotJob.getName());
    }
}
