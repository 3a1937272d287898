/*
 * Install button handler for one treasure-chest app. It starts the activity's download using that
 * item's name and download URL, then closes the activity's dialog.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.datamodel.TreasureChestAppInfo;

final class DonkeyInstallClickListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;
    final TreasureChestAppInfo item;

    DonkeyInstallClickListener(DonkeyGalleryActivity activity, TreasureChestAppInfo item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        activity.downloadApk(item.getName(), item.getDownUrl());
        activity.dialog.dismiss();
    }
}
