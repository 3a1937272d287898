/*
 * Background worker for the suggestion screen that waits for a keyword, then either delivers
 * cached results on the UI thread or hands the keyword to onQueryChanged.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.lib.util.Logger;

final class SuggestionFetchThread extends Thread {
    final SuggestionActivity activity;
    private String keyword;

    /**
     * A keyword not yet taken is overwritten, so rapid typing processes only the latest text, and
     * notify wakes the waiting loop.
     */
    public final synchronized void setKeyword(String str) {
        this.keyword = str;
        notify();
    }

    private SuggestionFetchThread(SuggestionActivity suggestionActivity) {
        this.activity = suggestionActivity;
    }

    SuggestionFetchThread(SuggestionActivity suggestionActivity, byte b) {
        this(suggestionActivity);
    }

    @Override
    public final void run() {
        while (!this.activity.isFinishing()) {
            String str;
            synchronized (this) {
                // An empty or null keyword sends the worker back to waiting, and an interrupt ends
                // the thread.
                while (TextUtils.isEmpty(this.keyword)) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Logger.debug("GetSuggetionThread", "GetSuggetionThread quit due to Activity finished");
                        return;
                    }
                }
                str = this.keyword;
                // Clearing the field under the lock means each keyword is handled once.
                this.keyword = null;
            }
            // Cached keywords are delivered on the UI thread without a new request
            if (this.activity.wordResults.containsKey(str)) {
                this.activity.runOnUiThread(new SuggestionDeliverRunnable(this, str));
            } else {
                this.activity.onQueryChanged(str);
            }
        }
    }
}
