/*
 * Keeps the activity's intervalMinutes in step with the interval spinner by parsing the number out
 * of the selected label.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.lib.util.StringUtils;

/**
 * 选择刷新间隔.
 * 
 */
final class PrecontractIntervalSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final PrecontractRefreshActivity activity;
	final String[] intervals;

	PrecontractIntervalSelectedListener(PrecontractRefreshActivity a, String[] its) {
		activity = a;
		intervals = its;
	}

	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Position 0 is skipped, which leaves intervalMinutes unchanged. For a label such as 30分钟,
		// the last two characters are cut, giving 30; 0 is passed as parseInt's fallback.
		if (position > 0 && position < intervals.length) {
			// 去掉末尾两个字符的单位后取数值
			activity.intervalMinutes = StringUtils.parseInt(
					intervals[position].substring(0, intervals[position].length() - 2), 0);
		}
	}

	public final void onNothingSelected(AdapterView parent) {
	}
}
