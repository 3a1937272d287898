/*
 * Click handler that sends two events and starts a login through a WeiboLogin helper, stored in
 * the activity's thirdPartyLogin field.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.WeiboLogin;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 微博登录按钮单击
 *
 */
final class WeiboLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    WeiboLoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        // 新浪微博登录
        GJApplication.getEventManager().trackEvent(735);
        DensityUtil2.onEvent(activity.mContext, "bn_login_weibo");
        // A new helper is built on every tap and replaces the previous one, with the activity's
        // thirdLoginListener as its listener.
        activity.thirdPartyLogin = new WeiboLogin(activity, activity.thirdLoginListener);
        activity.thirdPartyLogin.login();
    }
}
