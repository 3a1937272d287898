/*
 * Handles the row delete button, whose tag bindView sets. A String suggestion title is copied into
 * the search field, the cursor moves to its end and onKeywordFilled is reported; a SearchRecord
 * reports its keyword through onKeywordSelected. A null tag does nothing.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.history.SearchRecord;
import com.oblalor.android.lib.util.DensityUtil2;

final class TagClickListener
		implements View.OnClickListener {
	final SearchSuggestPopup popup;

	TagClickListener(
			SearchSuggestPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof String) {
			GJApplication.getEventManager()
					.logEvent(
							526);
			if (this.popup.channelType == 2)
				GJApplication
						.getEventManager()
						.logEvent(
								586);
			DensityUtil2
					.onEvent("search_bn_add");
			String str = (String) tag;
			this.popup.searchInput
					.setText(str);
			this.popup.searchInput
					.setSelection(str
							.length());
			if (this.popup.listener != null)
				this.popup.listener
						.onKeywordFilled();
		} else if (tag instanceof SearchRecord) {
			SearchRecord searchRecord = (SearchRecord) tag;
			if (this.popup.listener != null)
				this.popup.listener
						.onKeywordSelected(searchRecord.keyword);
		}
	}
}
