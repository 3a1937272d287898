/*
 * Starts resume creation from the delivered-resume screen. It records analytics events, with the
 * Umeng one only when flavorW is set. It then builds a publish launcher and stores it in the
 * owning fragment's publishHelper field. Finally it starts publishing with request code 0.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.publish.control.PubPublishLauncher;
import com.umeng.analytics.MobclickAgent;

final class CreateResumeClickListener implements android.view.View.OnClickListener {

    final DeliveredResumeFragment owner;

    CreateResumeClickListener(DeliveredResumeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (GJApplication.flavorW) {
            MobclickAgent.onEvent(owner.wantedJobActivity, "MyInformation_CreateResume");
        }
        ClientApplication.getEventManager().addEvent(455);
        // The launcher is kept on the fragment rather than in a local. The wanted-job listener
        // differs here: it hands its launcher to the activity instead.
        owner.publishHelper = new PubPublishLauncher(owner.wantedJobActivity, -5, 0, 2);
        owner.publishHelper.setRequestCode(0);
        owner.publishHelper.startPublish();
    }

}
