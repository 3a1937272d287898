/*
 * Renders each element of ContentAdapter's mContent vector as one text row. Rows are recycled
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a row is newly
 * inflated.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class MenuAdapter extends ContentAdapter {
	public MenuAdapter(Context context, Vector vector) {
		super(context, vector);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = this.mInflater;
		ViewHolder holder;
		Object data = this.mContent.elementAt(position);
		String content;
		// An element that is not a String, including null, leaves content null, and setText(null)
		// shows an empty row.
		if (data != null && data instanceof String) {
			content = (String) this.mContent.get(position);
		} else {
			content = null;
		}
		// A recycled view is reused only if its id is IdRes.menuItem. A missing view or one with
		// any other id gets a fresh inflation and holder.
		if (convertView == null
				|| convertView.getId() != IdRes.menuItem) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(LayoutIds.menuItem, parent, false);
			holder.label = (TextView) convertView
					.findViewById(IdRes.menuItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(content);

		return convertView;
	}
}
