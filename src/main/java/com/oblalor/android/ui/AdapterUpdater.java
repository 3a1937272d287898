/*
 * Runs on the UI thread and replaces the hot word grid's adapter with a new HotWordAdapter over
 * the given words. HotWordsCallback posts it.
 */
package com.oblalor.android.ui;

import java.util.Vector;

final class AdapterUpdater implements
		Runnable {
	final HotWordsCallback callback;
	final Vector words;

	AdapterUpdater(
			HotWordsCallback hotWordsCallback,
			Vector vector) {
		this.callback = hotWordsCallback;
		this.words = vector;
	}

	@Override
	public final void run() {
		this.callback.popup.hotWordGrid
				.setAdapter(new HotWordAdapter(
						this.callback.popup.activity,
						this.words));
	}
}
