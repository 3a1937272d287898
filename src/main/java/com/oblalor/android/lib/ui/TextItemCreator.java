package com.oblalor.android.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Rows of a BaseListAdapter that show each item's text in a plain one-line row. */
final class TextItemCreator implements BaseListAdapter.ListItemCreator {

    @Override
    public View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void onBindItemView(int position, Object data, View convertView) {
        ((TextView) convertView).setText(String.valueOf(data));
    }
}
