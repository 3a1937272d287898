package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil;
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
		activity.selectedSlots.removeAllElements();
		activity.selectedSlotAdapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeight(activity.selectedSlotListView, 2, DensityUtil.dipToPx(10.0F));
		activity.selectedSlotPanel.setVisibility(View.GONE);
		// With the selection emptied, only existing slots count against the limit, e.g. max 10 and
		// 4 existing leaves 6.
		int ma = activity.maxSlotCount - activity.existingSlots.size();
		com.oblalor.android.control.PrecontractRefreshActivity.access$3200(activity, ma);
	}
}
