/*
 * Handles the reply to a resume refresh request. Status 0 toasts the points used and left, then
 * reloads the fragment. Status -1 shows a confirm dialog whose buy button goes to
 * BuyRefreshClickListener, and any other status toasts errMessage. The post id, resume item, city
 * and user are kept only so that listener can fill the purchase intent.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.jobs.data.ResumeItem;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

import org.json.JSONObject;

/**
 * 刷新简历类
 */
final class RefreshResponseHandler extends RequestHandler {
    final MyWantedJobFragment owner;
    final String puid;
    final ResumeItem jobData;
    final String cityId;
    final String userId;
    
    RefreshResponseHandler(MyWantedJobFragment owner, java.lang.Class classToReportTo, String puid, ResumeItem data, String cityId, String userId) {
        super(classToReportTo);
        this.owner = owner;
        this.puid = puid;
        this.jobData = data;
        this.cityId = cityId;
        this.userId = userId;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        if (owner.activity.isFinishing()) {
            return;
        }
        owner.activity.dismissProgressDialog();
        // A failed response returns quietly after the dialog is dismissed.
        if (!response.isSuccess()) {
            return;
        }
        String result = response.getResponseBody();
        try {
            JSONObject jRoot = new JSONObject(result);
            int status = jRoot.optInt("status");
            if (status == 0) {// 0=刷新成功 -1=余额不足
                // If "data" is absent, optJSONObject gives null and the next reads throw into the
                // empty catch, so there is no toast and no reload.
                JSONObject jData = jRoot.optJSONObject("data");

                int userCount = 0;
                int consumeCount = 0;

                userCount = jData.optInt("userCount");
                consumeCount = jData.optInt("consumeCount");

                // For example, consumeCount 1 and userCount 9 give a toast saying 1 point was
                // deducted and 9 remain.
                owner.activity.toast("刷新成功，扣除" + consumeCount + "点刷新点，剩余"
                        + userCount + "点。");
                owner.showLoading();
                owner.loadData();
            } else if (status == -1) {
                // 弹框提示购买
                owner.activity.showConfirmDialog("提示", "刷新点数不足，请先购买刷新点数",
                        new BuyRefreshClickListener(this), null);
                owner.activity.setDialogRightButtonText("购买");
            } else {
                // optString yields an empty string when errMessage is missing.
                owner.activity.toast(jRoot.optString("errMessage"));
            }
        } catch (Exception e) {
        }
    }
}
