/*
 * Starts an SMS code request once the phone number validates. It disables the button, starts a
 * 300-second countdown that CountdownHandler ticks down, stores the phone, and sends a GetCode
 * request whose reply goes to the activity's listener.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ColorRes;
import com.oblalor.android.api.ApiRequestSender;

final class GetSmsCodeClickListener implements android.view.View.OnClickListener {

    final ForgotPasswordActivity activity;

    GetSmsCodeClickListener(ForgotPasswordActivity forgotpasswordactivity) {
        activity = forgotpasswordactivity;
    }

    @Override
    public final void onClick(View view) {
        String phone;
        // A null phone means validation failed, so nothing changes.
        if ((phone = activity.getValidatedPhone()) != null) {
            activity.getSmsCodeButton.setTextColor(activity.getResources().getColor(ColorRes.disabledButtonText));
            activity.getSmsCodeButton.setEnabled(false);
            activity.remainSeconds = 300;
            activity.getSmsCodeButton.setText("获取短信验证码  " + activity.remainSeconds);
            // The first tick comes after one second, when the handler shows 299.
            activity.handler.sendEmptyMessageDelayed(0, 1000L);
            activity.countdownFinished = false;
            activity.savePhone(phone);
            ApiRequestSender.getInstance();
            ApiRequestSender.sendFiveParamRequest(activity, activity.listener, "GetCode", "3", phone, null, null);
        }
    }
}
