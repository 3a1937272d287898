/*
 * Background thread that runs the activity's loadCategories away from the handler's thread.
 */
package com.oblalor.android.control;

final class OperateLoadThread extends Thread {

	final OperateHandler handler;

	OperateLoadThread(final OperateHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		this.handler.activity.loadCategories();
	}
}
