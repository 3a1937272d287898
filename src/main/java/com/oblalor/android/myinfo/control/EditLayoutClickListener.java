package com.oblalor.android.myinfo.control;

import android.view.View;

/**
 * Loads the post's full data and opens it for editing.
 */
final class EditLayoutClickListener implements View.OnClickListener {
    final MemberCenterPostContentActivity activity;

    EditLayoutClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadPostInfo(activity.currentPost);
    }
}
