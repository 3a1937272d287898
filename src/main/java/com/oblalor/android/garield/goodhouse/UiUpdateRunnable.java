/*
 * Carries one result to the UI thread and, when run, passes it with the callback's fragment to
 * onPostsLoaded.
 */
package com.oblalor.android.garield.goodhouse;

final class UiUpdateRunnable implements Runnable {
    final UiThreadCallback callback;
    final Object data;

    UiUpdateRunnable(UiThreadCallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        GoodHouseFragment.onPostsLoaded(this.callback.fragment, this.data);
    }
}
