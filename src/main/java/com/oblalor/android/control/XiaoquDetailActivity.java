/*
 * Loads an estate's details with a queued XiaoquModelRequest built from the city and pinyin
 * extras, and shows them in a scroll view. loadXiaoquDetail switches to the loading view and
 * enqueues the request with an XiaoquDetailCallback. showXiaoquDetail builds an EstateDetailView
 * inside the content view, binds the result and the post, and reveals the content. The retry
 * button's listener is created with this activity. A result for request code 2 scrolls the
 * thumbnails to the last image index shown.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.publishtask.XiaoquModelRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.response.XiaoquDetailResult;

/**
 * Detail screen for one estate, loaded from xiaoquCity and pinyin. There are three states: loading,
 * empty, and content.
 */
public class XiaoquDetailActivity extends BaseDetailActivity {

    private String xiaoquCity;

    private String pinyin;

    String qushiUrl;

    ScrollView contentView;
    com.oblalor.android.ui.EstateDetailView detailView;
    View loadingView;
    View emptyView;

    private View retryButton;

    // Shows the loaded detail and hides the loading and empty views.
    static void showXiaoquDetail(XiaoquDetailActivity activity, XiaoquDetailResult result) {
        // A new EstateDetailView is created on every call, using the activity's category ids and
        // contentView as its container.
        activity.detailView = new com.oblalor.android.ui.EstateDetailView(activity, activity.categoryId,
                activity.subCategoryId, activity.contentView);
        activity.detailView.setDetailData(result);
        activity.detailView.bindMessagePost(activity.post);
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        final Intent intent = getIntent();
        // source is -1 when the extra is missing.
        source = intent.getIntExtra("extra_from", -1);
        xiaoquCity = intent.getStringExtra("extra_xiaoqu_city");
        pinyin = intent.getStringExtra("extra_xiaoqu_pinyin");
        qushiUrl = intent.getStringExtra("extra_xiaoqu_qushi_url");

        // The request is built from both values, so a missing city or pinyin closes the screen
        // before any layout is set.
        if (TextUtils.isEmpty(xiaoquCity) || TextUtils.isEmpty(pinyin)) {
            finish();
            return;
        }

        final int res = LayoutIds.activity_xiaoqu_detail;

        setContentView(res);

        ((TextView) findViewById(IdRes.center_text)).setText("小区详情");

        contentView = (ScrollView) findViewById(IdRes.detail_scroll_view);
        loadingView = (LinearLayout) findViewById(IdRes.loading_layout);
        emptyView = findViewById(IdRes.empty_layout);

        retryButton = findViewById(IdRes.retry_btn);

        retryButton.setOnClickListener(new XiaoquDetailClickListener(this));

        loadXiaoquDetail();
    }

    final void loadXiaoquDetail() {
        // Each call shows only the loading view, hiding the content and empty views first.
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        final XiaoquModelRequest req = new XiaoquModelRequest();
        req.city = xiaoquCity;
        req.pinyin = pinyin;

        // The callback is built with this activity and the result class it should produce.
        req.listener = new XiaoquDetailCallback(this, XiaoquDetailResult.class);

        RequestQueue.getInstance().enqueue(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK and non-null data scrolls the thumbnails; a missing
        // index extra passes -1.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            final int lastImageIndex = data.getIntExtra("extra_last_shown_image_index", -1);
            detailView.scrollThumbnailTo(lastImageIndex);
        }
        // super runs for every result, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
