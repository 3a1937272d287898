/*
 * Handles the privacy button of the expanded post. The label it reports depends on the post's
 * privacy value, 1 or 2, and other values report nothing, but submitPostStatus is called in every
 * case with the post at expandePosition.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class PrivacyClickListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    PrivacyClickListener(MemberCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        MemberInfo info = (MemberInfo) adapter.mContent
                .get(adapter.expandePosition);
        if (info.privacy == 1) {
            DensityUtil2.onEvent(adapter.activity, "bn_publishlist_edit",
                    "功能按钮的名字", "已公开");
        } else if (info.privacy == 2) {
            DensityUtil2.onEvent(adapter.activity, "bn_publishlist_edit",
                    "功能按钮的名字", "已保密");
        }
        adapter.activity.submitPostStatus(info);
    }
}
