/*
 * Handles a tap on a resume's refresh button. It logs analytics, then posts what 18 to the
 * ResumeListAdapter's handler with the row position as arg1.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class RefreshClickListener implements View.OnClickListener {
    final ResumeListAdapter owner;
    final int position;

    RefreshClickListener(ResumeListAdapter parent, int position) {
        this.owner = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The Umeng event is sent only when GJApplication.umengEnabled is set; event 456 is logged
        // in every case.
        if (GJApplication.umengEnabled) {
            MobclickAgent.onEvent(this.owner.mContext, "MyInformation_bn_refresh");
        }
        ClientApplication.getEventManager().logEvent(456);
        Message notiMsg = this.owner.handler.obtainMessage(18,
                this.position, 0, null);
        this.owner.handler.sendMessage(notiMsg);
    }
}
