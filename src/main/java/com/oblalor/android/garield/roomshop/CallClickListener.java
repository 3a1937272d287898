/*
 * Handles the shop's call button. The phone number is stored in searchKeyword. If it has more than
 * one character after trimming, a confirm dialog shows the number and hands the call to
 * CallConfirmListener; otherwise a toast says the number is empty.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;

import com.oblalor.im.util.ToastUtil;

final class CallClickListener implements View.OnClickListener {
    final HouseShopMapActivity activity;

    CallClickListener(final HouseShopMapActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.searchKeyword != null
                && activity.searchKeyword.trim().length() > 1) {
            activity.showConfirmDialog("提示", ""
                    + activity.searchKeyword,
                    new CallConfirmListener(this), null);
        } else {
            ToastUtil.showToast("电话号码为空");
        }
    }
}
