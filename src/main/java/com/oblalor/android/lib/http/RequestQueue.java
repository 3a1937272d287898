/*
 * Holds the shared list of pending tasks and eight worker threads that drain it. Each enqueued
 * task is sorted into place by priority and any waiting workers are woken. Each worker builds its
 * own HTTP client through createHttpClient. The queue object is the lock for pending, and workers
 * wait on it for new work.
 */
package com.oblalor.android.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class RequestQueue {

	private static RequestQueue instance;
	static boolean verbose = true;

	/**
	 * Timeouts depend on whether the mobile network is connected or connecting: 30 s to connect
	 * and 60 s per read if so, 15 s and 30 s otherwise. Automatic redirects are off, so 301 and
	 * 302 reach RequestWorker, which follows them itself for tasks that ask.
	 */
	static DefaultHttpClient createHttpClient() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) GJApplication.getInstance().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((info != null) && ((info.getState() == NetworkInfo.State.CONNECTED)
					|| (info.getState() == NetworkInfo.State.CONNECTING))) {
				connected = true;
			}
		}
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, connected ? 30 * 1000 : 15 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, connected ? 60 * 1000 : 30 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8 * 1024);
		HttpClientParams.setRedirecting(httpParams, false);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager conn = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		DefaultHttpClient client = new DefaultHttpClient(conn, httpParams);
		NetworkUtils.configureClient(GJApplication.getInstance(), client);
		return client;
	}
	
	private RequestWorker[] workers = new RequestWorker[8];
	ArrayList pending;
	boolean running;
	
	public RequestQueue() {
		running = true;
		pending = new ArrayList();
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new RequestWorker(this);
			workers[i].start();
		}
	}
	
	public static synchronized RequestQueue getInstance() {
		// A queue whose running flag is false is replaced by a new one with fresh workers.
		if ((instance == null) || !instance.isRunning()) {
			instance = new RequestQueue();
		}
		return instance;
	}
	
	public static void fetch(String url, String key, HttpCompleteListener listener) {
		try {
			HttpGet get = new HttpGet(url);
			
			HttpTask task = new HttpTask(0, get, 100, null);
			task.checkContent = true;
			task.contentKey = key;
			// Priority 500 puts content fetches behind tasks at the default 100, because lower
			// values are taken first.
			task.priority = 500;
			task.setListener(listener);
			RequestQueue.getInstance().enqueue(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ParamTask requests are built here, before any worker can see the task; notifyAll wakes every
	 * worker waiting on this queue.
	 */
	public final synchronized void enqueue(HttpTask task) {
		if (task instanceof ParamTask) {
			((ParamTask) task).prepare();
		}
		pending.add(task);
		Collections.sort(pending);
		notifyAll();
	}
	
	public final void add(HttpTask task) {
		enqueue(task);
	}

	private synchronized boolean isRunning() {
		return running;
	}
}
