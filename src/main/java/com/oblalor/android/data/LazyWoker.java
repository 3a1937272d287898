/*
 * Runs a subclass's doWork while collecting listeners: startWork registers a listener once and
 * calls doWork only when no run is active. The subclass then calls complete, which notifies and
 * drops every listener and allows the next startWork to run again.
 */
package com.oblalor.android.data;

import java.util.ArrayList;

public abstract class LazyWoker {
	public abstract void doWork();

	public interface OnCompleteWorkListener {
		public void onComplete(Object data);
	};
	
	private ArrayList<OnCompleteWorkListener> mListeners = new ArrayList<OnCompleteWorkListener>();
	
	private boolean mStarted;
	
	public synchronized void startWork(OnCompleteWorkListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		if (!mStarted) {
			doWork();
			mStarted = true;
		}
	}
	
	public synchronized void removeListener(OnCompleteWorkListener listener) {
		if (listener != null) {
			mListeners.remove(listener);
		}
	}
	
	public synchronized void complete(Object data) {
		for (OnCompleteWorkListener listener : mListeners) {
			listener.onComplete(data);
		}
		mListeners.clear();
		mStarted = false;
	}
}
