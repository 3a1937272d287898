/*
 * Dialog button handler that only dismisses the owning ResponseSender's progress indicator,
 * whichever button was pressed.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ResponseSender owner;

	CancelClickListener(ResponseSender owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.dismissProgress();
	}
}
