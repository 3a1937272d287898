package com.oblalor.android.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamode.SpinnerData;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public class PeizhiAdapter extends AbsAdapter {

	public PeizhiAdapter(Context context, Vector<?> content) {
		super(context, content);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Label and tag are set for every row. Selection starts over only when the row is
		// new or was showing another item, so a row rebound to its own item keeps the
		// user's choice.
		SpinnerData cv = (SpinnerData) mContent.elementAt(position);
		boolean sameItem = convertView != null && convertView.getTag() == cv;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.peizhi_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.peizhi_name);
		tv.setText(cv.getLabel());
		// The item labelled 床 starts out selected.
		if (!sameItem) {
			tv.setSelected(!TextUtils.isEmpty(cv.getLabel()) && cv.getLabel().equals("床"));
		}
		convertView.setTag(cv);
		return convertView;
	}

	@Override
	public SpinnerData getItem(int position) {
		// The content must hold SpinnerData. Any other element makes this cast throw.
		return (SpinnerData) mContent.get(position);
	}
}
