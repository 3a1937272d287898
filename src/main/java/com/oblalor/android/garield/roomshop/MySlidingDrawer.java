/*
 * SlidingDrawer that stops intercepting a touch when it lands on one of the chosen visible views
 * inside its handle, so that view gets the tap and the drawer does not drag. Until
 * setClickableViewIds supplies an array, every event goes straight to the superclass.
 */
package com.oblalor.android.garield.roomshop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer whose handle lets taps on the given child views (the phone icon) through.
 */
public class MySlidingDrawer extends SlidingDrawer {
    private int handleId;
    private int[] clickableViewIds;

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public void setClickableViewIds(int[] clickableViewIds) {
        this.clickableViewIds = clickableViewIds;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View handle = findViewById(handleId);
        if (handle != null && clickableViewIds != null) {
            int[] location = new int[2];
            for (int id : clickableViewIds) {
                View view = handle.findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    view.getLocationOnScreen(location);
                    // Both sides use screen coordinates and exclude the right and bottom edges.
                    // For example, a view at x 100 with width 40 accepts raw x from 100 to 139.
                    if (event.getRawX() >= location[0] && event.getRawX() < location[0] + view.getWidth()
                            && event.getRawY() >= location[1] && event.getRawY() < location[1] + view.getHeight()) {
                        // Returning false leaves the event to the child view, and the superclass
                        // is not consulted.
                        return false;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
