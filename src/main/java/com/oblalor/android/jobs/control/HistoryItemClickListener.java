/*
 * Opens the post list for a tapped history entry. The entry is found by the tapped view's index
 * tag and passed to HistoryDatabase.saveBrowsed. Its category, subcategory id and name go into the
 * list intent. It is then also passed to the host's saveHistory, which writes only when the host's
 * source type is 1.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.lib.util.DensityUtil2;

final class HistoryItemClickListener implements View.OnClickListener {

    final JobsCategoryFragment host;

    HistoryItemClickListener(final JobsCategoryFragment categoryIntro) {

        host = categoryIntro;
    }

    @Override
    public void onClick(final View v) {

        DensityUtil2.onEvent("bn_fulltimejob_jobHistory");

        // An empty list means only the disabled hint text is showing, so there is no record to
        // open.
        if (host.historyItems == null || host.historyItems.size() <= 0) {
            return;
        }

        // The tag is the Integer index 0 to 9 set when the fragment built the history views, and
        // it matches the position in historyItems.
        int idx = (Integer) v.getTag();

        BrowsedHistoryRecord bhr = (BrowsedHistoryRecord) host.historyItems.get(idx);
        HistoryDatabase db = HistoryDatabase.getInstance();
        // The tapped record is saved directly, whatever the host's source type.
        db.saveBrowsed(host.activity, bhr);

        Intent intent = new Intent(host.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_category_id", bhr.getCategoryId());
        intent.putExtra("extra_subcategory_id", bhr.getSubCategoryId());
        intent.putExtra("extra_subcategory_name", bhr.getSubCategoryName());
        host.startActivity(intent);

        // 保存进入记录
        host.saveHistory(host.activity, host.categoryId, bhr.getSubCategoryId(), bhr.getSubCategoryName(), null, null, 1,
                "CategoryPostListActivity", 0, null, null, null);
    }
}
