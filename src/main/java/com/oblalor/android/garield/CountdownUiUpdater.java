/*
 * Applies one countdown tick to the get-code button on the UI thread. It either shows the
 * remaining seconds or, once the count drops below zero, ends the countdown.
 */
package com.oblalor.android.garield;

final class CountdownUiUpdater implements Runnable {
    final CountdownTask task;

    CountdownUiUpdater(CountdownTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Zero is still shown and only -1 ends the countdown, so a count starting at 300 resets on
        // the 301st tick.
        if (task.remaining < 0) {
            task.clicker.activity.countdownTask.cancel();
            task.clicker.activity.getMessageCodeButton.setEnabled(true);
            task.clicker.activity.getMessageCodeButton.setTextColor(task.clicker.activity.getResources().getColor(R.color.black));
            task.clicker.activity.getMessageCodeButton.setText("获取短信验证码  300");
            // Clearing startTime and elapsedSeconds means the next CountdownTask run starts from
            // its own count of 300.
            task.clicker.activity.startTime = -1L;
            task.clicker.activity.elapsedSeconds = 0L;
        }else{
            task.clicker.activity.getMessageCodeButton.setText("获取短信验证码" + "  " + task.remaining);
        }
    }
}
