/*
 * Makes the popup's hot word grid visible again on the UI thread; SuggestThread posts it when no
 * cached suggestions match.
 */
package com.oblalor.android.ui;

import android.widget.GridView;

final class ShowGridRunnable implements
		Runnable {
	final SuggestThread owner;

	ShowGridRunnable(
			SuggestThread suggestThread) {
		this.owner = suggestThread;
	}

	@Override
	public final void run() {
		this.owner.popup.hotWordGrid
				.setVisibility(GridView.VISIBLE);
	}
}
