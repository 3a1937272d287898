/*
 * Handles the remove button. It hands the post at expandePosition and the adapter mode to
 * handleDeleteAction, like the delete button but without reporting an event.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

final class SilentDeleteClickListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    SilentDeleteClickListener(MemberCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        MemberInfo info = (MemberInfo) adapter.mContent
                .get(adapter.expandePosition);
        adapter.activity.handleDeleteAction(info, adapter.mode);
    }
}
