/*
 * Base for paged loaders that prefetch one page ahead. request() flags a pending consumer and
 * hands over any page already stored. setData() delivers the page if a consumer is pending, or
 * else keeps it until the next request(). A delivered page frees the slot, so load() runs again
 * while canLoad() allows.
 */
package com.oblalor.android.data.paging;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractDataLoader {
	
	private ArrayList listeners = new ArrayList();

	private boolean pending;

	private Object data;
	
	public final void addListener(DataListener listener) {
		listeners.add(listener);
	}

	public final synchronized void request() {
		if (listeners != null) {
			pending = true;
			// A page prefetched earlier is delivered at once and the pending flag is cleared.
			if (data != null) { // 将以前的结果丢给回调对象
				dispatchData(data);
				data = null;
				pending = false;
			}
			if (canLoad()) {
				load();
			}
		}
	}
	
	public boolean canLoad() {
		return true;
	}

	protected abstract void load();

	public void reset() {
		data = null;
	}

	public final synchronized void setData(Object object) {
		data = object;

		if (pending) {
			if (listeners != null) {
				dispatchData(data);
				data = null;
			}
			pending = false;
		}

		// Data is null here only after delivery or a null setData, so the next page is fetched
		// ahead.
		if (data == null && canLoad()) {
			load();
		}
	}

	private void dispatchData(Object data) {
		Iterator iterator = listeners.iterator();

		while (iterator.hasNext()) {
			DataListener listener = (DataListener) iterator.next();
			listener.onData(data);
		}
	}

	public abstract String getCacheKey();

	/**
	 * Ceiling division, e.g. total 25, pageSize 10 gives 2 + 1 = 3 pages. A pageSize of 0 throws
	 * ArithmeticException.
	 */
	public static int pageCount(int total, int pageSize) {
		int pageCount = total / pageSize
				+ (total % pageSize > 0 ? 1 : 0);
		return pageCount;
	}

}
