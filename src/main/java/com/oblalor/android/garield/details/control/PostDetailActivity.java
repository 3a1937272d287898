/*
 * Shows one post and, when a navigator is supplied, lets the user pull to the neighbouring posts,
 * collect the post or open a chat with its owner. onCreate takes the post from AppDataCache by
 * key. If it is absent, onCreate fetches the post by the intent's puid through loadPost and
 * PostFetchListener. showPost renders a post: it sets the title and collect button, requests extra
 * fields, binds the renderer and swaps the progress layout for the content. Paging picks a post,
 * plays a slide animation on progressLayout, and SlideAnimationListener calls showPost when the
 * animation ends. The helper listener classes reach the package-private fields directly.
 */
package com.oblalor.android.garield.details.control;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.PostNavigator;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.searchrecord.CollectRecord;
import com.oblalor.android.garield.searchrecord.RemarkActivity;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;

import java.util.Date;

public class PostDetailActivity extends BaseDetailActivity {

  /**
   * Its mode is BOTH only when postPager exists. The pull listeners call onRefreshComplete on it
   * after every pull.
   */
  PullToRefreshCustom pullRefreshView;

  /**
   * Null until the first showPost creates it, then reused for every later post; PostCheckListener
   * checks it for null before refreshing.
   */
  com.oblalor.android.details.listeners.PostDetailRenderer detailAdapter;

  private ScrollView scrollView;

  /**
   * Visible while a post loads; the slide animations also run on this view.
   */
  LinearLayout progressLayout;

  /**
   * Made visible for a slide-in (next post); showPost hides it again.
   */
  View topBorder;

  /**
   * Made visible for a slide-out (previous post); showPost hides it again.
   */
  View bottomBorder;

  /**
   * Shown by PostFetchListener when the puid fetch fails.
   */
  View loadFailView;

  private View contentView;

  private TextView titleView;

  /**
   * Static, so the value carries over between instances. onCreate uses it as the default when the
   * intent has no "from" extra, and onHookPoint then adds extra_from 1 to the chat intent.
   */
  public static boolean fromList;

  /**
   * Key under which the remarks text is stored in DataUtils for RemarkActivity; onDestroy deletes
   * the entry if it is still cached.
   */
  private String remarkCacheKey;

  TranslateAnimation slideInAnimation;

  TranslateAnimation slideOutAnimation;

  /**
   * Each slide listener holds its target post through setPost until its animation ends.
   */
  SlideAnimationListener slideInListener;

  SlideAnimationListener slideOutListener;

  private View retryView;

  /**
   * Taken from AppDataCache by the extra_post_simple_fetcher key. The label updaters and pull
   * listeners assume it is non-null, and onCreate sets them up only when it is.
   */
  PostNavigator postPager;

  /**
   * Overrides the base hook with no action.
   */
  @Override
  public final void openCommentDetail() {
    // do nothing
  }

  /**
   * Opens an IM chat with the post's owner. An empty or "0" owner id, or the user's own id, ends
   * with a toast. Otherwise an IMData holding both users, the post and a talk is built and handed
   * to the chat activity.
   */
  @Override
  public final void onHookPoint() {
    String puid = getOwnerUserId();
    if (TextUtils.isEmpty(puid) || puid.equals("0")) {
      Toast.makeText(mContext, "对方暂时不能接收你的消息哦，试试短信或者打电话吧!", Toast.LENGTH_SHORT).show();
      return;
    } else if (puid.equals(MsgUtils.getUserId(mContext))) {
      Toast.makeText(mContext, R.string.webim_cannot_chat_with_myself, Toast.LENGTH_SHORT).show();
      return;
    }
    // send im chat message
    GJMessagePost currentPost = post;
    IMData imData;
    if (currentPost == null) {
      imData = null;
    } else {
      imData = new IMData();
      IMUser fromUser = new IMUser();
      fromUser.id = MsgUtils.getUserId(this);
      IMUser toUser = new IMUser();
      toUser.id = getOwnerUserId();
      // The contact name serves as both the peer's display name and the chat's pairName.
      String pairName = toUser.name = currentPost.getContract();
      toUser.status = currentPost.getUserStatus();
      if (currentPost.mCommentPost != null) {
        toUser.creditScore = currentPost.mCommentPost.creditRate;
        toUser.picUrl = currentPost.mCommentPost.userHeadUrl;
        toUser.company = currentPost.mCommentPost.companyName;
      }
      // Only the first phone number is used, with its spaces removed.
      if (currentPost.getPhone() != null && currentPost.getPhone().length > 0) {
        String phone = currentPost.getPhone()[0].replaceAll(" ", "");
        if (phone != null) {
          toUser.phone = phone;
        }
      }
      imData.pairName = pairName;
      IMPost imPost = new IMPost();
      String id = currentPost.getId();
      // Falls back to the puid when getId is empty.
      String postId = TextUtils.isEmpty(id) ? currentPost.getPuid() : id;
      int categoryCode = AppDataCache.toScriptIndex(
          StringUtils.parseInt(currentPost.getValueByName("CategoryId"), 0));
      String majorCategory = currentPost.getValueByName("major_category");
      String cityIndex = currentPost.getValueByName("city_index");
      // Gives postId_majorCategory_categoryCode_cityIndex. For example, 123, house, 5 and 12 give
      // 123_house_5_12, which the next step turns into 123_house_1009_12. If any piece itself
      // contains an underscore, the split yields more than four parts and the id is kept as built.
      String imPostId = postId + "_" + majorCategory + "_" + categoryCode + "_"
          + (TextUtils.isEmpty(cityIndex) && post != null ? post.getValueByName("city_index") : cityIndex);
      if (imPostId != null) {
        // the chat post id always carries the fixed category code 1009
        String[] parts = imPostId.split("_");
        if (parts != null && parts.length == 4) {
          imPostId = parts[0] + "_" + parts[1] + "_1009_" + parts[3];
        }
      }
      imPost.postId = imPostId;
      imPost.title = currentPost.getValueByName("title");
      imPost.userId = currentPost.getUserId();
      IMTalk talk = new IMTalk();
      if (imPost.postId != null) {
        // The talk id is the owner id, a dash, then the chat post id.
        talk.talkId = toUser.id + "-" + imPost.postId;
      }
      talk.channel = 0;
      imData.fromUser = fromUser;
      imData.toUser = toUser;
      imData.post = imPost;
      imData.talk = talk;
    }
    if (imData != null) {
      Intent intent = new Intent("com.oblalor.android.garield.ExImChatRoomActivity");
      if (fromList) {
        intent.putExtra("extra_from", 1);
      }
      // imData is stored in MsgUtils under the current time in milliseconds, and only that key
      // travels in the intent.
      String key = "" + System.currentTimeMillis();
      MsgUtils.putTempObject(key, imData);
      intent.putExtra("recv_webim_result", key);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }

  /**
   * Dereferences post directly, so callers need a non-null post.
   */
  private String getOwnerUserId() {
    return post.getUserId();
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    GJApplication.getEventManager().logEvent(557);

    Intent intent = getIntent();
    // For a null intent, finish() makes the isFinishing check below return before the intent is
    // read.
    if (intent == null) {
      finish();
    }
    if (isFinishing()) {
      return;
    }

    // Defaults to -1; later code compares source with 21, 22 and 24.
    source = intent.getIntExtra("extra_from", -1);
    fromList = intent.getBooleanExtra("from", fromList);

    String postId = intent.getStringExtra("extra_post");
    post = (GJMessagePost) AppDataCache.get(postId, true);

    // Puid path: the layout is set up, collecting and paging are hidden, and loadPost
    // starts the request. PostFetchListener finishes the setup when the post arrives.
    if (post == null) {
      puidOverride = intent.getStringExtra("puid");
      if (TextUtils.isEmpty(puidOverride)) {
        finish();
        return;
      }
      categoryId = intent.getIntExtra("extra_category_id", 0);
      subCategoryId = intent.getIntExtra("extra_subcategory_id", 0);
      // initViews must come first because it inflates the layout and assigns the view fields used
      // on the next lines.
      initViews();
      collectButton.setVisibility(View.GONE);
      pullRefreshView.setMode(PullMode.DISABLED);
      topBorder.setVisibility(View.GONE);
      bottomBorder.setVisibility(View.GONE);
      loadPost();
      return;
    }
    readIntent(intent);

    String postFetcherKey = getIntent().getStringExtra("extra_post_simple_fetcher");
    if (!TextUtils.isEmpty(postFetcherKey)) {
      postPager = (PostNavigator) AppDataCache.get(postFetcherKey, true);
    }

    initViews();

    // With a navigator, both pull directions are enabled, the labels show the neighbouring titles,
    // and LoadMoreListener becomes the navigator's selection listener; onDestroy unregisters it.
    if (postPager != null) {
      pullRefreshView.setMode(PullMode.BOTH);
      updatePrevLabels();
      updateNextLabels();
      pullRefreshView.setOnPullEventListener(new PullEndListener(this));
      pullRefreshView.setOnRefreshListener(new PullNavListener(this));
      postPager.setSelectionListener(new LoadMoreListener(this));
    } else {
      pullRefreshView.setMode(PullMode.DISABLED);
    }

    // Slide-in starts one long screen side below and moves up to 0 over 400 ms. Fill-after keeps
    // the end position. It is used for the next post.
    slideInAnimation = new TranslateAnimation(
        0, 0,
        GJApplication.getScreenLongSide(), 0);
    slideInAnimation.setDuration(400);
    slideInAnimation.setFillAfter(true);
    slideInAnimation.setFillEnabled(true);
    slideInListener = new SlideAnimationListener(this);
    slideInAnimation.setAnimationListener(slideInListener);

    // Mirror of the slide-in, starting one long screen side above; used for the previous post.
    slideOutAnimation = new TranslateAnimation(
        0, 0,
        -GJApplication.getScreenLongSide(), 0);
    slideOutAnimation.setDuration(400);
    slideOutAnimation.setFillAfter(true);
    slideOutAnimation.setFillEnabled(true);
    slideOutListener = new SlideAnimationListener(this);
    slideOutAnimation.setAnimationListener(slideOutListener);

    bindPhoneService();
    // Runs last because showPost touches the views, labels and renderer set up above.
    showPost();
  }

  @Override
  protected void onResume() {
    // Re-reads the collect state on every resume so the label matches the database after returning
    // from another screen. isCollected(null) gives false, so the puid path shows the collect label
    // before the post loads.
    collectButton.setText(isCollected(post) ? "备注" : "收藏");
    if (backBtn != null) {
      backBtn.setVisibility(View.GONE);
    }
    // The base back button is hidden, and the left image button takes its place, wired to
    // BackClickListener.
    ImageView backButton = ((ImageView)findViewById(R.id.left_image_btn));
    backButton.setBackgroundResource(R.color.transparent);
    backButton.setImageResource(R.drawable.ic_back);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(new BackClickListener(this));
    super.onResume();
  }

  /**
   * A post counts as collected when a room record exists for its puid; a null post gives false.
   */
  private boolean isCollected(GJMessagePost post) {
    return post != null ? RoomRecordHelper.hasRoomRecord(post.getPuid(), this) : false;
  }

  /**
   * Inflates the layout and binds every view field; both onCreate paths call it before touching
   * any view.
   */
  private void initViews() {
    setContentView(R.layout.activity_post_detail);

    // default title
    titleView = (TextView) findViewById(R.id.center_text);
    titleView.setText("信息详情");

    collectButton = (TextView) findViewById(R.id.right_text_btn);
    collectButton.setBackgroundResource(R.drawable.bg_search);
    ViewGroup.LayoutParams layoutParams = collectButton.getLayoutParams();
    // The button width is fixed at 50 dp, converted to pixels.
    layoutParams.width = DensityUtil2.dipToPx(50.0F);
    collectButton.setOnClickListener(new CollectClickListener(this));

    collectButton.setText(isCollected(post) ? "备注" : "收藏");

    pullRefreshView = (PullToRefreshCustom) findViewById(R.id.pulltorefresh);
    pullRefreshView.setScrollDuration(300);

    contentView = findViewById(R.id.post_detail_content);
    scrollView = (ScrollView) findViewById(R.id.post_detail_scroll_view);
    progressLayout = (LinearLayout) findViewById(R.id.post_detail_progress_layout);
    topBorder = findViewById(R.id.post_detail_top_border);
    bottomBorder = findViewById(R.id.post_detail_bottom_border);
    loadFailView = findViewById(R.id.post_detail_load_fail);
    retryView = findViewById(R.id.post_detail_retry);
    retryView.setOnClickListener(new RetryClickListener(this));
  }

  /**
   * If the post is collected, this opens RemarkActivity with any stored remarks. Otherwise it
   * inserts a room record, unless 50 records already exist.
   */
  @Override
  public final void onCollectClick() {
    if (isCollected(post)) {
      String puid = post.getPuid();
      String userId = MsgUtils.getUserId(this);
      // Selects this puid's room_record row for the current user and reads the remarks column of
      // the first row.
      String where = RoomRecordTable.puidAndUseridWhere(puid, userId).toString();
      String remarks = null;
      if (where != null) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
        Cursor cr = dbHelper.query("room_record", new String[] {"remarks"}, where, null);
        if (cr != null && cr.getCount() > 0) {
          cr.moveToFirst();
          int index = cr.getColumnIndex("remarks");
          if (index != -1) {
            remarks = cr.getString(index);
          }
          cr.close();
        }
      }
      // Empty text and the literal string "null" both count as no remarks. Remarks reach
      // RemarkActivity only through the cache key.
      if (!TextUtils.isEmpty(remarks) && !"null".equalsIgnoreCase(remarks)) {
        remarkCacheKey = DataUtils.creatKey();
        DataUtils.put(remarkCacheKey, remarks);
      }
      DensityUtil2.onEvent("house_detail_remark");
      RemarkActivity.start(post.getPuid(), remarkCacheKey, this);
      return;
    } else {
      DensityUtil2.onEvent("house_bn_collect");
      if (post != null && !isCollected(post)) {
        int count = RoomRecordHelper.countRoomRecords(this);
        // The cap counts all room records. With 49 stored the insert goes ahead; with 50 it is
        // refused with a toast.
        if (count >= 50) {
          toast("收藏的房源数已经达到极限，请删除一些房源在进行收藏!");
          return;
        }
        // The record copies the fields shown in the collect list plus the whole post, and is
        // stamped with the current time and user id.
        CollectRecord info = new CollectRecord();
        info.isStick = 0;
        info.imageSrc = post.getValueByName("thumb_img");
        info.roomPostTitle = post.getValueByName("title");
        info.address = post.getValueByName("xiaoqu_address");
        info.area = post.getValueByName("area");
        info.roomHuxing = post.getValueByName("huxing_shi");
        info.price = post.getPrice();
        info.postData = post;
        info.puid = post.getPuid();
        String userId = MsgUtils.getUserId(this);
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
        dbHelper.insert(
            "room_record",
            RoomRecordTable.toContentValues(info, new Date().getTime(), userId));
        // set button to remark
        collectButton.setText("备注");
        // show toast
        toast("收藏成功");
      }
    }
  }

  /**
   * Source 24 never changes the button. Otherwise the button gets the label for the current state
   * and is made visible, which also reveals it after the puid path hid it in onCreate.
   */
  @Override
  public final void updateCollectButton() {
    if (post != null && collectButton != null && source != 24) {
      collectButton.setText(isCollected(post) ? "备注" : "收藏");
      collectButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The header shows the previous post's title, or the top-reached text when peekPrevious returns
   * null; needs a non-null postPager.
   */
  final void updatePrevLabels() {
    GJMessagePost prev = postPager.peekPrevious();
    if (prev != null) {
      pullRefreshView.getHeaderLayout().setPullLabel("下拉可显示上一条");
      pullRefreshView.getHeaderLayout().setReleaseLabel("松开即显示");
      pullRefreshView.setHeaderSubLabel(prev.getValueByName("title"));
    } else {
      pullRefreshView.getHeaderLayout().setPullLabel("已经到顶啦");
      pullRefreshView.getHeaderLayout().setReleaseLabel("已经到顶啦");
      pullRefreshView.setHeaderSubLabel("");
    }
  }

  /**
   * When peekNext returns null, the footer offers to load more, matching onPullUp, which calls
   * requestMore in that case.
   */
  final void updateNextLabels() {
    GJMessagePost next = postPager.peekNext();
    if (next != null) {
      pullRefreshView.getFooterLayout().setPullLabel("上拉可显示下一条");
      pullRefreshView.getFooterLayout().setReleaseLabel("松开即显示");
      pullRefreshView.setFooterSubLabel(next.getValueByName("title"));
    } else {
      pullRefreshView.getFooterLayout().setPullLabel("上拉加载更多");
      pullRefreshView.getFooterLayout().setReleaseLabel("松开加载更多");
      pullRefreshView.setFooterSubLabel("");
    }
  }

  /**
   * Renders post, which must be non-null. For the title, source 24 leaves it unchanged, source 21
   * uses the default text, and any other source uses the agent value with a category suffix and
   * the city.
   */
  protected final void showPost() {
    String agent = post.getValueByName("agent");
    if (source != 24) {
      if (source == 21) {
        titleView.setText("信息详情");
      } else {
        if (!TextUtils.isEmpty(agent)) {
          if (categoryId != 7) {
            // Example: agent X, categoryId 6 and city Y give X车源(Y). Category 7, and any id other
            // than 14, 6 or 1, gets no suffix.
            if (categoryId == 14) {
              agent = agent + "出售";
            } else if (categoryId == 6) {
              agent = agent + "车源";
            } else if (categoryId == 1) {
              agent = agent + "出售";
            }
          }
          String city = post.getValueByName("city");
          if (!TextUtils.isEmpty(city)) {
            agent = agent + "(" + city + ")";
          }
          titleView.setText(agent);
        }
      }
    }

    updateCollectButton();

    // The extras request targets store_puid when set, else the puid; PostCheckListener compares
    // against the same choice to drop stale replies.
    String sid = post.getValueByName("store_puid");
    if (TextUtils.isEmpty(sid)) {
      sid = post.getPuid();
    }
    // Extras are requested only while extraFieldUpdated is false for this post object.
    if (!post.extraFieldUpdated && post != null) {
      ApiRequestSender.getInstance().fetchPostExtras(new PostCheckListener(this, sid), sid,
          post.getValueByName("d_sign"));
    }

    loadDetail();
    GJApplication.getEventManager().logEventWithValue(19, post.getValueByName("UniqueId"));
    AppDataCache.markFlag(post.getPuid());

    // Posts opened with source 24 or 22 are not added to the browse history.
    if (source != 24
        && source != 22) {
      post.saveToBrowseHistory(mContext, "browsehistory");
    }
    // The renderer is created once and rebound for every post shown.
    if (detailAdapter == null) {
      detailAdapter = new com.oblalor.android.details.listeners.PostDetailRenderer(this, categoryId, subCategoryId,
          contentView);
    }
    collectFlag = false;
    detailAdapter.bindPost(post);
    // Resets the scroll position and hides the loading views, so a post brought in by paging
    // starts at its top.
    scrollView.scrollTo(0, 0);
    topBorder.setVisibility(View.GONE);
    bottomBorder.setVisibility(View.GONE);
    progressLayout.setVisibility(View.GONE);
    loadFailView.setVisibility(View.GONE);
    pullRefreshView.setVisibility(View.VISIBLE);
  }

  /**
   * Fetches the post by puidOverride; the retry view calls it too. The fail view and content are
   * hidden while the progress layout shows.
   */
  public final void loadPost() {
    // show progress bar
    loadFailView.setVisibility(View.GONE);
    pullRefreshView.setVisibility(View.GONE);
    progressLayout.setVisibility(View.VISIBLE);

    PostFetchListener listener = new PostFetchListener(this);
    ApiRequestSender.getInstance().fetchPostDetail(getApplicationContext(), listener, puidOverride);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 2 with RESULT_OK returns the last image index shown, -1 when absent, and the
    // renderer scrolls to it.
    if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
      int currentIndex = data.getIntExtra("extra_last_shown_image_index", -1);
      detailAdapter.scrollToImage(currentIndex);
      updateCollectButton();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Unregisters the selection listener so the navigator no longer refers to this destroyed
   * activity, and removes any cached remarks.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (postPager != null) {
      postPager.setSelectionListener(null);
    }
    if (!TextUtils.isEmpty(remarkCacheKey) && DataUtils.hasCache(remarkCacheKey)) {
      DataUtils.deleteObjectByKey(remarkCacheKey);
    }
  }
}
