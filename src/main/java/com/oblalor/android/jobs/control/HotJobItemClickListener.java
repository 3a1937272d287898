/*
 * Opens the post list for a tapped cell of the hot-jobs grid. The item comes from the host's
 * adapter. The tap is reported as event 439 with the name and current date, and as a named event
 * with a map. The list intent carries the host's category and the item's scriptIndex as
 * subcategory id. The entry goes to the host's saveHistory before the activity starts.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.data.JobsTopCategoryItem;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

final class HotJobItemClickListener implements AdapterView.OnItemClickListener {

    final JobsCategoryFragment host;

    HotJobItemClickListener(final JobsCategoryFragment category) {

        host = category;
    }

    @Override
    public void onItemClick(final AdapterView arg0, final View arg1, final int position, final long arg3) {

        JobsTopCategoryItem hotJobItem = (JobsTopCategoryItem) host.hotJobsAdapter.getItem(position);
        // A categoryId of 0 means the fragment never inflated a view; a null item leaves nothing
        // to open.
        if (host.categoryId == 0 || hotJobItem == null) {
            return;
        }

        String eventStr = hotJobItem.getName() + "," + DateFormatUtils.getCurrentDateString() + "最热职位";

        ClientApplication.getInstance().notifyEvent(439, eventStr);

        Map event = new HashMap();
        event.put("小类名称", hotJobItem.getName());
        event.put("来源", "最热职位");
        DensityUtil2.onEvent("FullTime_sort", event);

        Intent intent = new Intent(host.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_category_id", host.categoryId);
        // scriptIndex must hold a decimal integer, or Integer.valueOf throws NumberFormatException
        // out of this handler.
        intent.putExtra("extra_subcategory_id", Integer.valueOf(hotJobItem.scriptIndex));
        intent.putExtra("extra_subcategory_name", hotJobItem.getName());

        // 保存进入记录
        host.saveHistory(host.activity, host.categoryId, Integer.valueOf(hotJobItem.scriptIndex), hotJobItem.getName(), null, null, 1,
                "CategoryPostListActivity", 0, null, null, null);

        host.startActivity(intent);
    }
}
