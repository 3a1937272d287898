/*
 * Asks the handler to flip a resume between public and secret. It posts what 22 with the position
 * as arg1 and the requested openState as arg2.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.jobs.data.ResumeListItem;

final class ResumeVisibilityListener implements View.OnClickListener {
    final ResumeListAdapter owner;
    final ResumeListItem resume;
    final int position;

    ResumeVisibilityListener(ResumeListAdapter parent, ResumeListItem resume, int position) {
        owner = parent;
        this.resume = resume;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int visibility = resume.openState;
        Message notiMsg = null;
        // openState 1 requests 2, and 2 requests 1. Any other value posts nothing. The value is
        // read at click time from the resume captured when the row was bound.
        if (visibility == 1) {
            notiMsg = owner.handler.obtainMessage(22,
                    position, 2, null);
            owner.handler.sendMessage(notiMsg);
        } else if (visibility == 2) {
            notiMsg = owner.handler.obtainMessage(22,
                    position, 1, null);
            owner.handler.sendMessage(notiMsg);
        }
    }
}
