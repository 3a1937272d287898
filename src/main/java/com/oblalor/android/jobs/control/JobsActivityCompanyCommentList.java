/*
 * Shows a company's comments in a WebView and offers a button to write one. onCreate reads the
 * category, company and subcategory from the intent, builds the layout in code and loads the
 * comment page with the progress bar showing. The WebView clients are built with this activity and
 * can reach showLoading and hideLoading. requestCommentAuth asks the server whether commenting is
 * allowed, and onActivityResult repeats that request after an OK result for request code 1.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.data.JobApiClient;

/**
 * 公司评论列表：在 WebView 中显示公司评论，并可写评论。
 */
public class JobsActivityCompanyCommentList extends GJLifeActivity {
    int categoryId;
    int companyId;
    String subcategoryName;
    long pageStartTime;
    String commentUrl;
    WebView webView;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        Intent intent = getIntent();
        // 职位页传 cate_id，其他详情页传 extra_category_id
        categoryId = intent.getIntExtra("cate_id", intent.getIntExtra("extra_category_id", 0));
        // A missing company id gives 0, and that 0 still goes into the URL below.
        companyId = intent.getIntExtra("extra_company_id", 0);
        subcategoryName = intent.getStringExtra("extra_subcategory_name");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button writeButton = BuiltLook.button(new Button(this));
        writeButton.setText("写评论");
        writeButton.setOnClickListener(new CompanyCommentClickListener(this));
        root.addView(writeButton);
        loadingView = new ProgressBar(this);
        root.addView(loadingView);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CompanyCommentWebViewClient(this));
        webView.setWebChromeClient(new CompanyCommentChromeClient(this));
        // A height of 0 with weight 1 makes the WebView take all the height left below the button
        // and the progress bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        BuiltLook.addTitle(this, "公司评论");

        // Same URL as CompanyCommentRetryClickListener builds for a retry.
        commentUrl = ApiRequests.webappUrl + "/wanted/mobile/comment.php?company_id=" + companyId
                + (GJApplication.flavorW ? "" : "&client_type=1");
        // Nothing in this class hides the progress bar again; hideLoading is left package-visible
        // for the WebView clients set above.
        showLoading();
        // For company 12 with flavorW false, the loaded URL ends in
        // comment.php?company_id=12&client_type=1. With flavorW true, the client_type part is left
        // off.
        webView.loadUrl(commentUrl);
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Asks whether the user may comment on the company; CompanyCommentAuthCallback handles the
     * answer.
     */
    void requestCommentAuth(int companyId) {
        // The companyId parameter shadows the field; onActivityResult passes the field.
        JobApiClient.getInstance().requestJudgeCompanyCommentAuthority(this, companyId,
                new CompanyCommentAuthCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录成功后继续检查评论权限
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showProgressDialog("正在获取评论授权信息", true);
            requestCommentAuth(companyId);
        }
        // super runs for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
