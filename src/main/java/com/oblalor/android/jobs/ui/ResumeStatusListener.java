/*
 * Posts what 23 to the owning ResumeListAdapter's handler with the row position as arg1. The
 * adapter attaches it to each row's edit layout.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

final class ResumeStatusListener implements View.OnClickListener {
    final ResumeListAdapter owner;
    final int position;

    ResumeStatusListener(ResumeListAdapter parent, int position) {
        owner = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message notiMsg = owner.handler.obtainMessage(23,
                position, 0, null);
        owner.handler.sendMessage(notiMsg);
    }
}
