package com.oblalor.android.template.control;

import android.content.Intent;
import android.net.Uri;

/**
 * Passes activity requests of a template view up to the screen that hosts it.
 */
public interface IUserAgent {
    void setUserAgent(IUserAgent agent);

    void startActivityForResult(Intent intent, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPhotoRemoved(Uri photoUri, int index);
}
