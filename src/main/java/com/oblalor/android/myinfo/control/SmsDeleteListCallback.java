/*
 * Handles a page of SMS-delete posts. A failed request offers a retry dialog, and an unparsable
 * result sends what 2 to the handler. A parsed list sends what 1 with a Vector copy of the posts
 * and the task's mode in arg1. It also sets hasMore for the scroll listener and clears loading on
 * every path.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.api.ApiResponseParser;

import java.io.InputStream;

final class SmsDeleteListCallback implements HttpCompleteListener {

    final SmsDeleteListActivity activity;

    SmsDeleteListCallback(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        Message msg;
        // loading is cleared even on this early return, so paging is not left blocked.
        if (activity.destroyed) {
            activity.loading = false;
            return;
        }
        if (task.resultCode != 0) {
            activity.dismissProgressDialog();
            activity.showConfirmDialog("网络连接失败，是否重试？", new SmsDeleteRetryListener(this));
        } else {
            final int mode = task.mode;
            activity.dismissProgressDialog();
            InputStream in = (InputStream) task.body;
            PostListResult result = ApiResponseParser.parsePostFromStream(in);
            if (result == null || result.posts == null) {
                msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            } else {
                /**判断列表数据是否已加载完成**/
                int total = result.total;
                int posts = result.posts.size();
                // Pages hold 20 posts, and more remain only if total exceeds (page+1)*20 and this
                // page was full. For example, with total 45 and page 1, a full page gives
                // 45-40=5>0 and hasMore is true; on page 2 the check gives 45-60<0 and paging
                // stops.
                if (((total - (activity.page + 1) * 20) > 0) && (posts == 20)) {
                    activity.hasMore = true;
                } else {
                    activity.hasMore = false;
                }
                msg = new Message();
                msg.what = 1;
                // The handler casts obj back to a Vector in case 1.
                msg.obj = new java.util.Vector(result.posts);
                msg.arg1 = mode;
                activity.handler.sendMessage(msg);
            }
        }
        activity.loading = false;
    }
}
