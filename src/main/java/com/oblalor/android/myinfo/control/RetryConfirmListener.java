/*
 * Reloads posts for the index held by the PostDeleteCallback behind its ConfirmRetryRunnable,
 * reached through owner.owner; the dialog button index is ignored.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class RetryConfirmListener implements DialogInterface.OnClickListener {
    final ConfirmRetryRunnable owner;

    RetryConfirmListener(ConfirmRetryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.activity.loadPosts(owner.owner.index);
    }
}
