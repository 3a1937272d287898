/*
 * Runs after a login attempt to close the login screen. A logged-in account of type 1 is logged
 * out and its saved account cleared. Otherwise the account is saved or cleared according to the
 * auto-login box, and the activity returns RESULT_OK.
 */
package com.oblalor.android.garield;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.lib.login.LoginManager;

final class LoginBrokerCheckTask implements Runnable {
    final LoginActivity loginActivity;

    LoginBrokerCheckTask(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void run() {
        // Broker accounts (type 1) are not allowed to use this app
        if (LoginManager.isLoggedIn(this.loginActivity) && LoginManager.getAccountType(this.loginActivity) == 1) {
            // Both paths call finishRequest(671) before showing their toast.
            this.loginActivity.finishRequest(671);
            LoginManager.clearSavedAccount();
            LoginManager.logout(this.loginActivity);
            this.loginActivity.toast("抱歉 ，此应用暂不支持经纪人账号使用，请使用普通账号登录。");
            return;
        }
        if (this.loginActivity.autoLoginCheckBox.isChecked()) {
            // Only username and loginType are stored; the password argument is an empty string.
            LoginManager.saveAccount(this.loginActivity.username, "", this.loginActivity.loginType);
        } else {
            LoginManager.clearSavedAccount();
        }
        this.loginActivity.finishRequest(671);
        this.loginActivity.toast(this.loginActivity.getResources().getString(R.string.login_msg));
        Intent intent = new Intent();
        // The caller receives success with an empty intent.
        this.loginActivity.setResult(Activity.RESULT_OK, intent);
        this.loginActivity.finish();
    }
}
