/*
 * Caches one post row's thumbnail, edit layout and four title views for PostListAdapter; both
 * constructors allocate the four-slot title array.
 */
package com.oblalor.android.myinfo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PostViewHolder {
    final PostListAdapter owner;

    ImageView thumbView;

    LinearLayout tagLayout;

    TextView[] titleViews;

    private PostViewHolder(PostListAdapter owner) {
        this.owner = owner;
        titleViews = new TextView[4];
    }

    PostViewHolder(PostListAdapter ownerTmp, byte b) {
        this(ownerTmp);
    }

}
