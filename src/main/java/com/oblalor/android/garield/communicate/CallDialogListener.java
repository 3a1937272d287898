/*
 * Dismisses the dialog when any of its buttons is clicked, then starts an ACTION_CALL intent for
 * the phone number of the given MyinfoActivity.
 */
package com.oblalor.android.garield.communicate;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallDialogListener implements DialogInterface.OnClickListener {
	
	final MyinfoActivity activity;

	CallDialogListener(MyinfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The number is read from activity.phone at click time, not when the listener is built.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + activity.phone));
		this.activity.startActivity(intent);
	}
}
