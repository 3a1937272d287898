/*
 * Binds MajorCategory names into a three-column label grid and attaches each category to its cell
 * so GridItemClickListener can read it back.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.jobs.data.MajorCategory;
import com.oblalor.android.lib.ui.ContentAdapter;

public final class GridLabelAdapter extends ContentAdapter {

	public GridLabelAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_label,
					null);
			GridLabelHolder holder = new GridLabelHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.grid_text);
			holder.divider = convertView.findViewById(R.id.grid_divider);
			// The holder is stored under the layout id key because the plain tag is taken by the
			// MajorCategory below; storing the holder in the plain tag would break the cast in
			// GridItemClickListener.
			convertView.setTag(R.layout.item_grid_label, holder);
		}
		GridLabelHolder holder = (GridLabelHolder) convertView
				.getTag(R.layout.item_grid_label);
		MajorCategory category = (MajorCategory) mContent.elementAt(position);
		if (category != null) {
			// Rebinding replaces the plain tag, so a recycled cell always reports the category now
			// shown.
			convertView.setTag(category);
			holder.text.setText(category.name);
			// Positions 2, 5, 8 and so on end a row of three, so their divider is hidden.
			if ((position % 3) == 2)
				holder.divider.setVisibility(View.GONE);
			else
				holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
