/*
 * Lays out one position space as header views, then data items, then footer views. Data rows are
 * created and filled by a ListItemCreator, while header and footer positions return their stored
 * View objects directly. Subtracting the header count from a position gives the data index, and
 * footers start after headers plus data. The add, remove and clear methods change the lists
 * without notifying observers, so the list redraws only after notifyDataSetChanged is called.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用BaseAdapter， 复杂构造函数支持：业务逻辑与listview分开
 */
public class BaseListAdapter extends BaseAdapter {
    /**
     * 条目类型：非Header/Footer
     */
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    /**
     * 条目类型：Header/Footer
     */
    public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

    /**
     * 条目视图的视图创建者
     */
    public static interface ListItemCreator {
        /**
         * 生成条目视图inflate出来的view
         */
        View onCreateItemView(int position, ViewGroup parent,
                LayoutInflater inflater);

        /**
         * 数据填充
         */
        void onBindItemView(int position, Object data, View convertView);
    }

    protected ListItemCreator mListItemCreater;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<View> mHeaderViews = new ArrayList<View>();
    protected ArrayList<View> mFooterViews = new ArrayList<View>();
    private List mData;

    /**
     * 构造函数
     *
     * @param context
     * @param data
     *            the data to fullfill the {@link ListItemCreator}
     * @param itemViewCreater
     *            view creator
     */
    /** Each item shown as its text in a plain one-line row. */
    public BaseListAdapter(Context context, List data) {
        this(context, data, new TextItemCreator());
    }

    public BaseListAdapter(Context context, Object[] data) {
        // The array is copied into a new ArrayList because the fixed-size list from Arrays.asList
        // would throw UnsupportedOperationException on addItem or clear.
        this(context, new ArrayList(Arrays.asList(data)));
    }

    public BaseListAdapter(Context context, List data,
            ListItemCreator itemViewCreater) {
        super();
        mContext = context;
        mData = data;
        mListItemCreater = itemViewCreater;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are dropped here because the base unregister throws
        // IllegalArgumentException for null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        // Example: 1 header, 4 items and 2 footers give 7 positions; 0 is the header, 1 to 4 are
        // items 0 to 3, and 5 and 6 are footers.
        return mData.size() + mHeaderViews.size() + mFooterViews.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < mHeaderViews.size()
                || position >= mHeaderViews.size() + mData.size()) {
            return null;
        }

        return mData.get(position - mHeaderViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (position < mHeaderViews.size()
                || position >= mHeaderViews.size() + mData.size()) {
            return -1;
        }

        // Data rows use their list position as id, not the data index; header and footer rows get
        // -1.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer rows report the negative type, which ListView's recycler does not
        // keep, so only data rows come back as convertView.
        if (position < mHeaderViews.size()
                || position >= mHeaderViews.size() + mData.size()) {
            return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        return ITEM_VIEW_TYPE_NORMAL;
    }

    public void addItem(Object data) {
        mData.add(data);
    }

    public void addItems(List data) {
        mData.addAll(data);
    }

    public void clear() {
        mData.clear();
    }

    public List getData() {
        // The live list is returned, so changes made through it reach the adapter without a
        // notify.
        return mData;
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);
    }

    public void removeHeaderView(View v) {
        mHeaderViews.remove(v);
    }

    public void addFooterView(View v) {
        mFooterViews.add(v);
    }

    public void removeFooterView(View v) {
        mFooterViews.remove(v);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position < mHeaderViews.size()) {
            view = mHeaderViews.get(position);
        } else if (position >= mHeaderViews.size() + mData.size()) {
            // Footer index is the position minus headers and data: with 1 header and 4 items,
            // position 5 is footer 0.
            view = mFooterViews.get(position - mHeaderViews.size()
                    - mData.size());
        } else {
            // A recycled data row is reused and only rebound; the creator builds a new view only
            // when none is passed.
            if (convertView == null) {
                convertView = mListItemCreater.onCreateItemView(position,
                        parent, mInflater);
            }
            mListItemCreater.onBindItemView(position, getItem(position),
                    convertView);
            view = convertView;
        }
        return view;
    }

}
