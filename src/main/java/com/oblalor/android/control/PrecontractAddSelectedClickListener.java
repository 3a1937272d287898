package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.ui.TimeSlot;

import java.util.Vector;

/**
 * Copies pending time slots into the selected list, then shows or hides the panel and recomputes
 * how many slots may still be added.
 */
final class PrecontractAddSelectedClickListener implements
		View.OnClickListener {
	final PrecontractRefreshActivity activity;

	PrecontractAddSelectedClickListener(PrecontractRefreshActivity a) {
		activity = a;
	}

	public final void onClick(View v) {

		activity.hideKeyboard();
		// 只加入尚未选中的项
		for (TimeSlot ts : (Vector<TimeSlot>) activity.pendingSlots) {
			if (!com.oblalor.android.control.PrecontractRefreshActivity.access$3000(activity,activity.selectedSlots, ts)) {
				activity.selectedSlots.add(ts);
			}
		}

		activity.selectedSlotAdapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeight(activity.selectedSlotListView, 2, DensityUtil.dipToPx(10.0F));
		if (activity.selectedSlots.size() > 0) {
			activity.selectedSlotPanel.setVisibility(View.VISIBLE);
		} else {
			activity.selectedSlotPanel.setVisibility(View.GONE);
		}

		// Pending is emptied only after copying, so each tap adds a batch once.
		activity.pendingSlots.removeAllElements();
		// Room left counts both selected and existing slots, e.g. max 10, 3 selected and 2
		// existing gives 5.
		int ma = activity.maxSlotCount - activity.selectedSlots.size()
				- activity.existingSlots.size();
		com.oblalor.android.control.PrecontractRefreshActivity.access$3200(activity, ma);
	}
}
