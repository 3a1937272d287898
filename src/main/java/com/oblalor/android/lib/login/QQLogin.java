package com.oblalor.android.lib.login;

import android.app.Activity;

/** Sign-in with a QQ account; this build has no QQ SDK, so login() reports the failure to the listener. */
public class QQLogin {
    private ThirdPartyLoginCallback callback;
    private AltLoginResultListener listener;

    public QQLogin(Activity activity, ThirdPartyLoginCallback callback) {
        this.callback = callback;
    }

    public QQLogin(Activity activity, AltLoginResultListener listener) {
        this.listener = listener;
    }

    public void initialize() {
    }

    public void init() {
        initialize();
    }

    public void release() {
    }

    public void login() {
        if (callback != null) {
            callback.onThirdPartyLoginFailed();
        }
        if (listener != null) {
            listener.onLoginFailed();
        }
    }
}
