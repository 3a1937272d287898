/*
 * Reads one page of the comment-list reply on the calling thread, then posts itself to the UI
 * thread to update the fragment's list, empty view and load-more footer. The page field carries
 * the result between the two steps, and null there means failure.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Vector;

/**
 * Adds a loaded page of the user's own comments to CommentRecordFragment on the UI thread.
 */
final class RecordLoadListener implements HttpCompleteListener, Runnable {
    final CommentRecordFragment fragment;
    private Vector page;

    RecordLoadListener(CommentRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        page = null;
        try {
            // Only result code 0 with a stream body is read; any other reply leaves page null and
            // ends in the error toast.
            if (task.resultCode == 0 && task.body instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtil.getStringFromInputStream((InputStream) task.body));
                JSONObject data = json.optJSONObject("data");
                // A status other than "0" or a missing data object also leaves page null. A
                // missing commentList gives an empty page, which counts as success.
                if ("0".equals(json.optString("status")) && data != null) {
                    fragment.totalCount = data.optInt("total");
                    JSONArray list = data.optJSONArray("commentList");
                    page = list != null ? CommentPost.parseCompanyList(list) : new Vector();
                }
            }
        } catch (Exception e) {
            page = null;
        }
        // If the fragment is detached, the UI step is skipped entirely, including the reset of
        // loading.
        if (fragment.isAttached()) {
            fragment.activity.runOnUiThread(this);
        }
    }

    @Override
    public void run() {
        fragment.loading = false;
        if (page == null) {
            fragment.activity.toast("网络异常，请稍候重试！");
            fragment.listView.setLoadState(2);
            return;
        }
        fragment.records.addAll(page);
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyView.setVisibility(fragment.records.isEmpty() ? View.VISIBLE : View.GONE);
        // The footer goes once the accumulated records reach the total. For example, 20 records
        // with total 20 removes it, and a reply with no total (read as 0) removes it at once.
        if (fragment.records.size() >= fragment.totalCount) {
            fragment.listView.removeMoreView();
        } else {
            fragment.listView.setLoadState(0);
        }
    }
}
