/*
 * Base adapter for a list backed by a Vector, leaving row views to subclasses through getView.
 * setContents replaces the vector, addContents appends to it (creating one if null) and removeAll
 * empties it. All three call notifyDataSetChanged, and removeAll does so only when there was
 * something to clear. A null or empty vector counts as no rows. The adapter also carries an edit
 * flag and the position of an expanded row, which is -1 when no row is expanded.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

public abstract class ContentAdapter extends BaseAdapter {
    public final Context mContext;
    protected final LayoutInflater mInflater;

    /**
     * 内容
     */
    public Vector mContent = new Vector();
    /**
     * 是否处于编辑状态
     */
    protected boolean mIsEditable = false;

    /**
     * 当前展开项位置：默认-1，展开后为对应的position；
     *
     * 未展开项位置：始终为-1；
     */
    public int expandePosition = -1;

    public ContentAdapter(Context context) {
        // Passing null through setContents replaces the field's initial empty Vector, so mContent
        // starts out null here.
        this(context, null);
    }

    public ContentAdapter(Context context, Vector content) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        setContents(content);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 设置/更改数据
     *
     * @param contents   列表内容 
     */
    public void setContents(Vector contents) {
        // Keeps the caller's Vector itself; later changes made through that reference reach the
        // list only after the next notify.
        mContent = contents;
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     *
     * @param list 列表内容
     */
    public void addContents(List list) {
        if (mContent == null) {
            mContent = new Vector();
        }
        mContent.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * 获取全部内容
     */
    public Vector getContents() {
        return mContent;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        int count = 0;

        if (mContent == null || mContent.isEmpty()) {
            return 0;
        } else {
            count = mContent.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        int pos = 0;
        if (mContent == null || mContent.isEmpty()) {
            return null;
        }
        pos = position;
        // Positions past the end clamp to the last element: with 3 elements, getItem(5) returns
        // element 2.
        if (position > mContent.size() - 1) {
            pos = mContent.size() - 1;
        }
        return mContent.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置编辑状态
     *
     * @param isEditable
     *            是否可编辑
     */
    public void setEditable(boolean isEditable) {

    }

    /** 是否处于编辑状态 */
    public boolean isEditable() {
        return mIsEditable;
    }

    /**
     * @return expandePosition the expandePosition to get 当前展开项位置，默认-1，展开后为对应的position
     */
    public int expandePosition() {
        return expandePosition;
    }

    /**
     * 清空全部内容并刷新列表
     */
    public void removeAll() {
        if (mContent != null && !mContent.isEmpty()) {
            mContent.removeAllElements();
            notifyDataSetChanged();
        }
    }
}
