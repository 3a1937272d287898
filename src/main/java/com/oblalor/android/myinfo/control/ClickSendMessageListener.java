/*
 * Dialog button handler that records tracking event 170, then posts a Message with what 10 and
 * arg1 taken from the static MemberCenterActivity.mType to the activity's handler.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;
import android.os.Message;

import com.oblalor.android.ClientApplication;

final class ClickSendMessageListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    ClickSendMessageListener(final MemberCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ClientApplication.getInstance().trackEvent(170);
        final Message message = new Message();
        message.what = 10;
        // mType is read when the button is clicked, not when the listener is built.
        message.arg1 = MemberCenterActivity.mType;
        this.activity.handler.sendMessage(message);
    }
}
