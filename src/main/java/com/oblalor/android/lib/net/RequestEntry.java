/*
 * Carries one HTTP request together with its type, priority, caller data and listener, plus
 * outcome fields that are filled in after the request runs. Entries order by ascending priority
 * through compareTo. Calling reset clears the outcome fields so that the same entry can be issued
 * again.
 */
package com.oblalor.android.lib.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class RequestEntry implements Comparable<RequestEntry> {

	public int priority = 0;

	public static final int DEFAULT_PRIORITY = 100;

	public static final int NETWORK_STATUS_OK = 0;

	public static final int NETWORK_STATUS_CONNECTION_ERROR = 1;

	public static final int NETWORK_STATUS_SERVER_UNAVAILABLE = 2;

	public static final int NETWORK_STATUS_CONNECTION_TIMEOUT = 3;

	public static final int NETWORK_STATUS_ERROR_WHEN_ENCODING_POST_BODY = -1;

	public static final int NETWORK_STATUS_NOT_MODIFIED = 5;

	public static final int NETWORK_STATUS_UNKNOWN_ERROR = 6;

	public static final String NETWORK_MESSAGE_OK = "成功";

	public static final String NETWORK_MESSAGE_UNKNOWN_ERROR = "发生未知错误，请稍后重试";

	public static final String NETWORK_MESSAGE_CONNECTION_ERROR = "网络连接失败，请稍后重试";

	public static final String NETWORK_MESSAGE_CONNECTION_TIMEOUT = "网络连接超时，请稍后重试";

	public static final String NETWORK_MESSAGE_SERVER_UNAVAILABLE = "服务器暂时不可用，请稍后重试";

	public static final String NETWORK_MESSAGE_ERROR_WHEN_ENCODING_POST_BODY = "发送数据编码失败，请稍后重试";

	public static final String NETWORK_MESSAGE_NOT_MODIFIED = "没有新数据";

	public static final int REQUEST_TYPE_NORMAL = 0;

	public static final int REQUEST_TYPE_USER_REGISTER = 1;
	
	public Object tag;

	public Object userData;

	public int type = REQUEST_TYPE_NORMAL;

	public HttpUriRequest request;

	public boolean isImage = false; // 是否是图片

	public boolean isResource;

	public int responseErrorCode = 0;

	public int statusCode = 0;

	public String imageLocalPath; // 图片本地路径

	public String statusMessage = "";

	public HttpResponse response;

	/**
	 * This field is volatile, so a cancel flag set on one thread is seen by another thread that
	 * reads it without locking.
	 */
	public volatile boolean isCanceled = false;
	
	public RequestListener requestListener;

	public RequestEntry() {

	}

	/**
	 * This is the main constructor; the two-argument form delegates here with DEFAULT_PRIORITY and
	 * null user data.
	 */
	public RequestEntry(int type, HttpUriRequest request, int priority, Object data) {
		this.type = type;
		this.request = request;
		this.priority = priority;
		this.userData = data;
	}
	
	public void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	public RequestEntry(int type, HttpUriRequest request) {
		this(type, request, DEFAULT_PRIORITY, null);
	}

	/**
	 * The ordering is ascending by priority: an entry with priority 10 compared with one at 100
	 * gives -90, so the lower number sorts first.
	 */
	public int compareTo(RequestEntry anotherEntry) {
		return this.priority - anotherEntry.priority;
	}

	/**
	 * Clears only statusMessage, statusCode and response; responseErrorCode, the request, the
	 * listener and the cancel flag keep their values.
	 */
	public void reset() {
		statusMessage = "";
		statusCode = 0;
		response = null;
	}

	@Override
	public String toString() {
		return request.getURI().toString();
	}
}
