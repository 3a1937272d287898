/*
 * Drives a one-second countdown on the SMS code button. Each message lowers the activity's
 * remaining seconds, shows the new count on the button and posts the next message, until the count
 * drops below zero and the countdown is reset.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

    final ForgotPasswordActivity activity;

    CountdownHandler(ForgotPasswordActivity forgotpasswordactivity) {
        activity = forgotpasswordactivity;
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        activity.remainSeconds--;
        // When finished, paused or closing, no new message is posted, so the chain stops.
        if (!activity.countdownFinished && !activity.paused && !activity.isFinishing()) {
            if (activity.remainSeconds < 0) {
                activity.resetCountdown();
                return;
            }
            activity.getSmsCodeButton.setText((new StringBuilder()).append("获取短信验证码  ").append(activity.remainSeconds).toString());
            activity.handler.sendEmptyMessageDelayed(0, 1000L);
            return;
        }
    }
}
