/*
 * Base list adapter that keeps its rows in a Vector and leaves row views to subclasses through
 * getView. setContents, addContents and removeAll call notifyDataSetChanged after changing the
 * content so the attached list redraws; count and item lookup treat a null Vector like an empty
 * one.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

public abstract class AbsAdapter extends BaseAdapter {
    protected final LayoutInflater mInflater;
    protected final Context mContext;
    /**
     * Becomes null when setContents(null) runs, as the one-argument constructor does; addContents
     * then creates a new Vector.
     */
    protected Vector mContent = new Vector();
    protected boolean mIsEditable = false;
    protected int expandePosition = -1;

    public AbsAdapter(Context context) {
        this(context, null);
    }

    public AbsAdapter(Context context, Vector<?> content) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setContents(content);
    }

    public void setContents(Vector<?> contents) {
        mContent = contents;
        notifyDataSetChanged();
    }

    public void addContents(List contents) {
        if (mContent == null) {
            mContent = new Vector();
        }

        mContent.addAll(contents);
        notifyDataSetChanged();
    }

    public Vector<?> getContents() {
        return mContent;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mContent != null && !mContent.isEmpty()) {
            count = mContent.size();
        }
        return count;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public Object getItem(int position) {
        Object result = null;
        if (mContent != null && !mContent.isEmpty()) {
            // A position past the end is clamped to the last item: with 3 items, position 5
            // returns item 2.
            final int pos = position > mContent.size() - 1 ? mContent.size() - 1 : position;
            result = mContent.get(pos);
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setEditable(boolean b) {
    }

    public boolean isEditable() {
        return mIsEditable;
    }
    public int expandePosition() {
        return expandePosition;
    }

    public void removeAll() {
        // Nothing is removed and no notify is sent when the content is null or already empty.
        if (mContent != null && !mContent.isEmpty()) {
            mContent.removeAllElements();
            notifyDataSetChanged();
        }
    }
}
