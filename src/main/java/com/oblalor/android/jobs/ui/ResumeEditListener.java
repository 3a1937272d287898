/*
 * Posts what 24 to the owning ResumeListAdapter's handler with the row position as arg1. The
 * adapter attaches it to each row's visibility layout.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

final class ResumeEditListener implements View.OnClickListener {
    final ResumeListAdapter owner;
    final int position;

    ResumeEditListener(ResumeListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message notiMsg = owner.handler.obtainMessage(24,
                position, 0, null);
        owner.handler.sendMessage(notiMsg);
    }
}
