/*
 * Click handler of the main subscription screen; the cap on subscriptions equals the number of
 * entries in RssReceiver.ACTIONS_RSS.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;

/**
 * Starts adding a subscription, unless every subscription slot is taken.
 */
final class RssAddClickListener implements View.OnClickListener {
    final RssMainActivity activity;

    RssAddClickListener(RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        java.util.Vector list = com.oblalor.android.rss.data.SubscriberTable.getSubscribers(activity, 0);
        // A null list counts as empty. With, say, 5 actions, five stored subscribers already block
        // adding and show the toast instead.
        if (list != null && list.size() >= RssReceiver.ACTIONS_RSS.length) {
            activity.toast("订阅已满，您最多能添加" + RssReceiver.ACTIONS_RSS.length + "条订阅!");
            return;
        }
        activity.startActivity(new Intent(activity, RssCategoryActivity.class));
    }
}
