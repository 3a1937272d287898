/*
 * Runs the caller's callback for the first button, then dismisses the dialog it belongs to.
 */
package com.oblalor.im.dialog;

import android.view.View;

/**
 * 处理按钮点击事件
 */
final class FirstButtonClickListener implements View.OnClickListener {

	final CommonDialog dialog;
	final View.OnClickListener listener;

	FirstButtonClickListener(CommonDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// The callback runs before dismiss, so it still sees the dialog showing.
		listener.onClick(v);
		dialog.dismiss();
	}

}
