/*
 * Grid adapter that shows each hot word string in one inflated item view.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class HotWordAdapter extends ContentAdapter {
	public HotWordAdapter(Context context, Vector words) {
		super(context, words);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only new views are inflated; the TextView is kept as the view's tag so recycled views
		// skip findViewById.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.hot_word_item, parent, false);
			TextView hotWordTextView = (TextView) convertView.findViewById(R.id.txt_hot_word);
			convertView.setTag(hotWordTextView);
		}
		final TextView hotWordTextView = (TextView) convertView.getTag();
		// Items are expected to be Strings; any other type in the content vector throws
		// ClassCastException here.
		String hotWord = (String) this.mContent.get(position);
		hotWordTextView.setText(hotWord);
		return convertView;
	}
}
