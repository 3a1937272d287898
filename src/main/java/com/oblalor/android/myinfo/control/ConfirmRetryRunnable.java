/*
 * PostDeleteCallback posts this to the UI thread to show a confirm dialog with the service-error
 * text, and the dialog's positive button reloads posts through RetryConfirmListener.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.R;

final class ConfirmRetryRunnable implements Runnable {
    final PostDeleteCallback owner;

    ConfirmRetryRunnable(PostDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showConfirmDialog(
                owner.activity.getResources().getString(R.string.errorNetworkServiceError), owner.activity.loadingText, new RetryConfirmListener(this), null);
    }
}
