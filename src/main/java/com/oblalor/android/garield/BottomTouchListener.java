/*
 * Returns true for every touch, so the view it is set on consumes all touches and none pass to
 * views behind it.
 */
package com.oblalor.android.garield;

import android.view.MotionEvent;
import android.view.View;

final class BottomTouchListener implements View.OnTouchListener {
	final DisplayContentImageActivity activity;

	BottomTouchListener(DisplayContentImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
