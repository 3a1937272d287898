/*
 * Reacts to a tap on a sub-item inside one category section of a SectionedListAdapter. When the
 * owner has no controller, it logs analytics, opens CategoryPostListActivity with the category and
 * an optional preset filter, then records the choice in CategoryHistoryDb. When a controller is
 * present, it only reports the selection to that controller.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.jobs.data.JobsThreeCategoryItem;
import com.oblalor.android.jobs.data.PinyinCategory;
import com.oblalor.android.jobs.categoryhistory.CategoryHistoryDb;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

/**
 * Handles a tap on one sub-item of a category. The category is fixed per listener, and the tapped
 * JobsThreeCategoryItem is taken from the adapter position.
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SectionedListAdapter owner;
    final CategoryTextAdapter adapter;
    final PinyinCategory category;

    CategoryItemClickListener(SectionedListAdapter owner, CategoryTextAdapter adapter, PinyinCategory category) {
        this.owner = owner;
        this.adapter = adapter;
        this.category = category;
    }

    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        JobsThreeCategoryItem filterItem = (JobsThreeCategoryItem) adapter.getItem(position);
        // Nothing happens when the adapter has no item at this position or the owner has no model.
        if (filterItem == null || owner.model == null) {
            return;
        }
        if (owner.controller == null) {
            String eventLabel = filterItem.getTagName() + "," + CityHelper.getCityName() + "全部职位";
            ClientApplication.getEventManager().logEventWithLabel(439, eventLabel);;
            HashMap<String, String> eventData = new HashMap<String, String>();
            eventData.put("小类名称", filterItem.getTagName());
            eventData.put("来源", "全部职位");
            DensityUtil2.onEvent("FullTime_sort", eventData);
            Intent intent = new Intent(owner.mContext, CategoryPostListActivity.class);
            // The top-level category id is fixed at 2; the sub-category comes from the listener's
            // category.
            intent.putExtra("extra_category_id", 2);
            intent.putExtra("extra_subcategory_id", category.scriptIndex);
            String categoryName = category.getName();
            intent.putExtra("extra_subcategory_name", categoryName);
            // A tag id of "0" adds no preset filter. Any other id is wrapped in a FilterOption2
            // keyed by its group key, and the map is passed as the value that
            // DataUtils.putTempData returns.
            if (!filterItem.getTagId().equals("0")) {
                FilterOption2 adjGw = new FilterOption2(filterItem.getTagName(), filterItem.getTagId(), filterItem.getFiledName());
                HashMap<String, FilterOption2> adjGwMap = new HashMap<String, FilterOption2>();
                adjGwMap.put(adjGw.groupKey, adjGw);
                intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(adjGwMap));
            }
            owner.activity.startActivity(intent);
            // The sub-category id is stored on the item before the item is saved to history.
            filterItem.mSubcategoryId = Integer.valueOf(category.scriptIndex);
            if (filterItem.getTagName() != null) {
                String historyName = null;
                // History naming: a tag of "全部" is saved under the category name; "其他职位" or "其他语种"
                // is saved as the category name, "-", then the tag (category X gives "X-其他职位");
                // any other tag is saved under its own name.
                if (filterItem.getTagName().equals("全部")) {
                    historyName = category.getName();
                } else if (filterItem.getTagName().equals("其他职位") || filterItem.getTagName().equals("其他语种")) {
                    historyName = category.getName() + "-" + filterItem.getTagName();
                } else {
                    historyName = filterItem.getTagName();
                }
                CategoryHistoryDb.getInstance().saveCategory(historyName, filterItem);
            }
        } else {
            // The controller path skips analytics, navigation and history. It passes the category
            // name, the script index as text, the tag name and the tag id.
            owner.controller.onSelected(category.getName(), "" + category.scriptIndex, filterItem.getTagName(),
                    filterItem.getTagId());
        }
    }
}
