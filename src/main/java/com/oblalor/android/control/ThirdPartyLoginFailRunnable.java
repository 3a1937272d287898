package com.oblalor.android.control;

/**
 * Runs on the UI thread. It calls preDismissDialog(671), then shows the login-failure toast.
 */
final class ThirdPartyLoginFailRunnable implements Runnable {

    final ThirdPartyLoginListener listener;

    ThirdPartyLoginFailRunnable(ThirdPartyLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.preDismissDialog(671);
        listener.activity.toast("登录失败");
    }

}
