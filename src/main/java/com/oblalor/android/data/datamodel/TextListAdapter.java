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

	TextListAdapter(ViewOwner paramViewOwner) {
		super();
		owner = paramViewOwner;
	}

	@Override
	public final View getView(int paramInt, View paramView,
	        ViewGroup paramViewGroup) {
		// Inflate only when there is no recycled row; the text is reset on every call.
		if (paramView == null) {
			paramView = LayoutInflater.from(owner.context).inflate(
		            LayoutIds.share_list_item, paramViewGroup, false);
		}
		TextView textView = (TextView) paramView.findViewById(IdRes.share_item_text);
		textView.setText((CharSequence) owner.shareItems.get(paramInt));
		return paramView;
	}

	@Override
	public final long getItemId(int paramInt) {
		// The position doubles as the row id.
		return paramInt;
	}

	@Override
	public final Object getItem(int paramInt) {
		return owner.shareItems.get(paramInt);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so getView and getItem are then never reached.
		if (owner.shareItems != null) {
			return owner.shareItems.size();
		}
		return 0;
	}
}
