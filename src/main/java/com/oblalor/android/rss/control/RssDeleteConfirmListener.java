/*
 * Carries the subscriber chosen when the dialog was built, so a confirm click deletes exactly that
 * one through the activity, whatever button index fired.
 */
package com.oblalor.android.rss.control;

import android.content.DialogInterface;

import com.oblalor.android.rss.data.Subscriber;

/**
 * Deletes the subscription once the user confirms.
 */
final class RssDeleteConfirmListener implements DialogInterface.OnClickListener {
    final RssMainActivity activity;
    final Subscriber subscriber;

    RssDeleteConfirmListener(RssMainActivity activity, Subscriber subscriber) {
        this.activity = activity;
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSubscriber(subscriber);
    }
}
