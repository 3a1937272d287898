/*
 * A ScrollView whose touch handling can be switched off through scrollEnabled, and which forwards
 * each change of scroll position to a ListCallback, but only while mIsCheckScroll is set and a
 * listener has been given.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the life tabs: scrolling can be switched off, and scroll moves are reported to a
 * ListCallback while mIsCheckScroll is set.
 */
public class GJCustomScrollView extends ScrollView {
    public boolean scrollEnabled = true;
    public boolean mIsCheckScroll;
    private ListCallback listener;

    public GJCustomScrollView(Context context) {
        super(context);
    }

    public GJCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ListCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrollEnabled is false, the super call is skipped by the short-circuit, so the view
        // never takes touches away from its children.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also means this view does not scroll, and the touch goes back to
        // the parent.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mIsCheckScroll && listener != null) {
            listener.onLayoutChanged(l, t, oldl, oldt);
        }
    }
}
