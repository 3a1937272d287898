/*
 * Handles the reply to the broker privilege request. It parses the body into a BrokerInfo and
 * caches an accepted result both in memory and on disk. It then posts a success or failure
 * runnable to the main thread, which is where the callback's methods run.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

final class BrokerInfoLoadCallback extends RequestHandler {

    final GJActivity activity;

    /**
     * Has an effect only together with a non-null activity.
     */
    final boolean showDialog;

    final DataCallback callback;

    BrokerInfoLoadCallback(
            GJActivity activity,
            boolean showDialog,
            DataCallback callback) {
        this.activity = activity;
        this.showDialog = showDialog;
        this.callback = callback;
    }

    @Override
    public void onTaskResult(HttpTask task) {
        if (activity != null && showDialog) {
            activity.dismissProgressDialog();
        }
        BrokerInfo brokerInfo = null;
        // Only result code 0 has its body read. Any other code, or an empty body, leaves
        // brokerInfo null and takes the failure branch.
        if (task.resultCode == 0) {
            InputStream inputStream = (InputStream) task.body;
            String str = StreamUtils.readString(inputStream);
            if (!TextUtils.isEmpty(str)) {
                brokerInfo = new BrokerInfo(str);
            }
        }
        // A result counts as loaded only when both baseInfo and bizList are set. A non-member
        // reply, or a parse error that cleared bizList, therefore ends in failure.
        if (brokerInfo != null
                && brokerInfo.baseInfo != null
                && brokerInfo.bizList != null) {
            AppDataCache.putObject("house_agent_authority",
                    brokerInfo);
            // This path must stay the same as the one BrokerInfo.load reads.
            String dir = GJApplication.getInstance().getDir(
                    "broker_info", Context.MODE_APPEND).getAbsolutePath();
            File cacheFile = new File(
                    dir + File.separator + "broker_post_info");
            DensityUtil2.saveObject(brokerInfo,
                    cacheFile.getAbsolutePath());
            GJApplication.getInstance().postToMainThread(
                    new BrokerInfoSuccessRunnable(
                            BrokerInfoLoadCallback.this, brokerInfo));
        } else {
            if (activity != null) {
                activity.showAlertDialog("加载用户信息失败，请稍后重试");
            }
            // Posted after the alert, whether or not an activity is present.
            GJApplication.getInstance().postToMainThread(
                    new BrokerInfoFailRunnable(
                            BrokerInfoLoadCallback.this));
        }
    }

}
