/*
 * Forwards every click, whatever view it came from, to the activity's callPhone2, and keeps no
 * state besides the activity reference.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostContentButtonClickListener
    implements android.view.View.OnClickListener
{

    PostContentButtonClickListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.callPhone2();
    }

    final PostContentActivity activity;
}
