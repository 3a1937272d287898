/*
 * Binds SubCategory names into a three-column label grid, reusing inflated cells through a
 * SubLabelHolder in the plain tag.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.lib.ui.ContentAdapter;

public final class SubLabelAdapter extends ContentAdapter {

	public SubLabelAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_sub_label, null);
			SubLabelHolder holder = new SubLabelHolder(this);
			holder.divider = convertView.findViewById(R.id.grid_divider);
			holder.text = (TextView) convertView.findViewById(R.id.grid_text);
			convertView.setTag(holder);
		}
		SubLabelHolder holder = (SubLabelHolder) convertView.getTag();
		SubCategory subCategory = (SubCategory) mContent.elementAt(position);
		// A null element leaves the cell as last bound. Positions 2, 5, 8 and so on end a row of
		// three and lose their divider.
		if (subCategory != null) {
			holder.text.setText(subCategory.name);
			if ((position % 3) == 2)
				holder.divider.setVisibility(View.GONE);
			else
				holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
