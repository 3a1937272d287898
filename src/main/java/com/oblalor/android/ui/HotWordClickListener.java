/*
 * Handles taps on the hot word grid: logs the chosen word through two analytics calls, then passes
 * it to the popup's SuggestPopupListener.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class HotWordClickListener
		implements AdapterView.OnItemClickListener {
	final SearchSuggestPopup popup;

	HotWordClickListener(
			SearchSuggestPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(
			AdapterView parent,
			View view, int position,
			long id) {
		Object obj = parent
				.getAdapter().getItem(
						position);
		if (obj instanceof String) {
			String keyword = (String) obj;
			if (keyword != null) {
				// With no listener set the tap is ignored entirely, including the event logging.
				if (this.popup.listener != null) {
					GJApplication
							.getEventManager()
							.logEvent(
									809,
									keyword);
					DensityUtil2
							.onEvent(
									this.popup.activity,
									"Used_homepage_Search_hotwords",
									"\u70ed\u8bcd\u540d\u79f0",
									keyword);
					this.popup.listener
							.onKeywordSelected(keyword);
				}
			}
		}
	}
}
