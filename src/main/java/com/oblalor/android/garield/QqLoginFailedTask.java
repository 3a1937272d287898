/*
 * Runs on the UI thread after a failed third-party login, calling finishRequest(671) on the login
 * activity and then showing the failure toast.
 */
package com.oblalor.android.garield;

final class QqLoginFailedTask implements Runnable {
    final QqLoginResultListener listener;

    QqLoginFailedTask(QqLoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.loginActivity.finishRequest(671);
        this.listener.loginActivity.toast("登录失败");
    }
}
