/*
 * Adapts a List to a ListView, leaving view creation and binding to a ListItemCreator, and keeps
 * the selection as HashMap keys mapped to Boolean.TRUE. setEditMode, clearSelection, selectAll and
 * toggle each change state and then call notifyDataSetChanged so that visible rows rebind. While
 * edit mode is on, getView gives the check view a SelectionToggleListener, which calls back into
 * toggle. Only toggle notifies the OnSelectionChangeListener.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalor.android.lib.ui.ListItemCreator;

import java.util.HashMap;
import java.util.List;

/**
 * List whose rows the creator draws; in edit mode a tap on a row's check view selects or
 * unselects the row.
 */
public class SelectableListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List items;
    private final ListItemCreator creator;
    /** 编辑模式下点击即勾选的行内视图id */
    final int checkViewId;
    /**
     * Membership depends on the items' equals and hashCode, so equal items share one selection
     * entry.
     */
    private final HashMap selectedItems = new HashMap();
    private boolean editMode;
    OnSelectionChangeListener listener;

    public SelectableListAdapter(Context context, List items, ListItemCreator creator, int checkViewId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.creator = creator;
        this.checkViewId = checkViewId;
    }

    public final void setListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public final List getItems() {
        return items;
    }

    /** 选中的条目，键为条目本身 */
    public final HashMap getSelectedItems() {
        return selectedItems;
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public final void selectAll() {
        for (Object item : items) {
            selectedItems.put(item, Boolean.TRUE);
        }
        notifyDataSetChanged();
    }

    /** 勾选或取消一行 */
    final void toggle(Object item) {
        // remove returns the old value, or null when the item was absent, so one call unselects a
        // selected item and otherwise selects it.
        if (selectedItems.remove(item) == null) {
            selectedItems.put(item, Boolean.TRUE);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : creator.createView(parent, inflater);
        View checkView = view.findViewById(checkViewId);
        // 只在编辑模式下拦截点击，否则点击交给列表的OnItemClickListener
        if (checkView != null) {
            // The listener is rebuilt on each bind with the item at this position, so a recycled
            // view toggles the item it shows now, not the one it was created for.
            checkView.setOnClickListener(editMode ? new SelectionToggleListener(this, items.get(position)) : null);
            checkView.setClickable(editMode);
        }
        creator.bindView(position, items.get(position), view);
        return view;
    }
}
