/*
 * Shows one post's details. The post comes either from AppDataCache under the extra_post key or,
 * when that is absent, from a server request using the puid and postid extras. When a
 * PostNavigator is also cached, pulling is enabled and the header and footer labels name the
 * previous and next post titles; the two slide animations are prepared for showPageWithAnimation.
 * showPost binds the current post into PostDetailView, marks it as seen and requests extra fields,
 * while loadPost keeps contentLayout shown during the remote fetch.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;
import com.oblalor.android.lib.ui.pullrefresh.PullState;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.ui.PostDetailView;

public class PostDetailActivity extends BaseDetailActivity {
    View loadingView;

    private TextView titleText;

    private LinearLayout moreLayout;

    LinearLayout loadingLayout;

    LinearLayout contentLayout;

    View errorView;

    private ScrollView scrollView;

    private View footerView;

    PostDetailView detailAdapter;

    PullToRefreshCustom refreshView;

    TranslateAnimation slideInAnimation;

    TranslateAnimation slideOutAnimation;

    PostDetailAnimationListener slideInListener;

    PostDetailAnimationListener slideOutListener;

    /**
     * Read from AppDataCache with the token in extra_post_simple_fetcher; when it is null, pulling
     * stays disabled.
     */
    PostNavigator postFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getEventManager().trackEvent(557);

        Intent intent = getIntent();
        source = intent.getIntExtra("extra_from", -1);
        // The post is read from the cache with the key given in extra_post; source is -1 when
        // extra_from is missing.
        post = (GJMessagePost) AppDataCache.get(intent.getStringExtra("extra_post"), true);
        if (post != null) {
            readIntent(intent);
            String fetcherToken = getIntent().getStringExtra("extra_post_simple_fetcher");
            if (!TextUtils.isEmpty(fetcherToken)) {
                postFetcher = (PostNavigator) AppDataCache.get(fetcherToken, true);
            }
            // initViews sets the content view and binds the views, so it must run before
            // refreshView or collectButton is touched.
            initViews();
            if (postFetcher != null) {
                refreshView.setMode(PullMode.BOTH);
                updatePullDownText();
                updatePullUpText();
                refreshView.setOnRefreshListener(new PostDetailPagerListener(this));
                refreshView.setOnPullEventListener(new PostDetailPullListener(this));
                postFetcher.setSelectionListener(new PostDetailLoadListener(this));
            } else {
                refreshView.setMode(PullMode.DISABLED);
            }
            // Both slides run 400 ms over the screen's long side and keep their end position. The
            // first starts one long side below and the second one long side above, and both end at
            // the resting place.
            slideInAnimation = new TranslateAnimation(0.0f, 0.0f, GJApplication.getScreenLongSide(), 0.0f);
            slideInAnimation.setDuration(400L);
            slideInAnimation.setFillAfter(true);
            slideInAnimation.setFillEnabled(true);
            slideInListener = new PostDetailAnimationListener(this);
            slideInAnimation.setAnimationListener(slideInListener);
            slideOutAnimation = new TranslateAnimation(0.0f, 0.0f, -GJApplication.getScreenLongSide(), 0.0f);
            slideOutAnimation.setDuration(400L);
            slideOutAnimation.setFillAfter(true);
            slideOutAnimation.setFillEnabled(true);
            slideOutListener = new PostDetailAnimationListener(this);
            slideOutAnimation.setAnimationListener(slideOutListener);
            bindPhoneService();
            showPost();
        } else {
            // With no cached post, a non-empty puid extra leads to a remote load with pulling, the
            // collect button, and the loading and error views turned off. Without a puid the
            // activity closes.
            puidOverride = intent.getStringExtra("puid");
            subCategoryTag = intent.getStringExtra("postid");
            if (!TextUtils.isEmpty(puidOverride)) {
                categoryId = intent.getIntExtra("extra_category_id", 0);
                subCategoryId = intent.getIntExtra("extra_subcategory_id", 0);
                initViews();
                collectButton.setVisibility(View.GONE);
                refreshView.setMode(PullMode.DISABLED);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                loadPost();
            } else {
                finish();
            }
        }
    }

    /**
     * Binds the view fields that showPost and loadPost use, and attaches the click listeners of
     * the collect button and the more layout.
     */
    private void initViews() {
        setContentView(LayoutIds.activity_post_detail);
        titleText = (TextView) findViewById(IdRes.title_text);
        titleText.setText("信息详情");
        collectButton = (TextView) findViewById(IdRes.collect_button);
        collectButton.setOnClickListener(new PostDetailClickListener(this));
        refreshView = (PullToRefreshCustom) findViewById(IdRes.pull_refresh_view);
        refreshView.setScrollDuration(300);
        footerView = findViewById(IdRes.detail_footer);
        scrollView = (ScrollView) findViewById(IdRes.detail_scroll_view);
        contentLayout = (LinearLayout) findViewById(IdRes.content_layout);
        loadingView = findViewById(IdRes.loading_view);
        errorView = findViewById(IdRes.error_view);
        loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);
        moreLayout = (LinearLayout) findViewById(IdRes.more_layout);
        moreLayout.setOnClickListener(new PostDetailPhoneClickListener(this));
    }

    /**
     * When peekPrevious returns a post, the header shows its title. When it returns null, the
     * labels are blanked and an at-top hint is shown.
     */
    final void updatePullDownText() {
        GJMessagePost post = postFetcher.peekPrevious();
        if (post != null) {
            refreshView.getHeaderLayout().setPullLabel("下拉可显示上一条");
            refreshView.getHeaderLayout().setReleaseLabel("松开即显示");
            String title = post.getValueByName("title");
            refreshView.setHeaderHint(title);
        } else {
            refreshView.getHeaderLayout().setPullLabel("");
            refreshView.getHeaderLayout().setReleaseLabel("");
            refreshView.setHeaderHint("已经到顶啦");
        }
    }

    /**
     * When peekNext returns a post, the footer shows its title. Otherwise the hint follows the
     * pull state: loading while refreshing, pull-to-load while pulling, release-to-load past the
     * threshold. Any other state leaves the footer as it was.
     */
    final void updatePullUpText() {
        GJMessagePost post = postFetcher.peekNext();
        if (post != null) {
            refreshView.getFooterLayout().setPullLabel("上拉可显示下一条");
            refreshView.getFooterLayout().setReleaseLabel("松开即显示");
            String title = post.getValueByName("title");
            refreshView.setFooterHint(title);
        } else if (refreshView.getState() == PullState.REFRESHING) {
            refreshView.getFooterLayout().setPullLabel("");
            refreshView.getFooterLayout().setReleaseLabel("");
            refreshView.setFooterHint("信息加载中...");
        } else if (refreshView.getState() == PullState.PULL_TO_REFRESH) {
            refreshView.getFooterLayout().setPullLabel("");
            refreshView.getFooterLayout().setReleaseLabel("");
            refreshView.setFooterHint("上拉加载更多");
        } else if (refreshView.getState() == PullState.RELEASE_TO_REFRESH) {
            refreshView.getFooterLayout().setPullLabel("");
            refreshView.getFooterLayout().setReleaseLabel("");
            refreshView.setFooterHint("松开加载更多");
        }
    }

    protected final void showPost() {
        String agent = post.getValueByName("agent");
        // Source 24 keeps the current title and source 21 resets it. In other cases a non-empty
        // agent value becomes the title, with a suffix chosen by categoryId 7, 14, 6 or 1 and the
        // city in parentheses; agent A, city B and category 7 give "A房源(B)". An empty agent leaves
        // the title unchanged.
        if (source != 24) {
            if (source == 21) {
                titleText.setText("信息详情");
            } else if (!TextUtils.isEmpty(agent)) {
                if (categoryId == 7)
                    agent = agent + "房源";
                else if (categoryId == 14)
                    agent = agent + "出售";
                else if (categoryId == 6)
                    agent = agent + "车源";
                else if (categoryId == 1) {
                    agent = agent + "出售";
                }
                String city = post.getValueByName("city");
                String title = !TextUtils.isEmpty(city) ? agent + "(" + city + ")" : agent;
                titleText.setText(title);
            }
        }
        updateCollectButton();
        // Extra fields are requested with store_puid, or with the post's own puid when that is
        // empty, and only while extraFieldUpdated is false.
        String storePuid = post.getValueByName("store_puid");
        if (TextUtils.isEmpty(storePuid))
            storePuid = post.getPuid();
        if (!post.extraFieldUpdated && post != null) {
            ApiRequestSender.getInstance();
            ApiRequestSender.sendTextRequest(new PostDetailInfoCallback(this, storePuid), storePuid, post.getValueByName("d_sign"));
        }
        loadDetail();
        GJApplication.getEventManager().trackEventWithValue(19, this.post.getValueByName("UniqueId"));
        AppDataCache.markFlag(post.getPuid());
        // Posts opened from sources 24 and 22 are not added to browse history.
        if ((source != 24) && (source != 22))
            post.saveToBrowseHistory(mContext, "browsehistory");
        // The detail view is created once and reused, so later showPost calls rebind it to the new
        // post.
        if (detailAdapter == null)
            detailAdapter = new PostDetailView(this, categoryId, subCategoryId, footerView);
        collectFlag = false;
        detailAdapter.bindPost(post);
        // Scrolls back to the top and leaves refreshView as the only visible one of the five state
        // views.
        scrollView.scrollTo(0, 0);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the pull view and shows contentLayout while the post is fetched by puidOverride and
     * subCategoryTag; PostDetailLoadCallback receives the result.
     */
    public final void loadPost() {
        loadingLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        PostDetailLoadCallback localPostDetailLoadCallback = new PostDetailLoadCallback(this);
        ApiRequestSender.getInstance();
        ApiRequestSender.sendPostRequest(localPostDetailLoadCallback, puidOverride, subCategoryTag, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 with RESULT_OK returns the last viewed image index, or −1 if the extra is
        // missing.
        if ((requestCode == 2) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            int imageIndex = data.getIntExtra("extra_last_shown_image_index", -1);
            detailAdapter.scrollThumbnailTo(imageIndex);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener so that the navigator held in AppDataCache stops calling back into
        // this activity.
        if (postFetcher != null)
            postFetcher.setSelectionListener(null);
    }

    final void showPageWithAnimation(Animation animation) {
        // Clearing first cancels any slide still running before the new one starts.
        contentLayout.clearAnimation();
        contentLayout.startAnimation(animation);
    }
}
