/*
 * Holds one request and everything the worker and its reader threads fill in for it: response,
 * status and result codes, message and body, plus the listener called on completion.
 */
package com.oblalor.android.lib.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpTask implements Comparable {
	/**
	 * Lower values run first, because the queue sorts ascending and workers take index 0.
	 */
	public int priority = 0;
	
	public int mode = 0;
	
	public boolean checkContent = false;
	public String contentKey;
	
	public HttpResponse response;
	public int statusCode = 0;
	/**
	 * 0正常<p>
	 * 1网络连接失败<p>
	 * 2服务器错误<p>
	 * 3服务器超时<p>
	 * 5缓存未过期<p>
	 */
	public int resultCode = 0;
	public String message = "";
	public Object body;
	/**
	 * Volatile so that worker threads see a cancel set from another thread.
	 */
	public volatile boolean cancelled = false;
	public HttpUriRequest request;
	public boolean followRedirects;
	public HttpCompleteListener listener;
	
	public Object tag;
	
	@Override
	public int compareTo(Object another) {
		return priority - ((HttpTask) another).priority;
	}
	
	public HttpTask() {
	}
	
	public HttpTask(int mode, HttpUriRequest request, int priority, Object tag) {
		this.mode = mode;
		this.request = request;
		this.priority = priority;
		this.tag = tag;
		this.body = null;
	}
	
	public final void setListener(HttpCompleteListener listener) {
		this.listener = listener;
	}
	
	public HttpTask(int mode, HttpUriRequest request) {
		this(mode, request, 100, null);
	}
	
	@Override
	public String toString() {
		return request.getURI().toString();
	}
}
