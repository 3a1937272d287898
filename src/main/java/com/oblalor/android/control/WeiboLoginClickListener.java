/*
 * Click handler that sends event 735 and passes "bn_login_weibo" to DensityUtil2.onEvent. It then
 * builds a WeiboLogin with socialLoginCallback and starts it.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.WeiboLogin;
import com.oblalor.android.lib.util.DensityUtil2;

final class WeiboLoginClickListener implements View.OnClickListener {

    final GJLifeLoginActivity activity;

    WeiboLoginClickListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getEventManager().sendEvent(735);

        DensityUtil2.onEvent(activity.mContext,
                "bn_login_weibo");

        // Each click replaces loginHelper with a fresh helper, unlike QQLoginClickListener, which
        // keeps its first instance.
        activity.loginHelper = new WeiboLogin(
                activity, activity.socialLoginCallback);
        activity.loginHelper.login();
    }

}
