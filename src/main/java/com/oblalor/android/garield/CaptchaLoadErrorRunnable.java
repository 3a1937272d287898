package com.oblalor.android.garield;

import android.view.View;

/**
 * Runnable for showing captcha load error.
 *
 */
final class CaptchaLoadErrorRunnable implements Runnable {
    final CaptchaLoadCallback reference;

    CaptchaLoadErrorRunnable(final CaptchaLoadCallback reference) {
        this.reference = reference;
    }

    @Override
    public final void run() {
        // Show error message & hide progress bar
        reference.activity.toast("验证码加载失败");
        // On failure the old image is left as it is; only a toast shows and the spinner stops.
        reference.activity.randomProgressBar.setVisibility(View.GONE);
    }
}
