/*
 * Passes the tapped Subscriber to the post list through DataUtils under a fresh key, with the
 * first of its title strings as the screen title.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.RssPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.Subscriber;

/**
 * Opens the posts fetched for the tapped subscription, titled as its row.
 */
final class RssItemClickListener implements AdapterView.OnItemClickListener {
    final RssMainActivity activity;

    RssItemClickListener(RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be Subscriber objects, or this cast throws.
        Subscriber subscriber = (Subscriber) parent.getItemAtPosition(position);
        String key = DataUtils.creatKey();
        DataUtils.putData(key, subscriber);
        // getTitlesString must return at least one entry, since index 0 is read without a check.
        activity.startActivity(new Intent(activity, RssPostListActivity.class).putExtra("extra_subscriber", key)
                .putExtra("extra_title", RssDataHelper.getTitlesString(subscriber)[0]));
    }
}
