/*
 * Holds the activity given at construction and checks neither the clicked view nor the activity's
 * state before calling it.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Button handler that restarts loading through fetchPostExtra.
 */
final class PostContentRetryClickListener
    implements android.view.View.OnClickListener
{

    PostContentRetryClickListener(PostContentActivity postcontentactivity)
    {
        activity = postcontentactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.fetchPostExtra();
    }

    final PostContentActivity activity;
}
