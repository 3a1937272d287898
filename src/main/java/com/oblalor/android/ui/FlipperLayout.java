/*
 * Lays every child at the top-left corner at full size and lets the user drag child 1 sideways,
 * opening it as a drawer that uncovers what lies beneath or shutting it again. Touch handling is
 * split over three stages that share fields. dispatchTouchEvent decides on the down event whether
 * a swipe may start, onInterceptTouchEvent takes over the gesture once it is fast and horizontal
 * enough, and onTouchEvent moves child 1 with the finger and, on release, animates it open or shut
 * with a Scroller. computeScroll applies each animation frame, and because child 1 is always used,
 * at least two children are required.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.oblalor.android.GJApplication;

public class FlipperLayout extends ViewGroup {

    private int velocityX;
    private float downX;

    /**
     * 1 when the drawer is open, 0 when it is closed; set on release in onTouchEvent and cleared
     * when an intercepted gesture closes the drawer.
     */
    private int openState;
    /**
     * 1 while the current gesture qualified on its down event as a drawer swipe.
     */
    private int swipeState;
    /**
     * Set on a qualifying down event while the drawer is open; the matching up event in
     * dispatchTouchEvent then animates the drawer shut. Any move seen in onInterceptTouchEvent
     * clears it.
     */
    private boolean intercepted;

    /**
     * Together with rangeHeight this marks a vertical band where a left-half touch may not start a
     * drag; when rangeHeight is 0 the band check is skipped.
     */
    private int offsetY;
    private int rangeHeight;

    private VelocityTracker velocityTracker;
    /**
     * Width of the right-edge strip that can start a closing drag and that stays visible when the
     * drawer is open.
     */
    private int edgeMargin;
    private Scroller scroller;
    /**
     * 1 when the Scroller animation was still running at the last down event.
     */
    private int scrolling;
    private int halfWidth;
    private Marker listener;
    private String pageTag;
    private float downY;

    protected FlipperLayout() {
        super(null);
    }

    public FlipperLayout(final Context context) {
        this(context, null);
    }

    public FlipperLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            child.layout(0, top, child.getMeasuredWidth(), top + height);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is taken straight from the spec sizes whatever their mode, and each
        // child is measured with the same specs, so every child gets the full size of this view.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // fling no action
                scrolling = scroller.isFinished() ? 0 : 1;
                downX = event.getX();
                downY = event.getY();
                // While an animation runs, the down event returns false, so this view receives no
                // further events for the gesture.
                if (scrolling == 0) {
                    int downX = (int) event.getX();
                    // get screenHalfWidth
                    final int width = getWidth();
                    halfWidth = width / 2;
                    boolean dragLeft = false;
                    boolean dragRight = false;
                    // A touch in the left half qualifies when the drawer is closed and the touch
                    // lies outside the offsetY band. For example, with a width of 1080, halfWidth
                    // is 540, and a touch at x 300 qualifies when rangeHeight is 0.
                    if (downX <= halfWidth) {
                        if (rangeHeight != 0) {
                            float downY = event.getY();
                            if (downY < offsetY || downY > offsetY + rangeHeight) {
                                dragLeft = true;
                            }
                        } else {
                            dragLeft = true;
                        }
                        // left drag
                        dragLeft = dragLeft && openState == 0 && scrolling == 0;
                    }

                    // A touch on the right edge qualifies only while the drawer is open. With a
                    // width of 1080 and an edgeMargin of 100, that means x of 980 or more.
                    if (downX >= width - edgeMargin && openState == 1 && scrolling == 0) {
                        dragRight = true;
                    }
                    // Either kind of drag starts a swipe only when pageTag is "catalog"; in every
                    // other case both swipe flags are cleared.
                    if ((dragLeft || dragRight) && "catalog".equals(pageTag)) {
                        if (openState == 1) {
                            intercepted = true;
                        }
                        swipeState = 1;
                        break;
                    }
                    intercepted = false;
                    swipeState = 0;
                    break;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());

                // right slide swipe
                if (swipeState == 1) {
                    int offset = getWidth() - (int) event.getX();
                    // During a swipe, moves that come within edgeMargin of the right edge are
                    // consumed here and never reach the children.
                    if (offset < edgeMargin) { // else move with finger
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                recycleTracker();
                if (intercepted) {
                    intercepted = false;
                    openState = 0;
                    // Scrolling by the negative of the current scrollX ends at 0, which is the
                    // closed position, over 800 ms.
                    scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 800);
                    invalidate();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrolling = scroller.isFinished() ? 0 : 1;
                if (scrolling == 1) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                intercepted = false;
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The move counts as horizontal when 0.6×|dx| ≥ |dy|. With dx 100 and dy 70 the
                // result is -10, which is vertical, and it cancels a pending swipe while the
                // drawer is closed. With dx 100 and dy 50 the result is +10.
                double offset = 0.6 * Math.abs(dx) - Math.abs(dy);
                if (offset < 0) {
                    if (openState == 0 && swipeState == 1 && scrolling == 0) {
                        intercepted = false;
                        swipeState = 0;
                    }
                }

                // right slide swipe
                if (swipeState == 1) {
                    // The velocity units of 1000 give pixels per second, so the gesture is taken
                    // over once the horizontal speed exceeds 200 px/s.
                    if (Math.abs(velocityTracker.getXVelocity()) > 200) {
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                recycleTracker();
                // Releasing a swipe while the drawer is open is intercepted so that onTouchEvent
                // handles the release.
                if (swipeState == 1 && openState == 1) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * handle left slide swipe
     *
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrolling = scroller.isFinished() ? 0 : 1;
                if (scrolling == 1) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                velocityX = (int) velocityTracker.getXVelocity();
                // Scrolling to -x shifts child 1's content right by the finger's x; a finger at
                // 400 gives a scrollX of -400.
                getChildAt(1).scrollTo(-(int) event.getX(), 0);
                break;
            case MotionEvent.ACTION_UP:
                if (swipeState == 1) {
                    // A release faster than 2000 px/s to the right opens the drawer and one faster
                    // than 2000 px/s to the left closes it, both over 250 ms. Slower releases
                    // decide by which half of the screen they end in and animate over 800 ms.
                    if (velocityX > 2000) {
                        openState = 1;
                        // Starting from scrollX s, the delta -(width - |s| - edgeMargin) ends at
                        // -(width - edgeMargin). With a width of 1080 and an edgeMargin of 100 it
                        // ends at -980, leaving a 100px strip of child 1 showing.
                        scroller.startScroll(getChildAt(1).getScrollX(), 0, -(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeMargin), 0, 250);
                        invalidate();
                    } else if (velocityX < -2000) {
                        openState = 0;
                        scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 250);
                        invalidate();
                    } else {
                        if (event.getX() < getWidth() / 2) {
                            openState = 0;
                            scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 800);
                            invalidate();
                        } else {
                            openState = 1;
                            scroller.startScroll(getChildAt(1).getScrollX(), 0, -(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeMargin), 0, 800);
                            invalidate();
                        }
                    }
                    if (openState == 1) {
                        // Reports event id 833 through the application's event manager whenever a
                        // swipe ends open.
                        GJApplication.getEventManager().onEvent(833);
                    }
                }
                if (listener != null) {
                    Marker marker = listener;
                    int state = openState;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller is still running, its position is copied onto child 1 and another
        // frame is requested.
        if (scroller.computeScrollOffset()) {
            getChildAt(1).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * The tracker is obtained lazily, so events arriving after recycleTracker start a fresh
     * tracker.
     */
    private void trackVelocity(final MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
