/*
 * Runnable that removes the alert layout with View.GONE, reaching the activity via
 * FadeAnimListener, FadeRunnable and AlertAnimationListener.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

class HideRunnable implements Runnable {

    final FadeAnimListener holder;

    HideRunnable(FadeAnimListener holder) {
        this.holder = holder;
    }

    public final void run() {
        holder.fade.holder.activity.alertLayout.setVisibility(View.GONE);
    }

}
