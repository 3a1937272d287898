/*
 * Caches a row's time TextView and keeps the TimeSlotAdapter that built it.
 */
package com.oblalor.android.ui;

import android.widget.TextView;

final class TimeSlotViewHolder {
	final TimeSlotAdapter owner;

	TimeSlotViewHolder(TimeSlotAdapter timeSlotAdapter) {
		owner = timeSlotAdapter;
	}

	TextView timeView;
}
