/*
 * Forwards a tap on a resume's send button to ResumeListAdapter.sendResumeUpdate with the captured
 * position and resume. That method posts what 33 to the handler.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.jobs.data.ResumeListItem;

final class ResumeSendListener implements View.OnClickListener {
    final ResumeListAdapter owner;
    final ResumeListItem resume;
    final int position;

    ResumeSendListener(ResumeListAdapter parent, int position, ResumeListItem resume) {
        owner = parent;
        this.position = position;
        this.resume = resume;
    }

    @Override
    public void onClick(View v) {
        owner.sendResumeUpdate(position, resume);
    }
}
