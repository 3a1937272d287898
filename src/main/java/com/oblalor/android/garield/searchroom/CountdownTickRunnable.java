/*
 * Runs on the UI thread for each countdown tick and shows the remaining seconds on the get-code
 * button. Once the count drops below zero, it cancels the task, re-enables the button with its
 * default label and resets startTime, elapsedMillis and codeSent.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.R;

final class CountdownTickRunnable implements Runnable {
    final CountdownTask task;

    CountdownTickRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.owner.remainingSeconds < 0) {
            task.owner.countdownTask.cancel();
            task.owner.getCodeButton.setEnabled(true);
            task.owner.getCodeButton.setText(task.owner.getResources().getString(R.string.register_get_validatecode));
            task.owner.startTime = -1L;
            task.owner.elapsedMillis = 0L;
            task.owner.codeSent = false;
        } else {
            task.owner.getCodeButton.setText("(" + task.owner.remainingSeconds + ")重新获取");
        }
    }
}
