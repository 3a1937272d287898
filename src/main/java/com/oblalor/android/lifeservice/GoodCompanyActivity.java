/*
 * Lists recommended companies of one life-service category page by page and lets the user call
 * them. onCreate copies the category, city and search position from the intent into one
 * GJLifeInfoPost that every request reuses, builds the list, and calls reloadList for page 0.
 * Tapping the more view raises pageIndex and sends the same params again. All answers go to one
 * GoodCompanyResponseListener, which appends each page to the adapter. A call button reaches
 * requestCall, whose dialogs end in dialPhone.
 */
package com.oblalor.android.lifeservice;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.serviceclient.ServiceClientLife;

/**
 * Recommended companies of one life-service category, page by page, each with a call button.
 * Started by LifeFragment with the category, city and search position in the extras.
 */
public class GoodCompanyActivity extends GJLifeActivity implements GJCustomListView.OnMoreViewClickListener {
    View progressView;
    boolean retrying;
    final RequestListener requestCallback = new GoodCompanyResponseListener(this);
    /**
     * This object is changed in place: pageIndex grows with each more click and reloadList sets it
     * back to 0, so the listener reads the current page from here.
     */
    final GJLifeInfoPost requestParams = new GJLifeInfoPost();
    GJCommentPost mGJCommentPost;
    /** The comment data of the company last called from the LifeInfoPost list (CommentListAdapter). */
    CommentPost commentPost;
    String mCategoryName;
    String mCityName;
    GJCustomListView loadMoreView;
    GoodCompanyListAdapter adapter;

    static void dialPhone(GoodCompanyActivity activity, String phone, int index) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            activity.toast("拨打电话失败");
        }
    }

    /** Starts the list again from its first page. */
    static void reloadList(GoodCompanyActivity activity) {
        // retrying is cleared first, so a failure of this fresh first page shows the retry dialog
        // and does not go through GoodCompanyRetryTask.
        activity.retrying = false;
        activity.requestParams.pageIndex = 0;
        // The old rows are dropped and the list redrawn before the request goes out, so page 0's
        // answer is not appended after them.
        activity.adapter.removeAll();
        activity.adapter.notifyDataSetChanged();
        activity.progressView.setVisibility(View.VISIBLE);
        ServiceClientLife.getInstance().issueSearchLifePostListRequest(activity.requestCallback, activity.requestParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application was restarted unexpectedly, no views are built and no request is
        // sent.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        Intent intent = getIntent();
        mCategoryName = intent.getStringExtra("categoryName");
        mCityName = intent.getStringExtra("cityName");
        requestParams.searchType = GJLifeInfoPost.SearchType.MORE_TYPE;
        requestParams.listType = intent.getIntExtra("listType", 0);
        requestParams.searchConditionIndex = intent.getStringExtra("searchConditionIndex");
        requestParams.cityScriptIndex = intent.getIntExtra("cityScriptIndex", 0);
        requestParams.latlng = intent.getStringExtra("latlng");
        // Twenty rows per page: with a total of 45, the third page brings the count to 45, and the
        // listener then removes the more view.
        requestParams.pageSize = 20;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, mCategoryName);
        progressView = new ProgressBar(this);
        root.addView(progressView);
        loadMoreView = new GJCustomListView(this);
        loadMoreView.addMoreView();
        adapter = new GoodCompanyListAdapter(this);
        loadMoreView.setAdapter(adapter);
        loadMoreView.setOnMoreViewClickListener(this);
        root.addView(loadMoreView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        reloadList(this);
    }

    /** Asks for the next page. */
    @Override
    public void onClick(View v, boolean pulled) {
        // pageIndex is raised before the request, so the first click asks for page 1.
        requestParams.pageIndex++;
        loadMoreView.setState(1);
        ServiceClientLife.getInstance().issueSearchLifePostListRequest(requestCallback, requestParams);
    }

    /** One number asks to confirm, several offer a choice. */
    final void requestCall(String[] tels, int index) {
        // An empty array matches neither branch, so no dialog appears.
        if (tels.length == 1) {
            showConfirmDialog("拨打电话", tels[0], new GoodCompanyItemClickListener(this, tels[0], index), null);
        } else if (tels.length > 1) {
            new AlertDialog.Builder(this).setTitle("选择电话号码")
                    .setItems(tels, new GoodCompanyPickListener(this, tels, index)).show();
        }
    }
}
