/*
 * Relays save results through the Handler's message queue, so the subclass's onComplete runs on
 * this Handler's looper thread rather than on the caller's thread.
 */
package com.oblalor.android.lib.net;

import android.os.Handler;
import android.os.Message;

public abstract class OnSaveHandler extends Handler implements
		OnSaveListener {

	private static final int MSG_SAVE_COMPLETE = 0;

	public abstract void onComplete(boolean result, RequestEntry entry);

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SAVE_COMPLETE:
			onComplete(msg.arg1 != 0, (RequestEntry) msg.obj);
		}
	}

	@Override
	public final void onSaveCompleted(boolean result, RequestEntry entry) {
		// The boolean travels as arg1, 1 for true and 0 for false.
		Message msg = obtainMessage(MSG_SAVE_COMPLETE, result ? 1 : 0, 0,
				entry);
		sendMessage(msg);
	}

}
