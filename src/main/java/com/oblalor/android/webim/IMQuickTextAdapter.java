/*
 * Adapter that shows each quick-reply text from the inherited content vector in its own row,
 * reusing rows through a ViewHolder.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

/**
 * <p>
 * Title: com.oblalor.android.webim.IMQuickTextAdapter
 * </p>
 * <p>
 * Description: 快捷回复文本列表的适配器
 * </p>
 * 
 */
public final class IMQuickTextAdapter extends AbsAdapter {
	
	/**
	 * constructor
	 * 
	 * @param context
	 */
	public IMQuickTextAdapter(Context context) {
		super(context);
	}
	
	/**
	 * constructor
	 * 
	 * @param context
	 * @param content
	 */
	public IMQuickTextAdapter(Context context, Vector<?> content) {
		super(context, content);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		View rowView = convertView;
		LayoutInflater inflater = mInflater;
		
		Vector<?> content = mContent;
		
		String quickTextStr = null;
		Object obj = content.elementAt(position);
		// A null or non-String element leaves quickTextStr null, so the row shows empty text.
		if (obj != null && obj instanceof String) {
			quickTextStr = (String) content.get(position);
		}
		
		// Recycled views with another id carry no ViewHolder of this kind, so they are replaced by
		// a freshly inflated row; matching ones reuse the tag.
		if (rowView == null || rowView.getId() != R.id.item_webim_quick_text) {
			viewHolder = new ViewHolder();
			rowView = inflater.inflate(R.layout.item_webim_quick_text, parent,
					false);
			viewHolder.textView = (TextView) rowView
					.findViewById(R.id.textview);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.textView.setText(quickTextStr);
		
		return rowView;
		
	}
	
	/**
	 * <p>
	 * Title: ViewHolder
	 * </p>
	 * 
	 */
	private final class ViewHolder {
		/**
		 * Cached in the row tag so findViewById runs only when a row is inflated.
		 */
		TextView textView;
	}
	
}
