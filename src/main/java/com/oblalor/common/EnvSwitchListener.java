/*
 * Handles a tap on the development-environment button. It marks that button as selected and the
 * other two as normal, then sets the application's test flags. It then rewrites the shared static
 * endpoint fields in ApiRequests, ImConnection and PollingAlarm to test hosts and starts the IM
 * connection. ImageLoader.loadImage and OfficialAccountHelper pick hosts and ids from
 * GJApplication.testMode, so the flag set here affects them as well.
 */
package com.oblalor.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.exwebim.PollingAlarm;

/**
 * 测试环境按钮点击
 */
final class EnvSwitchListener implements View.OnClickListener
{
    /**
     * These are the same three buttons that setupEnvSwitch wires up; only their text colour is
     * changed here.
     */
    final Button devButton;
    final Activity activity;
    final Button testButton;
    final Button prodButton;

    EnvSwitchListener(Button devButton, Activity activity, Button testButton, Button prodButton)
    {
        this.devButton = devButton;
        this.activity = activity;
        this.testButton = testButton;
        this.prodButton = prodButton;
    }

    @Override
    public final void onClick(View v)
    {
        devButton.setTextColor(activity.getResources().getColor(ColorRes.text_selected));
        testButton.setTextColor(activity.getResources().getColor(ColorRes.text_normal));
        prodButton.setTextColor(activity.getResources().getColor(ColorRes.text_normal));
        // testMode true with testWeb6 false is the state that setupEnvSwitch later shows as the
        // development button selected, because it checks testMode first.
        GJApplication.testMode = true;
        GJApplication.testWeb6 = false;
        ApiRequests.datashareUrl = "http://mobds-test.example/datashare/";
        ApiRequests.usersUrl = "http://mobds-test.example/users/";
        ApiRequests.clientLogUrl = "http://mobds-test.example/clientlog.ashx";
        ApiRequests.commercialLogUrl = "http://mobds-test.example/clientcommerciallog.ashx";
        ApiRequests.webappUrl = "http://mobds-test.example:7099";
        ApiRequests.attUrl = "http://mobds-test.example:7099/src/att/mobile/webapp/";
        ApiRequests.pushUrl = "http://mobds-test.example/push";
        // The IM address, host and port are assigned here, and startConnection is called only
        // after every endpoint field has been rewritten.
        ImConnection.url = "http://192.168.2.230:17810/index.php";
        ImConnection.host = "10.3.255.201";
        ImConnection.port = 17811;
        // Polling is pointed at the existing backup address rather than at a literal test URL.
        PollingAlarm.baseUrl = PollingAlarm.backupUrl;
        ApiRequests.dataSharingUrl = "http://datashare-test.example/DataSharing.aspx";
        ApiRequests.analyticsUrl = "http://analytics.example/rta/?method=getSimpleCounts&puids=";
        ApiRequests.postsUrl = "http://mobds-test.example/posts/";
        ApiRequests.jiaoyouUrl = "http://mbbackend-test.example/jiaoyou/";
        ApiRequests.backendUrl = "http://mbbackend-test.example/";
        ImConnection.getInstance().startConnection();
    }
}
