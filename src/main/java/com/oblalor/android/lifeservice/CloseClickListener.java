/*
 * Click handler that finishes the activity hosting its NeighborhoodFragment, which closes the
 * whole screen; onResume attaches it to the back image.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
    final NeighborhoodFragment owner;

    CloseClickListener(NeighborhoodFragment neighborhoodFragment) {
        owner = neighborhoodFragment;
    }

    @Override
    public final void onClick(View v) {
        owner.getActivity().finish();
    }
}
