/*
 * Dialog button handler that records tracking event 239 and then opens PhoneCreditActivity,
 * building the Intent from the activity's mContext and starting it through the activity itself.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.ClientApplication;

final class OpenPhoneCreditListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    OpenPhoneCreditListener(final MemberCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ClientApplication.getInstance().trackEvent(239);
        final Intent open = new Intent(this.activity.mContext, PhoneCreditActivity.class);
        this.activity.startActivity(open);
    }
}
