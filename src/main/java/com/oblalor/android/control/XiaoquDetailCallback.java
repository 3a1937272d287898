/*
 * Handles the detail reply on the xiaoqu screen: a valid result fills the activity's post and
 * renders it, while an invalid one hides the content and loading views and shows the empty view.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.XiaoquDetailResult;

final class XiaoquDetailCallback extends RequestHandler {
    final XiaoquDetailActivity activity;

    XiaoquDetailCallback(XiaoquDetailActivity xiaoquDetailActivity, Class cls) {
        super(cls);
        this.activity = xiaoquDetailActivity;
    }

    @Override
    public final void onProcessed(ApiResponse apiResponse) {
        XiaoquDetailResult xiaoquDetailResult = (XiaoquDetailResult) apiResponse;
        // post is replaced and qushiUrl is added under "xiaoqu_qushi" before initFromIntent
        // and showDetail run.
        if (xiaoquDetailResult.isValid()) {
            this.activity.post = xiaoquDetailResult.house;
            this.activity.post.put("xiaoqu_qushi", this.activity.qushiUrl);
            this.activity.readIntent(this.activity.getIntent());
            XiaoquDetailActivity.showXiaoquDetail(this.activity, xiaoquDetailResult);
            // Returning here limits the empty-view fallback below to invalid results.
            return;
        }
        this.activity.contentView.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.emptyView.setVisibility(View.VISIBLE);
    }
}
