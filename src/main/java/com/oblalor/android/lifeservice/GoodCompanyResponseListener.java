/*
 * Parses one page of companies in the network callback and applies it on the UI thread.
 * onHttpComplete leaves the parsed page in a field that run later reads. The page is null when the
 * status code is non-zero, the body can't be read, the JSON status is not "0" or data is missing.
 * A failure with retrying set or pageIndex above 0 goes to GoodCompanyRetryTask; every other
 * answer reaches run, which shows a retry-or-finish dialog on failure.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.StreamUtil;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Answer to one page of companies: adds the page on the UI thread; a failure asks to retry on the
 * first page and goes through GoodCompanyRetryTask after that.
 */
final class GoodCompanyResponseListener implements RequestListener, Runnable {
    final GoodCompanyActivity activity;
    private GJLifeInfoPost page;

    GoodCompanyResponseListener(GoodCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(RequestEntry entry) {
        // The page is reset first, so a failed parse never reuses the previous page.
        page = null;
        try {
            if (entry.statusCode == 0 && entry.userData instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtil.getStringFromInputStream((InputStream) entry.userData));
                JSONObject data = json.optJSONObject("data");
                if ("0".equals(json.optString("status")) && data != null) {
                    page = GJLifeInfoPost.parserMoreInfo(data, activity.requestParams.listType);
                }
            }
        } catch (Exception e) {
            page = null;
        }
        activity.runOnUiThread(page == null && (activity.retrying || activity.requestParams.pageIndex > 0)
                ? new GoodCompanyRetryTask(this) : this);
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressView.setVisibility(android.view.View.GONE);
        if (page == null) {
            activity.showConfirmDialog("提示", "网络异常，是否重试？",
                    new GoodCompanyConfirmListener(activity), new GoodCompanyFinishListener(activity));
            return;
        }
        activity.retrying = false;
        if (page.lifeInfos != null) {
            activity.adapter.addContents(page.lifeInfos);
            activity.adapter.notifyDataSetChanged();
        }
        // Compares the rows held with the server's total: 40 rows of 45 keep the more view in
        // state 0, and 45 of 45 remove it.
        if (activity.adapter.getCount() >= page.total) {
            activity.loadMoreView.removeMoreView();
        } else {
            activity.loadMoreView.setState(0);
        }
    }
}
