/*
 * Timer tick for the validation-code countdown; it decrements the owner's remainingSeconds off the
 * UI thread and passes the screen update to CountdownTickRunnable through runOnUiThread.
 */
package com.oblalor.android.garield.searchroom;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final ValidateMsmCodeActivity owner;

    CountdownTask(ValidateMsmCodeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.elapsedMillis > 0 && owner.elapsedMillis < 300L) {
            owner.remainingSeconds = (int) owner.elapsedMillis;
        }
        owner.remainingSeconds--;
        owner.runOnUiThread(new CountdownTickRunnable(this));
    }
}
