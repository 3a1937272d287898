/*
 * General adapter that shows each element of a list as text in the dialog item layout, calling
 * toString so any element type can be shown.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

import java.util.List;

public final class TextListAdapter extends BaseAdapter {

    private List items;

    private Context context;

    public TextListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Unlike ShareOptionAdapter, this does not tolerate a null list; items must be set at
        // construction.
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = null;

        if (convertView == null) {
            // Inflated against parent without attaching, so the layout's parameters apply; a
            // recycled view is reused as it is.
            view = LayoutInflater.from(context).inflate(
                    LayoutIds.dialogListItem, parent, false);
        } else {
            view = convertView;
        }

        TextView textview = (TextView) view
                .findViewById(IdRes.itemText);
        // A null element would throw here, because toString is called on it directly.
        textview.setText(getItem(position).toString());

        return view;
    }
}
