/*
 * Grid adapter that shows each element of its content vector as a two-digit "HH时-MM分" time label.
 * When constructed as disabled, it gives each newly inflated label a gray background and text
 * color. PrecontractTime holds one hour and minute pair, with value equality and chronological
 * ordering.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Comparator;
import java.util.Vector;

public class PrecontractRefreshGridViewAdaper extends AbsAdapter {
	
	/**
	 * Only the three-argument constructor can set this to false, and nothing else changes it
	 * afterwards.
	 */
	private boolean mEnabled = true;
	
	public PrecontractRefreshGridViewAdaper(final Context context) {
		super(context);
	}
	
	public PrecontractRefreshGridViewAdaper(final Context context, final Vector<?> content, boolean enabled) {
		super(context, content);
		mEnabled = enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_precontract_refresh_text, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.time_text_view = (TextView)convertView.findViewById(R.id.time_text_view);
            // Styling is applied only at inflation; recycled views keep it, which holds because
            // mEnabled never changes after construction.
            if (!mEnabled) {
            	holder.time_text_view.setBackgroundResource(R.drawable.spinner2_bg_normal);
            	holder.time_text_view.setTextColor(mContext.getResources().getColorStateList(R.color.low_gray));
            }
            convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Each content element must be a PrecontractTime, or this cast throws ClassCastException.
		PrecontractTime time = (PrecontractTime)mContent.get(position);
		// Hours 9 and minutes 5 render as "09时-05分".
		holder.time_text_view.setText(String.format("%02d", time.hours) + "时-" + String.format("%02d", time.munites) + "分");
		return convertView;
	}

	static class ViewHolder {
		TextView time_text_view;
	}
	
	/**
	 * As a Comparator it ignores its own fields and orders the two arguments it is given.
	 */
	static public class PrecontractTime implements Comparator<PrecontractTime>{
		public int hours;
		public int munites;


		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + hours;
			result = prime * result + munites;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			PrecontractTime tm = (PrecontractTime) obj;
			if (hours != tm.hours) {
				return false;
			} 
			if (munites != tm.munites) {
				return false;
			}
			return true;
		}


		@Override
		public int compare(PrecontractTime lhs, PrecontractTime rhs) {
			if (lhs.hours == rhs.hours && lhs.munites == rhs.munites) return 0;
			// Hours decide first, so 10:00 sorts after 9:59, and minutes only break ties.
			if (lhs.hours > rhs.hours || lhs.hours == rhs.hours && lhs.munites > rhs.munites) return 1;
			return -1;
		}
		
		public PrecontractTime(int hours, int munites) {
			this.hours = hours;
			this.munites = munites;
		}
	}
}
