/*
 * Binds JobsThreeCategoryItem tag names into cells of a grid, reusing inflated cells through a
 * CategoryTextHolder kept in the view's plain tag.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.jobs.data.JobsThreeCategoryItem;
import com.oblalor.android.lib.ui.ContentAdapter;

public final class CategoryTextAdapter extends ContentAdapter {
	public CategoryTextAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category_text,
					null);
			CategoryTextHolder holder = new CategoryTextHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.category_text);
			holder.divider = convertView.findViewById(R.id.category_divider);
			convertView.setTag(holder);
		}
		CategoryTextHolder holder = (CategoryTextHolder) convertView.getTag();
		// A null element leaves the cell's text as it was last bound.
		JobsThreeCategoryItem filterItem = (JobsThreeCategoryItem) mContent.elementAt(position);
		if (filterItem != null) {
			holder.text.setText(filterItem.getTagName());
		}
		// Hides the divider on positions 2, 5, 8 and so on, the last cell of each row of three;
		// for example position 5 gives 5 % 3 = 2, so its divider is GONE.
		if ((position % 3) == 2)
			holder.divider.setVisibility(View.GONE);
		else
			holder.divider.setVisibility(View.VISIBLE);
		return convertView;
	}
}
