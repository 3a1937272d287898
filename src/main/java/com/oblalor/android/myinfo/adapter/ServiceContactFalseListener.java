/*
 * Handles the extra service-contact button. It reports the 联系客服 label and opens feedback with
 * false for the post captured at bind time, not the one at expandePosition.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class ServiceContactFalseListener implements View.OnClickListener {
    final MemberInfo item;
    final MemberCenterAdapter adapter;

    ServiceContactFalseListener(MemberCenterAdapter adapter, MemberInfo i) {
        this.adapter = adapter;
        this.item = i;
    }

    @Override
    public final void onClick(View v) {
        DensityUtil2.onEvent(adapter.activity, "bn_publishdetail_edit",
                "功能按钮的名字", "联系客服");
        adapter.activity.openFeedback(item, false);
    }
}
