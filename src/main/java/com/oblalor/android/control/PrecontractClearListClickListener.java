/*
 * Empties the result list, refreshes and resizes its grid, hides it, and resets the count spinner.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.ListViewUtil;

/**
 * 清空列表.
 * 
 */
final class PrecontractClearListClickListener implements
		View.OnClickListener {
	final PrecontractRefreshActivity activity;

	PrecontractClearListClickListener(PrecontractRefreshActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.resultItems.removeAllElements();
		activity.resultAdapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeight(activity.resultGrid, 2, DensityUtil2.dipToPx(10.0F));
		activity.resultLayout.setVisibility(View.GONE);
		// With the results gone, only first-type items count against the total. For example, 10
		// total and 2 first-type items leave 8.
		int ma = activity.refreshableTotal - activity.firstTypeItems.size();
		PrecontractRefreshActivity.setupCountSpinner(activity, ma);
	}
}
