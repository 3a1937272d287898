/*
 * Chooses what a click loads from fromType: 38 loads the post by puid, 13 loads the comment list,
 * and any other value calls fetchPostExtra. Each branch returns at once, so exactly one runs per
 * click.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostContentActionClickListener
    implements android.view.View.OnClickListener
{

    PostContentActionClickListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.fromType == 38)
        {
            this.activity.loadPostById(this.activity.puid);
            return;
        }
        if (this.activity.fromType == 13)
        {
            this.activity.loadCommentList();
            return;
        } else
        {
            this.activity.fetchPostExtra();
            return;
        }
    }

    final PostContentActivity activity;
}
