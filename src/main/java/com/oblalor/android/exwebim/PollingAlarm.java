/*
 * Runs a two-hour notification poll. On boot it schedules a repeating wakeup broadcast of
 * pollingAction, starting immediately. Each pollingAction broadcast posts a JSON body with the
 * current city and push-setting sync data to baseUrl, and PollingCallback handles the reply. The
 * other action strings are shared constants that are not used here.
 */
package com.oblalor.android.exwebim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.ApiKeys;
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

/**
 * 定时轮询通知栏接口
 */
public class PollingAlarm extends BroadcastReceiver {
    /**
     * Mutable statics; only baseUrl is used in this class.
     */
    public static String baseUrl = "http://mbbackend.example/";
    public static String backupUrl = "http://mbbackend-static.example/";

    public static final String pollingAction = ApiKeys.packageName + ".action.POLLING";
    public static final String viewMessageAction = ApiKeys.packageName + ".action.VIEW_MESSAGE";
    public static final String viewOperateMessageIncomingAction = ApiKeys.packageName + ".action.VIEW_OPERATE_MESSAGE_INCOMING";
    public static final String viewMessageListAction = ApiKeys.packageName + ".action.VIEW_MESSAGE_LIST";

    /**
     * Sent as the "action" field of PushSettingSync.
     */
    private static int syncAction = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            GJApplication app = GJApplication.getInstance();
            PendingIntent pi;
            pi = PendingIntent.getBroadcast(app, 0, new Intent(pollingAction), Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // 60 × 1000 × 120 ms is two hours, and the first trigger is the current time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000 * 120, pi);
        } else if (intent.getAction().equals(pollingAction)) {
            GJApplication app = GJApplication.getInstance();
            // The JSON string goes into a single jsonArgs form parameter.
            String params = "jsonArgs=" + buildSyncRequestBody();
            HttpPost method = (HttpPost) ApiRequests.createHttpRequest(app, baseUrl, params, "json2", "AndroidInterFace", true);
            HttpTask task = new HttpTask(0, method);
            task.setListener(new PollingCallback(this, app));
            RequestQueue.getInstance().enqueue(task);
        }
    }

    /**
     * Needs a current city, since cityId is read from it. It builds
     * {"GetOperationNotice":{"city_id":…},"PushSettingSync":{"action":1,"loginId":…,"lastchangetime":…}}.
     * lastchangetime is "" when no notification setting is saved. A null loginId drops that key,
     * because JSONObject.put with a null value removes the mapping.
     */
    private static String buildSyncRequestBody() {
        String lastPushTime = "";

        City city = DataUtils.getCurrentCity(GJApplication.getInstance());
        GJNotificationSetting notifactionSetting = GJNotificationSetting.getNotifactionSetting();
        if (notifactionSetting != null) {
            lastPushTime = notifactionSetting.lastpushtime;
        }

        JSONObject root = new JSONObject();
        try {
            JSONObject getOperationNotice = new JSONObject();
            getOperationNotice.put("city_id", city.cityId);
            root.put("GetOperationNotice", getOperationNotice);

            JSONObject pushSetting = new JSONObject();
            pushSetting.put("action", syncAction);
            pushSetting.put("loginId", LoginManager.getUserId());
            pushSetting.put("lastchangetime", lastPushTime);
            root.put("PushSettingSync", pushSetting);
        } catch (JSONException ignored) {
        }
        return root.toString();
    }
}
