/*
 * Drives GjOperateActivity's category screen from handler messages. Message 1 applies the loaded
 * images, 2 places one tile's bitmap, 3 opens dialog 4, and 5 shows the result panel and starts
 * OperateLoadThread. Messages 1 to 3 hide the result panel first; any other code is ignored.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.IdRes;

final class OperateHandler extends Handler {

	final GjOperateActivity activity;

	OperateHandler(final GjOperateActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			GjOperateActivity.hideResultPanel(this.activity);
			GjOperateActivity.applyLoadedImages(this.activity);
			break;
		case 2:
			GjOperateActivity.hideResultPanel(this.activity);
			// arg1 is the tile index into categoryLayouts, which OperateImageCallback copies from
			// the request position. The bitmap arrives in obj.
			final LinearLayout linearLayout = (LinearLayout) this.activity.categoryLayouts.elementAt(message.arg1);
			final ImageView imageView = (ImageView) linearLayout.findViewById(IdRes.categoryImage);
			final Bitmap bitmap = (Bitmap) message.obj;
			GjOperateActivity.resizeTileImage(this.activity, imageView, bitmap);
			linearLayout.setBackgroundDrawable(null);
			imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) message.obj));
			break;
		case 3:
			GjOperateActivity.hideResultPanel(this.activity);
			this.activity.showDialog(4);
			break;
		case 5:
			this.activity.showResultPanel();
			// An exception while starting the thread is swallowed, so the result panel stays
			// shown.
			try {
				(new OperateLoadThread(this)).start();
			} catch (final Exception e) {
			}
			break;
		default:
			break;
		}
	}
}
