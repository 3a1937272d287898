/*
 * Keeps the detail view's current image index and a one-based "n/total" counter label in step with
 * the gallery selection.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

final class PageIndicatorSelectedListener implements AdapterView.OnItemSelectedListener {
    final PostDetailView parent;
    final TextView counterView;
    final Vector images;

    PageIndicatorSelectedListener(PostDetailView parent, TextView counterView, Vector images) {
        this.parent = parent;
        this.counterView = counterView;
        this.images = images;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        parent.imageIndex = position;
        // The position is zero-based, so selecting the third of five images stores imageIndex 2
        // and shows "3/5".
        counterView.setText(parent.imageIndex + 1 + "/" + images.size());
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
