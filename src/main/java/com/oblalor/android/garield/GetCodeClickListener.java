/*
 * Starts the SMS code flow when the phone number is valid. It grays out and disables the button,
 * records a start time, starts a CountdownTask, and sends the GetCode request.
 */
package com.oblalor.android.garield;

import android.text.format.Time;
import android.view.View;

import com.oblalor.android.api.ApiRequestSender;

final class GetCodeClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    GetCodeClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String phoneNum = activity.getValidPhoneNumber();
        // A null number means nothing is disabled, scheduled or sent.
        if (phoneNum != null) {
            activity.getMessageCodeButton.setTextColor(activity.getResources().getColor(R.color.gray));
            activity.getMessageCodeButton.setEnabled(false);
            Time nowTime = new Time();
            activity.startTime = nowTime.gmtoff;
            // A delay of 0 runs the first tick at once, then every 1000 ms. The task is kept on
            // the activity so CountdownUiUpdater can cancel it.
            activity.timer.schedule(activity.countdownTask = new CountdownTask(this), 0L, 1000L);
            ApiRequestSender.getInstance().sendFiveParamRequest(activity, activity.callback, "GetCode", "3", phoneNum, null, null);
        }
    }
}
