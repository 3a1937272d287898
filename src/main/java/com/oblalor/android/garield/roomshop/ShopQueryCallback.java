/*
 * Handles the nearby-shop query response for the map activity. After checking that the activity is
 * still alive, it makes sure the loading dialog is showing. It then shows an unsupported-city
 * toast, the shop markers, a no-shops toast with an event, or a request-failed toast. It always
 * finishes by dismissing the dialog.
 */
package com.oblalor.android.garield.roomshop;

import com.oblalor.android.garield.R;
import com.oblalor.android.garield.response.NearbyCustomerTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.util.ToastUtil;

final class ShopQueryCallback extends RequestHandler {
    final HouseShopMapActivity activity;

    ShopQueryCallback(final HouseShopMapActivity activityRef,
                      final Class clazz) {
        super(clazz);
        activity = activityRef;
    }

    @Override
    public final void onProcessed(final ApiResponse response) {
        NearbyCustomerTask res = (NearbyCustomerTask) response;

        if (activity == null
                || activity.isFinishing()) {
            return;
        }

        String message = activity.getResources().getString(
                R.string.string_house_shop_map_loading);
        // The dialog is created once and kept on the activity, and it is shown again whenever it
        // is hidden.
        if (activity.pendingDialog == null) {
            activity.pendingDialog = activity.showProgressDialog(message);
        }
        if (!activity.pendingDialog.isShowing()) {
            activity.pendingDialog.show();
        }

        if (null != res && res.success) {

            // An invalid response means the city is unsupported, whatever the customer array
            // holds; a valid response with a null array falls through every branch and shows
            // nothing.
            if (!res.valid) {
                ToastUtil
                        .showToast("当前城市不支持找门店功能。我们正在努力完善数据，敬请期待！");

            } else if (res.customers != null
                    && res.customers.length > 0) {
                HouseShopMapActivity.showAgentMarkers(activity, res.customers);
            } else if (res.customers != null
                    && res.customers.length <= 0) {
                ToastUtil.showToast("附近没有找到房产中介门店哦！");
                DensityUtil2.onEvent("agentshop_noresult");
            }
        } else {
            ToastUtil.showToast("请求数据失败!");
        }
        if (activity.pendingDialog != null) {
            activity.pendingDialog.dismiss();
        }
    }
}
