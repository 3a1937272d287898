package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil;
import com.oblalor.android.lib.util.ListViewUtil;

final class PrecontractNewOrderClickListener implements
	View.OnClickListener {
	final PrecontractRefreshActivity activity;

	PrecontractNewOrderClickListener(PrecontractRefreshActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		// Position 0 on both spinners counts as no choice, so a real choice starts at 1.
		if (activity.intervalSpinner.getSelectedItemPosition() == 0) {
			activity.toast("请选择刷新间隔！");
		} else if (activity.countSpinner.getSelectedItemPosition() == 0) {
			activity.toast("请选择预约次数！");
		} else {
			// 选择的次数不能超过两个上限中较小的一个
			if (activity.remainingTotalCount > activity.remainingAddCount) {
				// The count position itself is compared with the remaining counts, so position n
				// means n bookings; the smaller limit applies.
				if (activity.countSpinner.getSelectedItemPosition() > activity.remainingAddCount) {
					activity.toast("你最多还能增加预约" + activity.remainingAddCount
						+ "次！");
					return;
				}
			} else {
				if (activity.countSpinner.getSelectedItemPosition() > activity.remainingTotalCount) {
					activity.toast("你最多还能增加预约" + activity.remainingTotalCount
						+ "次！");
					return;
				}
			}
			
			// Clears earlier pending slots before switching from the settings view to slot
			// selection.
			activity.pendingSlots.removeAllElements();
			activity.settingsLayout.setVisibility(View.GONE);
			activity.slotSelectLayout.setVisibility(View.VISIBLE);
			activity.titleView.setText("生成新预约");
			activity.nextStepButton.setVisibility(View.GONE);
			activity.settingsTipView.setVisibility(View.GONE);
			activity.slotActionView.setVisibility(View.VISIBLE);
			activity.selectedSlotLayout.setVisibility(View.GONE);
			com.oblalor.android.control.PrecontractRefreshActivity.access$6300(activity);
			activity.slotAdapter.notifyDataSetChanged();
			ListViewUtil.setListViewHeight(activity.slotListView, 2, DensityUtil.dipToPx(10.0F));
		}
	}
}
