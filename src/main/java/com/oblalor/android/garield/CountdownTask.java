/*
 * A timer tick that lowers the countdown by one on each run and posts the label update to the UI
 * thread.
 */
package com.oblalor.android.garield;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final GetCodeClickListener clicker;
    int remaining = 300;

    CountdownTask(GetCodeClickListener clicker) {
        this.clicker = clicker;
    }

    @Override
    public final void run() {
        // An elapsedSeconds value strictly between 0 and 300 replaces the count before the
        // decrement.
        if (clicker.activity.elapsedSeconds > 0L && clicker.activity.elapsedSeconds < 300L) {
            remaining = (int) clicker.activity.elapsedSeconds;
        }
        remaining--;
        clicker.activity.runOnUiThread(new CountdownUiUpdater(this));
    }
}
