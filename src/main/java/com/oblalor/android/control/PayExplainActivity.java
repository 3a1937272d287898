/*
 * Payment help screen whose contact button leads to showCallDialog. That confirm dialog can lead
 * to dial, while isPhoneNumber is a format check on a number string.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

/** Payment help page with a button that calls the customer service. */
public class PayExplainActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPayExplain);
        findViewById(IdRes.serviceContactButton).setOnClickListener(new ExplainClickListener(this));
    }

    final void showCallDialog() {
        showConfirmDialog("拨打客服电话 010-12345678？", new CallServiceDialogListener(this));
    }

    final void dial(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 电话号码：数字、横线，7 至 20 位 */
    public static boolean isPhoneNumber(String phone) {
        // Allows 7 to 20 characters taken from digits, '-' or ','. "010-1234" passes, "12345" is
        // too short, and null gives false.
        return phone != null && phone.matches("^[0-9\\-,]{7,20}$");
    }

    public static boolean isPhoneNumberValid(String phone) {
        return isPhoneNumber(phone);
    }
}
