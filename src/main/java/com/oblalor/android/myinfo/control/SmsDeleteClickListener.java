/*
 * Reads the phone number typed on SmsDeleteActivity and, if it passes isValidPhone, opens
 * SmsDeleteListActivity with that number. When the field is empty or the number fails the check,
 * it shows a prompt toast instead.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;

final class SmsDeleteClickListener implements View.OnClickListener {
    final SmsDeleteActivity activity;

    SmsDeleteClickListener(SmsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String phone = activity.phoneInput.getText().toString();
        // Editable.toString never returns null, so the length test is what matters;
        // whitespace-only input is not empty and goes on to validation.
        if (phone == null || phone.length() <= 0) {
            AppDataCache.toast(activity.getApplicationContext(), "请输入手机号码");
            return;
        }

        if (SmsDeleteActivity.isValidPhone(activity, phone)) {
            Intent intent = new Intent(activity, SmsDeleteListActivity.class);
            // The key is spelled "extra_phone_kay", and any reader of this extra has to use the
            // same spelling.
            intent.putExtra("extra_phone_kay", phone);
            activity.startActivity(intent);
        } else {
            AppDataCache.toast(activity.getApplicationContext(), "请输入正确的手机号码");
        }
    }
}
