/*
 * Static helpers that load configurable actions and act on them. loadCommonOperateList queries the
 * current city id and page type, enqueues the request and lets ActionConfigCallback deliver the
 * result. The other methods turn an ActionItem's data string into a screen launch, a browser view
 * or an app store page.
 */
package com.oblalor.android.garield.action;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.action.ActionLoadListener;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.goodhouse.GoodHouseActivity;
import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.android.garield.roomshop.HouseShopMapActivity;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.Logger;

import org.apache.http.client.methods.HttpUriRequest;

public final class ActionDispatcher {
    public static void loadCommonOperateList(int type, int start, int count, ActionLoadListener callback) {
        HttpCompleteListener listener = new ActionConfigCallback(callback);
        try {
            GJApplication application = GJApplication.getInstance();
            // The query has the form cityId=X&pageType=Y& with a trailing separator; for example
            // city 12 and type 3 give cityId=12&pageType=3&.
            StringBuilder builder = new StringBuilder(128);
            builder.append("cityId");
            builder.append("=");
            builder.append(DataUtils.getCurrentCity(GJApplication.getInstance()).cityId);
            builder.append("&");
            int pageType = type;

            builder.append("pageType");
            builder.append("=");
            builder.append(pageType);
            builder.append("&");
            HttpUriRequest request = ApiRequests.createHttpRequest(application, ApiRequests.datashareUrl, builder.toString(),
                    "json2", "CommonOperateList", true);
            HttpTask task = new HttpTask(0, request);
            task.setListener(listener);
            RequestQueue.getInstance().enqueue(task);
        } catch (Exception e) {
            callback.onActionsLoaded(null);
        }
    }

    public static void openActionTarget(final GJActivity activity, final ActionItem actionItem) {
        if (TextUtils.isEmpty(actionItem.data)) {
            return;
        }
        try {
            // data must be a decimal category id. 1, 3 and 5 open GoodHouseActivity, 101 opens
            // HouseShopMapActivity, and any other number does nothing. Non-numeric data throws
            // NumberFormatException, which is caught and logged.
            int categoryId = Integer.parseInt(actionItem.data);
            Intent intent = null;
            switch (categoryId) {
            case 1:
            case 3:
            case 5:
                intent = new Intent(activity, GoodHouseActivity.class);
                long t = System.currentTimeMillis();
                // The current time in milliseconds keys the params stored with DataUtils.put, and
                // only that key travels in the intent; a time of 123456 gives key "123456".
                String reqId = t + "";
                SendUserRequestParams params = new SendUserRequestParams();
                params.majorCategory = (categoryId);
                DataUtils.put(reqId, params);
                intent.putExtra("extra_user_request_params", reqId);
                activity.startActivity(intent);
                break;
            case 101:
                intent = new Intent();
                intent.setClass(activity, HouseShopMapActivity.class);
                activity.startActivity(intent);
                break;
            }
        } catch (Exception e) {
            Logger.logError("action", e);
        }
    }

    /**
     * Opens any URI string with ACTION_VIEW in a new task, and the URI's scheme decides which app
     * handles it.
     */
    public static void openUrl(Activity activity, final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openMarketOrUrl(final Activity activity, final ActionItem actionItem) {
        if (TextUtils.isEmpty(actionItem.data)) {
            return;
        }
        // 格式：包名#网址
        String[] items = actionItem.data.split("#");
        if (items == null || items.length <= 1) {
            return;
        }
        if (GJApplication.isSupportMarket()) {
            String packageName = items[0];
            Uri mUri = Uri.parse("market://details?id=" + packageName);
            // If the market launch throws, a toast is shown and the URL opens instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                DataUtils.toast(activity, activity.getString(R.string.myinfor_send_mark_no));
                openUrl(activity, items[1]);
            }
        } else {
            openUrl(activity, items[1]);
        }
    }
}
