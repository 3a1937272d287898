/*
 * Handles the reply to refreshing a post with refresh points. A JSON "status" of 0 toasts the
 * points deducted and the points left, and may start the published list's first load. A status of
 * -1 opens a prompt to buy points. Any other status toasts the server's errMessage or a fallback
 * text. The identifiers captured at construction are not used for parsing; BuyRefreshClickListener
 * reads them when the user chooses to buy.
 */
package com.oblalor.android.myinfo.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.ApiResponse;

import org.json.JSONObject;

/**
 * Handles the result of refreshing a post with refresh points.
 */
final class MemberCenterRefreshPointsCallback extends HttpCallback {
    final String puid;
    final String categoryId;
    final String cityId;
    final String userId;
    final MemberCenterActivity activity;

    /**
     * handlerClass goes straight to HttpCallback, and the other arguments are only stored.
     */
    MemberCenterRefreshPointsCallback(MemberCenterActivity activity, Class<?> handlerClass, String puid, String categoryId, String cityId, String userId) {
        super(handlerClass);
        this.activity = activity;
        this.puid = puid;
        this.categoryId = categoryId;
        this.cityId = cityId;
        this.userId = userId;
    }

    @Override
    public void onProcessed(ApiResponse t) {
        if (activity.isFinishing()) {
            return;
        }
        // A failed response toasts a network error without reading the body.
        if (t.isSuccess()) {
            String json = t.getResponseBody();
            // Any JSON failure, including a missing "data" object that leaves data null, falls to
            // the catch below and toasts a server error.
            try {
                JSONObject nodeRoot = new JSONObject(json);
                // optInt returns 0 when "status" is missing, so a body without that field takes
                // the success branch.
                int status = nodeRoot.optInt("status");
                if (status == 0) {
                    JSONObject data = nodeRoot.optJSONObject("data");
                    // Both counts default to 0 when absent. For example, consumeCount 1 and
                    // userCount 9 produce a toast that reports 1 point deducted and 9 left.
                    int userCount = data.optInt("userCount");
                    int consumeCount = data.optInt("consumeCount");
                    // 弹出提示
                    String msg = "刷新成功，扣除" + consumeCount + "点刷新点，剩余" + userCount + "点。";
                    activity.toast(msg);
                    // The list reloads only when the published fragment is ready and has not
                    // loaded yet; otherwise the existing list is left as it is.
                    if (activity.publishedFragment.ready && (!activity.publishedFragment.loaded)) {
                        activity.publishedFragment.setPageIndex(1);
                        activity.publishedFragment.loaded = true;
                        activity.publishedFragment.load();
                    }
                } else if (status == -1) {
                    activity.showConfirmDialog("提示",
                            "刷新点数不足，请先购买刷新点数",
                            new BuyRefreshClickListener(this),
                            null);
                    // This is called after showConfirmDialog, and it labels the right button with
                    // the buy text.
                    activity.setDialogRightButtonText("购买");
                } else {
                    // optString yields an empty string when "errMessage" is absent, which selects
                    // the fallback text.
                    String msg = nodeRoot.optString("errMessage");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "刷新失败，数据异常！";
                    }
                    activity.toast(msg);
                }
            } catch (Exception e) {
                String msg = "刷新失败，服务器异常！";
                activity.toast(msg);
            }
        } else {
            String msg = "刷新失败，网络异常！";
            activity.toast(msg);
        }
    }
}
