/*
 * When run, asks LocationHelper for a location and hands the reply to a LocationRequestCallback
 * built on this object. That callback can reach the activity, title, url and distance kept here.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationHelper;

final class LocationJumpRunnable
    implements Runnable
{
    final HelloNewYearActivity activity;
    final int distance;
    final String title;
    final String url;

    /**
     * Arguments arrive as title, url, then distance.
     */
    LocationJumpRunnable(HelloNewYearActivity helloNewYearActivity, String s, String s1, int i)
    {
        super();
        activity = helloNewYearActivity;
        title = s;
        url = s1;
        distance = i;
    }

    public final void run()
    {
        LocationHelper.getInstance().requestLocation(new LocationRequestCallback(this));
    }
}
