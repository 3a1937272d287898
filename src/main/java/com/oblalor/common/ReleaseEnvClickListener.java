/*
 * Switches the app to its release servers when the release button is tapped. It marks the release
 * button as selected, clears both test flags on GJApplication, copies the ServerUrls values into
 * the static endpoint fields of ApiRequests, ImConnection and PollingAlarm, and then starts the IM
 * connection. These static fields are process-wide state that TestEnvClickListener also writes, so
 * whichever environment was tapped last decides them.
 */
package com.oblalor.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.exwebim.PollingAlarm;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.ColorRes;

/**
 * Holds the three environment buttons so one click can recolor all of them, plus the activity used
 * to resolve the colors.
 */
final class ReleaseEnvClickListener implements View.OnClickListener {
    final Button devButton;
    final Activity activity;
    final Button testButton;
    final Button releaseButton;

    ReleaseEnvClickListener(Button devButton, Activity activity, Button testButton, Button releaseButton) {
        this.devButton = devButton;
        this.activity = activity;
        this.testButton = testButton;
        this.releaseButton = releaseButton;
    }

    @Override
    public final void onClick(View v) {
        // Only the release button gets the selected color and dev and test are reset, so after
        // this click exactly one of the three buttons looks selected.
        devButton.setTextColor(activity.getResources().getColor(ColorRes.textNormal));
        testButton.setTextColor(activity.getResources().getColor(ColorRes.textNormal));
        releaseButton.setTextColor(activity.getResources().getColor(ColorRes.textSelected));
        GJApplication.testMode = false;
        GJApplication.testWeb6 = false;

        ApiRequests.datashareUrl = ServerUrls.dataShareUrl;
        ApiRequests.usersUrl = ServerUrls.usersUrl;
        ApiRequests.clientLogUrl = ServerUrls.clientLogUrl;
        ApiRequests.commercialLogUrl = ServerUrls.commercialLogUrl;
        ApiRequests.usersUrl = ServerUrls.usersUrlFallback;
        ApiRequests.webappUrl = ServerUrls.webappHost;
        ApiRequests.attUrl = ServerUrls.webappUrl;
        ApiRequests.pushUrl = ServerUrls.pushUrl;

        ImConnection.url = ServerUrls.webimUrl;
        ImConnection.host = ServerUrls.webimHost;
        ImConnection.port = ServerUrls.webimPort;

        PollingAlarm.baseUrl = ServerUrls.backendUrl;
        ApiRequests.dataSharingUrl = ServerUrls.dataSharingUrl;
        ApiRequests.analyticsUrl = ServerUrls.analyticsUrl;

        ApiRequests.postsUrl = ServerUrls.postsUrl;
        ApiRequests.postsUrl = ServerUrls.postsUrlFallback;
        ApiRequests.jiaoyouUrl = ServerUrls.jiaoyouUrl;

        ApiRequests.backendUrl = ServerUrls.defaultSiteUrl;

        // Runs after every ImConnection field above has been reassigned, so the connection is
        // started once its url, host and port hold the release values.
        ImConnection.getInstance().startConnection();
    }
}
