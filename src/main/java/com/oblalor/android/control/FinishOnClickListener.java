/*
 * Dialog button handler that closes BuyRefreshActivity by calling finish, whichever button index
 * is pressed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	final BuyRefreshActivity activity;
	
	FinishOnClickListener(BuyRefreshActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
