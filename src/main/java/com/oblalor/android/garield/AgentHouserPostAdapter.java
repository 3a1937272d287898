/*
 * Presents a data list framed by header and footer views as one ListView-style sequence of rows:
 * headers first, then data items, then footers. Every position method splits the index with the
 * same two bounds, the header count and the header count plus the data size. Data rows are built
 * and filled by the supplied ListItemCreator. Header and footer views are returned exactly as
 * added and are never rebound. The adapter never calls notifyDataSetChanged itself, so callers
 * that change the data, headers or footers must do so.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AgentHouserPostAdapter extends BaseAdapter {
    /**
     * Held by reference, so addItem, clear and getData act on the caller's own list, and changes
     * made elsewhere show up at the next getCount.
     */
    private List mData;
    private LayoutInflater mInflater;
    protected Context mContext;
    protected ListItemCreator mListItemCreater;
    protected ArrayList<View> mHeaderViews = new ArrayList<View>();
    protected ArrayList<View> mFooterViews = new ArrayList<View>();

    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

    public interface ListItemCreator {
        public View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater);

        public void onBindItemView(int position, Object data, View itemView);
    }

    public AgentHouserPostAdapter(final Context context, List listData, ListItemCreator itemViewCreater) {
        mContext = context;
        mData = listData;
        mListItemCreater = itemViewCreater;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        // A null observer is ignored here instead of being passed to the parent's unregister.
        if (observer == null) {
            return;
        }
        else {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        // Example: 2 headers, 5 items and 1 footer give 8 rows, with positions 0-1 headers, 2-6
        // data and 7 the footer.
        return mData.size() + mHeaderViews.size() + mFooterViews.size();
    }

    @Override
    public Object getItem(final int position) {
        if (position < mHeaderViews.size() || position >= (mHeaderViews.size() + mData.size())) {
            return null; // header or footer
        }
        // With 2 headers, position 3 maps to data index 1.
        return mData.get(position - mHeaderViews.size());
    }

    @Override
    public long getItemId(final int position) {
        if (position < mHeaderViews.size() || position >= (mHeaderViews.size() + mData.size())) {
            return -1; // header or footer
        }
        // Returns the adapter position, not the data index, so an item's id shifts when headers
        // are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Only the normal type is counted here. ListView keeps no recycled views for a negative
        // type such as -2, so header and footer views never come back as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        if (position < mHeaderViews.size() || position >= (mHeaderViews.size() + mData.size())) {
            return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    public void addItem(Object item) {
        mData.add(item);
    }

    public void addItems(List items) {
        mData.addAll(items);
    }

    public void clear() {
        mData.clear();
    }

    public List getData() {
        return mData;
    }

    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
    }

    public void removeHeaderView(View headerView) {
        mHeaderViews.remove(headerView);
    }

    public void addFooterView(View footerView) {
        mFooterViews.add(footerView);
    }

    public void removeFooterView(View footerView) {
        mFooterViews.remove(footerView);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        if (position < mHeaderViews.size()) {
            itemView = mHeaderViews.get(position);
        } else if (position >= (mHeaderViews.size() + mData.size())) {
            // footer
            itemView = mFooterViews.get(position - mHeaderViews.size() - mData.size());
        } else {
            if (convertView == null) {
                itemView = mListItemCreater.onCreateItemView(position, parent, mInflater);
            } else {
                itemView = convertView;
            }
            // Both creator callbacks receive the adapter position, which includes the header
            // offset, so a creator should use the data argument rather than index its own list
            // with position.
            mListItemCreater.onBindItemView(position, getItem(position), itemView);
        }
        return itemView;
    }
}
