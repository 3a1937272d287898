/*
 * Completes a successful login on the UI thread. It sends event 145 with a home-page login label,
 * saves the username with an empty second argument and the captchaToken, dismisses dialog 671,
 * toasts success, and finishes with RESULT_OK.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.LoginManager;

final class LoginSuccessRunnable implements Runnable {

    final GJLifeLoginActivity activity;

    LoginSuccessRunnable(final GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GJApplication.getEventManager().sendEventWithLabel(
                145, "首页登录");

        LoginManager.saveLoginInfo(activity.username, "",
                activity.captchaToken);
        activity.preDismissDialog(671);
        activity.toast("登录成功");
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
