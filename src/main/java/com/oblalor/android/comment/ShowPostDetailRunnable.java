/*
 * Opens the first post of a parsed detail result on the UI thread, choosing JobsPostDetailActivity
 * for type 2 and PostDetailActivity for any other type.
 */
package com.oblalor.android.comment;

import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;

class ShowPostDetailRunnable implements Runnable {
    final PostDetailHttpListener holder;
    final PostListResult result;
    final int type;

    ShowPostDetailRunnable(PostDetailHttpListener holder, PostListResult result, int type) {
        this.holder = holder;
        this.result = result;
        this.type = type;
    }

    public void run() {
        try {
            holder.activity.dismissProgressDialog();

            // The dialog is already dismissed, so an empty result only needs a toast; for example
            // a result with zero posts returns here.
            if (result == null || result.posts == null || result.posts.size() == 0) {
                holder.activity.toast("对不起，没有详情信息");
                return;
            }

            // This cancel check comes after the empty check, so a canceled empty result still
            // shows the toast.
            if (holder.activity.mIsCanceled) {
                return;
            }

            GJMessagePost post = result.posts.get(0);

            Intent mIntent;

            if (type == 2) {
                mIntent = new Intent(holder.activity, JobsPostDetailActivity.class);
            } else {
                mIntent = new Intent(holder.activity, PostDetailActivity.class);
            }
            mIntent.putExtra("extra_post", AppDataCache.putTempData(post));
            holder.activity.startActivity(mIntent);
        } catch (Exception e) {
            // An exception while building or starting the intent only leads to another progress
            // dismissal on the UI thread.
            holder.activity.runOnUiThread(new DismissProgressOnDetailErrorRunnable(this));
        }
    }
}
