/*
 * Dials the entry the user picks from a dialog's list of names for one post, then closes that
 * dialog.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.GJMessagePost;

final class PostListItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryPostListActivity activity;
    final String[] names;
    final GJMessagePost post;
    final Dialog dialog;

    PostListItemClickListener(CategoryPostListActivity activity, String[] names, GJMessagePost post, Dialog dialog) {
        this.activity = activity;
        this.names = names;
        this.post = post;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes names directly, so names must match the list rows one to one. The
        // dialog is dismissed only after dialPhone returns.
        final String tag = names[position];
        activity.dialPhone(tag, post);
        dialog.dismiss();
    }

}
