/*
 * Runs on the UI thread and swaps the suggestion list's adapter for a new ListItemAdapter over the
 * given rows. The popup itself creates and binds each row view.
 */
package com.oblalor.android.ui;

import java.util.ArrayList;

import com.oblalor.android.lib.ui.ListItemAdapter;
import com.oblalor.android.lib.util.Logger;

final class SuggestListUpdater implements
		Runnable {
	final SuggestThread owner;
	final ArrayList items;

	SuggestListUpdater(
			SuggestThread suggestThread,
			ArrayList items) {
		this.owner = suggestThread;
		this.items = items;
	}

	@Override
	public final void run() {
		this.owner.popup.suggestList
				.setAdapter(new ListItemAdapter(
						this.owner.popup.activity,
						this.items,
						this.owner.popup));
		Logger.log(
				"common",
				"suggestion adapter changed");
	}
}
