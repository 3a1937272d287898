/*
 * Shows the adapter's items in two equal columns between header and footer views, all inside one
 * scrolling vertical layout. layoutItems rebuilds every item view whenever the adapter is set or
 * its data change, placing each in the shorter column and keeping them in adapter order. Positions
 * seen by listeners count the header views first, so an item's position is its adapter index plus
 * the header count. Scrolls, touches and item taps are passed to the scroll and click listeners.
 */
package com.oblalor.android.lib.ui.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;

/** Waterfall list: header views, the adapter's items in two columns (each to the shorter one), footer views. */
public abstract class PLA_AbsListView extends ScrollView {
    /**
     * Passed to onScrollStateChanged; there is no value for a fling.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    final LinearLayout headers;
    final LinearLayout footers;
    private final LinearLayout[] columns = new LinearLayout[2];
    /**
     * The item views in adapter order, so index i is adapter position i, whichever column holds
     * it.
     */
    private final ArrayList<View> items = new ArrayList<View>();
    private final AdapterChangeObserver observer = new AdapterChangeObserver(this);
    private ListAdapter adapter;
    private WaterfallItemClickListener itemClickListener;
    private WaterfallScrollListener scrollListener;

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        footers = new LinearLayout(context);
        footers.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives each column half of the row.
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(headers);
        root.addView(row);
        root.addView(footers);
        addView(root);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unhooked first, so its changes no longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even for a null adapter, which just empties both columns.
        layoutItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public final void setOnPostClickListener(WaterfallItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setOnWaterfallScrollListener(WaterfallScrollListener listener) {
        scrollListener = listener;
    }

    public final int getHeaderViewCount() {
        return headers.getChildCount();
    }

    /** Puts every item of the adapter into the column that is shorter so far. */
    final void layoutItems() {
        items.clear();
        int[] heights = new int[columns.length];
        // Before the first layout the width is 0 and items are measured at their wanted width
        // instead; with a width of 720, each column is 360.
        int columnWidth = getWidth() > 0 ? getWidth() / columns.length : 0;
        for (LinearLayout column : columns) {
            // Every item view is made again from scratch: getView is always given a null
            // convertView.
            column.removeAllViews();
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Ties go to the left column; with heights 300 and 250, the next item goes to column
            // 1.
            int c = heights[0] <= heights[1] ? 0 : 1;
            View item = adapter.getView(i, null, columns[c]);
            item.setOnClickListener(new ItemClickRelay(this, i));
            // Each item is measured before it is added, so its height can count for the column
            // choice of the next ones.
            item.measure(columnWidth > 0 ? MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heights[c] += item.getMeasuredHeight();
            columns[c].addView(item);
            items.add(item);
        }
    }

    final void performItemClick(int index) {
        if (itemClickListener != null) {
            // The position counts the headers: with 2 headers, index 3 is position 5.
            itemClickListener.onItemClick(this, getHeaderViewCount() + index, index);
        }
    }

    /** The item view at position (headers counted); null for a header or past the end. */
    final View getItemView(int position) {
        int index = position - getHeaderViewCount();
        // With 2 headers, position 1 gives index -1 and so null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Position (headers counted) of the first item whose bottom is below the top of the view. */
    final int getFirstVisibleItemPosition() {
        int y = getScrollY();
        int first = items.size();
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            // An item's top in the column is its distance from the row's top, and the row sits
            // right below the headers.
            if (itemTop(v) + v.getHeight() > y) {
                // The scan goes on past the first match, but min keeps the lowest index; with no
                // match the result is one past the last item.
                first = Math.min(first, i);
            }
        }
        return getHeaderViewCount() + first;
    }

    /** Position (headers counted) of the last item whose top is above the bottom of the view. */
    final int getLastVisibleItemPosition() {
        int bottom = getScrollY() + getHeight();
        // With no item above the bottom edge the result is the header count minus 1.
        int last = -1;
        for (int i = 0; i < items.size(); i++) {
            if (itemTop(items.get(i)) < bottom) {
                last = i;
            }
        }
        return getHeaderViewCount() + last;
    }

    private int itemTop(View item) {
        return headers.getHeight() + item.getTop();
    }

    final void scrollToItemAt(int position) {
        View item = getItemView(position);
        // An unknown position scrolls to the very top.
        smoothScrollTo(0, item == null ? 0 : itemTop(item));
    }

    final boolean isAtBottom() {
        // Also true when everything fits in the view and nothing can scroll.
        return !canScrollVertically(1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            int first = getFirstVisibleItemPosition();
            // Visible count is last - first + 1, so positions 2 to 5 give 4; the total counts
            // headers, items and footers.
            scrollListener.onScroll(this, first, getLastVisibleItemPosition() - first + 1,
                    getHeaderViewCount() + items.size() + footers.getChildCount());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                scrollListener.onScrollStateChanged(this, SCROLL_STATE_TOUCH_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollListener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change matters, since the column width used to measure items comes from the
        // width.
        if (w != oldw && adapter != null) {
            post(new RelayoutItemsRunnable(this));
        }
    }
}
