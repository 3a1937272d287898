/*
 * Starts a call from a call-history row: the clicked view's Integer tag indexes the owner's
 * entries, that entry's post becomes the fragment's currentPost, an event is logged, and the post
 * goes to the activity's callPhone.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class PhoneClickListener implements View.OnClickListener {
    final CallHistoryFragment owner;

    PhoneClickListener(final CallHistoryFragment callHistoryFragment) {
        owner = callHistoryFragment;
    }

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        HistoryEntry entry = (HistoryEntry) owner.entries.elementAt(position);
        owner.currentPost = entry.post;
        ClientApplication.getEventManager().logEvent(208);
        owner.activity.callPhone(owner.currentPost);
    }
}
