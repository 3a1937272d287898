/*
 * Click handler that only dismisses whatever dialog the DonkeyGalleryActivity holds at click time.
 */
package com.oblalor.android.control;

import android.view.View;

final class DonkeyWifiClickListener implements android.view.View.OnClickListener {
    DonkeyWifiClickListener(DonkeyGalleryActivity donkeygalleryactivity) {
        activity = donkeygalleryactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }

    final DonkeyGalleryActivity activity;
}
