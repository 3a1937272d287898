/*
 * Dialog button listener for the operate activity; pressing the button runs no code in this class.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateNoOpClickListener implements DialogInterface.OnClickListener {

	final GjOperateActivity activity;

	OperateNoOpClickListener(final GjOperateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
