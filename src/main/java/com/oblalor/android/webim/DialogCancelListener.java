package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * Cancel button of the chat screens' dialogs: closes the dialog.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

	DialogCancelListener(Object activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
