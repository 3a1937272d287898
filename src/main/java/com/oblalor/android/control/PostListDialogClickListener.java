/*
 * Dials a post's phone number through the list activity when a dialog button is pressed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.data.post.GJMessagePost;

final class PostListDialogClickListener implements DialogInterface.OnClickListener {

    final CategoryPostListActivity activity;
    final String[] names;
    final GJMessagePost post;

    PostListDialogClickListener(CategoryPostListActivity activity, String[] names, GJMessagePost post) {
        this.activity = activity;
        this.names = names;
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface copyDialog, int which) {
        // The pressed button index is ignored and every button dials names[0], so names must hold
        // at least one entry.
        activity.dialPhone(names[0], post);
    }

}
