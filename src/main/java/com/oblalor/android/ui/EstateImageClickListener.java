/*
 * Opens DisplayContentImageActivity for a tapped thumbnail. The estate's image list is stored in
 * AppDataCache under a fresh key, and only that key and the tapped position travel in the Intent.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.garield.DisplayContentImageActivity;

final class EstateImageClickListener
    implements View.OnClickListener
{
    final EstateDetailView detailView;
    /**
     * Position in detailData.images, taken from the loop counter in bindImages.
     */
    final int index;

    EstateImageClickListener(EstateDetailView detailView, int index)
    {
        this.detailView = detailView;
        this.index = index;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(detailView.activity, DisplayContentImageActivity.class);
        String key = AppDataCache.creatKey();
        // The list is read at click time, so it reflects the last setDetailData call.
        AppDataCache.putImageList(key, detailView.detailData.images);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", index);
        detailView.activity.startActivityForResult(intent, 2);
    }
}
