package com.oblalor.android.garield;

/**
 * Runs when the local data upgrade has finished and opens the launcher's next screen.
 */
final class DataUpgradeCallback implements Runnable {
    final LaunchActivity activity;

    DataUpgradeCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.openNextScreen();
    }
}
