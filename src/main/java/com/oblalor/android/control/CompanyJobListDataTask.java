package com.oblalor.android.control;

import com.oblalor.android.data.post.PostActionResult;

/** Shows a page of the company's other jobs on the UI thread. */
final class CompanyJobListDataTask implements Runnable {
    final CompanyJobListActivity activity;
    final PostActionResult result;

    CompanyJobListDataTask(CompanyJobListActivity activity, PostActionResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        activity.showData(result);
    }
}
