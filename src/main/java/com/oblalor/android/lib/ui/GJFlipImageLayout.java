/*
 * Lays its children out as full-size pages and moves between them by scrolling. A flip starts from
 * a drag past a third of the width or from snapToNext or snapToPrev, and scrolls to plus or minus
 * one width. When the Scroller lands there, finishFlip rotates the children so the new page
 * becomes child 1 and resets the scroll to zero. Listeners can veto a drag direction through
 * onMove and are told of onDown, onFlipStarted and onFlipCompleted. snapToNext and snapToPrev skip
 * the veto.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/** Three pages side by side (previous, shown, next), flipped by a horizontal drag or snapToNext / snapToPrev. */
public class GJFlipImageLayout extends ViewGroup {
    /**
     * addListener checks contains first, so a listener added twice is called only once.
     */
    private final ArrayList<IFlipListener> listeners = new ArrayList<IFlipListener>();
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Non-zero only from flip until finishFlip, which lets computeScroll tell a flip from a snap
     * back to 0.
     */
    private int direction;

    public GJFlipImageLayout(Context context) {
        this(context, null);
    }

    public GJFlipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void addListener(IFlipListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits (i - 1) widths from the origin. With a width of 480, child 0 spans
            // -480..0, child 1 spans 0..480 and child 2 spans 480..960, so scrollX 480 shows child
            // 2.
            getChildAt(i).layout((i - 1) * w, 0, i * w, b - t);
        }
    }

    public final void snapToNext() {
        flip(1);
    }

    public final void snapToPrev() {
        flip(-1);
    }

    /**
     * One refusing listener is enough to block the direction; with no listeners every direction is
     * allowed.
     */
    private boolean allowed(int dir) {
        for (IFlipListener l : listeners) {
            if (!l.onMove(dir)) {
                return false;
            }
        }
        return true;
    }

    private void flip(int dir) {
        direction = dir;
        for (IFlipListener l : listeners) {
            l.onFlipStarted();
        }
        scrollSmoothly(dir * getWidth());
    }

    private void scrollSmoothly(int x) {
        // The 300 ms animation starts from the current scroll, so a page released mid-drag
        // continues from where the finger left it.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
            // The flip only completes once the animation has ended exactly one width to either
            // side.
            if (scroller.isFinished() && direction != 0 && getScrollX() == direction * getWidth()) {
                finishFlip();
            }
        }
    }

    private void finishFlip() {
        int dir = direction;
        direction = 0;
        // After a next flip, the old child 0 moves to the end, so the page that was shown at
        // +width becomes child 1 and scrollTo(0, 0) shows it with no visible jump. With a count
        // other than three, only the scroll is reset.
        if (getChildCount() == 3) {
            if (dir == 1) {
                View first = getChildAt(0);
                removeViewAt(0);
                addView(first);
            } else {
                View last = getChildAt(2);
                removeViewAt(2);
                addView(last, 0);
            }
        }
        scrollTo(0, 0);
        for (IFlipListener l : listeners) {
            l.onFlipCompleted(dir);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                for (IFlipListener l : listeners) {
                    l.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A finger moving left (dx < 0) asks for the next page (dir 1). A drag only starts
                // when no animation is running, the move is past the touch slop, it is more
                // horizontal than vertical, and the direction is allowed.
                if (!dragging && scroller.isFinished() && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY) && allowed(dx < 0 ? 1 : -1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event makes the following move and up events come to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Runs the same drag test when events reach this view directly rather than
                    // through interception.
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    // The scroll follows the finger: a finger 100 px left of where it went down
                    // gives scrollX 100.
                    scrollTo((int) (downX - ev.getX()), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int dx = getScrollX();
                    int dir = dx > 0 ? 1 : -1;
                    // With a width of 480, a release at scrollX 200 (more than 160) flips to the
                    // next page, while 100 snaps back. At 0 the direction is -1, but the distance
                    // test fails and the page snaps back.
                    if (Math.abs(dx) > getWidth() / 3 && allowed(dir)) {
                        flip(dir);
                    } else {
                        scrollSmoothly(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
