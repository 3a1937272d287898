/*
 * Adapts the waterfall list to the HeaderListView and LoadMoreController interfaces, so the app
 * can treat it like other lists that show a "load more" footer. Most interface calls map directly
 * onto PLA_AbsListView methods or onto its headers and footers containers. All load-more work goes
 * to one LoadMorerImpl helper made in the constructor. Scroll changes tell the helper whether the
 * list is at its bottom. Touch events go to the helper first, and it can reach the base class's
 * handling through superOnTouchEvent.
 */
package com.oblalor.android.lib.ui.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;

import com.oblalor.android.lib.ui.HeaderListView;
import com.oblalor.android.lib.ui.LoadMoreController;
import com.oblalor.android.lib.ui.LoadMorerImpl;
import com.oblalor.android.lib.ui.StateClickRelay;
import com.oblalor.android.lib.ui.StateListener;

/** Waterfall list with a "load more" footer, usable wherever the app takes a HeaderListView. */
public class XListViewWrapper extends PLA_AbsListView implements HeaderListView, LoadMoreController {
    /**
     * Made with this view in the constructor and never replaced. Every load-more call and every
     * touch event goes through it.
     */
    private final LoadMorerImpl loadMoreHelper;

    public XListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreHelper = new LoadMorerImpl(this);
    }

    public final void setBottomVisibility(int visibility) {
        loadMoreHelper.setMoreViewDividerVisibility(visibility);
    }

    public final void setOnLoadMoreListener(StateListener l) {
        loadMoreHelper.setOnMoreViewClickListener(new StateClickRelay(l));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Checked after the base class has applied the scroll, so isAtBottom sees the new
        // position.
        loadMoreHelper.setIsScrollToBottom(isAtBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper decides the result. The base class's touch handling runs only if the helper
        // calls superOnTouchEvent.
        return loadMoreHelper.onTouchEvent(ev);
    }

    @Override
    public final boolean superOnTouchEvent(MotionEvent ev) {
        // Lets the helper reach the base class's touch handling. Calling onTouchEvent from the
        // helper would route straight back into the helper.
        return super.onTouchEvent(ev);
    }

    @Override
    public final void bindAdapter(Adapter adapter) {
        // The cast throws ClassCastException for any adapter that is not a ListAdapter.
        setAdapter((ListAdapter) adapter);
    }

    @Override
    public final Adapter getBoundAdapter() {
        return getAdapter();
    }

    @Override
    public final void scrollToItem(int pos) {
        scrollToItemAt(pos);
    }

    @Override
    public final void addHeaderView(View v) {
        headers.addView(v);
    }

    @Override
    public final boolean removeHeaderView(View v) {
        // Read before removing, because the view's parent is no longer headers afterwards. The
        // result is true only if v was a direct child of headers.
        boolean had = v.getParent() == headers;
        headers.removeView(v);
        return had;
    }

    @Override
    public final void addFooter(View v) {
        footers.addView(v);
    }

    @Override
    public final boolean removeFooter(View v) {
        // Same as removeHeaderView: the result is read before removal and tells whether v was a
        // direct child of footers.
        boolean had = v.getParent() == footers;
        footers.removeView(v);
        return had;
    }

    @Override
    public final int getHeaderCount() {
        return getHeaderViewCount();
    }

    @Override
    public final int getFirstVisible() {
        return getFirstVisibleItemPosition();
    }

    @Override
    public final int getLastVisible() {
        return getLastVisibleItemPosition();
    }

    @Override
    public final boolean addMoreView() {
        return loadMoreHelper.addMoreView();
    }

    @Override
    public final void removeMoreView() {
        loadMoreHelper.removeMoreView();
    }

    @Override
    public final void setMoreViewDisplayType(int displayType) {
        loadMoreHelper.setMoreViewDisplayType(displayType);
    }

    @Override
    public final int getMoreViewDisplayType() {
        return loadMoreHelper.getMoreViewDisplayType();
    }
}
