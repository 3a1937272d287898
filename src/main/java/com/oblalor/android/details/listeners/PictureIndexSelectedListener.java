/*
 * Keeps a picture counter in step with the selected gallery item. It stores the position on the
 * host renderer and writes it as a one-based index over the total.
 */
package com.oblalor.android.details.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

final class PictureIndexSelectedListener implements AdapterView.OnItemSelectedListener {
    final PostDetailRenderer host;
    final TextView indexView;
    final Vector pictures;

    PictureIndexSelectedListener(PostDetailRenderer host, TextView indexView, Vector pictures) {
        this.host = host;
        this.indexView = indexView;
        this.pictures = pictures;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        this.host.currentImageIndex = position;
        // Position 0 of 5 pictures shows "1/5", and the last position shows "5/5".
        this.indexView.setText(String.valueOf(this.host.currentImageIndex + 1) + "/" + this.pictures.size());
    }

    /**
     * Clearing the selection leaves the counter and currentImageIndex unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
