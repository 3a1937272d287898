/*
 * Sends subscription requests to the server and keeps them in step with locally stored requests.
 * subscribe, unsubscribe and fetchSubscriptions each build a CommonSubscribeRequest with its own
 * action code, add the login id when there is one, and enqueue it with a callback that reports
 * back later. The fetch callback calls syncSubscriptions, which may issue further unsubscribe and
 * subscribe requests. isRefreshDue reads the fetch time that the same callback stores.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.garield.database.UserRequestManager;
import com.oblalor.android.garield.request.CommonSubscribeRequest;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;

public final class SubscribeManager {
	// Reconcile local and remote subs
	static void syncSubscriptions(Context context, ArrayList<HistoryRequest> matchedSubs) {
		ArrayList<String> remoteSubIds = new ArrayList<>();
		if (matchedSubs != null) {
			for (int i = 0; i < matchedSubs.size(); i++) {
				HistoryRequest s = matchedSubs.get(i);
				remoteSubIds.add(s.requestId);
				// Records each remote id and updates the local new-items flag; when
				// updateSubscribeNew returns -1, the server id is unsubscribed, with no listener.
				if (UserRequestManager.getInstance().updateSubscribeNew(context, s.requestId, s.subscribed) == -1) {
					unsubscribe(context, s.infoId, null);
				}
			}
		}
		ArrayList<HistoryRequest> localSubs = UserRequestManager.getInstance().loadRequests(context);
		if (localSubs != null) {
			for (int i = 0; i < localSubs.size(); i++) {
				HistoryRequest s = localSubs.get(i);
				// Each local record with a positive infoId whose requestId the server did not
				// return is subscribed again, with no listener.
				if (s.infoId > 0 && !remoteSubIds.contains(s.requestId))
					subscribe(context, s, null);
			}
		}
	}

	public static void subscribe(Context context,
			HistoryRequest subscription, SubscribeResultListener listener) {
		// A null subscription sends nothing, and the listener is never called.
		if (subscription != null) {
			CommonSubscribeRequest subscribeRequest = new CommonSubscribeRequest();
			subscribeRequest.action = 1;
			String userId = LoginManager.getUserId();
			// The login id stays unset when getUserId returns an empty value.
			if (!TextUtils.isEmpty(userId)) {
				subscribeRequest.loginId = userId;
			}

			subscribeRequest.conditions = buildPostJson(subscription);
			subscribeRequest.frequency = 86400L;
			subscribeRequest.listener = new SubscribeCallback(subscription, context, listener);

			RequestQueue.getInstance().enqueue(subscribeRequest);
		}
	}

	/**
	 * Produces a JSON object holding only postId, e.g. {"postId":"42"}.
	 */
	private static String buildPostJson(HistoryRequest subscription) {
		JSONObject postJson = new JSONObject();
		try {
			postJson.put("postId", subscription.requestId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postJson.toString();
	}

	public static void unsubscribe(Context context, int infoId,
			SubscribeResultListener listener) {
		CommonSubscribeRequest unsubscribeRequest = new CommonSubscribeRequest();
		unsubscribeRequest.action = 4;
		String userId = LoginManager.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			unsubscribeRequest.loginId = userId;
		}
		unsubscribeRequest.subscribeId = infoId;
		unsubscribeRequest.listener = new CancelSubscribeCallback(listener);

		RequestQueue.getInstance().enqueue(unsubscribeRequest);
	}

	public static void fetchSubscriptions(Context context,
			FetchResultListener listener) {
		CommonSubscribeRequest fetchRequest = new CommonSubscribeRequest();
		fetchRequest.action = 5;
		String userId = LoginManager.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			fetchRequest.loginId = userId;
		}

		fetchRequest.listener = new FetchSubscriptionsCallback(context, listener);
		RequestQueue.getInstance().enqueue(fetchRequest);
	}

	public static boolean isRefreshDue(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"intent_subscribe", Context.MODE_PRIVATE);
		long time = settings.getLong("intent_subscribe_last_time", 0L);
		// Due once more than 3600000 ms (one hour) has passed since the last fetch reply with
		// result code 0; with no stored time, the default of 0 makes it due at once.
		return System.currentTimeMillis() - time > 3600000L;
	}
}
