/*
 * Finishes a location lookup started for LocationJumpRunnable by opening its url in a web view,
 * with the runnable's title and the activity's category id. Every outcome dismisses the progress
 * dialog first. GPS disabled, no provider and stopped all open the plain url. Success appends the
 * coordinates and the distance.
 */
package com.oblalor.android.control;

import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

final class LocationRequestCallback extends LocationHandler
{
    final LocationJumpRunnable runnable;

    LocationRequestCallback(LocationJumpRunnable locationrequestrunnable)
    {
        super();
        runnable = locationrequestrunnable;
    }

    public final void handleGpsDisabled(boolean flag)
    {
        runnable.activity.dismissProgressDialog();
        ActionLauncher.openWebView(runnable.activity.context, runnable.title, runnable.url, runnable.activity.categoryId, false);
    }

    public final void handleNoProvider()
    {
        runnable.activity.dismissProgressDialog();
        ActionLauncher.openWebView(runnable.activity.context, runnable.title, runnable.url, runnable.activity.categoryId, false);
    }

    public final void handleStopped()
    {
        runnable.activity.dismissProgressDialog();
        ActionLauncher.openWebView(runnable.activity.context, runnable.title, runnable.url, runnable.activity.categoryId, false);
    }

    public final void handleSuccess(LocationInfo locationinfo)
    {
        runnable.activity.dismissProgressDialog();
        // For example, a url ending in ?a=1 with latitude 31.2, longitude 121.4 and distance 5
        // becomes ?a=1&lat=31.2&lng=121.4&distance=5. The leading & expects the url to carry a
        // query part already.
        String s = (new StringBuilder(String.valueOf(runnable.url))).append("&lat=").append(locationinfo.getLatitude()).append("&lng=").append(locationinfo.getLongitude()).append("&distance=").append(runnable.distance).toString();
        ActionLauncher.openWebView(runnable.activity.context, runnable.title, s, runnable.activity.categoryId, false);
    }
}
