/*
 * Moves a success flag and task from the calling thread to this handler's looper thread, where
 * subclasses receive them in onResult.
 */
package com.oblalor.android.lib.http;

import android.os.Handler;
import android.os.Message;

public abstract class ResultHandler extends Handler implements ResultCallback { 
	private static final int ON_RESULT = 0;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case ON_RESULT:
			onResult(msg.arg1 != 0, (HttpTask) msg.obj);
			break;
		}
	}

	/**
	 * 将回调转发至此Handler所在的线程。
	 */
	@Override
	public final void deliverResult(boolean success, HttpTask task) {
		// The flag is carried in arg1 as 1 or 0.
		sendMessage(obtainMessage(ON_RESULT, success ? 1 : 0, 0, task));
	}

	/**
	 * 任务结果的回调，运行在此Handler所在的线程。
	 */
	public abstract void onResult(boolean success, HttpTask task);
}
