/*
 * Toggles the image viewer's bottom bar on each click. A visible bar is hidden, and a hidden or
 * invisible one is shown.
 */
package com.oblalor.android.control;

import android.view.View;

final class ImageToggleClickListener implements View.OnClickListener
{
    final DisplayContentImageActivity activity;

    ImageToggleClickListener(DisplayContentImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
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
