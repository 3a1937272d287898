/*
 * Validates the interval and count spinners, then switches the screen from the list view to the
 * detail view for a new reservation. Position 0 of either spinner counts as nothing chosen. The
 * chosen count is the spinner position, and it must not exceed the smaller of refreshableTotal and
 * currentItemRefreshableCount. On success the second-type selection is cleared, its slots are
 * rebuilt and its grid is resized.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.ListViewUtil;

final class PrecontractNewOrderClickListener implements
	View.OnClickListener {
	final PrecontractRefreshActivity activity;

	PrecontractNewOrderClickListener(PrecontractRefreshActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		if (activity.intervalSpinner.getSelectedItemPosition() == 0) {
			activity.toast("请选择刷新间隔！");
		} else if (activity.countSpinner.getSelectedItemPosition() == 0) {
			activity.toast("请选择预约次数！");
		} else {
			// 选择的次数不能超过两个上限中较小的一个
			if (activity.refreshableTotal > activity.currentItemRefreshableCount) {
				if (activity.countSpinner.getSelectedItemPosition() > activity.currentItemRefreshableCount) {
					activity.toast("你最多还能增加预约" + activity.currentItemRefreshableCount
						+ "次！");
					return;
				}
			} else {
				if (activity.countSpinner.getSelectedItemPosition() > activity.refreshableTotal) {
					activity.toast("你最多还能增加预约" + activity.refreshableTotal
						+ "次！");
					return;
				}
			}
			
			// Earlier picks in secondTypeItems are dropped before the detail view opens.
			activity.secondTypeItems.removeAllElements();
			activity.listLayout.setVisibility(View.GONE);
			activity.detailLayout.setVisibility(View.VISIBLE);
			activity.titleText.setText("生成新预约");
			activity.cancelText.setVisibility(View.GONE);
			activity.submitText.setVisibility(View.GONE);
			activity.backIcon.setVisibility(View.VISIBLE);
			activity.gridLayout.setVisibility(View.GONE);
			PrecontractRefreshActivity.buildSecondTypeSlots(activity);
			activity.secondTypeAdapter.notifyDataSetChanged();
			ListViewUtil.setListViewHeight(activity.secondTypeGrid, 2, DensityUtil2.dipToPx(10.0F));
		}
	}
}
