/*
 * Forwards every click on the view it is attached to to the held FullImageActivity's
 * onImageClicked handler and does nothing else.
 */
package com.oblalor.android.publish.control;

import android.view.View;

final class FullImageClickListener
        implements View.OnClickListener {
    final FullImageActivity activity;

    FullImageClickListener(FullImageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.onImageClicked();
    }
}
