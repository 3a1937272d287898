/*
 * Handles one suggestion request for a fixed keyword. It stores the parsed result in the thread's
 * cache and redraws the list only if that keyword is still the current one.
 */
package com.oblalor.android.ui;

import java.io.InputStream;

import com.oblalor.android.data.datamodel.TagCountList;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class SuggestResponseHandler
		implements HttpCompleteListener {
	final String keyword;
	final SuggestThread owner;

	SuggestResponseHandler(
			SuggestThread owner,
			String keyword) {
		this.owner = owner;
		this.keyword = keyword;
	}

	@Override
	public final void onHttpComplete(
			HttpTask httpTask) {
		if (!this.owner.popup.activity
				.isFinishing())
			if (httpTask.resultCode == 0) {
				TagCountList list = TagCountList
						.parse((InputStream) httpTask.body);
				if (list != null) {
					this.owner.resultCache
							.put(this.keyword,
									list);
					// Responses for keywords the user has since moved past are cached but not
					// shown.
					if (this.keyword
							.equals(this.owner.popup.pendingKeyword))
						this.owner.showCachedSuggestions(this.keyword);
				}
			}
		// Runs on every outcome, including a finishing activity or a failed request, so the
		// keyword can be requested again later.
		this.owner.pendingQueries
				.remove(this.keyword);
	}
}
