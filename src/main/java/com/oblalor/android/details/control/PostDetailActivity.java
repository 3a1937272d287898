/*
 * Shows one post, either taken from AppDataCache under the "extra_post" key or fetched by puid or
 * post id when the cache has none. showPost is the one place that renders the current post field:
 * it sets the title, requests store details, records history and binds the post to the renderer.
 * When a PostNavigator is cached for the screen, pulls move to neighbouring posts: the listeners
 * set post at once and start a slide on contentLayout, and SlideAnimationListener calls showPost
 * when it ends. The package's helper classes read and write this activity's package-private fields
 * directly.
 */
package com.oblalor.android.details.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.PostNavigator;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.details.listeners.PostDetailRenderer;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;
import com.oblalor.android.lib.ui.pullrefresh.PullState;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;

public class PostDetailActivity extends BaseDetailActivity {

    /**
     * Slide-in is used for the next post and slide-out for the previous one; both are built only
     * on the cached-post path.
     */
    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;
    /**
     * Both listeners behave the same; the navigation code calls setPost on the matching one before
     * starting its animation.
     */
    SlideAnimationListener slideInListener;
    SlideAnimationListener slideOutListener;
    private LinearLayout reloadLayout;
    /**
     * Built on the first showPost and reused for each later post, so it keeps the category ids and
     * header given at creation.
     */
    PostDetailRenderer detailAdapter;
    PullToRefreshCustom pullRefresh;
    /**
     * Static, so it keeps its value across instances: onCreate uses the last value as the default
     * when the "from" extra is missing, and onHookPoint then adds extra_from 1 to the chat intent.
     */
    public static boolean fromChat = false;

    /** Post id ("postid" extra) the post is fetched by, with puidOverride. */
    static String subCategoryTag;


    LinearLayout contentLayout;
    LinearLayout errorLayout;
    private TextView titleView;
    private View listHeader;
    /**
     * Marks the direction while a slide plays: prevPanel when moving forward, nextPanel when
     * moving back; showPost hides both.
     */
    View prevPanel;
    View nextPanel;
    /**
     * Taken from the cache under "extra_post_simple_fetcher"; null when that key is absent or on
     * the fetch path, and then pulling stays disabled and no navigation listener is installed.
     */
    PostNavigator postNavigator;
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GJApplication.getEventManager().logEvent(557);
        Intent intent = getIntent();
        // finish() makes isFinishing() true, so the block below is skipped and the null intent is
        // never read.
        if (intent == null) {
            finish();
        }

        if (!isFinishing()) {
            source = intent.getIntExtra("extra_from", -1);
            fromChat = intent.getBooleanExtra("from", fromChat);
            post = (GJMessagePost) AppDataCache.get(
                    intent.getStringExtra("extra_post"), true);

            // A cached post is shown at once; without one, the post has to be fetched.
            if (post != null) {

                readIntent(intent);
                String key = getIntent().getStringExtra("extra_post_simple_fetcher");
                if (!TextUtils.isEmpty(key)) {
                    postNavigator = (PostNavigator) AppDataCache.get(key, true);
                }

                initViews();

                // Both pull directions are enabled only with a navigator, and header and footer
                // are filled before the first pull so they show the neighbouring titles.
                if (postNavigator != null) {
                    pullRefresh.setMode(PullMode.BOTH);
                    updateTopHeader();
                    updateBottomFooter();
                    pullRefresh.setOnPullEventListener(new PullEndListener(this));
                    pullRefresh.setOnRefreshListener(new PostNavigationListener(this));
                    postNavigator.setSelectionListener(new PostLoadListener(this));
                } else {
                    pullRefresh.setMode(PullMode.DISABLED);
                }

                // Y runs from the screen's long side to 0, so the layout enters from below in 400
                // ms; fill-after holds the end position until onAnimationEnd clears the animation.
                slideInAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, GJApplication.getScreenLongSide(), Animation.ABSOLUTE, 0);
                slideInAnimation.setDuration(400);
                slideInAnimation.setFillAfter(true);
                slideInAnimation.setFillEnabled(true);

                slideInListener = new SlideAnimationListener(this);
                slideInAnimation.setAnimationListener(slideInListener);

                // Mirror of slide-in, starting one long side above, so the previous post enters
                // from the top.
                slideOutAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -GJApplication.getScreenLongSide(), Animation.ABSOLUTE, 0);
                slideOutAnimation.setDuration(400);
                slideOutAnimation.setFillAfter(true);
                slideOutAnimation.setFillEnabled(true);
                slideOutListener = new SlideAnimationListener(this);
                slideOutAnimation.setAnimationListener(slideOutListener);

                bindPhoneService();
                showPost();
            } else {
                // At least one of puid and postid is needed to fetch; with both empty nothing can
                // be shown and the screen closes.
                puidOverride = intent.getStringExtra("puid");
                subCategoryTag = intent.getStringExtra("postid");

                if (TextUtils.isEmpty(puidOverride) && TextUtils.isEmpty(subCategoryTag)) {
                    finish();
                } else {
                    categoryId = intent.getIntExtra("extra_category_id", 0);
                    subCategoryId = intent.getIntExtra("extra_subcategory_id", 0);

                    initViews();
                    // A fetched post has no navigator, so the collect button, pulling and both
                    // panels are turned off before the request starts.
                    collectButton.setVisibility(View.GONE);
                    pullRefresh.setMode(PullMode.DISABLED);
                    prevPanel.setVisibility(View.GONE);
                    nextPanel.setVisibility(View.GONE);
                    loadPost();
                }
            }
        }
    }

    /**
     * Inflates the layout, looks up the views and wires their click listeners.
     */
    private void initViews() {
        setContentView(LayoutIds.activity_post_detail);

        titleView = (TextView) findViewById(IdRes.title_text);
        titleView.setText("信息详情");

        collectButton = (TextView) findViewById(IdRes.collect_button);
        collectButton.setOnClickListener(new CollectClickListener(this));

        pullRefresh = (PullToRefreshCustom) findViewById(IdRes.pull_refresh);
        pullRefresh.setScrollDuration(300);
        listHeader = findViewById(IdRes.detail_header);
        scrollView = (ScrollView) findViewById(IdRes.scroll_view);
        contentLayout = (LinearLayout) findViewById(IdRes.content_layout);
        prevPanel = findViewById(IdRes.prev_panel);
        nextPanel = findViewById(IdRes.next_panel);
        errorLayout = (LinearLayout) findViewById(IdRes.error_layout);
        reloadLayout = (LinearLayout) findViewById(IdRes.reload_layout);
        reloadLayout.setOnClickListener(new ReloadClickListener(this));
    }

    /**
     * Shows the title of peekPrevious() with pull and release prompts, or empty prompts and an
     * end-of-list text when it returns null. Needs postNavigator non-null; every caller is on the
     * navigator path.
     */
    final void updateTopHeader() {
        GJMessagePost testPost = postNavigator.peekPrevious();

        if (testPost != null) {
            pullRefresh.getHeaderLayout().setPullLabel("下拉可显示上一条");
            pullRefresh.getHeaderLayout().setReleaseLabel("松开即显示");
            pullRefresh.setHeaderText(testPost.getValueByName("title"));
        } else {
            pullRefresh.getHeaderLayout().setPullLabel("");
            pullRefresh.getHeaderLayout().setReleaseLabel("");
            pullRefresh.setHeaderText("已经到顶啦");
        }
    }

    /**
     * Like updateTopHeader with peekNext(). Without a known next post the text follows the pull
     * state, which is why PullEndListener calls this again during pulls; in any other state the
     * footer text stays as it was.
     */
    final void updateBottomFooter() {
        GJMessagePost testPost = postNavigator.peekNext();
        if (testPost != null) {
            pullRefresh.getFooterLayout().setPullLabel("上拉可显示下一条");
            pullRefresh.getFooterLayout().setReleaseLabel("松开即显示");
            pullRefresh.setFooterText(testPost.getValueByName("title"));
        } else if (pullRefresh.getState() == PullState.REFRESHING) {
            pullRefresh.getFooterLayout().setPullLabel("");
            pullRefresh.getFooterLayout().setReleaseLabel("");
            pullRefresh.setFooterText("信息加载中...");
        } else if (pullRefresh.getState() == PullState.PULL_TO_REFRESH) {
            pullRefresh.getFooterLayout().setPullLabel("");
            pullRefresh.getFooterLayout().setReleaseLabel("");
            pullRefresh.setFooterText("上拉加载更多");
        } else if (pullRefresh.getState() == PullState.RELEASE_TO_REFRESH) {
            pullRefresh.getFooterLayout().setPullLabel("");
            pullRefresh.getFooterLayout().setReleaseLabel("");
            pullRefresh.setFooterText("松开加载更多");
        }
    }

    /**
     * Renders the current post; callers set post first. Source 24 leaves the title alone, source
     * 21 resets it to the default, and other sources replace it only when the post has an agent
     * name. Example: agent "A", categoryId 6, city "B" gives "A车源(B)"; an unlisted category gives
     * "A(B)".
     */
    protected final void showPost() {
        String storeName = post.getValueByName("agent");
        String displayName;

        if (source != 24) {
            if (source != 21) {
                if (!TextUtils.isEmpty(storeName)) {
                    if (categoryId == 7) {
                        displayName = storeName + "房源";
                    } else if (categoryId == 14) {
                        displayName = storeName + "出售";
                    } else if (categoryId == 6) {
                        displayName = storeName + "车源";
                    } else if (categoryId == 1) {
                        displayName = storeName + "出售";
                    } else {
                        displayName = storeName;
                    }

                    String city = post.getValueByName( "city");
                    if (!TextUtils.isEmpty(city)) {
                        displayName = displayName + "(" + city + ")";
                    }

                    titleView.setText(displayName);
                }
            } else {
                titleView.setText("信息详情");
            }
        }

        updateCollectButton();

        // Key of the store request; StorePuidHttpCallback keeps it to compare with the post shown
        // when the reply arrives.
        String puid = post.getValueByName("store_puid");
        if (TextUtils.isEmpty(puid)) {
            puid = post.getPuid();
        }
        if (!post.extraFieldUpdated && post != null) {
            ApiRequestSender.getInstance();
            ApiRequestSender.sendTextRequest(new StorePuidHttpCallback(this, puid),
                    puid, post.getValueByName("d_sign"));
        }

        loadDetail();
        GJApplication.getEventManager().logEvent(19, post.getValueByName("UniqueId"));
        AppDataCache.markFlag(post.getPuid());
        // Posts opened from sources 24 and 22 are left out of browse history.
        if ((source != 24) &&
                (source != 22)) {
            post.saveToBrowseHistory(mContext, "browsehistory");
        }

        if (detailAdapter == null) {
            detailAdapter = new PostDetailRenderer(this, categoryId, subCategoryId, listHeader);
        }

        collectFlag = false;
        detailAdapter.bindPost(post);
        // Each post starts scrolled to the top, and the loading, sliding and error layouts are
        // hidden so only pullRefresh shows.
        scrollView.scrollTo(0, 0);
        prevPanel.setVisibility(View.GONE);
        nextPanel.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        pullRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a fetch by puidOverride and subCategoryTag, showing contentLayout while it runs;
     * DetailHttpCallback then shows the post or the error layout. Called on onCreate's fetch path
     * and by ReloadClickListener.
     */
    public final void loadPost() {
        errorLayout.setVisibility(View.GONE);
        pullRefresh.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        DetailHttpCallback sendRequest = new DetailHttpCallback(this);
        ApiRequestSender.getInstance();
        ApiRequestSender.sendPostRequest(sendRequest, puidOverride, subCategoryTag, null);
    }


    /**
     * Request code 2 is the one ImageClickListener uses for the image viewer; on RESULT_OK the
     * renderer scrolls to the last image shown there, or gets -1 when that extra is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                int latestIndex = data.getIntExtra("extra_last_shown_image_index", -1);
                detailAdapter.scrollToImage(latestIndex);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Detaches PostLoadListener so the cached navigator stops calling back into this destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (postNavigator != null) {
            postNavigator.setSelectionListener(null);
        }
    }

    /**
     * Opens a chat with the post's owner. An empty or "0" owner id, or the user's own id, only
     * shows a toast. Otherwise an IMData with sender, receiver, post and talk is stored in
     * MsgUtils under the current time in milliseconds, and that key goes to the chat screen as
     * "recv_webim_result".
     */
    @Override
    public final void onHookPoint() {
        String availUserId = getPostUserId();
        if (TextUtils.isEmpty(availUserId) || availUserId.equals("0")) {
        Toast.makeText(this.mContext, "对方暂时不能接收你的消息哦，试试短信或者打电话吧!", Toast.LENGTH_SHORT).show();
        } else {
            String self = MsgUtils.getUserId(mContext);
            if (availUserId.equals(self)) {
                Toast.makeText(this.mContext, StringRes.chat_with_self_hint,Toast.LENGTH_SHORT).show();
            } else {
                GJMessagePost post = this.post;
                IMData imdata = null;
                if (post != null) {

                    imdata = new IMData();
                    IMUser user1 = new IMUser();
                    user1.id = MsgUtils.getUserId(this);// 设置发送人的ID
                    IMUser imuser = new IMUser();
                    imuser.id = getPostUserId();// 设置接收人的ID

                    String userName = post.getContract();
                    imuser.name = userName;
                    imuser.status = post.getUserStatus();
                    // Credit score, picture and company are filled only when the post has comment
                    // data.
                    if (post.mCommentPost != null) {
                        int score = post.mCommentPost.creditRate;
                        imuser.creditScore = score;
                        String picUrl = post.mCommentPost.userHeadUrl;
                        imuser.picUrl = picUrl;
                        String company = post.mCommentPost.companyName;
                        imuser.company = company;
                    }
                    // Only the first phone number is used, with every space removed.
                    String[] phones = post.getPhone();
                    if (phones != null && phones.length > 0) {
                        String phone = phones[0];
                        phone = phone.replaceAll(" ", "");
                        if (phone != null) {
                            imuser.phone = phone;
                        }
                    }

                    imdata.pairName = userName;
                    IMPost imPost = new IMPost();
                    Context ctx = this.mContext;
                    GJMessagePost gjpost = post;
                    String postId = gjpost.getId();
                    if (TextUtils.isEmpty(postId)) {
                        postId = gjpost.getPuid();
                    }
                    int formatIndex = StringUtils.parseInt(post.getValueByName("CategoryId"), 0);
                    int scriptIndex = AppDataCache.toScriptIndex(formatIndex);
                    String majCate = post.getValueByName("major_category");
                    String city_index = post.getValueByName("city_index");
                    if (TextUtils.isEmpty(city_index) && null != this.post) {
                        city_index = this.post.getValueByName("city_index");
                    }
                    // Builds id_majorCategory_scriptIndex_cityIndex; when it splits into exactly
                    // four parts the third becomes 1009, so "12_a_3_5" turns into "12_a_1009_5".
                    // An empty city index leaves a trailing empty part that split drops, giving
                    // three parts, so the computed index stays.
                    postId = postId + "_" + majCate + "_" + scriptIndex + "_" + city_index;
                    if (postId != null) {
                        String[] postids = postId.split("_");
                        if (postids != null) {
                            if (postids.length == 4) {
                                postId = postids[0] + "_" + postids[1] + "_" + 1009 + "_" + postids[3];
                            }
                        }
                    }
                    imPost.postId = postId;
                    imPost.title = post.getValueByName("title");
                    imPost.userId = gjpost.getUserId();
                    IMTalk talk = new IMTalk();
                    if (imPost.postId != null) {
                        talk.talkId = imuser.id + "-" + imPost.postId;
                    }
                    talk.channel = 0;
                    imdata.fromUser = user1;
                    imdata.toUser = imuser;
                    imdata.post = imPost;
                    imdata.talk = talk;
                }

                if (imdata != null) {
                    Intent intent = new Intent("com.oblalor.android.garield.ExImChatRoomActivity");
                    if (fromChat) {
                        intent.putExtra("extra_from", 1);
                    }
                    String result = System.currentTimeMillis() + "";
                    MsgUtils.putTempObject(result, imdata);
                    intent.putExtra("recv_webim_result", result);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                }
            }
        }
    }

    private String getPostUserId() {
        String userId = post.getUserId();
        return userId;
    }
}
