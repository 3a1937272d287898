/*
 * Decline-button listener that first sends event 4 to the event manager, then the analytics
 * events, whichever button index is passed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * Declining an optional update only records analytics. Tracker order: umeng, else broker, then
 * always the house-finder and generic events.
 */
final class ApplicationUpdateDeclineListener implements DialogInterface.OnClickListener {

    final GJLifeActivity activity;

    ApplicationUpdateDeclineListener(GJLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClientApplication.getEventManager().sendEvent(4);
        // umengEnabled is checked first, so when both flags are set only the umeng event is sent
        // and the broker event is skipped.
        if (GJApplication.umengEnabled) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "DoNotUpdate");
        } else if (GJApplication.brokerEdition) {
            DensityUtil2.addUmengEventForHouseBroker("Do not update");
        }
        DensityUtil2.addUmengEventForLazyHouse("Do not update");
        DensityUtil2.onEvent("Donotupdate");
    }
}
