/*
 * Runs when the user cancels the loading dialog built in PostContentHandler. It records a tracking
 * event and sets the activity's dialogShown flag.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class PostContentCancelListener implements DialogInterface.OnCancelListener {
	final PostContentHandler handler ;

	PostContentCancelListener(PostContentHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ClientApplication.getInstance().trackEvent(38, "36");
		handler.activity.dialogShown = true;
	}
}
