/*
 * Makes a tap on a row's arrow act as a tap on the row itself, so both toggle expansion through
 * the same ToggleExpandListener.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

final class ExpandArrowListener implements View.OnClickListener {

    final MemberCenterAdapter adapter;
    final ItemViewHolder holder;

    ExpandArrowListener(MemberCenterAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.clickLayout.performClick();
    }
}
