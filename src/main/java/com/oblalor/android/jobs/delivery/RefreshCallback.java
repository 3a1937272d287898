/*
 * Handles the reply to a free refresh sent by MyWantedJobFragment.refreshResume. A successful
 * reply whose JSON holds refreshFlag supplies a Desc text, which is toasted before the list
 * reloads. Network and server failures hide the spinner, redraw the list and show an alert.
 */
package com.oblalor.android.jobs.delivery;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;

final class RefreshCallback extends com.oblalor.android.lib.http.RequestHandler {

    final MyWantedJobFragment fragment;

    RefreshCallback(MyWantedJobFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTaskResult(com.oblalor.android.lib.http.HttpTask task) {
        if (fragment.activity.isFinishing()) {
            return;
        }
        fragment.activity.dismissProgressDialog();
        String toastMessage = null;
        if (task != null) {
            // Recorded for every non-null task, before the result code is checked.
            ClientApplication.getEventManager().addEvent(241);
            java.io.InputStream input = (java.io.InputStream) task.body;
            if (task.resultCode == 0) {
                if (input != null) {
                    String jsonData = com.oblalor.android.lib.util.StreamUtils.readString(input);
                    com.oblalor.android.lib.util.Logger.log("GJRefreshResult", "jsonData = " + jsonData);
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
                            // Only the presence of refreshFlag is checked, not its value. An empty
                            // body, bad JSON, or a missing flag or Desc leaves toastMessage null,
                            // so nothing is shown and no reload follows.
                            if (!jsonObject.isNull("refreshFlag")) {
                                toastMessage = jsonObject.getString("Desc");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (task.resultCode == -2 || task.resultCode == -3) {
                if (!fragment.activity.isFinishing()) {
                    fragment.hideLoading();
                    fragment.updateListView();
                    fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else if (!fragment.activity.isFinishing()) {
                fragment.hideLoading();
                fragment.updateListView();
                fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
            }
            // Only the success path can set a message. showLoading then loadData starts a full
            // reload through LoadListCallback.
            if (toastMessage != null) {
                fragment.activity.toast(toastMessage);
                fragment.showLoading();
                fragment.loadData();
            }
        }
    }

}
