/*
 * Timer callback that, while holding the helper's lock, reports a timeout as state 3 (delivered as
 * onStopped), then stops the task and cancels the timer.
 */
package com.oblalor.android.lib.location;

import java.util.TimerTask;

final class LocationTimeoutTask extends TimerTask
{
    final LocationHelper helper;

    LocationTimeoutTask(final LocationHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        synchronized (helper)
        {
            // 3: 定位超时
            helper.notifyListeners(3, null);
            helper.stopLocatingTask();
            helper.cancelTimeout();
        }
    }
}
