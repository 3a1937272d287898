package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.StatTracker;

/**
 * Declining an optional update only records analytics. Tracker order: umeng, else broker, then
 * always the house-finder and generic events.
 */
final class UpdateDeclineListener implements DialogInterface.OnClickListener {

    final GJLifeActivity activity;

    UpdateDeclineListener(GJLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClientApplication.getEventManager().sendEvent(4);
        if (GJApplication.umengEnabled) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "DoNotUpdate");
        } else if (GJApplication.brokerEdition) {
            StatTracker.trackBrokerEvent("Do not update");
        }
        StatTracker.trackHouseFinderEvent("Do not update");
        StatTracker.trackEvent("Donotupdate");
    }
}
