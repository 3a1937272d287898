/*
 * Handles taps on rows of the full-time job category list in JobsListFragment. Only rows that hold
 * a PinyinCategory are acted on, and the tapped category is looked up again through the index
 * stored in the row's tag. When the fragment has no OnJobSelectedListener, the tap is tracked and
 * saved to category history, it may also be saved to browse history, and CategoryPostListActivity
 * opens for that subcategory. Otherwise the choice goes back to the listener and nothing is
 * opened.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.jobs.categoryhistory.CategoryHistoryDb;
import com.oblalor.android.jobs.data.PinyinCategory;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

final class FullTimeItemClickListener implements AdapterView.OnItemClickListener {
    final JobsListFragment fragment;

    FullTimeItemClickListener(JobsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter position is used only for the type check; the category actually used comes
        // from the tag below, and both index the same contents list.
        Object obj = this.fragment.adapter.getContents().get(position);
        if (obj != null && (obj instanceof PinyinCategory)) {
            ClientApplication.getEventManager().trackEvent(440);
            // The row's item index is stored as a view tag.
            Object tag = view.getTag(IdRes.itemPositionTag);
            PinyinCategory cate;
            String name;
            HashMap<String, String> params;
            if (tag != null && (tag instanceof Integer)) {
                cate = (PinyinCategory) this.fragment.adapter.getContents().get(((Integer) tag).intValue());
                // Only categories whose entries are null are handled; a category that has entries
                // gets no action here.
                if (cate.entries == null) {
                    String from_name;
                    if (this.fragment.category == null) {
                        from_name = cate.getName();
                        name = "全部职位";
                        ClientApplication.getEventManager().trackEvent(439, from_name + "," + DateFormatUtils.getCurrentLabel() + "全部职位");
                        params = new HashMap();
                        params.put("小类名称", cate.getName());
                        params.put("来源", name);
                        DensityUtil2.onEvent("FullTime_sort", params);
                        CategoryHistoryDb.getInstance().saveCategory(cate.getName(), cate);
                        Intent intent = new Intent(this.fragment.activity, CategoryPostListActivity.class);
                        // Category id 2 here matches the id stored in the browse history record
                        // below.
                        intent.putExtra("extra_category_id", 2);
                        intent.putExtra("extra_subcategory_id", cate.scriptIndex);
                        intent.putExtra("extra_subcategory_name", cate.getName());
                        // Browse history is written only when the fragment's currentIndex is 1,
                        // and that index is also stored as the record's source.
                        if (this.fragment.currentIndex == 1) {
                            BrowsedHistoryRecord historyRecord = new BrowsedHistoryRecord();
                            historyRecord.setCategoryId(2);
                            historyRecord.setSubCategoryId(Integer.valueOf(cate.scriptIndex).intValue());
                            historyRecord.setSubCategoryName(cate.getName());
                            historyRecord.setFromActivity(this.fragment.currentIndex);
                            historyRecord.setClassName("CategoryPostListActivity");
                            HistoryDatabase.getInstance().saveBrowsed(this.fragment.activity, historyRecord);
                        }
                        this.fragment.startActivity(intent);
                        return;
                    }
                    OnJobSelectedListener onJobSelectedListener = this.fragment.category;
                    // The listener receives the subcategory index as a string, with null for both
                    // extra values.
                    from_name = "" + cate.scriptIndex;
                    onJobSelectedListener.onSelected(cate.getName(), from_name, null, null);
                }
            }
        }
    }
}
