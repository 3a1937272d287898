/*
 * Retry button handler: it refetches only when puidOverride is set, so a screen opened by postid
 * alone does not retry here.
 */
package com.oblalor.android.details.control;

import android.text.TextUtils;
import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    ReloadClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(activity.puidOverride)) {
            activity.loadPost();
        }
    }
}
