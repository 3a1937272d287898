/*
 * Toggles edit mode on the delivered-resume adapter but refuses to switch it on when the adapter
 * is empty. toggleEditMode on the fragment runs in every case.
 */
package com.oblalor.android.jobs.delivery;

final class EditToggleClickListener implements android.view.View.OnClickListener {

    final DeliveredResumeFragment owner;

    EditToggleClickListener(DeliveredResumeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (owner.adapter.isEditable()) {
            owner.adapter.setEditable(false);
        } else {
            // An empty list shows a message instead. Editable stays false, yet toggleEditMode
            // still runs below.
            if (owner.adapter.isEmpty()) {
                owner.showMessage(owner.getString(com.oblalor.android.StringRes.no_post_to_edit));
            } else {
                owner.adapter.setEditable(true);
            }
        }
        owner.toggleEditMode();
    }

}
