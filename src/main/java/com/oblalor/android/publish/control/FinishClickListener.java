/*
 * Dialog button handler that closes the TopConditionDes screen; TopConditionWebViewClient uses it
 * as the second button of its retry prompt.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final TopConditionWebViewClient outer;
	
	FinishClickListener(final TopConditionWebViewClient outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		outer.activity.finish();
	}
}
