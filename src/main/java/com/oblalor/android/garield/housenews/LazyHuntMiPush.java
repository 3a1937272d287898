/*
 * Receives push callbacks for command results and incoming messages. A register result with one id
 * is stored in shared preferences, reported to the server with the login id when it changed, then
 * followed by setting the device UUID as alias and subscribing to a per-app topic. Messages of
 * types 3, 8 and 4, and of type 12 while the user has subscriptions, become notifications carrying
 * the type and raw data under the view-message action, the extras LazyHuntMessageActivity reads.
 * initPushIfMainProcess starts registration from the main process only, and isRegistered gates
 * alias calls on a stored id.
 */
package com.oblalor.android.garield.housenews;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.UserRequestManager;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class LazyHuntMiPush extends PushMessageReceiver {
    /**
     * Lives only as long as the process; the persisted copy under mipush_regid outlasts it.
     */
    private static String registrationId;

    static {
        // Runs once when the class loads, before any callback of this receiver, passing a
        // MiPushLogger with the application context to b.a.
        com.xiaomi.mipush.sdk.a_2.a();
        com.xiaomi.mipush.sdk.b.a(GJApplication.getAppContext(), new MiPushLogger());
    }

    /**
     * Handles command results; a null parameter list ends early, and each known command is acted
     * on only with exactly one parameter.
     */
    @Override
    public final void a(Context context, MiPushCommandMessage commandResult) {
        Logger.debug("LazyHuntMiPush", "onCommandResult, " + commandResult.toString());
        String command = commandResult.b();
        List<String> parameters = commandResult.c();
        if (parameters == null) {
            return;
        }
        if ("register".equals(command) && parameters.size() == 1) {
            Logger.debug("LazyHuntMiPush", "register successfully, regId: " + parameters.get(0));
            registrationId = parameters.get(0);
            SharedPreferences prefs = GJApplication.getAppContext().getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
            // Compared with the stored id (default empty) so the server is contacted only for a
            // new or changed id; commit writes synchronously before the request is queued.
            if (!prefs.getString("mipush_regid", "").equals(registrationId)) {
                prefs.edit().putString("mipush_regid", registrationId).commit();
                ParamTask task = new ParamTask();
                task.baseUrl = ApiRequests.pushUrl;
                task.apiPath = "CollectPushRegId";
                // The id is URL-encoded; loginId is added only when it is non-empty.
                task.putParam("regId", URLEncoder.encode(registrationId));
                String loginId = LoginManager.getLoginId();
                if (!TextUtils.isEmpty(loginId)) {
                    task.putParam("loginId", loginId);
                }
                RequestQueue.getInstance().enqueue(task);
            }
            // The alias and topic calls run on every register result, even when the id is
            // unchanged; isRegistered skips them when no id is stored.
            setAlias(DataUtils.getUUID(context));
            String topic = "customerId_" + GJApplication.appName;
            if (isRegistered()) {
                Logger.debug("LazyHuntMiPush", "subscribe " + topic + "...");
                MiPushClient.c(GJApplication.getAppContext(), topic, null);
            }
        } else if ("set-alias".equals(command) && parameters.size() == 1) {
            // This and the following branches only log the outcome of alias and topic commands.
            Logger.debug("LazyHuntMiPush", "setAlias successfully, alias: " + parameters.get(0));
        } else if ("unset-alias".equals(command) && parameters.size() == 1) {
            Logger.debug("LazyHuntMiPush", "unsetAlias successfully, alias: " + parameters.get(0));
        } else if (MiPushClient.a.equals(command) && parameters.size() == 1) {
            Logger.debug("LazyHuntMiPush", "subscribe successfully, topic: " + parameters.get(0));
        } else if (MiPushClient.b.equals(command) && parameters.size() == 1) {
            Logger.debug("LazyHuntMiPush", "unsubscribe successfully, topic: " + parameters.get(0));
        }
    }

    /**
     * Turns an incoming message into a notification. Any parse or build error is swallowed, so a
     * malformed payload shows nothing.
     */
    @Override
    public final void a(Context context, MiPushMessage msg) {
        if (Logger.enabled) {
            Logger.debug("LazyHuntMiPush", "received msg: " + msg.toString());
        }
        String data = msg.c();
        try {
            JSONObject jsonData = new JSONObject(data);
            int type = jsonData.optInt("type");
            // Types 3, 8 and 4 share notification id 205, so a newer one replaces the one shown;
            // nt gives the title and nc the text.
            if (type == 3 || type == 8 || type == 4) {
                String title = jsonData.optString("nt");
                String content = jsonData.optString("nc");
                Intent i = new Intent(ImConnection.viewMessageAction);
                i.putExtra("extra_msg_type", type);
                i.putExtra("extra_data", data);
                Notification notif = buildNotification(context, i, content, title);
                // A null from buildNotification skips both the notify call and the show event.
                if (notif != null) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    manager.notify(205, notif);
                    DensityUtil2.onEvent("pushmessage_notIM_show");
                }
            }
            // Type 12 is shown only while at least one subscription is counted, under its own id
            // 1001 so it does not replace a 205 notification; its title serves as both ticker and
            // text.
            if (type == 12 && UserRequestManager.getInstance().countSubscriptions(context) != 0) {
                String ticker = jsonData.optString("title");
                String content = ticker;
                Intent i = new Intent(ImConnection.viewMessageAction);
                i.putExtra("extra_msg_type", type);
                i.putExtra("extra_data", data);
                Notification notif = buildNotification(context, i, content, ticker);
                if (notif != null) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    manager.notify(1001, notif);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts registration only when no id is known in this process and the current process is the
     * main one, whose name equals the package name; any other process of the app skips it.
     */
    public static void initPushIfMainProcess() {
        if (TextUtils.isEmpty(registrationId)) {
            boolean isRunningProcs = false;
            ActivityManager am = (ActivityManager) GJApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            String packageName = GJApplication.getAppContext().getPackageName();
            String mainProcName = packageName;
            int myPid = android.os.Process.myPid();
            // register only when running in the app's main process
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.pid == myPid) {
                    if (mainProcName.equals(procInfo.processName)) {
                        isRunningProcs = true;
                        break;
                    }
                }
            }
            if (isRunningProcs) {
                MiPushClient.a(GJApplication.getAppContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
        }
    }

    /**
     * Skipped until a registration id is stored, as isRegistered checks the preferences.
     */
    public static void setAlias(String alias) {
        if (isRegistered()) {
            Logger.debug("LazyHuntMiPush", "setAlias " + alias + "...");
            MiPushClient.b(GJApplication.getAppContext(), alias, null);
        }
    }

    public static void unsetAlias(String alias) {
        if (isRegistered()) {
            Logger.debug("LazyHuntMiPush", "unsetAlias " + alias + "...");
            MiPushClient.d(GJApplication.getAppContext(), alias, null);
        }
    }

    /**
     * Reads the persisted id rather than the static field, so it holds across process restarts; a
     * missing or empty value counts as unregistered.
     */
    private static boolean isRegistered() {
        return !TextUtils.isEmpty(GJApplication.getAppContext().getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE).getString("mipush_regid", null));
    }

    /**
     * Builds an auto-cancelling notification with lights and default sound whose tap starts the
     * given intent as an activity. With request code 101 and FLAG_UPDATE_CURRENT, a matching
     * PendingIntent is reused and takes this intent's extras. The result goes through
     * applyNotificationSetting, and callers check it for null.
     */
    private static Notification buildNotification(Context context, Intent intent, String content, String ticker) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notif = new Notification();
        notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notif.icon = R.drawable.icon;
        notif.tickerText = ticker;
        notif.defaults = Notification.DEFAULT_SOUND;
        notif.when = System.currentTimeMillis();
        notif.setLatestEventInfo(context, ticker, content, contentIntent);
        return DensityUtil2.applyNotificationSetting(1, notif, GJNotificationSetting.getNotifactionSetting());
    }
}
