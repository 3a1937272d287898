/*
 * Dialog button handler for login error code 9: it opens the download URL taken from the error
 * reply through OpenLinkAction. It does nothing when that URL is null or empty, which optString
 * gives for a missing key.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.oblalor.android.action.OpenLinkAction;

final class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    final LoginResponseListener responseListener;

    final String url;

    OpenUrlDialogListener(LoginResponseListener responseListener, String url) {
        this.responseListener = responseListener;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(url)) {
            OpenLinkAction.open(responseListener.activity, url);
        }
    }
}
