/*
 * Handles the delete button of the expanded post. It reports the 删除 label to DensityUtil2.onEvent,
 * then passes the post at the adapter's expandePosition, together with the adapter mode, to
 * handleDeleteAction.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class DeleteClickListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    DeleteClickListener(MemberCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        DensityUtil2.onEvent(adapter.activity, "bn_publishlist_edit",
                "功能按钮的名字", "删除");
        MemberInfo info = (MemberInfo) adapter.mContent
                .get(adapter.expandePosition);
        adapter.activity.handleDeleteAction(info, adapter.mode);
    }
}
