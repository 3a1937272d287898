/*
 * List adapter for the share dialog that shows each option string from ShareHelper's list in a row
 * inflated from the dialog item layout, reusing recycled rows.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

import java.util.ArrayList;

final class ShareOptionAdapter extends BaseAdapter {

    final ShareHelper owner;

    final ArrayList items;

    ShareOptionAdapter(ShareHelper owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields an empty dialog list instead of an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id equals the position, so the id passed to the click listener matches the option
        // index.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = null;

        if (convertView == null) {
            view = LayoutInflater.from(owner.activity).inflate(
                    LayoutIds.dialogListItem, parent, false);
        } else {
            view = convertView;
        }

        TextView textview = (TextView) view
                .findViewById(IdRes.itemText);
        // Items are cast to CharSequence, so the list must hold strings or other CharSequence
        // values.
        textview.setText((CharSequence) items.get(position));

        return view;
    }
}
