/*
 * Retries a post load from a dialog button. It calls loadPosts with the index captured at
 * construction, not the button index passed to onClick; the field shadows that parameter, hence
 * this.which.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class MemberCenterRetryClickListener implements android.content.DialogInterface.OnClickListener {
    final MemberCenterActivity activity;
    final int which;

    MemberCenterRetryClickListener(MemberCenterActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadPosts(this.which);
    }
}
