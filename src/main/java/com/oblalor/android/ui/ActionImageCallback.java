/*
 * Image-loader callback for the action list adapter: it posts the loaded bitmap and its request on
 * the activity's UI thread through an ActionImageRunnable, and ignores errors.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class ActionImageCallback implements ImageCallback {
    final ActionListAdapter owner;

    ActionImageCallback(ActionListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onSuccess(Bitmap bitmap, ImageRequest request) {
        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // context.
        if (((Activity) this.owner.mContext) != null)
            ((Activity) this.owner.mContext).runOnUiThread(new ActionImageRunnable(
                    this, bitmap, request));
    }

    @Override
    public final void onError() {

    }
}
