package com.oblalor.android.lib.camera;

import android.net.Uri;

/**
 * What a camera preview asks of and reports to the screen that hosts it.
 */
public interface CameraCallback {
    void onPreviewStateChanged(boolean isShown);

    int getDisplayWidth();

    int getDisplayHeight();

    int getPickedCount();

    int getRemainCount();

    void setPendingUri(Uri uri);

    String getSaveDirectory();

    void onSaveStart();

    void onSaveFinished(boolean success);

    void onError(Exception e);
}
