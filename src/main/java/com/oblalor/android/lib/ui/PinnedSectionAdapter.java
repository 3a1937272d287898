/*
 * Draws city rows from the inherited content vector, showing each CityItem's code and a mark image
 * when it has more. A row shows its section header, titled with the item's group, only when the
 * indexer from setSectionAdapter says the row starts its section. The indexer must therefore be
 * set before any CityItem row is drawn.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.CityItem;
import com.oblalor.android.pinned.PinnedSectionIndexer;

public final class PinnedSectionAdapter extends ContentAdapter {
	private PinnedSectionIndexer sectionAdapter;
	private LinearLayout sectionLayout;
	private TextView sectionTitle;
	private TextView itemText;
	private ImageView markImage;

	public PinnedSectionAdapter(Context context) {
		super(context);
	}

	public final void setSectionAdapter(PinnedSectionIndexer adapter) {
		sectionAdapter = adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(LayoutIds.city_list_item, parent, false);
		}

		if (mContent != null) {
			Object item = mContent.elementAt(position);
			// Other entries leave the view as it was inflated or recycled.
			if (item != null && item instanceof CityItem) {
				CityItem city = (CityItem) item;
				sectionLayout = (LinearLayout) view.findViewById(IdRes.city_section_layout);
				sectionTitle = (TextView) view.findViewById(IdRes.city_section_title);
				itemText = (TextView) view.findViewById(IdRes.city_item_text);
				markImage = (ImageView) view.findViewById(IdRes.city_item_mark);
				// Indexer positions run one ahead of rows. Example: if the section of indexer
				// position 5 starts at 5, row 4 shows the header, while row 5, at indexer position
				// 6 in the same section, hides it.
				int sectionNumber = sectionAdapter.getSectionForPosition(position + 1);
				if (sectionAdapter.getPositionForSection(sectionNumber) == position + 1) {
					if (city.group != null) {
						sectionTitle.setText(city.group);
					}
					sectionLayout.setVisibility(View.VISIBLE);
				} else {
					sectionLayout.setVisibility(View.GONE);
				}

				itemText.setText(city.code);
				if (city.hasMore) {
					markImage.setVisibility(View.VISIBLE);
				} else {
					markImage.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}
}
