package com.oblalor.android.rss.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.AppSettings;

/**
 * Receives the broadcast of one subscription (one action per subscription slot, carrying the
 * subscriber's uri) and has GetDataService fetch its new posts.
 */
public class RssReceiver extends BroadcastReceiver {
    /** One broadcast action per subscription; their number is the subscription limit. */
    public static final String[] ACTIONS_RSS = new String[5];
    public static final String[] subscriptionSlots = ACTIONS_RSS;

    static {
        for (int i = 0; i < ACTIONS_RSS.length; i++) {
            ACTIONS_RSS[i] = AppSettings.PACKAGE_NAME + ".rss.action.SUBSCRIBE_" + i;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData() != null ? intent.getData() : (Uri) intent.getParcelableExtra("extra_rss_uri");
        if (uri == null) {
            return;
        }
        Intent service = new Intent(context, GetDataService.class);
        service.setData(uri);
        service.putExtra("RssFiterType", intent.getIntExtra("RssFiterType", intent.getIntExtra("extra_rss_type", 1)));
        context.startService(service);
    }
}
