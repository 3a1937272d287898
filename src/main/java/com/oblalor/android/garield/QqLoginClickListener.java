/*
 * Click handler that tracks an event and starts a QQLogin, creating and initialising the helper
 * only when the activity has none yet.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.QQLogin;

/**
 * qq登录按钮单击
 *
 */
final class QqLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    QqLoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        GJApplication.getEventManager().trackEvent(580);
        // The helper is cached on the activity, so init runs once and later taps reuse it with the
        // same loginListener.
        if (activity.qqLogin == null) {
            activity.qqLogin = new QQLogin(activity, activity.loginListener);
            activity.qqLogin.init();
        }
        activity.qqLogin.login();
    }
}
