/*
 * Closes the activity's option list dialog when the view is clicked, leaving the current filter
 * selections as they are.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    DialogCancelClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.customListDialog.dismiss();
    }
}
