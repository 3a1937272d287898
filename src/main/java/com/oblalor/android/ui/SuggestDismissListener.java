/*
 * Forwards the popup's dismissal to its SuggestPopupListener as onPopupDismissed, and does nothing
 * when no listener is set.
 */
package com.oblalor.android.ui;

import android.widget.PopupWindow;

final class SuggestDismissListener
		implements PopupWindow.OnDismissListener {
	final SearchSuggestPopup popup;

	SuggestDismissListener(
			SearchSuggestPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onDismiss() {
		if (this.popup.listener != null)
			this.popup.listener.onPopupDismissed();
	}
}
