/*
 * Click handler that sends event 580 and starts a QQLogin sign-in through the activity's shared
 * qqLogin field.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.QQLogin;

final class QQLoginClickListener implements View.OnClickListener {

    final GJLifeLoginActivity activity;

    QQLoginClickListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GJApplication.getEventManager().sendEvent(580);

        // The helper is built and initialized only while the field is null, so later clicks reuse
        // it with the thirdPartyCallback from the first click.
        if (activity.qqLogin == null) {
            activity.qqLogin = new QQLogin(activity, activity.thirdPartyCallback);
            activity.qqLogin.initialize();
        }
        activity.qqLogin.login();
    }

}
