/*
 * Shows each TimeSlot in a Vector as one text row, reusing recycled rows through a
 * TimeSlotViewHolder tag.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class TimeSlotAdapter extends ContentAdapter {
	private boolean showTitle = true;

	public TimeSlotAdapter(Context context, Vector list, boolean showTitle) {
		super(context, list);
		this.showTitle = showTitle;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Styling for showTitle false is applied only when a row is inflated; showTitle is fixed
		// per adapter, so recycled rows already carry the right look.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(LayoutIds.time_slot_item,
					parent, false);

			TimeSlotViewHolder holder = new TimeSlotViewHolder(this);
			holder.timeView = (TextView) convertView.findViewById(IdRes.time_text);
			if (!showTitle) {
				holder.timeView.setBackgroundResource(DrawableIds.time_slot_item_background);
				holder.timeView.setTextColor(mContext.getResources()
						.getColorStateList(ColorRes.time_slot_text));
			}
			convertView.setTag(holder);
		}
		TimeSlotViewHolder holder = (TimeSlotViewHolder) convertView.getTag();
		// The list must hold only TimeSlot objects, or this cast throws.
		TimeSlot timeSlot = (TimeSlot) mContent.get(position);

		// Hour and minute are zero-padded to two digits, each followed by its unit text; 8 and 5
		// give "08" and "05".
		holder.timeView.setText(String.format("%02d", timeSlot.hour) + "时-"
				+ String.format("%02d", timeSlot.minute) + "分");

		return convertView;
	}
}
