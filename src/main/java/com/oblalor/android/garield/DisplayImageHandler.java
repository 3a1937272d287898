/*
 * Handler tied to the image viewer activity; with no overrides it only runs posted work.
 */
package com.oblalor.android.garield;

import android.os.Handler;

final class DisplayImageHandler extends Handler {
	final DisplayContentImageActivity activity;

	DisplayImageHandler(DisplayContentImageActivity activity) {
		this.activity = activity;
	}
}
