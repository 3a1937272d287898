/*
 * Runnable that ends the count-up display: it hides brokerNumUpText, shows the listener's count in
 * brokerNumText and records it, then shows brokerImage and starts its frame animation.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class ShowAnimRunnable implements Runnable {

    final BrokerNumAnimationListener holder;

    ShowAnimRunnable(BrokerNumAnimationListener holder) {
        this.holder = holder;
    }

    public final void run() {
        holder.activity.brokerNumUpText.setVisibility(View.GONE);
        holder.activity.brokerNumText.setText("" + holder.count);
        holder.activity.lastBrokerCount = holder.count;
        if (holder.activity.brokerAnimation == null) {
            // Read once from the image's drawable and kept on the activity; the cast requires that
            // drawable to be an AnimationDrawable.
            holder.activity.brokerAnimation = (AnimationDrawable) holder.activity.brokerImage.getDrawable();
        }
        holder.activity.brokerImage.setVisibility(View.VISIBLE);
        holder.activity.brokerAnimation.start();
    }

}
