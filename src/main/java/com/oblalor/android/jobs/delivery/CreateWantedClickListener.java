/*
 * Click handler for the action layout in the wanted-job header. It records events through
 * MobclickAgent (only when flavorW is set), DensityUtil2 and the event manager. It then launches
 * resume publishing, with the launcher registered on the hosting MyWantedJob activity.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.publish.control.PubPublishLauncher;
import com.umeng.analytics.MobclickAgent;

final class CreateWantedClickListener implements android.view.View.OnClickListener {

    final MyWantedJobFragment fragment;

    CreateWantedClickListener(MyWantedJobFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (GJApplication.flavorW) {
            MobclickAgent.onEvent(fragment.activity, "MyInformation_CreateResume");
        }
        DensityUtil2.onEvent(fragment.getActivity(), "bn_usercenter_job_submit");
        ClientApplication.getEventManager().addEvent(455);
        // Same constructor shape as the delivered-resume listener, but with -1 and 1 as the last
        // two arguments. The launcher is handed to the activity before setRequestCode and
        // startPublish run.
        PubPublishLauncher publishHelper = new PubPublishLauncher(fragment.activity, -5, -1, 1);
        fragment.activity.setPublishHelper(publishHelper);
        publishHelper.setRequestCode(0);
        publishHelper.startPublish();
    }

}
