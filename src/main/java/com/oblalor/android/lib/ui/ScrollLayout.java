/*
 * Lays out its children as pages in a horizontal row, each as wide as this view, and scrolls
 * between them. Touches that move sideways past the touch slop are taken from the children; the
 * scroll then follows the finger, and on release a Scroller animates to a page. computeScroll
 * drives that animation frame by frame, and every scroll change is reported with the width and the
 * current page.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** Pages (children) side by side, one screen wide each; a horizontal swipe snaps to the next or previous page. */
public class ScrollLayout extends ViewGroup {

    /** Told where the pages have scrolled to and which page is current. */
    public interface OnScrollListener {
        void onScroll(int width, int currX, int curScreen);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnScrollListener listener;
    private int curScreen;
    private float downX;
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** Shows the page at once, without scrolling to it. */
    public final void setToScreen(int screen) {
        // Clamped to the range 0 to childCount - 1; with no children min gives -1 and max then
        // gives 0.
        curScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scrollTo(curScreen * getWidth(), 0);
    }

    private void snapToScreen(int screen) {
        curScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int dx = curScreen * getWidth() - getScrollX();
        // The duration in milliseconds equals the distance in pixels, so moving 480 px takes 480
        // ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        // The redraw makes the framework call computeScroll, which runs the animation.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is measured exactly as wide as this view, and the view takes the tallest
            // page's height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans x from i * w to (i + 1) * w, so scrolling to curScreen * width shows
            // that page.
            getChildAt(i).layout(i * w, 0, (i + 1) * w, getChildAt(i).getMeasuredHeight());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(getWidth(), l, curScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Redraws again until the Scroller reports it has finished.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only horizontal travel is checked, so vertical moves stay with the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset starts at the current page and follows the finger: on page 1 of width
                // 480, with downX 300 and the finger now at 200, x is 480 + 100 = 580, then it is
                // clamped to between 0 and the last page.
                int x = (int) (curScreen * getWidth() + downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * getWidth())), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float dx = downX - ev.getX();
                // A move longer than a quarter of the width changes the page: with width 480, dx
                // 150 > 120 goes to the next page, while dx -100 stays on the same page.
                snapToScreen(Math.abs(dx) > getWidth() / 4 ? curScreen + (dx > 0 ? 1 : -1) : curScreen);
                return true;
            default:
                // Returning true keeps the rest of the gesture coming here.
                return true;
        }
    }
}
