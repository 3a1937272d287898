/*
 * Binds TopCategory items into a grid of icon-and-label cells. Each category's icon comes from its
 * resource id and its label from getName(). Inflated cells are reused through an IconGridHolder in
 * the plain tag.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.jobs.data.TopCategory;
import com.oblalor.android.lib.ui.ContentAdapter;

public final class IconGridAdapter extends ContentAdapter {

	public IconGridAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_icon_grid, null);
			IconGridHolder holder = new IconGridHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.grid_icon);
			holder.text = (TextView) convertView.findViewById(R.id.grid_text);
			holder.divider = convertView.findViewById(R.id.grid_divider);
			convertView.setTag(holder);
		}
		IconGridHolder holder = (IconGridHolder) convertView.getTag();
		TopCategory category = (TopCategory) mContent.elementAt(position);
		if (category != null) {
			// Any exception from the drawable lookup, such as an unknown resId, is dropped. The
			// label and divider are still bound, and the icon keeps whatever it showed before.
			try {
				Drawable drawable = mContext.getResources().getDrawable(
						category.resId);
				if (drawable != null)
					holder.icon.setImageDrawable(drawable);
			} catch (Exception e) {
			}
			holder.text.setText(category.getName());
			// Positions whose remainder by 3 is 2 end a row of three and lose their divider.
			if ((position % 3) == 2)
				holder.divider.setVisibility(View.GONE);
			else
				holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
