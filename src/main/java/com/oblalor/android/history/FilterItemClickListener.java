/*
 * Opens a category post list preset with a saved filter when a filter-history row is tapped. It
 * reads the row from the owner fragment's adapter, refuses with a toast when the row's key differs
 * from the current city's id, and otherwise passes category, subcategory and the saved filters to
 * CategoryPostListActivity as Intent extras.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Vector;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterHistoryFragment owner;

    FilterItemClickListener(final FilterHistoryFragment filterHistoryFragment) {
        owner = filterHistoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Rows come from the adapter, not the fragment's contents; after clearRecords the adapter
        // holds an empty Vector, and the size check makes a stray click a no-op.
        Vector contents = owner.adapter.getContents();
        if (contents != null && contents.size() > 0) {
            HistoryItem historyItem = (HistoryItem) contents.get(i);
            City city = AppDataCache.getCurrentCity(GJApplication.getInstance());
            // A row whose key is not the current city's id is refused, so saved filters only open
            // in the city they match.
            if (!historyItem.key.equals(city.cityId)) {
                AppDataCache.toast(ClientApplication.getInstance(), "异地无法查看筛选信息");
            } else {
                Intent intent = new Intent(owner.activity, CategoryPostListActivity.class);
                intent.putExtra("extra_from", 17);
                // The item's count field is what carries the category id here.
                intent.putExtra("extra_category_id", historyItem.count);
                // -1000 is passed as the fallback for a name that is not a number; a name of "12"
                // gives 12.
                int subCategoryId = StringUtils.parseInt(historyItem.name, -1000);
                intent.putExtra("extra_subcategory_id", subCategoryId);
                intent.putExtra("extra_subcategory_name", historyItem.title);
                // The filters object goes through DataUtils.putTempData, and only the value it
                // returns is put in the Intent.
                intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(historyItem.filters));
                owner.startActivity(intent);
            }
        }
    }
}
