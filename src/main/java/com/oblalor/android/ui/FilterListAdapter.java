/*
 * Adapter for one column of a FilterPopup that holds the child nodes of one tree level and the
 * selected row. getView returns a node's own View when its data is one and otherwise asks the
 * popup for a standard row. setSelectedPosition refreshes the list so the popup can highlight the
 * row.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;

/**
 * One column of a FilterPopup: the child nodes of one tree level; the popup draws the rows.
 */
final class FilterListAdapter extends BaseAdapter {
    final FilterPopup popup;
    final ArrayList nodes;
    final int level;
    /**
     * -1 means no row is selected; FilterPopup sets this from setCurrentFilter and onItemClick.
     */
    private int selectedPosition = -1;

    FilterListAdapter(FilterPopup popup, ArrayList nodes, int level) {
        this.popup = popup;
        this.nodes = nodes;
        this.level = level;
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** 节点数据是View时整行用它显示 */
    boolean hasCustomView(int position) {
        return ((TreeNode) getItem(position)).getData() instanceof View;
    }

    View getCustomView(int position) {
        return (View) ((TreeNode) getItem(position)).getData();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A custom view is returned as it is and convertView is ignored, so the same View object
        // serves every request for that row.
        return hasCustomView(position) ? getCustomView(position) : popup.getItemView(position, convertView, parent, this);
    }
}
