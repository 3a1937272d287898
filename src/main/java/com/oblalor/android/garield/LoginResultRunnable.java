/*
 * UI-thread step after LoginManager finishes. On success it refreshes the login name on the
 * activity. On failure it closes the pending request, shows a failure toast and reloads the
 * captcha if it is shown.
 */
package com.oblalor.android.garield;

final class LoginResultRunnable implements Runnable {
    final LoginResultListener owner;
    final boolean success;

    LoginResultRunnable(final LoginResultListener owner, final boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        // Run on UI thread
        boolean resolved = false;

        if (success) {
            resolved = true;
            // Request was successful, do UI handling
            owner.owner.activity.refreshLoginName();

        } else {
            // The operation failed, bail out
            owner.owner.activity.finishRequest(671);
            owner.owner.activity.toast("登录失败");
        }

        // resolved is true exactly when success is, so the reload below runs only on failure.
        if (!resolved) {
            if (owner.owner.activity.showRandomCode) {
                owner.owner.activity.loadRandomCode();
            }
        }
    }
}
