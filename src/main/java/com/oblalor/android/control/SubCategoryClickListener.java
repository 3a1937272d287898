/*
 * Item click handler for the subcategory list that either starts publishing in the picked
 * subcategory or opens its post list. In publish mode it stores the node and calls startPublish
 * with the selected parent category. Otherwise it builds a CategoryPostListActivity intent whose
 * extras depend on fromSource: source 3 sets a preferred search mode, and source 1 saves a
 * browse-history record first. Each non-publish click then logs event 8 with the client agent.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;

final class SubCategoryClickListener implements AdapterView.OnItemClickListener {
    final SubCategoryListActivity activity;

    SubCategoryClickListener(SubCategoryListActivity subCategoryListActivity) {
        this.activity = subCategoryListActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        CategoryNode categoryNode = (CategoryNode) adapterView.getItemAtPosition(i);
        // A null item at the clicked position is ignored.
        if (categoryNode != null) {
            if (this.activity.fromPublish) {
                // Kept for onActivityResult, which publishes this subcategory when request 5
                // returns OK.
                this.activity.secondCategory = categoryNode;
                this.activity.startPublish(this.activity.selectedCategory, categoryNode);
            } else {
                Intent intent = new Intent(this.activity, CategoryPostListActivity.class);
                intent.putExtra("extra_from", this.activity.fromSource);
                // The node's parent id is sent as the category id and its own id as the
                // subcategory id.
                intent.putExtra("extra_category_id", categoryNode.getParentId());
                intent.putExtra("extra_subcategory_id", categoryNode.getId());
                intent.putExtra("extra_subcategory_name", categoryNode.getName());
                // Only the node with parent id 1 and id 1 gets display style 1; the others carry
                // no display-style extra.
                if (categoryNode.getParentId() == 1 && categoryNode.getId() == 1) {
                    intent.putExtra("extra_display_style", 1);
                }
                if (this.activity.fromSource == 3) {
                    // Search mode 2 needs all three conditions: a current city name containing the
                    // fixed substring, activity categoryId 7, and node id 5; anything else gets
                    // mode 1, so categoryId 7 with node 5 in another city still gives mode 1.
                    if (AppDataCache.getCurrentCity(GJApplication.getInstance()).cityName.indexOf("北京") >= 0 && this.activity.categoryId == 7 && categoryNode.getId() == 5) {
                        intent.putExtra("extra_preffered_search_mode", 2);
                    } else {
                        intent.putExtra("extra_preffered_search_mode", 1);
                    }
                    if (this.activity.categoryId == 7 && categoryNode.getId() == 5) {
                        // Event 572 fires for categoryId 7 and node id 5 whatever the city.
                        ClientApplication.getEventManager().trackEvent(572);
                    }
                } else if (this.activity.fromSource == 1) {
                    BrowsedHistoryRecord browsedHistoryRecord = new BrowsedHistoryRecord();
                    browsedHistoryRecord.setCategoryId(categoryNode.getParentId());
                    browsedHistoryRecord.setSubCategoryId(categoryNode.getId());
                    browsedHistoryRecord.setSubCategoryName(categoryNode.getName());
                    browsedHistoryRecord.setFromActivity(this.activity.fromSource);
                    browsedHistoryRecord.setClassName("CategoryPostListActivity");
                    browsedHistoryRecord.setDisplayStyle(0);
                    HistoryDatabase.getInstance().saveBrowsed(this.activity, browsedHistoryRecord);
                }
                this.activity.startActivity(intent);
                ClientApplication.getEventManager().trackEventValue(8, GJApplication.getClientAgent());
            }
        }
    }
}
