/*
 * Runs at most one background worker per subclass at a time. The first addCallback starts the
 * thread, and doWork must end by calling dispatchResult. That call notifies and clears the
 * callbacks and drops the instance from the registry, so a later caller gets a fresh worker.
 */
package com.oblalor.android.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SingletonWorker extends Thread {
	private static Map instances = new HashMap();

	private boolean started;

	private boolean finished;

	private ArrayList callbacks = new ArrayList();

	public static synchronized SingletonWorker getInstance(Class type) {
		SingletonWorker newInstance;
		if (instances.containsKey(type)) {
			newInstance = (SingletonWorker) instances.get(type);
		} else {
			try {
				// Needs a public no-argument constructor. Any failure is rethrown unchecked.
				newInstance = (SingletonWorker) type.newInstance();
				instances.put(type, newInstance);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return newInstance;
	}

	public synchronized final void addCallback(ResultCallback callback) {
		// A finished worker has already left the registry, so this forwards the callback to a
		// newly created worker for the same class.
		if (finished) {
			getInstance(getClass()).addCallback(callback);
		} else {
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}

			if (!started) {
				started = true;
				start();
			}
		}
	}

	@Override
	public void run() {
		doWork();
	}

	protected void doWork() {
	}

	public synchronized final void dispatchResult(Object data) {
		Iterator iterator = callbacks.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			((ResultCallback) iterator.next()).onResult(data);
		} while (true);

		callbacks.clear();
		finished = true;

		// Removed under the class lock that getInstance uses.
		synchronized (SingletonWorker.class) {
			instances.remove(getClass());
		}
	}
}
