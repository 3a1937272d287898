/*
 * Answers the poll alarm by posting one request to the backend. The request's JSON holds a
 * GetOperationNotice entry for the current city and a PushSettingSync entry with the login id and
 * the last push-setting time. It is queued on RequestQueue, and PollingCallback receives the
 * reply.
 */
package com.oblalor.android.webim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class PollingAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Null and boot-completed actions are ignored; only IMConnectionManager.actionPoll sends a
		// request.
		if (action != null && !action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (action.equals(IMConnectionManager.actionPoll)) {
				sendPollRequest();
			}
		}
	}

	/**
	 * Being static, it needs no receiver instance. The body is "jsonArgs=" followed by the payload
	 * string.
	 */
	public static void sendPollRequest() {
		GJApplication app = GJApplication.getInstance();

		String url = ApiRequests.backendUrl;

		HttpPost httpPost = (HttpPost) ApiRequests.createHttpRequest(app, url,
				"jsonArgs=" + buildPollPayload(),
				"json2", "AndroidInterFace", true);
		HttpTask task = new HttpTask(0, httpPost);
		task.setListener(new com.oblalor.android.exwebim.PollingCallback(null, app));

		RequestQueue.getInstance().enqueue(task);
	}

	private static String buildPollPayload() {
		City city = DataUtils.getCurrentCity(GJApplication.getInstance());
		JSONObject jsonData = null;

		GJNotificationSetting notifactionSetting = GJNotificationSetting
				.getNotifactionSetting();
		// Without a stored notification setting, lastchangetime is sent as an empty string.
		String lastPushTime = "";

		if (notifactionSetting != null) {
			lastPushTime = notifactionSetting.lastpushtime;
		}

		// The resulting shape is
		// {"GetOperationNotice":{"city_id":…},"PushSettingSync":{"action":1,"loginId":…,"lastchangetime":…}}.
		// If a put throws, whatever was added before it is still returned.
		jsonData = new JSONObject();
		try {
			JSONObject GetOperationNotice = new JSONObject();
			GetOperationNotice.put("city_id", city.cityId);
			jsonData.put("GetOperationNotice", GetOperationNotice);

			JSONObject PushSettingSync = new JSONObject();
			PushSettingSync.put("action", 1);
			PushSettingSync.put("loginId", LoginManager.getLoginId());
			PushSettingSync.put("lastchangetime", lastPushTime);
			jsonData.put("PushSettingSync", PushSettingSync);
		} catch (JSONException e) {
		}

		return jsonData.toString();
	}

}
