/*
 * Handles the edit button of the expanded post. It reports the 修改 label to DensityUtil2.onEvent,
 * then asks the activity to load the detail of the post at expandePosition.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class EditClickListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    EditClickListener(MemberCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        DensityUtil2.onEvent(adapter.activity, "bn_publishlist_edit",
                "功能按钮的名字", "修改");
        MemberInfo info = (MemberInfo) adapter.mContent
                .get(adapter.expandePosition);
        adapter.activity.loadPostDetail(info);
    }
}
