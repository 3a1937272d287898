/*
 * Item click handler for the category search list that hands the chosen category back to the
 * calling screen.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.datamodel.CategorySummary;
import com.oblalor.android.ui.CategoryListAdapter;

/**
 * Returns the picked category to the caller with RESULT_OK and closes the picker.
 */
final class CategoryPickListener implements AdapterView.OnItemClickListener {
    final SearchCategroyActivity activity;
    final CategoryListAdapter adapter;

    CategoryPickListener(SearchCategroyActivity searchCategroyActivity, CategoryListAdapter categoryListAdapter) {
        this.activity = searchCategroyActivity;
        this.adapter = categoryListAdapter;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The row is read from the adapter's own contents by position, and rows that are not a
        // CategorySummary are ignored, leaving the picker open.
        Object obj = this.adapter.getContents().elementAt(i);
        if (obj instanceof CategorySummary) {
            CategorySummary categorySummary = (CategorySummary) obj;
            Intent intent = new Intent();
            intent.putExtra("extra_category_id", categorySummary.getCategoryId());
            // The full summary passes through AppDataCache, so the intent carries only its key
            // plus the category id.
            String key = AppDataCache.creatKey();
            AppDataCache.put(key, categorySummary);
            intent.putExtra("extra_picked_summary", key);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
