/*
 * Retries the tool gallery load when the retry view is clicked, by calling loadTools again on the
 * activity.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * 重新加载数据
 */
final class DonkeyRetryClickListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;

    DonkeyRetryClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View arg0) {
        activity.loadTools();
    }
}
