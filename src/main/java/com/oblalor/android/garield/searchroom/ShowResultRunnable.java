/*
 * Shows the outcome of a failed send on the UI thread. It resubmits when the flag is true,
 * otherwise toasts any non-null error message, and then calls the DoneListener if one is set.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.im.util.ToastUtil;

final class ShowResultRunnable implements Runnable {
	final RoomSearchCallback owner;
	final boolean succeeded;
	final String message;

	ShowResultRunnable(RoomSearchCallback callback, boolean validate,
			String errMsg) {
		this.owner = callback;
		this.succeeded = validate;
		this.message = errMsg;
	}

    @Override
	public final void run() {
		if (succeeded) {
			this.owner.owner.submit(true);
		} else if (message != null) {
			ToastUtil.showToast(message);
		}
        if (owner.owner.listener != null) owner.owner.listener.onDone();
	}
}
