/*
 * Fills history_search_item rows from SearchHistoryRecord items, keyword in one text view and
 * category name in the other, and reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public final class SearchHistoryAdapter extends AbsAdapter {

	public SearchHistoryAdapter(Context context, Vector<?> content) {
		super(context, content);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when no recycled row is given; the tag holder spares later calls the
		// findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_search_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.text1 = (TextView) convertView.findViewById(R.id.SHKeywords);
			holder.text2 = (TextView) convertView.findViewById(R.id.SHCategoryName);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Items of any other type leave a recycled row showing its previous text.
		if (this.getItem(position) instanceof SearchHistoryRecord) {
			holder.text1.setText(((SearchHistoryRecord) this.getItem(position)).mKeyword);
			String cateName;
			// -1 marks a search across all categories
			if (((SearchHistoryRecord) this.getItem(position)).mCategoryId == -1) {
				cateName = "所有分类";
			} else {
				// Looks up the category name in DataCore by the record's category id.
				cateName = DataCore.getMajorCategoryById(((SearchHistoryRecord) this.getItem(position)).mCategoryId).getCatagroyName();
			}
			holder.text2.setText(cateName);
		}

		return convertView;
	}

	private final class ViewHolder {
		TextView text1;

		TextView text2;
	}
}
