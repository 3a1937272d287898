package com.oblalor.android.garield;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes every touch, so no touch reaches the views underneath.
 */
final class ConsumeTouchListener implements View.OnTouchListener {
	final DisplayContentImageActivity activity;

	ConsumeTouchListener(DisplayContentImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
