/*
 * Removes the thumbnail view first, then the photo, and only then refreshes the buttons so that
 * they reflect the smaller set.
 */
package com.oblalor.android.camera;

import android.net.Uri;
import android.view.View;

/**
 * Removes one thumbnail and its photo from CameraPicker.
 */
final class RemovePhotoClickListener implements View.OnClickListener {
    final CameraPicker activity;
    final View thumbView;
    final Uri uri;

    RemovePhotoClickListener(CameraPicker activity, View thumbView, Uri uri) {
        this.activity = activity;
        this.thumbView = thumbView;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        activity.gallery.removeItem(thumbView);
        activity.removePhoto(uri);
        activity.updateButtons();
    }
}
