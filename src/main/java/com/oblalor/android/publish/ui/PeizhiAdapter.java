package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

/**
 * Lists NamedItem options whose selected state is shown on the text view.
 */
public class PeizhiAdapter extends ContentAdapter {

    public PeizhiAdapter(final Context context, final Vector vector) {
        super(context, vector);
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = convertView;
        TextView itemTextView = null;
        NamedItem item = null;
        // A new view is inflated only when no convertView is supplied; content is bound to either.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(LayoutIds.peizhiItem, null);
        }
        itemTextView = (TextView) view.findViewById(IdRes.peizhiText);
        item = (NamedItem) mContent.elementAt(position);
        if (item != null) {
            itemTextView.setText(item.getName());
            // The row shows the item's own selection; PubPeizhiView selects "床" where it is chosen.
            itemTextView.setSelected(item.isSelected());
            // The item is stored under a keyed tag and its name as the plain tag, so callers
            // can find it either way.
            view.setTag(IdRes.peizhiItemTag, item);
            view.setTag(item.getName());
        }
        return view;
    }

    @Override
    public NamedItem getItem(final int position) {
        // Entries must be NamedItem, or this cast throws.
        return (NamedItem) mContent.get(position);
    }
}
