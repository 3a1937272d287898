/*
 * Shows the owner's shareItems as rows of text. It reads the owner's list on every call, so
 * changes to that list show once the list view is refreshed.
 */
package com.oblalor.android.data.datamodel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

final class TextListAdapter extends BaseAdapter {
	final ViewOwner owner;

	TextListAdapter(ViewOwner viewOwner) {
		super();
		owner = viewOwner;
	}

	@Override
	public final View getView(int position, View convertView,
	        ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
		            LayoutIds.share_list_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(IdRes.share_item_text);
		// Each item must be a CharSequence; any other type fails the cast.
		textView.setText((CharSequence) owner.shareItems.get(position));
		return convertView;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final Object getItem(int position) {
		return owner.shareItems.get(position);
	}

	@Override
	public final int getCount() {
		// A null shareItems shows as an empty list, so no rows are requested.
		if (owner.shareItems != null) {
			return owner.shareItems.size();
		}
		return 0;
	}
}
