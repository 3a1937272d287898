/*
 * Image load callback for BrandListAdapter that hands a successful bitmap to the adapter's
 * activity, which sets it on the UI thread.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class ImageLoadCallback
    implements ImageCallback
{
    final BrandListAdapter adapter;
    final ImageView imageView;

    ImageLoadCallback(BrandListAdapter brandlistadapter, ImageView imageview)
    {
        adapter = brandlistadapter;
        imageView = imageview;
    }

    /**
     * Failures are ignored, so the view keeps whatever image it already shows.
     */
    public final void onError()
    {
    }

    public final void onSuccess(Bitmap bitmap, ImageRequest imagerequest)
    {
        adapter.activity.runOnUiThread(new SetBitmapTask(this, bitmap));
    }
}
