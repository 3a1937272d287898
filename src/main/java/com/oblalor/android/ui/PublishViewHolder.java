/*
 * Holds one publish cell's child views, found once at inflation and stored as the view tag, so
 * PublishImageAdapter can rebind recycled cells.
 */
package com.oblalor.android.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class PublishViewHolder {
    RelativeLayout container;
    ImageView photoView;
    ImageView deleteView;
    ProgressBar progressBar;
    Button retryButton;
    final PublishImageAdapter adapter;

    PublishViewHolder(PublishImageAdapter adapter) {
        this.adapter = adapter;
    }
}
