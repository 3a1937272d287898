/*
 * Runs when the call confirm dialog's button is pressed. It dismisses the dialog, logs an extra
 * event when flavorZ is set, starts an ACTION_CALL intent for the number in the activity's
 * searchKeyword (reached through the parent listener), and logs the call event.
 */
package com.oblalor.android.garield.roomshop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class CallConfirmListener implements DialogInterface.OnClickListener {
    final CallClickListener parent;

    CallConfirmListener(final CallClickListener p) {
        parent = p;
    }

    @Override
    public final void onClick(final DialogInterface d, final int which) {
        d.dismiss();

        if (GJApplication.flavorZ) {
            DensityUtil2.onEvent("chat_bn_calling");
        }
        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel://"
                        + parent.activity.searchKeyword));
        parent.activity.startActivity(phoneIntent);
        DensityUtil2.onEvent("agentshop_call");
    }
}
