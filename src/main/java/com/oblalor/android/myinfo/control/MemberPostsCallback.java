/*
 * Takes the finished post-list request, parses its body, and reposts itself through runOnUiThread,
 * where it updates the fragment's paging flags and adapter rows.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.myinfo.adapter.PostListParser;

import java.io.InputStream;
import java.util.Vector;

/**
 * Adds a loaded page of the user's posts to its tab on the UI thread.
 */
final class MemberPostsCallback implements HttpCompleteListener, Runnable {
    final MemberPostsFragment fragment;
    private PostListParser result;

    MemberPostsCallback(MemberPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        // Only a zero result code with a stream body is parsed; any other reply leaves result
        // null, and run then shows the network toast.
        if (task.resultCode == 0 && task.body instanceof InputStream) {
            result = PostListParser.parse((InputStream) task.body);
        }
        fragment.activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        // loading is cleared before the destroyed check, so onItemClick can request again even
        // when this reply is dropped.
        fragment.loading = false;
        if (fragment.activity.destroyed) {
            return;
        }
        if (result == null || result.postList == null) {
            fragment.activity.toast("抱歉，您的网络无法连通，请检查网络设置后重试！");
            return;
        }
        // Example: page 2 with a total of 45 gives 40 < 45, so more pages remain; a total of 40
        // gives false.
        fragment.hasMore = fragment.page * MemberPostsFragment.PAGE_SIZE < result.postList.total;
        if (result.postList.posts != null) {
            fragment.adapter.appendItems(new Vector(result.postList.posts), fragment.hasMore);
        }
        // An empty first page gets one "noRecord" placeholder row, with no further pages.
        if (fragment.page == 1 && fragment.adapter.getCount() == 0) {
            fragment.adapter.appendItems(new Vector(java.util.Arrays.asList("noRecord")), false);
        }
    }
}
