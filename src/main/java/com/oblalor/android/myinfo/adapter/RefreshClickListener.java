/*
 * Handles the refresh button of the expanded post and prefers a free refresh over a paid one. A
 * refreshable post adds event 894 and goes to submitPostRequest. Otherwise a renewable post adds
 * event 895 and goes to payRefresh. With neither flag set, only the label is reported.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class RefreshClickListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    RefreshClickListener(MemberCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        MemberInfo info = (MemberInfo) adapter.mContent
                .get(adapter.expandePosition);
        DensityUtil2.onEvent(adapter.activity, "bn_publishlist_edit",
                "功能按钮的名字", info.refreshable ? "免费刷新" : "刷新");
        boolean isFreeTime = info.refreshable;
        boolean canPay = info.renewable;
        if (isFreeTime) {
            ClientApplication.getEventManager().addEvent(894);
            adapter.activity.submitPostRequest(info);
        } else if (canPay) {
            ClientApplication.getEventManager().addEvent(895);
            adapter.activity.payRefresh(info);
        }
    }
}
