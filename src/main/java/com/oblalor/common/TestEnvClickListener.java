/*
 * Switches the app to its test servers when the test button is tapped. It marks the test button as
 * selected and sets GJApplication.testWeb6 while leaving testMode off. It points the users,
 * datashare, posts and push endpoints and the IM url at fixed test addresses. The remaining
 * endpoints get the same ServerUrls values the release listener uses, and then the IM connection
 * is started.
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

final class TestEnvClickListener implements View.OnClickListener {
    final Button devButton;
    final Activity activity;
    final Button testButton;
    final Button releaseButton;

    TestEnvClickListener(Button devButton, Activity activity, Button testButton, Button releaseButton) {
        this.devButton = devButton;
        this.activity = activity;
        this.testButton = testButton;
        this.releaseButton = releaseButton;
    }

    @Override
    public final void onClick(View v) {
        devButton.setTextColor(activity.getResources().getColor(ColorRes.textNormal));
        testButton.setTextColor(activity.getResources().getColor(ColorRes.textSelected));
        releaseButton.setTextColor(activity.getResources().getColor(ColorRes.textNormal));

        // Fields this listener never assigns, such as ApiRequests.backendUrl, keep whatever value
        // they held before, for example the one the release listener set.
        GJApplication.testMode = false;
        GJApplication.testWeb6 = true;
        ApiRequests.usersUrl = "http://mobile-test.example/users/";
        ApiRequests.datashareUrl = "http://mobile-test.example/datashare/";
        ApiRequests.postsUrl = "http://mobile-test.example/posts/";
        ApiRequests.pushUrl = "http://mobile-test.example/push";

        ImConnection.url = "http://203.0.113.106:17810/index.php";
        // The IM host comes from ImConnection.defaultHost, while the url and port are
        // test-specific.
        ImConnection.host = ImConnection.defaultHost;
        ImConnection.port = 17811;

        ApiRequests.clientLogUrl = ServerUrls.clientLogUrl;
        ApiRequests.commercialLogUrl = ServerUrls.commercialLogUrl;

        ApiRequests.webappUrl = ServerUrls.webappHost;
        ApiRequests.attUrl = ServerUrls.webappUrl;
        PollingAlarm.baseUrl = ServerUrls.backendUrl;
        ApiRequests.dataSharingUrl = ServerUrls.dataSharingUrl;
        ApiRequests.analyticsUrl = ServerUrls.analyticsUrl;
        ApiRequests.jiaoyouUrl = ServerUrls.jiaoyouUrl;
        // Started last, once the test url, host and port are in place.
        ImConnection.getInstance().startConnection();
    }
}
