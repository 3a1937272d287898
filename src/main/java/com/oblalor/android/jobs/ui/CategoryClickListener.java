/*
 * Handles a tap on a sub-category cell in one of two ways, chosen by the owning activity's mode.
 * When the mode is 2 it opens CategoryPostListActivity, passing the sub-category and preset
 * filters as extras. Otherwise it hands the tapped SubCategory back as the activity result and
 * finishes the activity. The SubCategory is looked up by position in the vector given at
 * construction, so that vector must keep the same order as the grid's adapter.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.jobs.data.SubCategory;

import java.util.HashMap;
import java.util.Vector;

/**
 * 此类描述的是：item点击的监听
 */

final class CategoryClickListener implements AdapterView.OnItemClickListener {
	final FulltimeCustomGridView grid;
	/**
	 * Source of the tapped item, indexed by the click position.
	 */
	final Vector items;

	CategoryClickListener(FulltimeCustomGridView grid, Vector items) {
		this.grid = grid;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		SubCategory subcategory = (SubCategory) items.get(position);
		if (grid.activity.mode == 2) {
			Intent postListPageIntent = new Intent(grid.activity, CategoryPostListActivity.class);
			postListPageIntent.putExtra("extra_from", 3);
			postListPageIntent.putExtra("extra_category_id", 2);
			postListPageIntent.putExtra("extra_subcategory_id", subcategory.majorScriptIndex);
			postListPageIntent.putExtra("extra_subcategory_name",
					subcategory.name);
			HashMap filterOptionMap = new HashMap();
			// A tag of 0 adds no tag filter. A non-zero tag is stored under the option's own
			// groupKey.
			if (subcategory.tag != 0) {
				FilterOption2 option = new FilterOption2(subcategory.name, ""
						+ subcategory.tag, "tag");
				filterOptionMap.put(option.groupKey, option);
			}
			// A non-empty location text adds a second filter beside any tag filter, so the map
			// holds zero, one or two options.
			if (!TextUtils.isEmpty(grid.activity.latLng)) {
				FilterOption2 option = new FilterOption2("附近工作",
						grid.activity.latLng, "latlng");
				filterOptionMap.put("latlng", option);
				postListPageIntent.putExtra("extra_preffered_search_mode", 1);
			}
			// The map is not put in the intent itself; only the value DataUtils.putTempData
			// returns for it is.
			postListPageIntent.putExtra("extra_preset_applied_filters",
					DataUtils.putTempData(filterOptionMap));
			grid.activity.startActivity(postListPageIntent);
			return;
		}
		// In any other mode the choice goes back to the caller with RESULT_OK under the
		// fulltime_three_category extra.
		Intent jobIntent = new Intent();
		jobIntent.putExtra("fulltime_three_category", subcategory);
		grid.activity.setResult(Activity.RESULT_OK, jobIntent);
		grid.activity.finish();
	}
}
