package com.oblalor.android.garield;

/**
 * Runs on the UI thread once the Weibo login fails, then shows the failure toast.
 */
final class WeiboLoginFailedTask implements Runnable {
    final WeiboLoginResultListener listener;

    WeiboLoginFailedTask(WeiboLoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.loginActivity.finishRequest(671);
        this.listener.loginActivity.toast("登录失败");
    }
}
