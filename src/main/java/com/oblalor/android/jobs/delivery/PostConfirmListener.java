/*
 * Runs when the user confirms a dialog raised by DeliveredListHandler. It passes the captured post
 * to deleteRecord on the handler's fragment. The dialog and the button pressed are not used.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.data.post.GJMessagePost;

final class PostConfirmListener implements android.content.DialogInterface.OnClickListener {

    final DeliveredListHandler owner;

    final GJMessagePost post;

    PostConfirmListener(DeliveredListHandler owner, GJMessagePost post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        owner.fragment.deleteRecord(post);
    }

}
