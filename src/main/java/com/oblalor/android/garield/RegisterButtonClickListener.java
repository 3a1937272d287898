/*
 * Register button handler that sends two events, one through DensityUtil2.onEvent and one through
 * trackEvent, then opens RegisterActivity for a result.
 */
package com.oblalor.android.garield;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 注册点击事件
 *
 */
final class RegisterButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterButtonClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        DensityUtil2.onEvent("bn_usercenter_regist");

        // 注册按钮
        GJApplication.getEventManager().trackEvent(513);
        final Intent subIntent = new Intent(activity, RegisterActivity.class);
        // Request code 200 comes back with the result in onActivityResult, so the login screen can
        // tell this result apart from others.
        activity.startActivityForResult(subIntent, 200);
    }
}
