/*
 * Timer task that, when it fires, opens the chosen next screen from the launch activity and
 * finishes the launch activity so it leaves the back stack.
 */
package com.oblalor.android.garield;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Timer task that starts the given activity and finishes the launch activity.
 *
 */
final class DelayedLaunchTask extends TimerTask {
    final LaunchActivity activity;
    final Class targetClass;

    DelayedLaunchTask(final LaunchActivity activity, final Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent(activity, targetClass);
        // Only CityActivity receives extra_from_launch set to true; every other target gets a
        // plain intent.
        if (targetClass == CityActivity.class) {
            intent.putExtra("extra_from_launch", true);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
