package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.datamodel.TreasureChestAppInfo;

final class DonkeyDownloadConfirmListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;
    final TreasureChestAppInfo item;

    DonkeyDownloadConfirmListener(DonkeyGalleryActivity activity, TreasureChestAppInfo item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        // The download starts before the dialog closes and uses the app captured when the listener
        // was made.
        DonkeyGalleryActivity.startDownload(activity, item.getName(), item.getDownUrl());
        activity.dialog.dismiss();
    }
}
