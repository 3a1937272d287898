/*
 * Hands HotWordLoader results to the popup. Results are dropped when the activity is gone or the
 * list is empty; otherwise AdapterUpdater is posted, because results may arrive off the UI thread.
 */
package com.oblalor.android.ui;

import java.util.Vector;

final class HotWordsCallback
		implements HotWordsListener {
	final SearchSuggestPopup popup;

	HotWordsCallback(
			SearchSuggestPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onHotWordsLoaded(
			Vector words) {
		if (this.popup.activity == null
				|| this.popup.activity
						.isFinishing()) {
			return;
		} else if (words != null
				&& words.size() != 0)
			this.popup.activity
					.runOnUiThread(new AdapterUpdater(
							this, words));
	}
}
