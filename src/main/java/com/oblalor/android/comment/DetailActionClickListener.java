/*
 * Handles the action button on CommentDetailActivity by dialing the comment info's phone number,
 * first logging an analytics event when the category is 5 and a message post is loaded.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.common.ArrayJoiner;
import com.oblalor.android.lib.util.NetworkUtils;

class DetailActionClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    DetailActionClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The event needs a loaded messagePost because two of its columns are read from that post.
        if (activity.categoryId == 5
                && activity.messagePost != null) {
            String[] logCols = new String[]{String.valueOf(activity.categoryId),
                                            String.valueOf(activity.subCategoryId),
                                            activity.messagePost.getValueByName("store_puid"),
                                            activity.messagePost.getValueByName("biz_post_type"),
                                            DataUtils.getUUID(activity),
                                            String.valueOf(activity.originCategoryId),
                                            NetworkUtils.getNetworkInfo()};

            // The seven columns are joined and tracked as event 4302; the dial below runs whatever
            // the category.
            String log = ArrayJoiner.join(logCols);

            GJApplication.getEventManager().track(4302, log);
        }

        activity.dial(activity.commentInfo.phone);
    }

}
