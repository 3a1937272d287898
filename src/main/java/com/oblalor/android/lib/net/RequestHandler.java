/*
 * Receives finished requests as a RequestListener and reposts them to this Handler's looper
 * thread. With no response class, the raw RequestEntry reaches onComplete. With a response class,
 * a new instance is created, given the entry and parsed on the calling thread, and only the parsed
 * object reaches onComplete2. The most recent entry is kept so that retry can reissue it through
 * ServiceClient.
 */
package com.oblalor.android.lib.net;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.lib.util.DLog;

/**
 * 通过RequestHandler可以把HTTP请求结果直接变成Java对象，在onComplete2(T response)中直接拿到Java对象。如果格式错误，则onComplete2()不会执行.
 */

public class RequestHandler<T extends SimpleResponse> extends Handler
		implements RequestListener, Retryable {

	private static final int MSG_HTTP_COMPLETE = 0;

	private static final int MSG_HTTP_COMPLETE2 = 1;

	private RequestEntry mRequestEntry;

	private Class<T> mResponseClass;

	public RequestHandler() {
	}

	public RequestHandler(Class<T> cls) {
		mResponseClass = cls;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_HTTP_COMPLETE:
			onComplete((RequestEntry) msg.obj);
			break;
		case MSG_HTTP_COMPLETE2:
			onComplete2((T) msg.obj);
			break;
		}
	}

	public void onComplete(RequestEntry request) {
	}

	public void onComplete2(T response) {
	}

	@Override
	public void onHttpComplete(RequestEntry request) {
		mRequestEntry = request;
		if (mResponseClass == null) {
			Message msg = obtainMessage(MSG_HTTP_COMPLETE, request);
			sendMessage(msg);
		} else {
			T response;
			try {
				// Needs an accessible no-argument constructor. Any exception here or in parse is
				// logged, and then neither callback runs.
				response = mResponseClass.newInstance();
				response.setRequestEntry(request);
				response.parse();
				Message msg = obtainMessage(MSG_HTTP_COMPLETE2, response);
				sendMessage(msg);
			} catch (Exception e) {
				DLog.e("RequestHandler", e);
			}
		}
	}

	@Override
	public void retry() {
		if (mRequestEntry != null) {
			ServiceClient.getInstance().issueRequestEntry(mRequestEntry);
		}
	}

}
