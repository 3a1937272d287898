/*
 * Fills three-line rows from FilterHistoryRecord entries: a keyword line joined from the applied
 * filter texts, an area line built from city, district and street, and the subcategory name. Rows
 * are inflated once and their TextViews cached in a ViewHolder tag for recycled views.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Set;
import java.util.Vector;

/**
 * 
 * 
 * 筛选历史适配器
 * 
 */
public final class FilterHistoryAdapter extends AbsAdapter {

	public final class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
	}

	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 * 
	 * @param content
	 * 
	 */
	public FilterHistoryAdapter(Context context, Vector<?> content) {
		super(context, content);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only a null convertView is inflated; any recycled view is assumed to carry this holder.
		if (v == null) {
			v = mInflater.inflate(R.layout.history_filter_item, parent, false);

			// Configure the view holder
			final ViewHolder vh = new ViewHolder();
			vh.text1 = (TextView) v.findViewById(R.id.FHKeywords);
			vh.text2 = (TextView) v.findViewById(R.id.FHAreas);
			vh.text3 = (TextView) v.findViewById(R.id.FHMajorCategory);

			v.setTag(vh);
		}

		final ViewHolder holder = (ViewHolder) v.getTag();

		Object item = getItem(position);
		if (item instanceof FilterHistoryRecord) {
			FilterHistoryRecord fRecord = (FilterHistoryRecord) item;
			String keyWords = "";
			if (fRecord.mAppliedFilters != null) {
				Set<String> keys = fRecord.mAppliedFilters.keySet();
				for (String key : keys) {
					// District and street are left out here because they go into the area line
					// instead.
					if (key != null && !key.equals("district_id") && !key.equals("street_id")) {
						FilterItem filter = fRecord.mAppliedFilters.get(key);
						// Filters with empty text or value "-1" (unset) are skipped; the rest join
						// with "_" in HashMap key order, e.g. "TwoRooms_Furnished".
						if (filter != null && filter.text != null && filter.text.length() > 0 && filter.value != null
								&& !filter.value.equals("-1")) {
							if (keyWords != null && keyWords.length() > 0) {
								keyWords += "_" + filter.text;
							} else {
								keyWords = filter.text;
							}
						}
					}
				}
			}
			// With no usable filter the line reads "不限" (unlimited).
			if (keyWords == null || keyWords.length() == 0) {
				keyWords = "不限";
			}
			holder.text1.setText(keyWords);
			String areas = fRecord.mCityName;
			if (fRecord.mAppliedFilters != null) {
				FilterItem districtFilter = fRecord.mAppliedFilters.get("district_id");
				// Gives e.g. "CityA-DistrictB"; a street is appended only when a district was
				// added.
				if (districtFilter != null && !districtFilter.value.equals("-1")) {
					areas += "-" + districtFilter.text;
					FilterItem streetFilter = fRecord.mAppliedFilters.get("street_id");
					if (streetFilter != null && !streetFilter.value.equals("-1")) {
						areas += "-" + streetFilter.text;
					}
				}
			}
			holder.text2.setText(areas);
			holder.text3.setText(fRecord.mSubCategoryName);
		}

		return v;
	}
}
