/*
 * Toggles one post row open or closed and keeps at most one row expanded. After the flip, an
 * expanded row's position becomes the adapter's selectedPosition and expandePosition, which the
 * panel buttons read. The adapter then rebinds all rows, and the activity refreshes the current
 * tab.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class ToggleExpandListener implements View.OnClickListener {
    final MemberInfo item;
    final MemberCenterAdapter adapter;
    final int position;

    ToggleExpandListener(MemberCenterAdapter adapter, MemberInfo i, int position) {
        this.adapter = adapter;
        this.item = i;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Events 725 and 728 are added only when collapsing, because expanded still holds the old
        // value here.
        if (item.expanded) {
            if (adapter.mode == 0) {
                ClientApplication.getEventManager().addEvent(725);
            } else if (adapter.mode == 2) {
                ClientApplication.getEventManager().addEvent(728);
            }
        }
        // Posts are matched by identity, since removals can shift the stored position.
        if (adapter.selectedPosition >= 0) {
            for (Object obj : adapter.mContent) {
                if (obj instanceof MemberInfo && obj != item) {
                    ((MemberInfo) obj).expanded = false;
                }
            }
            adapter.selectedPosition = -1;
        }
        // For example, with row 3 open, tapping row 5 closes row 3 and opens row 5, and both
        // positions become 5; tapping row 5 again closes it and leaves selectedPosition at -1.
        item.expanded = !item.expanded;
        if (item.expanded) {
            adapter.selectedPosition = position;
            adapter.expandePosition = position;
        }
        adapter.notifyDataSetChanged();
        adapter.activity.refreshCurrentTab(position);
    }
}
