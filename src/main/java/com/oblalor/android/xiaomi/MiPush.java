/*
 * Handles command results and messages from the push client. A register result keeps the regId in
 * a static field and sets a device alias and an app alias. When that regId differs from the one
 * saved in the ganjilib-business preferences, it saves it and queues a CollectPushRegId request.
 * Each message is parsed as JSON and counted in two statistics calls, then either triggers a
 * polling request for type 7 or opens the IM connection if it is not connected. setAlias and
 * unsetAlias do nothing until a regId is known.
 */
package com.oblalor.android.xiaomi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.webim.IMConnectionManager;
import com.oblalor.android.webim.PollingAlarm;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.a_2;
import com.xiaomi.mipush.sdk.b;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiPush extends PushMessageReceiver {

	private static String regId;
	static {
		a_2.a();
		b.a(GJApplication.getInstance(), new MiPushLogger());
	}

	@Override
	public final void a(Context context, MiPushCommandMessage message) {
		Logger.debug("MiPush", "onCommandResult, " + message.toString());
		String command = message.b();
		List<String> arguments = message.c();
		// With null arguments no branch runs.
		if (arguments == null) {
			return;
		}

		// Each branch needs exactly one argument; results with any other count fall through.
		if ("register".equals(command)
				&& arguments.size() == 1) {
			Logger.debug("MiPush", "register successfully, regId: "
					+ arguments.get(0));
			regId = arguments.get(0);

			// sync alias after register
			setAlias(DataUtils.getUUID(context));
			String customerAlias = "customerId_" + GJApplication.appName;
			setAlias(customerAlias);

			// collect regId
			SharedPreferences prefs = GJApplication.getInstance()
					.getSharedPreferences("ganjilib-business",
							Context.MODE_PRIVATE);
			String collectedRegId = prefs.getString("mipush_regid", "");
			// On first run the stored value is the empty default, so any regId differs and is
			// uploaded; a repeat registration with the same regId sends nothing. commit writes
			// synchronously before the request is queued.
			if (!collectedRegId.equals(regId)) {
				prefs.edit().putString("mipush_regid", regId).commit();
				ParamTask task = new ParamTask();
				task.baseUrl = ApiRequests.pushUrl;
				task.apiPath = "CollectPushRegId";
				task.putParam("regId", URLEncoder.encode(regId));
				String loginId = LoginManager.getLoginId();
				// loginId is sent only when someone is logged in.
				if (!TextUtils.isEmpty(loginId)) {
					task.putParam("loginId", loginId);
				}
				RequestQueue.getInstance().enqueue(task);
			}
		} else if ("set-alias".equals(command)
				&& arguments.size() == 1) {
			Logger.debug("MiPush", "setAlias successfully, alias: "
					+ arguments.get(0));
		} else if ("unset-alias".equals(command)
				&& arguments.size() == 1) {
			Logger.debug("MiPush", "unsetAlias successfully, alias: "
					+ arguments.get(0));
		}
	}

	@Override
	public final void a(Context context, MiPushMessage message) {
		if (Logger.DEBUG) {
			Logger.debug("MiPush", "received msg: " + message.toString());
		}
		String msgContent = message.c();
		// Any exception, such as content that is not JSON, skips the statistics and both actions
		// with no log.
		try {
			JSONObject json = new JSONObject(msgContent);
			// optInt gives 0 for a missing type, so such messages take the IM branch; a missing id
			// becomes the empty string.
			int type = json.optInt("type");
			String msgId = json.optString("id", "");

			// 事件统计
			GJApplication.getEventManager().record(881, type + "," + msgId);

			// 行为统计
			Map<String, String> pushParams = new HashMap<String, String>();
			// Type 7 is labeled as the operations kind and every other type as IM, matching the
			// branch below.
			pushParams.put("通知类型", type == 7 ? "运营"
					: "IM");
			pushParams.put("通知ID", msgId);
			DensityUtil2.onEvent(GJApplication.getInstance(),
					"xiaomi_tongzhi", pushParams);

			if (type == 7) { // 运营消息
				Logger.debug("MiPush", "doPolling...");
				PollingAlarm.sendPollRequest();
			} else { // im消息
				if (!IMConnectionManager.getInstance().isConnected()) {
					Logger.debug("MiPush", "open persistent connection...");
					IMConnectionManager.getInstance().connect();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing until a regId has been received or stored.
	 */
	public static void setAlias(String aliasName) {
		if (isRegistered()) {
			Logger.debug("MiPush", "setAlias " + aliasName + "...");
			MiPushClient.b(GJApplication.getInstance(), aliasName, null);
		}
	}

	public static void unsetAlias(String aliasName) {
		if (isRegistered()) {
			Logger.debug("MiPush", "unsetAlias " + aliasName + "...");
			MiPushClient.d(GJApplication.getInstance(), aliasName, null);
		}
	}

	/**
	 * Checks the regId kept in preferences, so the check still holds after the process restarts,
	 * and the static field, which a first registration sets before the regId is stored.
	 */
	private static boolean isRegistered() {
		SharedPreferences prefs = GJApplication.getInstance()
				.getSharedPreferences("ganjilib-business",
						Context.MODE_PRIVATE);
		String collectedRegId = prefs.getString("mipush_regid", null);
		if (!TextUtils.isEmpty(collectedRegId) || !TextUtils.isEmpty(regId)) {
			return true;
		}
		return false;
	}

	public static String getRegId() {
		// Reads only the saved value, so it returns null until a register result has been saved;
		// the static field is not consulted.
		SharedPreferences prefs = GJApplication.getInstance()
				.getSharedPreferences("ganjilib-business",
						Context.MODE_PRIVATE);
		return prefs.getString("mipush_regid", null);
	}
}
