/*
 * Turns touch gestures on a WheelView into scrolling: a drag moves the wheel directly, a fling
 * starts the view's scroller and posts message 0, and a touch-down while scrolling stops both.
 */
package com.oblalor.android.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheelView;

	WheelGestureListener(WheelView wheelview1) {
		super();
		wheelView = wheelview1;
	}

	@Override
	public final boolean onDown(MotionEvent motionevent) {
		if (wheelView.scrolling) {
			wheelView.scroller.forceFinished(true);
			wheelView.clearMessages();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean onFling(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		// The fling starts from the wheel's absolute pixel offset and is bounded to
		// 0..itemsCount×itemHeight (e.g. 10 items of 50 px give 0..500), or to ±Integer.MAX_VALUE
		// when cyclic.
		wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset;
		int i;
		int j;
		if (wheelView.cyclic)
			i = 0x7fffffff;
		else
			i = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
		if (wheelView.cyclic)
			j = -i;
		else
			j = 0;
		// The cast applies before the division, so a velocityY of -1000 gives the scroller a
		// velocity of 500.
		wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) (-f1) / 2, 0, 0, j, i);
		wheelView.sendScrollMessage(0);
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		wheelView.startScrolling();
		wheelView.doScroll((int) (-f1));
		return true;
	}
}
