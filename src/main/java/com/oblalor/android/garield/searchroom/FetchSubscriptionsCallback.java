/*
 * Handles the reply to a subscription fetch. It parses each returned entry into a HistoryRequest
 * holding its postId, server id and whether it has new items, then hands the list to
 * SubscribeManager.syncSubscriptions to reconcile it with local records. The listener gets true
 * only when the status is 0 and every entry parsed.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class FetchSubscriptionsCallback implements HttpCompleteListener {
    final Context context;
    final FetchResultListener listener;

    FetchSubscriptionsCallback(Context context, FetchResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onHttpComplete(HttpTask msmTask) {
        boolean isSuccess = false;
        if (msmTask.resultCode == 0) {
            // The time is stored once the transport succeeds and before parsing, so isRefreshDue
            // counts from this reply even if the body turns out to be bad.
            final SharedPreferences settings = this.context.getSharedPreferences("intent_subscribe", Context.MODE_PRIVATE);
            settings.edit()
                    .putLong("intent_subscribe_last_time", System.currentTimeMillis())
                    .commit();
            String temp = StreamUtils.readString((InputStream) msmTask.body);
            try {
                JSONObject jsonObject = new JSONObject(temp);
                // The default is -1, so a missing status counts as failure, unlike the unsubscribe
                // reply.
                final int status = jsonObject.optInt("status", -1);
                if (status == 0) {
                    final JSONArray data = jsonObject.optJSONArray("data");
                    ArrayList<HistoryRequest> matchedSubs = new ArrayList<>();
                    // A missing data array yields an empty list, which still reaches
                    // syncSubscriptions and so can cause every local record with a positive infoId
                    // to be subscribed again.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        final JSONObject item = data.optJSONObject(i);
                        HistoryRequest subscription = new HistoryRequest();
                        final String conditions = item.optString("conditions");
                        // conditions is itself a JSON string; a malformed one throws
                        // JSONException, which abandons the whole batch before any syncing.
                        final JSONObject condJson = new JSONObject(conditions);
                        final String postId = condJson.optString("postId");
                        int infoId = item.optInt("id");
                        int newNum = item.optInt("newNum");
                        subscription.requestId = postId;
                        subscription.infoId = infoId;
                        // Positive newNum gives 1 and anything else gives 0, e.g. newNum 3 gives 1
                        // and newNum 0 gives 0.
                        subscription.subscribed = newNum > 0 ? 1 : 0;
                        matchedSubs.add(subscription);
                    }

                    SubscribeManager.syncSubscriptions(context, matchedSubs);

                    isSuccess = true;
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        if (listener != null) listener.onResult(isSuccess);
    }
}
