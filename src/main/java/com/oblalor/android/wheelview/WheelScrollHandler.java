/*
 * Drives a WheelView animation one step per message: each message advances the scroller, applies
 * the pixel change since the last step, and reposts itself until the scroller finishes.
 */
package com.oblalor.android.wheelview;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler {

	final WheelView wheelView;

	WheelScrollHandler(WheelView wheelview1) {
		super();
		wheelView = wheelview1;
	}

	@Override
	public final void handleMessage(Message message) {
		wheelView.scroller.computeScrollOffset();
		int i = wheelView.scroller.getCurrY();
		// lastScrollY minus the current Y, e.g. moving from 120 to 150 scrolls by -30.
		int j = wheelView.lastScrollY - i;
		wheelView.lastScrollY = i;
		if (j != 0)
			wheelView.doScroll(j);
		if (Math.abs(i - wheelView.scroller.getFinalY()) <= 0) {
			i = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}
		if (!wheelView.scroller.isFinished()) {
			wheelView.animationHandler.sendEmptyMessage(message.what);
			wheelView.onScrollStep();
			return;
		}
		// Message 0, which onFling posts, ends by snapping to an item; any other what calls
		// finishScrolling.
		if (message.what == 0)
			wheelView.snapToItem();
		else
			wheelView.finishScrolling();
	}
}
