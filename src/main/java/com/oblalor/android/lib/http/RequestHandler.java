/*
 * Passes completion callbacks from background threads to this handler's looper thread. Without a
 * handler class the raw task is posted to onTaskResult. With one, an ApiResponse of that class is
 * built and processed on the calling thread and then posted to onProcessed.
 */
package com.oblalor.android.lib.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblalor.android.lib.util.Logger;

public class RequestHandler extends Handler implements HttpCompleteListener {
	private static final int ON_TASK_COMPLETE = 0;
	private static final int ON_PROCESSED = 1;
	
	private Class handlerClass;
	private HttpTask currentTask;
	
	/**
	 * Binds to the looper of the thread that constructs it.
	 */
	public RequestHandler() {
	}
	
	public RequestHandler(Looper thread) {
		super(thread);
	}
	
	public RequestHandler(Class handlerClass) {
		this.handlerClass = handlerClass;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case ON_TASK_COMPLETE:
			onTaskResult((HttpTask) msg.obj);
			break;
		case ON_PROCESSED:
			onProcessed((ApiResponse) msg.obj);
			break;
		}
	}

	@Override
	public void onHttpComplete(HttpTask task) {
		currentTask = task;
		if (handlerClass == null) {
			sendMessage(obtainMessage(ON_TASK_COMPLETE, task));
		} else {
			try {
				// handlerClass needs an accessible no-arg constructor; if creating or processing
				// fails, the raw task is posted instead.
				ApiResponse handler = (ApiResponse) handlerClass.newInstance();
				handler.setTask(task);
				handler.process();
				sendMessage(obtainMessage(ON_PROCESSED, handler));
			} catch (Exception e) {
				Logger.error("RequestHandler", e);
				sendMessage(obtainMessage(ON_TASK_COMPLETE, task));
			}
		}
	}

	public void onTaskResult(HttpTask task) {
	}
	
	public void onProcessed(ApiResponse response) {
	}
}
