/*
 * Applies results from SmsDeleteListCallback on the handler's thread while the activity is not
 * destroyed. A what of 1 shows the posts from the Vector in msg.obj and clears loading, and a what
 * of 2 makes the footer visible. Any other what is ignored.
 */
package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.data.post.GJMessagePost;

import java.util.Vector;

final class SmsDeleteListHandler extends Handler {
    final SmsDeleteListActivity activity;

    SmsDeleteListHandler(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.destroyed) {
            switch (msg.what) {
                case 1:
                    // This cast is unchecked; SmsDeleteListCallback puts a Vector built from
                    // result.posts here for what 1.
                    @SuppressWarnings("unchecked")
                    Vector<GJMessagePost> posts = (Vector<GJMessagePost>) msg.obj;
                    //列表显示帖子信息
                    SmsDeleteListActivity.showPosts(activity, posts);
                    activity.loading = false;
                    break;
                case 2: // 显示错误
                    activity.footer.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
