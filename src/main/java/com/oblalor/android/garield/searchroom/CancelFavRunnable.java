/*
 * Runnable run after a favourite is removed: it switches the given icon back to the not-collected
 * state and shows a green confirmation hint on ResponseActivity21.
 */
package com.oblalor.android.garield.searchroom;

import android.widget.TextView;

import com.oblalor.android.garield.R;

/**
 * 取消收藏
 */
class CancelFavRunnable implements Runnable {

    final TextView favView;

    final ResponseActivity21 activity;

    CancelFavRunnable(ResponseActivity21 activity, TextView favView) {
        this.activity = activity;
        this.favView = favView;
    }

    public final void run() {
        activity.setCollectIcon(favView, false);
        activity.showSuccessHint("取消收藏成功", R.color.g_green);
    }

}
