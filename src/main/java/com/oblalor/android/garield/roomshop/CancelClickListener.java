/*
 * Dialog button handler that closes the map screen; MapActivity passes it to the no-network
 * dialog.
 */
package com.oblalor.android.garield.roomshop;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MapActivity activity;

	CancelClickListener(MapActivity mapActivity) {
		activity = mapActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
