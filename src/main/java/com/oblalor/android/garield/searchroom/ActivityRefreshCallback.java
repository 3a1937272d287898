/*
 * Reacts to a finished fetch by posting a history reload onto the activity's UI thread, but only
 * when the fetch succeeded and the activity is not finishing.
 */
package com.oblalor.android.garield.searchroom;

final class ActivityRefreshCallback implements FetchResultListener {
    final IntentHistoryActivity activity;

    ActivityRefreshCallback(IntentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success) {
        if (success && !activity.isFinishing()) {
            activity.runOnUiThread(new HistoryReloadRunnable(this));
        }
    }
}
