/*
 * Edit button handler for the delivered-resume page: it turns edit mode off when it is on, refuses
 * with a toast when the list is empty, and otherwise turns edit mode on.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.StringRes;

final class ResumeEditToggleListener implements View.OnClickListener {
    final SubmitRecordClickListener parent;

    ResumeEditToggleListener(SubmitRecordClickListener submitRecordClickListener) {
        this.parent = submitRecordClickListener;
    }

    @Override
    public final void onClick(View v) {
        if (this.parent.job.secondFragment.getAdapter().isEditable()) {
            this.parent.job.secondFragment.getAdapter().setEditable(false);
        } else if (this.parent.job.secondFragment.getAdapter().isEmpty()) {
            this.parent.job.toast(this.parent.job.getString(StringRes.noRecordToEdit));
        } else {
            this.parent.job.secondFragment.getAdapter().setEditable(true);
        }
        // toggleEditMode runs in all three cases, including the empty-list case where editability
        // did not change.
        this.parent.job.secondFragment.toggleEditMode();
    }
}
