/*
 * Forwards every click on the view it is set on to the full-image activity's handleClick.
 */
package com.oblalor.android.publish.control;

import android.view.View;

final class FullImageClickListener2 implements View.OnClickListener {
    final FullImageActivity activity;

    FullImageClickListener2(FullImageActivity fullImageActivity) {
        this.activity = fullImageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleClick();
    }
}
