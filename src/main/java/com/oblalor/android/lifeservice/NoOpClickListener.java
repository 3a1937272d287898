/*
 * Click listener that does nothing when tapped; the fragment reference it stores is not read.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final LifeFragment fragment;

    NoOpClickListener(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
