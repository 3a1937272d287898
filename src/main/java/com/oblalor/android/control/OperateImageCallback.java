/*
 * Forwards each loaded category image to the activity's handler as message 2, with the bitmap in
 * obj and the request position in arg1. A null bitmap only hides the result panel, and onError
 * does nothing.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.os.Message;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class OperateImageCallback implements ImageCallback {
	final GjOperateActivity activity;

	OperateImageCallback(final GjOperateActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(final Bitmap bitmap, final ImageRequest request) {
		if (bitmap != null) {
			final Message msg = new Message();
			msg.obj = bitmap;
			msg.arg1 = (Integer) request.position;
			msg.what = 2;
			this.activity.handler.sendMessage(msg);
		} else {
			GjOperateActivity.hideResultPanel(this.activity);
		}
	}

	public final void onError() {
	}
}
