/*
 * Applies a loaded image to a target's view if that target's request is still valid. An Integer is
 * treated as a drawable resource id and a Bitmap is set directly. It touches the view, so it must
 * run on that view's UI thread.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;
import android.view.View;

final class ImageViewUpdater implements Runnable {
	final ImageViewTarget target;

	ImageViewUpdater(ImageViewTarget imageViewTarget) {
		target = imageViewTarget;
	}

	@Override
	public final void run() {
		if (target.request.isValid()) {
			target.imageView.setVisibility(View.VISIBLE);

			if (target.data instanceof Integer) {
				target.imageView.setImageDrawable(target.imageView
						.getContext().getResources()
						.getDrawable(((Integer) target.data).intValue()));
			} else if (target.data instanceof Bitmap) {
				target.imageView.setImageBitmap((Bitmap) target.data);
			}
		}
	}
}
