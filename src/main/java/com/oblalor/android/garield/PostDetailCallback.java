package com.oblalor.android.garield;

import android.content.Intent;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.api.ApiResponseParser;

import java.io.InputStream;

/**
 * Read post detail from result and launch post-detail activity.
 */
final class PostDetailCallback implements HttpCompleteListener {
    final AgentHousePostListActivity activity;

    PostDetailCallback(final AgentHousePostListActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress dialog is dismissed before the isFinishing check, so it never outlives the
     * request, even on a closing screen.
     */
    @Override
    public final void onHttpComplete(final HttpTask task) {
        // Cancel loading progress dialog
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (task.resultCode != 0) {
            // Network error
            AgentHousePostListActivity.postUiUpdate(activity);
            return;
        }
        // Read post detail info from result stream
        final PostListResult postListResult = ApiResponseParser.parsePostFromStream(
                (InputStream)task.body);
        // A null result, a zero total or an empty post list all count as a load error.
        if (postListResult == null || postListResult.total == 0 ||
                postListResult.posts == null || postListResult.posts.isEmpty()) {
            // Parse error
            AgentHousePostListActivity.postUiUpdate(activity);
            return;
        }
        // Only the first post is used; the cast assumes it is a GJMessagePost.
        final GJMessagePost post = postListResult.posts.get(0);
        DensityUtil2.onEvent("agentdetail_bn_houses");
        // Open post detail view, see PostDetailActivity for more detail
        final Intent intent = new Intent(activity, PostDetailActivity.class);
        // Static flag on PostDetailActivity, set before the start so the detail screen reads
        // false.
        PostDetailActivity.fromList = false;
        // Hand the post over via DataUtils under a generated key
        final String postStamp = DataUtils.creatKey();
        // The post object stays in DataUtils under a fresh key; only the key string travels in the
        // intent.
        DataUtils.put(postStamp, post);
        intent.putExtra("extra_post", postStamp);
        activity.startActivity(intent);
    }
}
