/*
 * Handles the top button of the expanded post. It disables the button before calling
 * openTopCondition, so repeat taps are ignored until getView rebuilds the panel.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class TopClickListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;
    final ExpandedViewHolder holder;

    TopClickListener(MemberCenterAdapter adapter,
                     ExpandedViewHolder eHolder) {
        this.adapter = adapter;
        this.holder = eHolder;
    }

    @Override
    public final void onClick(View v) {
        DensityUtil2.onEvent(adapter.activity, "bn_publishlist_edit",
                "功能按钮的名字", "置顶");
        holder.topLayout.setEnabled(false);
        holder.topLayout.setFocusable(false);
        MemberInfo info = (MemberInfo) adapter.mContent
                .get(adapter.expandePosition);
        // A null entry at expandePosition skips the call.
        if (info != null) {
            adapter.activity.openTopCondition(info);
        }
    }
}
