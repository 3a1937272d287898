/*
 * On a thumbnail tap, wraps every current photo URI and its file path into a PhotoAttachment list
 * and parks that list in DataUtils under a new key. It then opens FullImageActivity at the tapped
 * photo's index with request code 99.
 */
package com.oblalor.android.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.publish.model.PhotoAttachment;
import com.oblalor.android.template.control.FullImageActivity;

import java.util.Vector;

/**
 * Opens the picked photos full screen at the tapped one; the viewer returns what is left (99).
 */
final class PhotoClickListener implements View.OnClickListener {
    final CameraPicker activity;
    final Uri uri;

    PhotoClickListener(CameraPicker activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        // The list is rebuilt on each tap so that it matches the photos held at that moment, after
        // any removals.
        Vector<PhotoAttachment> photos = new Vector<PhotoAttachment>();
        for (Object o : activity.photoUris) {
            PhotoAttachment photo = new PhotoAttachment();
            photo.imageUri = (Uri) o;
            photo.filePath = activity.getPathFromUri((Uri) o);
            photos.add(photo);
        }
        String key = DataUtils.creatKey();
        DataUtils.putData(key, photos);
        Intent intent = new Intent(activity, FullImageActivity.class);
        intent.putExtra("image_data", key);
        intent.putExtra("image_position", activity.indexOfPhoto(uri));
        activity.startActivityForResult(intent, 99);
    }
}
