/*
 * Receives one post's details and opens the publish screen to edit that post. A nonzero result
 * code produces a download-failure toast. Otherwise the stream is parsed, the first post is stored
 * in activity.currentPost, and a PubPublishLauncher is started with request code 2. Whether the
 * top option is enabled depends on the status of the MemberInfo captured at construction.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.myinfo.adapter.MemberInfo;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.publish.control.PubPublishLauncher;

import java.io.InputStream;

final class MemberCenterPostDetailCallback extends HttpCallback {
    final MemberCenterActivity activity;
    final MemberInfo item;

    MemberCenterPostDetailCallback(MemberCenterActivity activity, MemberInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTaskResult(HttpTask hr) {
        // This callback checks destroyed rather than isFinishing. hr is read directly below, so it
        // must be non-null.
        if (activity.destroyed) {
            return;
        }

        activity.dismissProgressDialog();
        if (hr.resultCode != 0) {
            activity.toast("下载数据失败，请检查网络！");
        } else {
            InputStream in = (InputStream) hr.body;
            PostListResult result = ApiResponseParser.parsePostFromStream(in);
            // A null result, a zero total, or a null or empty post list all count as having no
            // detail. total is checked separately from the list size.
            if ((result == null) || (result.total == 0) || (result.posts == null) || (result.posts.isEmpty())) {
                activity.toast("无法获得帖子详情");
            } else {
                // currentPost is stored on the activity before the launch, so it stays set after
                // this callback returns.
                activity.currentPost = result.posts.get(0);
                if (activity.currentPost != null) {
                    int itemState = item.getStatus(); // 状态
                    boolean enableTop;

                    // Status 5, 6 or 8 turns the enableTop flag off, and every other status, such
                    // as 1, turns it on.
                    if (itemState == 5 || itemState == 6 || itemState == 8) {
                        enableTop = false;
                    } else {
                        enableTop = true;
                    }

                    // The category and subcategory come from the fetched post rather than from
                    // item.
                    PubPublishLauncher publishLauncher = new PubPublishLauncher(activity, activity.currentPost.getCategoryId(), activity.currentPost.getSubCategoryId(), 5, activity.currentPost, enableTop);
                    publishLauncher.setRequestCode(2);
                    publishLauncher.startPublish();
                } else {
                    activity.toast("无法获得帖子详情");
                }
            }
        }
    }

}
