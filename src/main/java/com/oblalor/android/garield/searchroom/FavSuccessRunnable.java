/*
 * Runnable run after a post is collected: it sets the given icon to the collected state and shows
 * a green success hint on ResponseActivity21.
 */
package com.oblalor.android.garield.searchroom;

import android.widget.TextView;

import com.oblalor.android.garield.R;

/**
 * 收藏成功
 */
class FavSuccessRunnable implements Runnable {

    final TextView favView;

    final ResponseActivity21 activity;

    FavSuccessRunnable(ResponseActivity21 activity, TextView favView) {
        this.activity = activity;
        this.favView = favView;
    }

    public final void run() {
        activity.setCollectIcon(favView, true);
        activity.showSuccessHint("收藏成功，您可以在“看房记”中查看、备注房源哦", R.color.g_green);
    }

}
