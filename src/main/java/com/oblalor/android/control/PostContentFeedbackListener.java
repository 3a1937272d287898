/*
 * Handles the reply to a favorite request sent from the post content screen. A failure posts
 * message 4 carrying the result code, and a success refreshes the favorite button and shows a
 * toast. Message 3 with arg1 set to 1 follows in both cases.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class PostContentFeedbackListener implements HttpCompleteListener {

	final Context context;
	final PostContentActivity activity ;

	PostContentFeedbackListener(PostContentActivity controller, Context context) {
		this.activity = controller;
		this.context = context;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		// Returning here means neither message 3 nor message 4 reaches the handler.
		if (activity.isFinishing() || activity.dialogShown) {
			return;
		}

		Message msg = null;

		if (task.resultCode != 0) {
			msg = activity.uiHandler.obtainMessage(4);
			msg.arg1 = task.resultCode;
			activity.uiHandler.sendMessage(msg);
		} else {

			activity.updateFavoriteButton();

			AppDataCache.toast(context, activity
					.getString(StringRes.favorSuccess));
		}

		msg = activity.uiHandler.obtainMessage(3);
		msg.arg1 = 1;
		activity.uiHandler.sendMessage(msg);
	}
}
