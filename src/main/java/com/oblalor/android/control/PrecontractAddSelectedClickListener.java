/*
 * Moves the time slots picked in the second-type list into the result list, skipping any slot that
 * containsTimeSlot already finds there. It then resizes the result grid and shows or hides it.
 * Finally it clears the picked slots and resets the count spinner to the remaining quota.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.ui.TimeSlot;

import java.util.Vector;

final class PrecontractAddSelectedClickListener implements
		View.OnClickListener {
	final PrecontractRefreshActivity activity;

	PrecontractAddSelectedClickListener(PrecontractRefreshActivity a) {
		activity = a;
	}

	public final void onClick(View v) {

		activity.hideKeyboard();
		// 只加入尚未选中的项
		for (TimeSlot ts : (Vector<TimeSlot>) activity.secondTypeItems) {
			if (!PrecontractRefreshActivity.containsTimeSlot(activity,activity.resultItems, ts)) {
				activity.resultItems.add(ts);
			}
		}

		activity.resultAdapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeight(activity.resultGrid, 2, DensityUtil2.dipToPx(10.0F));
		if (activity.resultItems.size() > 0) {
			activity.resultLayout.setVisibility(View.VISIBLE);
		} else {
			activity.resultLayout.setVisibility(View.GONE);
		}

		activity.secondTypeItems.removeAllElements();
		// The remaining quota is the total minus both lists. For example, 10 total, 3 results and
		// 2 first-type items leave 5.
		int ma = activity.refreshableTotal - activity.resultItems.size()
				- activity.firstTypeItems.size();
		PrecontractRefreshActivity.setupCountSpinner(activity, ma);
	}
}
