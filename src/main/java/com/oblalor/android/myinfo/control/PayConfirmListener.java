/*
 * Dialog button handler that records tracking event 240 and then sends a keyed API request for the
 * selected post, passing the activity's context and loginCallback.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.api.ApiRequestSender;

final class PayConfirmListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    PayConfirmListener(final MemberCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ClientApplication.getInstance().trackEvent(240);
        ApiRequestSender.getInstance();
        // The key is the selected post's sort order as a decimal string, so selectedPost must be
        // non-null when the button is clicked.
        ApiRequestSender.sendKeyedRequest(this.activity.mContext, this.activity.loginCallback, String.valueOf(this.activity.selectedPost.getSortOrder()));
    }
}
