/*
 * Hides the popup's hot word grid on the UI thread; SuggestThread posts it when cached suggestions
 * for a keyword are shown.
 */
package com.oblalor.android.ui;

import android.widget.GridView;

final class HideGridRunnable implements
		Runnable {
	final SuggestThread owner;

	HideGridRunnable(
			SuggestThread suggestThread) {
		this.owner = suggestThread;
	}

	@Override
	public final void run() {
		this.owner.popup.hotWordGrid
				.setVisibility(GridView.GONE);
	}
}
