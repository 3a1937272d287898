/*
 * Click handler that opens the device's SMS composer with a fixed recipient and body, then closes
 * the unfreeze screen.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UnfrozenSmsClickListener implements View.OnClickListener {
    final UnfrozenAccountActivity activity;

    UnfrozenSmsClickListener(UnfrozenAccountActivity unfrozenAccountActivity) {
        this.activity = unfrozenAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        Uri parse = Uri.parse("smsto:" + "106900000000");
        Intent intent = new Intent("android.intent.action.SENDTO", parse);
        intent.putExtra("sms_body", "JS");
        intent.putExtra("address", "106900000000");
        // If no app can take the SENDTO intent, startActivity throws, the screen stays open and a
        // fixed toast is shown.
        try {
            this.activity.startActivity(intent);
            this.activity.finish();
        } catch (Exception e) {
            this.activity.toast("抱歉，您的设备不支持发送短信");
        }
    }
}
