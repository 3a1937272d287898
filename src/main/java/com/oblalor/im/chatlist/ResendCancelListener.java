/*
 * Cancel button of the resend confirmation. Clicking it takes no action here, so nothing is
 * resent.
 */
package com.oblalor.im.chatlist;

import android.content.DialogInterface;

final class ResendCancelListener implements DialogInterface.OnClickListener {
    final ResendClickListener resendClickListener;

    ResendCancelListener(ResendClickListener resendClickListener) {
        this.resendClickListener = resendClickListener;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
    }
}
