/*
 * Toggles the image viewer's bottom bar when the photo view is tapped, hiding it if visible and
 * showing it otherwise. This is the same toggle that ImageToggleClickListener applies to clicks.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.ui.photoview.OnViewTapListener;

final class PhotoTapListener implements OnViewTapListener
{
    final DisplayContentImageActivity activity;

    PhotoTapListener(DisplayContentImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onViewTap()
    {
        if (activity.bottomBar.getVisibility() == View.VISIBLE)
        {
            activity.bottomBar.setVisibility(View.GONE);
        }
        else
        {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
