/*
 * Handles the main service-contact button. It reports the same label as the extra button but opens
 * feedback with true, for the post captured when getView bound the listener.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class ServiceContactTrueListener implements View.OnClickListener {
    final MemberInfo item;
    final MemberCenterAdapter adapter;

    ServiceContactTrueListener(MemberCenterAdapter adapter,
                               MemberInfo i) {
        this.adapter = adapter;
        this.item = i;
    }

    @Override
    public final void onClick(View v) {
        DensityUtil2.onEvent(adapter.activity, "bn_publishdetail_edit",
                "功能按钮的名字", "联系客服");
        adapter.activity.openFeedback(item, true);
    }
}
