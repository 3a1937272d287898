/*
 * Click handler bound to a DonkeyGalleryActivity; a click only dismisses that activity's dialog,
 * so the dialog must already exist when the click arrives.
 */
package com.oblalor.android.control;

import android.view.View;

final class DonkeyCancelClickListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;

    DonkeyCancelClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // Only closes the dialog; no download starts.
        activity.dialog.dismiss();
    }
}
