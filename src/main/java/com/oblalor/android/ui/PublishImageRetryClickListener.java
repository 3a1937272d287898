/*
 * Retry-button handler for one publish image cell. It sends the adapter's handler message 49 with
 * the cell position as arg1 and the image's content URI as obj, and leaves the retry to whoever
 * handles that message.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.template.data.GalleryEntity;

final class PublishImageRetryClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;
    final int position;
    final GalleryEntity item;

    PublishImageRetryClickListener(PublishImageAdapter adapter, int position, GalleryEntity item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.handler.obtainMessage(49, this.position, 0, this.item.uri)
                .sendToTarget();
    }
}
