/*
 * Handles the reply of the version check for a GJLifeActivity. A readable body first feeds the
 * server clock, the two saved URLs and the stored update info. The parsed UpdateInfo then queues
 * the prompt runnable, may set the event manager's log count and, if the cache deems it valid,
 * drives the update dialogs by status. An empty body is read again as a result array, whose code
 * 100 leads to the unfrozen-account runnable. Except on that path, the end sends event 279 and
 * clears the activity's checking flag.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.datamode.GJUpdateInfo;
import com.oblalor.android.data.datamode.UpdateInfo;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the version-check reply: saves server time, two URLs and the update info (the SMS delete
 * number and prefix), schedules the anonymous-post prompt, then acts on the update status.
 */
final class ApplicationVersionCheckListener extends RequestHandler {

    final GJLifeActivity activity;

    final boolean manualCheck;

    ApplicationVersionCheckListener(GJLifeActivity activity, boolean manualCheck) {
        this.activity = activity;
        this.manualCheck = manualCheck;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // A finishing screen gets nothing, not even the event or the flag reset at the end.
        if (activity.isFinishing()) {
            return;
        }
        // When manualCheck is false, the progress dialog is dismissed, an available update is
        // shown at once and a no-update alert appears; when it is true, updates are throttled and
        // a no-update result stays silent.
        if (!manualCheck) {
            activity.dismissProgressDialog();
        }
        if (task.resultCode == 0) {
            String json = StreamUtils.readString((InputStream) task.body);
            if (!TextUtils.isEmpty(json)) {
                UpdateInfo updateInfo = UpdateInfo.parse(json);
                // A parse or save failure in this block is swallowed and the update handling below
                // still runs, since UpdateInfo was parsed separately.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // serverTime is in seconds, so a reply of 1700 becomes 1,700,000 ms; when it
                    // is absent, the device time in whole seconds is used, which leaves the offset
                    // no more than about a second below zero.
                    ClientApplication.setServerTime(jsonObject.optLong("serverTime",
                            System.currentTimeMillis() / 1000) * 1000);
                    SharedPreferences pref = activity.getSharedPreferences(
                            "life-business", Context.MODE_PRIVATE);
                    pref.edit()
                            .putString("random_code_url",
                                    jsonObject.optString("capichaUrl", ""))
                            .commit();
                    pref.edit()
                            .putString(
                                    "expressQueryUrl",
                                    jsonObject.optString(
                                            "expressQueryUrl",
                                            "")).commit();
                    GJDataHelper.saveUpdateInfo(activity, new GJUpdateInfo(jsonObject));
                } catch (Exception e) {
                    // ignore
                }
                if (updateInfo != null) {
                    activity.runOnUiThread(new AnonymousPostPrompt(this,
                            updateInfo));
                    if (updateInfo.getClientLogCount() != null) {
                        try {
                            // A count such as "20" is handed on; a non-number or a value of 0 or
                            // less is ignored.
                            int clientLogCount = Integer.valueOf(updateInfo
                                    .getClientLogCount());
                            if (clientLogCount > 0) {
                                ClientApplication.getEventManager().setClientLogCount(clientLogCount);
                            }
                        } catch (Exception exception) {
                            // ignore
                        }
                    }

                    if (AppDataCache.isUpdateInfoValid(activity.getApplicationContext(),
                            updateInfo)) {
                        // 0为无更新,1为有更新,2为强制更新
                        if (updateInfo.getStatus() == 1) {
                            if (!manualCheck) {
                                activity.showApplicationUpdateDialog();
                            } else {
                                // Throttle: with an upgrade interval of 86,400,000 ms and a last
                                // check three hours ago, nothing is shown; saving the new check
                                // time before showing the dialog restarts the interval.
                                long lastCheck = AppDataCache
                                        .getUpdateCheckRecord(activity.getApplicationContext())
                                        .getCheckTime();
                                long now = System.currentTimeMillis();
                                if (now - lastCheck > updateInfo
                                        .getUpgradeMillis()) {
                                    updateInfo.setCheckTime(now);
                                    AppDataCache.saveUpdateInfo(
                                            activity.getApplicationContext(),
                                            updateInfo);
                                    activity.showApplicationUpdateDialog();
                                }
                            }
                        } else if (updateInfo.getStatus() == 2) {
                            // Status 2 gets a confirm dialog that can't be cancelled, so the user
                            // must choose one of its two buttons.
                            activity.showConfirmDialog(
                                    null,
                                    "当前版本已停止服务，点击\"确定\"按钮下载安装新版本",
                                    new ForceUpdateOkListener(this),
                                    new ForceUpdateCancelListener(this))
                                    .setCancelable(false);
                        } else {
                            if (!manualCheck) {
                                activity.showAlertDialog("未发现新版本，当前安装的已是最新版本");
                            }
                        }
                    }
                }
            } else {
                // Code 100 in the first result counts as an unfrozen account; any other parsed
                // code is silent, and only unparsable JSON or an empty body gets the network
                // toast.
                json = StreamUtils.readString((InputStream) task.body);
                boolean showError = true;
                if (!TextUtils.isEmpty(json)) {
                    boolean isAccountUnfrozen = false;
                    try {
                        JSONArray results = new JSONArray(json);
                        int code = results.getJSONObject(0).getInt("Code");
                        if (code == 100) {
                            isAccountUnfrozen = true;
                        }
                        // a parsed response other than 100 is not reported
                        showError = false;
                    } catch (JSONException exception) {
                        // ignore
                    }

                    if (isAccountUnfrozen) {
                        activity.runOnUiThread(new UnfrozenAccountRunnable(this));
                        // Returning here skips event 279 and leaves the checking flag set.
                        return;
                    }
                }
                if (showError) {
                    activity.toast("网络连接失败");
                }
            }
        }
        // This is also reached for a non-zero result code, which shows nothing.
        ClientApplication.getEventManager().sendEvent(279);
        activity.mApplicationUpdateChecking = false;
    }
}
