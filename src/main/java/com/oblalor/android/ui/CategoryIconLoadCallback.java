/*
 * Receives finished icon loads for CategoryIconAdapter and posts each bitmap to the UI thread as a
 * SetImageBitmapTask, because Android views may only be changed there. Errors are ignored.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class CategoryIconLoadCallback implements ImageCallback {
    final CategoryIconAdapter adapter;

    CategoryIconLoadCallback(CategoryIconAdapter iconAdapter) {
        adapter = iconAdapter;
    }

    @Override
    public final void onSuccess(Bitmap bmp, ImageRequest request) {
        // The adapter's context is cast to Activity, so this callback needs an Activity context.
        Activity activity = (Activity) adapter.mContext;
        if (activity != null) {
            activity.runOnUiThread(new SetImageBitmapTask(this, bmp, request));
        }
    }

    @Override
    public final void onError() {
    }
}
