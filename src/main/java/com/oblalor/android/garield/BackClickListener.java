/*
 * Returns the image viewer's current position to the caller when the back control is tapped, by
 * setting an OK result and closing the activity.
 */
package com.oblalor.android.garield;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final DisplayContentImageActivity activity;

	BackClickListener(DisplayContentImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The caller reads "extra_last_shown_image_index" from this result, and setResult must
		// come before finish() for it to be delivered; gc() only requests a collection.
		Intent data = new Intent();
		data.putExtra("extra_last_shown_image_index", activity.currentIndex);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		System.gc();
	}
}
