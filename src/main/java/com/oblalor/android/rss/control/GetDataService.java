/*
 * Background worker that, for each intent, builds a filter query for the subscription named by the
 * intent's data uri, requests its posts passing the subscriber's access time, and saves the parsed
 * list. IntentService runs onHandleIntent on a worker thread, one intent at a time. The reply
 * comes to onHttpComplete, which expects the RssIntentData as the entry's tag to know where to
 * store the posts.
 */
package com.oblalor.android.rss.control;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;
import java.util.Vector;

/**
 * Fetches the posts of one subscription (the intent's data uri) and stores the new ones.
 */
public class GetDataService extends IntentService implements RequestListener {
    /** Which subscription to fetch; type 0 is a refresh right after subscribing. */
    public static class RssIntentData {
        /**
         * Subscription uri from the intent's data; it is also the key that savePosts stores the
         * fetched posts under.
         */
        public Uri uri;
        public int type;
    }

    public GetDataService() {
        super("GetDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RssIntentData data = new RssIntentData();
        data.uri = intent.getData();
        // The extra key is spelled "RssFiterType"; when the extra is missing the type is 1.
        data.type = intent.getIntExtra("RssFiterType", 1);
        // A null filter condition means nothing is requested for this intent.
        String json = RssDataHelper.getFilterCondition(this, data);
        if (json != null) {
            Subscriber subscriber = SubscriberTable.getSubscriber(this, data.uri);
            // Time "0" is sent when the subscriber row or its accessTime is missing.
            String time = subscriber != null && subscriber.accessTime != null ? String.valueOf(subscriber.accessTime) : "0";
            ServiceClientLife.getInstance().issueUserSubscriblePost(this, this, data, json, time, null);
        }
    }

    @Override
    public void onHttpComplete(RequestEntry entry) {
        // Only status 0 with a stream body and the original intent data is parsed; any other reply
        // is dropped without notice.
        if (entry.statusCode == 0 && entry.userData instanceof InputStream && entry.tag instanceof RssIntentData) {
            PostListResult result = ApiResponseParser.parsePostFromStream((InputStream) entry.userData);
            if (result != null) {
                // result.posts is copied into a new Vector before being handed to savePosts.
                RssDataHelper.savePosts(getApplicationContext(), ((RssIntentData) entry.tag).uri, new Vector(result.posts));
            }
        }
    }
}
