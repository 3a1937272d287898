package com.oblalor.android.garield;

import android.os.Handler;

/**
 * Overrides nothing, so it only runs posted Runnables on the looper of the thread that created it.
 */
final class DisplayContentImageHandler extends Handler {
	final DisplayContentImageActivity activity;

	DisplayContentImageHandler(DisplayContentImageActivity activity) {
		this.activity = activity;
	}
}
