/*
 * Runs on the UI thread to show the cached suggestion list for one keyword, read from the
 * activity's wordResults map at run time.
 */
package com.oblalor.android.control;

import java.util.List;

final class SuggestionDeliverRunnable implements Runnable {
    final String keyword;
    final SuggestionFetchThread thread;

    SuggestionDeliverRunnable(SuggestionFetchThread suggestionFetchThread, String str) {
        this.thread = suggestionFetchThread;
        this.keyword = str;
    }

    @Override
    public final void run() {
        this.thread.activity.showSuggestions(this.keyword, (List) this.thread.activity.wordResults.get(this.keyword));
    }
}
