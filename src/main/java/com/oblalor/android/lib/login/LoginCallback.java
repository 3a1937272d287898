package com.oblalor.android.lib.login;

/** Told whether a login finished with the user signed in. */
public interface LoginCallback {
    void onLoginFinished(boolean success);
}
