/*
 * Adapter that shows each option in the content as a text row giving a day count with the "天"
 * suffix. TextValueOption rows use getText() and DiscountOption rows use getDay(); any other item
 * gets an empty string. A row is inflated from the topConditionItem layout only when no recycled
 * view is given, and text is set only when the row view is itself a TextView.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.BaseListAdapter;
import com.oblalor.android.publish.model.DiscountOption;
import com.oblalor.android.publish.model.TextValueOption;

import java.util.Vector;

public final class TopConditionAdapter extends BaseListAdapter {
	final TopConditionActivity activity;
	
	public TopConditionAdapter(final TopConditionActivity activity, final Context context,
            final Vector content) {
		super(context,content);
		this.activity = activity;
		
    }
	
	@Override
    public final void refreshItem(final int item) {
        super.refreshItem(item);
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View cView = convertView;
        if (cView == null) {
            cView = mInflater.inflate(LayoutIds.topConditionItem, parent, false);
        }
 
        TextView tv = null;

        if (cView instanceof TextView) {
            tv = (TextView) cView;
        } else {
            tv = null;
        }

        if (tv != null) {
            String info = "";
            // For example, a TextValueOption whose getText() is "30" is shown as "30天".
            if (mContent.get(position) instanceof TextValueOption) {
                try {
					TextValueOption value = (TextValueOption) mContent.get(position);
					if (null != value) {
					    info = value.getText() +"天";
					}
				} catch (Exception e) {
				}
            }
            // The check for DiscountOption runs after the check for TextValueOption, so it decides
            // the text if an item passes both.
            if (mContent.get(position) instanceof DiscountOption) {
                try {
					DiscountOption value = (DiscountOption) mContent.get(position);
					if (null != value) {
					    info = value.getDay() +"天";
					}
				} catch (Exception e) {
				}
            }

            tv.setText(info);
            // The text takes its pressed and selected drawable state from its parent row.
            tv.setDuplicateParentStateEnabled(true);
        }

        return cView;
    }
}
