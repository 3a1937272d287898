/*
 * Moves page data from the loader onto the UI thread and into GoodHouseFragment.onPostsLoaded.
 */
package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.data.paging.DataListener;

final class UiThreadCallback implements DataListener {

    final GoodHouseFragment fragment;

    UiThreadCallback(GoodHouseFragment goodHouseFragment) {
        this.fragment = goodHouseFragment;
    }

    @Override
    public final void onData(Object result) {
        // Data is dropped when the fragment has no activity, since there is nothing to run on.
        if (this.fragment.activity != null) {
            this.fragment.activity.runOnUiThread(new UiUpdateRunnable(this, result));
        }
    }

}
