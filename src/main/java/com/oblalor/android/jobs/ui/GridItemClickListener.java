/*
 * Reacts to a tap on a major-category cell. It reads the MajorCategory that GridLabelAdapter
 * stored as the cell view's plain tag. A category without sub-classes is reported at once through
 * onCategorySelected. Otherwise it first passes true to toggleSubCategories for another grid of
 * the activity whose selection differs, then opens this category's sub-classes with false after
 * recording the tapped cell's row and column offsets.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.data.MajorCategory;

/**
 * 此类描述的是：职位选择的item监听
 */

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final FulltimeCustomGridView grid;

	GridItemClickListener(FulltimeCustomGridView customgridview) {
		this.grid = customgridview;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		MajorCategory majorcategory = (MajorCategory) view.getTag();
		if (majorcategory.subClasses == null || majorcategory.subClasses.size() <= 0)
			FulltimeCustomGridView.onCategorySelected(grid, majorcategory);
		else {
			if (grid.activity.gridViews != null && grid.activity.gridViews.size() > 0) {
				int j = 0;
				// Stops at the first grid whose selected category is set and differs from the
				// tapped one, so at most one other grid is toggled.
				do {
					if (j >= grid.activity.gridViews.size())
						break;
					FulltimeCustomGridView customgridview = (FulltimeCustomGridView) grid.activity.gridViews
							.get(j);
					if (customgridview.selectedCategory != null
							&& majorcategory != customgridview.selectedCategory) {
						FulltimeCustomGridView.toggleSubCategories(customgridview,
								customgridview.selectedCategory, true);
						break;
					}
					j++;
				} while (true);
			}
			// Offsets assume three columns. For example, i = 4 adds 4 / 3 + 1 = 2 to rowOffset and
			// sets columnOffset to 4 % 3 - 1 = 0. Because of the +=, rowOffset adds up across
			// taps.
			grid.rowOffset += i / 3 + 1;
			grid.columnOffset = (i % 3 - 1);
			FulltimeCustomGridView.toggleSubCategories(grid, majorcategory, false);
		}
	}
}
