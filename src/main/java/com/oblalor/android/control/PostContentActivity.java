/*
 * Shows the detail screen for one message post, with contact, rating, favorite, feedback, phone
 * and SMS actions. onCreate picks an entry path from the intent's extra_from value. For 38 it
 * loads the post by puid over the network. For 13 it requests detail data by city and pinyin
 * through XiaoquModelRequest. For any other value it takes a post already held in AppDataCache
 * under the extra_post key. Once a post is present, renderPost fills the views and either shows
 * the detail at once or first fetches extra fields, whose replies return through the helper
 * listener and handler classes built around this activity. When a navigator is cached, pulling
 * down or up moves to the previous or next post, and a bound phone service times calls so that a
 * rating page can open after a long enough call.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.StyleIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateBinder;
import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.history.CallHistoryItem;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;
import com.oblalor.android.lib.ui.pullrefresh.PullState;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.publishtask.XiaoquModelRequest;
import com.oblalor.android.response.XiaoquDetailResult;
import com.oblalor.android.rss.data.Post;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.sina.WeiboShareHelper;
import com.oblalor.android.ui.NonCancelableDialog;
import com.oblalor.android.ui.PostContentScrollView;
import com.oblalor.android.ui.TextListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 信息详情页面
 */
public class PostContentActivity extends GJLifeActivity implements View.OnClickListener {

	/**
	 * Handler passed to the delayed hint task, the feedback submit message and the call tracker on
	 * each resume, so their work runs on the main thread.
	 */
	protected Handler uiHandler = new PostContentHandler(this);
	LinearLayout animatedLayout;
	LinearLayout footerLayout;
	LinearLayout headerLayout;
	PullToRefreshCustom refreshView;
	PostNavigator postFetcher;
	PostContentScrollView contentScrollView;
	Animation slideDownAnimation;
	Animation slideUpAnimation;

	/**
	 * 跳转类型
	 */
	int fromType = -1;

	/**
	 * Activity跳转标志
	 */
	private int fromActivity = -1;
	
	/**
	 * Set by updateNextHint: true when the navigator has no following post to peek at.
	 */
	boolean noNextPost;
	PostContentAnimationListener slideDownListener;
	PostContentAnimationListener slideUpListener;
	boolean dialogShown = false;
	int subCategoryId = -1;
	int categoryId = -1;
	public String categoryName = "";
	public String subCategoryName = "";
	/**
	 * Pull mode to restore when showState hides the loading or error view. It is kept apart from
	 * the view's mode because the error state disables pulling for a while.
	 */
	private PullMode refreshMode = PullMode.BOTH;

	private TextView titleView;
	private TextView senderView;
	private TextView phoneView;

	private LinearLayout senderLayout;
	private Dialog feedbackDialog;
	LinearLayout contactBar;
	protected RelativeLayout ratingLayout;

	/**
	 * 评分
	 */
	private RatingBar ratingBar;

	/**
	 * 评分数量
	 */
	private TextView ratingCountView;
	private View contactDivider;

	/**
	 * 底部工具条
	 */
	private LinearLayout bottomBar;

	/**
	 * 收藏
	 */
	private TextView favoriteView;
	protected View phoneButton;
	protected View chatButton;
	private LinearLayout loadingLayout;
	private LinearLayout errorLayout;
	private LinearLayout retryLayout;
	private LinearLayout moreLayout;
	ProgressDialog progressDialog;

	/**
	 * Created once by bindPhoneService and reused. unbindPhoneService sets it back to null, and
	 * that null is what makes a second unbind do nothing.
	 */
	private ServiceConnection serviceConnection = null;

	String puid;
	View feedbackView;
	String feedbackContent;
	String feedbackContact;
	/**
	 * Dialog id handled by onCreateDialog. removeDialog in submitFeedback discards the dialog
	 * built for it.
	 */
	private static final int DIALOG_FEEDBACK = 4;

	/**
	 * 当前城市
	 */
	City cityInfo;

	/**
	 * 小区当前所属城市
	 */
	private String xiaoquCity;
	/**
	 * 小区当前所属城市的拼音
	 */
	private String xiaoquPinyin;

	/**
	 * <strong>当前页面加载的数据</strong>
	 * 
	 */
	protected GJMessagePost post;

	/**
	 * 评论信息
	 */
	protected CommentPost commentInfo;

	boolean bannerShown;

	protected TextView chatButtonText;

	protected ImageView chatIcon;

	/**
	 * The three values accepted by showState. Any other value falls to its default case and
	 * changes nothing.
	 */
	private static final int LOADING_HIDE = 0;
	private static final int LOADING_ERROR = 1;
	private static final int LOADING_SHOWING = 2;

	/**
	 * <strong>电话与评论关联操作记录对象</strong>
	 */
	PhoneStateBinder commentCallTracker;

	Subscriber rssItem;

	Post rssChannel;

	/**
	 * <strong>页面类型</strong>
	 */
	int pageType;

	/**
	 * The first branch that matches sets fromType. 38 and 13 bypass the cached post, and every
	 * other value, including the -1 default, needs a post in AppDataCache.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the flag set by the base activity is true, setup stops here, so no views are bound
		// and every field keeps its default.
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		GJApplication.getEventManager().sendEvent(557);

		setContentView(LayoutIds.activity_post_content);

		// Both extras default to -1 when absent. That matches neither 38 nor 13, so such a launch
		// takes the cache path.
		Intent activityIntent = getIntent();
		fromType = activityIntent.getIntExtra("extra_from", -1);
		fromActivity = activityIntent.getIntExtra("extra_from_activity", -1);

		final String key = activityIntent.getStringExtra("extra_post");
		if (fromType == 38) {
			puid = activityIntent.getStringExtra("puid");
			categoryId = getIntent().getIntExtra("catagroyId", -1);
			
			// Without a puid there is nothing to load, so the screen closes before any views are
			// bound.
			if (TextUtils.isEmpty(puid)) {
				finish();
				return;
			}

			// On this path post is still null. bindViews therefore leaves the default title, and
			// loadPostById shows the loading view until the reply arrives.
			bindViews();

			loadPostById(puid);
			return;
		} else if (fromType == 13) {
		    xiaoquCity = activityIntent.getStringExtra("extra_xiaoqu_city");
		    xiaoquPinyin = activityIntent.getStringExtra("extra_xiaoqu_pinyin");
		} else { // 从其他界面跳转过来
			// A missing entry yields null and closes the screen, so the caller must store the post
			// under extra_post before starting this activity.
			post = (GJMessagePost) AppDataCache.get(key, true);

			if (post == null) {
				finish();
				return;
			}

			categoryId = post.getCategoryId();
			subCategoryId = post.getSubCategoryId();
			// categoryName is empty when the category is not in the loaded list. For category 14,
			// or when the lookup fails, the sub-category name comes from the post's
			// minor_category_name field instead of the category tree.
			CategoryNode categoryNode = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId);
			categoryName = categoryNode == null ? "" : categoryNode.getName();
			if (null != categoryNode && categoryId != 14) {
				CategoryNode subCategoryNode = categoryNode.findChildById(subCategoryId);
				subCategoryName = subCategoryNode == null ? "" : subCategoryNode.getName();
			} else {
				subCategoryName = post.getValueByName("minor_category_name");
			}
			// Only entry 1 reports the detail-view event. For example, categoryName A and
			// subCategoryName B give the value "A,B".
			if (fromType == 1) {
			    GJApplication.getEventManager().sendEvent(502, categoryName + "," + subCategoryName);
			    Map<String, String> eventMap = new HashMap<String, String>();
			    eventMap.put("大类名称", categoryName);
			    eventMap.put("小类名称", subCategoryName);
			    DensityUtil2.onEvent(this, "classify_details_show", eventMap);
			}

		}

		// Only entry 13 can get here with post still null. For it, the cached render is skipped,
		// loadCommentList fetches the data, and pulling stays disabled because there is no
		// navigator to move through.
		if (fromType != 13 && post == null) {
			finish();
			toast("找不到相应的帖子");
			return;
		} else {
			bindViews();
			// The cached post is rendered right away, before initPostFetcher runs, so content is
			// visible while renderPost may still fetch extra fields.
			if (post != null && contentScrollView != null) {
				Vector detailData = buildDetailData(post);
				contentScrollView.bind(post, detailData);
				contentScrollView.render();
			}
			if (fromType == 13) {
				loadCommentList();
				refreshView.setMode(PullMode.DISABLED);
				refreshMode = PullMode.DISABLED;
			} else {
				initPostFetcher();
			}
		}
	}

	/**
	 * <strong>页面初始化</strong>
	 * <ul>
	 * <li>初始化PostFetcher</li>
	 * <li>绑定服务</li>
	 * <li>显示信息详情</li>
	 * </ul>
	 */
	final void initPostFetcher() {
		// The navigator is shared through AppDataCache by key. With no key or no cached entry,
		// pulling is disabled and postFetcher stays null, and the hint updaters, which read
		// postFetcher, are not reached.
		String fetcherKey = getIntent().getStringExtra("extra_post_simple_fetcher");

		if (!TextUtils.isEmpty(fetcherKey) && AppDataCache.hasCache(fetcherKey)) {
			refreshView.setMode(PullMode.BOTH);
			refreshMode = PullMode.BOTH;
			postFetcher = (PostNavigator) AppDataCache.get(fetcherKey, true);

			// These listeners link the navigator and pull view back to this activity. onDestroy
			// sets the navigator's selection listener to null again.
			postFetcher.setSelectionListener(new PostContentLoadListener(this));
			refreshView.setOnRefreshListener(new PostContentPullRefreshListener(this));
			refreshView.setOnPullEventListener(new PostContentPullListener(this));
			// Both hints are set once here, so the header and footer show the neighbouring titles
			// before the first pull.
			updatePreviousHint();
			updateNextHint();
		} else {
			refreshView.setMode(PullMode.DISABLED);
			refreshMode = PullMode.DISABLED;
		}

		// fetch comment info for comment
		if (categoryId == 7) {
			// The phone service is bound for the same posts that updateContactButtons gives rating
			// widgets to: category 7 with sub-category 1, 3 or 5; categories 2, 3 and 5; and
			// otherwise any post whose ownerType parses to 201.
			if (subCategoryId == 1 || subCategoryId == 3 || subCategoryId == 5) {
				bindPhoneService();
			}
		} else if (categoryId == 5) {
			bindPhoneService();
		} else if (categoryId == 2 || categoryId == 3) {
			bindPhoneService();
		} else {
		    // post must be non-null here. A missing or unparsable ownerType uses the 0 fallback,
		    // which never equals 201.
		    String ownerTypeStr = post.getValueByName("ownerType");
			int ownerType = StringUtils.parseInt(ownerTypeStr, 0);
			if (ownerType == 201) {
				bindPhoneService();
			}
		}
		// renderPost runs before the slide animations and their listeners below are created.
		renderPost();

		adjustFeedbackLayout();

		if (GJApplication.flavorW) {
			MobclickAgent.onEvent(this, "FullTimeDetail_DetailShow");
		}
		// Slide-down starts one long screen side below its place and ends 3 px above it, and
		// slide-up mirrors that from above. Both last 800 ms, the same duration bindViews gives
		// the pull view, and fill-after keeps the end position.
		slideDownAnimation = new TranslateAnimation(0, 0, GJApplication.getScreenLongSide(), -3);
		slideDownAnimation.setDuration(800);
		slideDownAnimation.setFillAfter(true);
		slideDownAnimation.setFillEnabled(true);

		slideUpAnimation = new TranslateAnimation(0, 0, -GJApplication.getScreenLongSide(), 3);
		slideUpAnimation.setDuration(800);
		slideUpAnimation.setFillAfter(true);
		slideUpAnimation.setFillEnabled(true);

		// Each animation gets its own listener object, and both are tied to this activity.
		slideDownListener = new PostContentAnimationListener(this);
		slideUpListener = new PostContentAnimationListener(this);

		slideDownAnimation.setAnimationListener(slideDownListener);
		slideUpAnimation.setAnimationListener(slideUpListener);
	}

	/**
	 * 小区详情：获取小区数据
	 */
	final void loadCommentList() {
		// The loading view comes up first. PostContentDetailHttpHandler receives the reply parsed
		// as XiaoquDetailResult.
		showState(LOADING_SHOWING);
		XiaoquModelRequest param = new XiaoquModelRequest();
		param.city = xiaoquCity;
		param.pinyin = xiaoquPinyin;
		param.listener = new PostContentDetailHttpHandler(this, XiaoquDetailResult.class);
		RequestQueue.getInstance().enqueue(param);
	}

	/**
	 * 更新上一条提示
	 */
	final void updatePreviousHint() {
		// update previous post drag hint
		GJMessagePost previousPost = postFetcher.peekPrevious();

		// With a previous post, the header shows its title and the pull and release labels.
		// Without one, the labels are cleared and only the reached-the-top text remains, but the
		// pull mode is not changed.
		if (previousPost != null) {
			refreshView.getHeaderLoadingLayout().setPullLabel("下拉可显示上一条");
			refreshView.getHeaderLoadingLayout().setReleaseLabel("松开即显示");
			refreshView.setHeaderText(previousPost.getValueByName("title"));
		} else {
			refreshView.getHeaderLoadingLayout().setPullLabel("");
			refreshView.getHeaderLoadingLayout().setReleaseLabel("");
			refreshView.setHeaderText("已经到顶啦");
		}
	}

	/**
	 * 更新下一条提示
	 */
	final void updateNextHint() {
		// update next post drag hint
		GJMessagePost nextPost = postFetcher.peekNext();

		// With a following post, the footer shows its title. Without one, the footer text follows
		// the pull view's current state, and any state other than the three listed leaves the
		// earlier text in place.
		if (nextPost != null) {
			noNextPost = false;
			refreshView.getFooterLoadingLayout().setPullLabel("上拉可显示下一条");
			refreshView.getFooterLoadingLayout().setReleaseLabel("松开即显示");
			refreshView.setFooterText(nextPost.getValueByName("title"));
		} else {
			noNextPost = true;
			if (refreshView.getState() == PullState.REFRESHING) {
				refreshView.getFooterLoadingLayout().setPullLabel("");
				refreshView.getFooterLoadingLayout().setReleaseLabel("");
				refreshView.setFooterText("信息加载中...");
			} else if (refreshView.getState() == PullState.PULL_TO_REFRESH) {
				refreshView.getFooterLoadingLayout().setPullLabel("");
				refreshView.getFooterLoadingLayout().setReleaseLabel("");
				refreshView.setFooterText("上拉加载更多");
			} else if (refreshView.getState() == PullState.RELEASE_TO_REFRESH) {
				refreshView.getFooterLoadingLayout().setPullLabel("");
				refreshView.getFooterLoadingLayout().setReleaseLabel("");
				refreshView.setFooterText("松开加载更多");
			}
		}
	}

	private void bindPhoneService() {
		try {
			// Each call binds again with the one shared connection object. BIND_AUTO_CREATE starts
			// the service if it is not running.
			Intent bindServiceIntent = new Intent(this, GJPhoneService.class);
			if (serviceConnection == null) {
				serviceConnection = new PostContentServiceConnection(this);
			}
			// Exceptions are logged with their message. Errors thrown while binding are caught and
			// ignored without logging.
			bindService(bindServiceIntent, serviceConnection, BIND_AUTO_CREATE);
		} catch (Exception ex) {
			Logger.error("ganji", ex.getMessage());
		} catch (Error ex) {
		}

	}

	private void unbindPhoneService() {
		try {
			// After the first unbind both the connection and commentCallTracker are null. Later
			// calls then do nothing, and onResume and onActivityResult skip the tracker.
			if (serviceConnection != null) {
				unbindService(serviceConnection);
				commentCallTracker = null;
				serviceConnection = null;
			}
		} catch (Exception ex) {
			Logger.error("ganji", ex.getMessage());
		} catch (Error ex) {
		}
	}

	/**
	 * 拨打电话返回后打开评价页面
	 */
	final void openCalledComments() {
		// Does nothing until comment data has been loaded. The category fields and city name are
		// copied onto the shared CommentPost first, and cityName becomes the literal text "null"
		// when no current city is found.
		if (commentInfo != null) {
			if (null == cityInfo) {
				cityInfo = AppDataCache.getCurrentCity(GJApplication.getInstance());
			}

			commentInfo.categoryId = categoryId;
			commentInfo.subCategoryId = subCategoryId;
			commentInfo.categoryName = categoryName;
			commentInfo.subCategoryName = subCategoryName;
			commentInfo.cityName = cityInfo != null ? cityInfo.name : "null";

			Intent intent = new Intent(this, CalledCommentActivity.class);
			// The CommentPost reaches the next screen through AppDataCache under a fresh key, and
			// only that key travels in the Intent.
			String commentKey = AppDataCache.creatKey();
			AppDataCache.putData(commentKey, commentInfo);
			intent.putExtra("key", commentKey);
			startActivity(intent);
		}
	}

	/**
	 * 打开评论详情页面
	 */
	void openCommentDetail() {
		if (commentInfo != null) {
			if (null == cityInfo) {
				cityInfo = AppDataCache.getCurrentCity(GJApplication.getInstance());
			}

			commentInfo.categoryId = categoryId;
			commentInfo.subCategoryId = subCategoryId;
			commentInfo.categoryName = categoryName;
			commentInfo.subCategoryName = subCategoryName;
			commentInfo.cityName = cityInfo != null ? cityInfo.name : "null";
			// Reports an event whose value joins category, sub-category and city with commas, for
			// example "A,B,C".
			GJApplication.getEventManager().sendEvent(739,
					commentInfo.categoryName + "," + commentInfo.subCategoryName + "," + commentInfo.cityName);
			Map<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("大类名", commentInfo.categoryName);
			eventMap.put("小类名", commentInfo.subCategoryName);
			eventMap.put("地区名", commentInfo.cityName);

			// As in openCalledComments, the CommentPost is handed over by an AppDataCache key
			// rather than inside the Intent.
			String commentKey = AppDataCache.creatKey();
			AppDataCache.putData(commentKey, commentInfo);
			Intent intent = new Intent(this, CommentDetailActivity.class);
			intent.putExtra("key", commentKey);
			startActivity(intent);
		}
	}

	/**
	 * Posts the hint task with a delay of 160 mills.
	 */
	final void delayShowHint() {
		// The task runs through uiHandler on the main thread after 160 ms. It is queued both after
		// a shown detail and when the network is missing.
		uiHandler.postDelayed(new PostContentHideViewTask(this), 160);
	}

	/**
	 * Fetch post extra detail.
	 * 
	 */
	final void fetchPostExtra() {
		// When offline, no request is sent: the error view replaces the content and showState
		// disables pulling.
		if (!NetworkUtils.isConnected(mContext)) {
			delayShowHint();

			// 通过显示错误界面来提示网络问题
			showState(LOADING_ERROR);
			return;
		}

		// The request sends the post's puid and its d_sign value, and PostContentInfoCallback is
		// given the puid as well.
		if (null != post) {
			String postId = post.getPuid();
			ApiRequestSender.getInstance().requestPostExtra(new PostContentInfoCallback(this, postId), postId,
					post.getValueByName("d_sign"));
		}
	}

	protected void updateContactButtons() {
		// post must be non-null. A missing commentInfo, a category other than 7, or the puid entry
		// path each give the plain layout: no contact bar, the phone number visible, the rating
		// area at weight 1, and the phone service released.
		String ownerTypeStr = post.getValueByName("ownerType");
		int ownerType = StringUtils.parseInt(ownerTypeStr, 0);
		if (commentInfo == null || categoryId != 7 || fromType == 38) {
			contactBar.setVisibility(View.GONE);
			contactDivider.setVisibility(View.GONE);
			phoneView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingLayout.getLayoutParams();
			layoutParams.width = 0;
			layoutParams.weight = 1;
			ratingLayout.setLayoutParams(layoutParams);

			unbindPhoneService();
			return;
		}

		// Reaching this line means categoryId is 7, so the check passes for ownerType 201 or
		// sub-category 1, 3 or 5. For example, sub-category 2 with ownerType 0 leaves the stars
		// unset yet still shows the contact bar below.
		if (ownerType == 201 || categoryId == 2 || categoryId == 3 || categoryId == 5
				|| categoryId == 7 && (subCategoryId == 1 || subCategoryId == 3 || subCategoryId == 5)) {
			ratingLayout.setOnClickListener(new PostContentClickListener(this));
			ratingBar.setNumStars(5);
			ratingBar.setRating(commentInfo.creditRate);
			ratingCountView.setText(commentInfo.total + "人评价");
		}

		// For ownerType 201, chat stays hidden even when the post supports it.
		if (ownerType != 201 && post.isSupportChat()) {
			chatButton.setVisibility(View.VISIBLE);
		} else {
			chatButton.setVisibility(View.GONE);
		}

		contactBar.setVisibility(View.VISIBLE);
		contactDivider.setVisibility(View.VISIBLE);
		// Next to the visible contact bar, the rating area takes weight 2 instead of 1.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingLayout.getLayoutParams();
		layoutParams.width = 0;
		layoutParams.weight = 2;
		ratingLayout.setLayoutParams(layoutParams);
	}

	protected void onResume() {
		super.onResume();
		// The tracker is set by the service connection. It gets the UI handler on every resume, so
		// its messages are posted back to this screen.
		if (commentCallTracker != null) {
			commentCallTracker.setHandler(uiHandler);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
	}

	private void adjustFeedbackLayout() {
		// Does nothing until onCreateDialog has inflated feedbackView. Portrait gives a 265 dp
		// container with a 100 dp content box, and landscape gives a 200 dp container.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (feedbackView != null) {
				feedbackView.findViewById(IdRes.feedback_container).getLayoutParams().height = DensityUtil2.dipToPx(265f);
				EditText content = (EditText) feedbackView.findViewById(IdRes.feedback_content);
				content.getLayoutParams().height = DensityUtil2.dipToPx(100f);
			}
		} else {
			if (feedbackView != null) {
				feedbackView.findViewById(IdRes.feedback_container).getLayoutParams().height = DensityUtil2.dipToPx(200f);
				EditText content = (EditText) feedbackView.findViewById(IdRes.feedback_content);
				// In landscape the content box takes only the height of its
				// text.
				content.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}
		}
	}

	/**
	 * Hiding restores refreshMode, the error view disables pulling, and loading leaves the pull
	 * mode unchanged.
	 */
	void showState(int loadingState) {
		switch (loadingState) {
		case LOADING_HIDE:
			// Entry 13 keeps the bottom bar hidden even when content is shown, because it has no
			// favorite or contact actions.
			contentScrollView.setVisibility(View.VISIBLE);
			refreshView.setMode(refreshMode);
			if (fromType == 13) {
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case LOADING_ERROR:
			contentScrollView.setVisibility(View.GONE);
			refreshView.setMode(PullMode.DISABLED);
			bottomBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case LOADING_SHOWING:
			contentScrollView.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示并播放动画布局的动画
	 */
	void playLayoutAnimation(Animation animation) {
		// clearAnimation stops any slide still attached, and the layout is made visible before the
		// new animation starts.
		if (animatedLayout != null) {
			animatedLayout.setVisibility(View.VISIBLE);
			animatedLayout.clearAnimation();
			animatedLayout.startAnimation(animation);
		}
	}

	private void bindViews() {
		// updateTitle runs before the other views are looked up. On the puid path post is still
		// null, so the default title stays until showPostDetail calls updateTitle again.
		titleView = (TextView) findViewById(IdRes.title_text);
		updateTitle();

		refreshView = (PullToRefreshCustom) findViewById(IdRes.pull_refresh_view);
		// 800 ms matches the duration of the slide animations built in initPostFetcher.
		refreshView.setAnimationDuration(800);

		animatedLayout = (LinearLayout) findViewById(IdRes.animated_layout);
		footerLayout = (LinearLayout) findViewById(IdRes.footer_layout);
		headerLayout = (LinearLayout) findViewById(IdRes.header_layout);

		contentScrollView = (PostContentScrollView) findViewById(IdRes.content_scroll_view);
		// The scroll view gets the entry type before any bind call.
		contentScrollView.setType(fromType);

		bottomBar = (LinearLayout) findViewById(IdRes.bottom_bar);

		ratingLayout = (RelativeLayout) findViewById(IdRes.rating_layout);

		loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);
		errorLayout = (LinearLayout) findViewById(IdRes.error_layout);
		retryLayout = (LinearLayout) findViewById(IdRes.retry_layout);
		moreLayout = (LinearLayout) findViewById(IdRes.more_layout);
		moreLayout.setOnClickListener(new PostContentRetryClickListener(this));

		favoriteView = (TextView) findViewById(IdRes.favorite_button);
		// Entries 13 and 9 hide the favorite button and get no click listener. Entry 13 also hides
		// the whole bottom bar.
		if (fromType == 13) {
			favoriteView.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else if (fromType == 9) {
		    favoriteView.setVisibility(View.GONE);
		} else {
			favoriteView.setVisibility(View.VISIBLE);
			favoriteView.setOnClickListener(new PostContentCollectClickListener(this));
		}

		contactBar = (LinearLayout) findViewById(IdRes.contact_bar);
		ratingBar = (RatingBar) findViewById(IdRes.rating_bar);
		ratingCountView = (TextView) findViewById(IdRes.rating_count);
		senderLayout = (LinearLayout) findViewById(IdRes.sender_layout);
		senderView = (TextView) findViewById(IdRes.sender_name);
		phoneView = (TextView) findViewById(IdRes.phone_text);

		contactDivider = findViewById(IdRes.contact_divider);

		phoneButton = findViewById(IdRes.phone_button);
		phoneButton.setOnClickListener(new PostContentButtonClickListener(this));

		chatButton = findViewById(IdRes.chat_button);
		chatButton.setOnClickListener(new PostContentChatClickListener(this));

		chatIcon = (ImageView) findViewById(IdRes.chat_icon);
		chatButtonText = (TextView) findViewById(IdRes.chat_text);

		// The scroll view is registered with the PostCache singleton for page-view count changes.
		// onDestroy clears it by passing null.
		PostCache.getInstance().setOnPageViewCountsChangedListener(contentScrollView);
	}

	private void updateTitle() {
		String title;
		// In category 7 an agent of 商家 gives the label 经纪人, and any other non-empty agent is used
		// as the label itself. The city in brackets is the current city's name when its cityId
		// equals the post's city id, and otherwise the post's city content. For example, agent X,
		// current city 12 named Y and a post in city 12 give "X(Y)".
		if (fromType == 13) {
			title = "小区详情";
		} else if (post != null) {
			String agent = post.getValueByName("agent");
			if (null == cityInfo) {
				cityInfo = AppDataCache.getCurrentCity(GJApplication.getInstance());
			}
			if (agent == null || TextUtils.isEmpty(agent)) {
				title = "信息详情";
			} else {
				if (categoryId == 7 && "商家".equals(agent)) {
					if (null != cityInfo && null != cityInfo.cityId && cityInfo.cityId.equals(Integer.valueOf(post.getCityId()))) {
						title = "经纪人(" + cityInfo.name + ")";
					} else {
						title = "经纪人(" + post.getContentByName("city") + ")";
					}

				} else {
					if (null != cityInfo && null != cityInfo.cityId && cityInfo.cityId.equals(Integer.valueOf(post.getCityId()))) {
						title = agent + "(" + cityInfo.name + ")";
					} else {
						title = agent + "(" + post.getContentByName("city") + ")";
					}
				}
			}
		} else {
			title = "信息详情";
		}

		titleView.setText(title);
		titleView.requestLayout();
	}

	final void updateFavoriteButton() {
		// The non-favorite label is padded on both sides with U+3000 ideographic spaces.
		favoriteView.setText(FavoritesMgr.isFavorite(post) ? "取消收藏" : "\u3000收藏\u3000");
	}

	/**
	 * Toggle favorite status of current post.
	 * 
	 */
	final void toggleFavorite() {
		// Both branches call ManageUserFavorite with the login id. act 2 removes by the stored
		// favorite ids, and act 1 adds by the post key. currentPost holds the post being shown at
		// request time, so the handler acts on that post even if post later points elsewhere.
		if (FavoritesMgr.isFavorite(post)){
			String ids = FavoritesMgr.getFavoriteId(post);
			GJApplication.getEventManager().sendEvent(857);
			GJMessagePost currentPost = post;
			ParamTask task = new ParamTask();
			task.apiPath = "ManageUserFavorite";
			task.addParam("act", "2");
			task.addParam("loginId", LoginManager.getLoginId());
			task.addParam("favoriteIds", ids);
			task.listener = new PostUncollectHttpHandler(this, currentPost);
			RequestQueue.getInstance().enqueue(task);
		}else {
			GJMessagePost currentPost = post;
			ParamTask task = new ParamTask();
			task.apiPath = "ManageUserFavorite";
			task.addParam("act", "1");
			task.addParam("loginId", LoginManager.getLoginId());
			task.addParam("puid", FavoritesMgr.getPostKey(currentPost));
			task.listener = new PostCollectHttpHandler(this, currentPost);
			RequestQueue.getInstance().enqueue(task);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Resizes the feedback dialog, if it exists, for the new orientation.
		super.onConfigurationChanged(newConfig);
		adjustFeedbackLayout();
	}

	private void showPhoneChoice(String[] datas, int type) {
		// 去除号码之间的空格
		for (int i = 0; i < datas.length; i++) {
			datas[i] = datas[i].replaceAll(" ", "");
		}
		Dialog dialog = getCustomListDialog(this);
		TextView titleText = ((TextView) (dialog.findViewById(IdRes.title_text)));
		titleText.setText(getString(StringRes.choose_phone_title));
		ListView listView = (ListView) dialog.findViewById(IdRes.list_view);
		listView.setAdapter(new TextListAdapter(this, Arrays.asList(datas)));
		// type goes to the item listener unchanged: callPhone2 passes 0 and sendSmsToPhone passes
		// 1.
		listView.setOnItemClickListener(new PostContentItemClickListener(this, datas, type, dialog));
		dialog.show();
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_FEEDBACK:
			// A NonCancelableDialog is made cancelable here.
			feedbackDialog = new NonCancelableDialog(this, StyleIds.dialog_style);
			feedbackDialog.setCancelable(true);
			feedbackView = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.dialog_feedback, null);
			adjustFeedbackLayout();
			feedbackDialog.setContentView(feedbackView);
			// The window width is set to fill its parent.
			feedbackDialog.getWindow().getAttributes().width = LayoutParams.FILL_PARENT;

			EditText content = (EditText) feedbackView.findViewById(IdRes.feedback_content);
			EditText contact = (EditText) feedbackView.findViewById(IdRes.feedback_contact);

			// In the stored draft, index 0 holds the contact and index 1 the content.
			// clearFeedbackDraft overwrites both with empty strings.
			String[] value = AppDataCache.getReportInfo("feedback");
			contact.setText(value[0]);
			content.setText(value[1]);

			feedbackView.findViewById(IdRes.feedback_submit).setOnClickListener(new PostContentFeedbackSubmitListener(this));

			dialog = feedbackDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * 清空意见反馈草稿
	 */
	void clearFeedbackDraft() {
		AppDataCache.saveReportInfo("", "", "feedback");
	}

	/**
	 * 校验并提交意见反馈
	 */
	void submitFeedback() {
		Context appContext = getApplicationContext();
		feedbackContent = ((EditText) feedbackView.findViewById(IdRes.feedback_content)).getText().toString();
		feedbackContact = ((EditText) feedbackView.findViewById(IdRes.feedback_contact)).getText().toString();
		// Content must be 5 to 200 characters inclusive. For example, 4 characters shows the
		// length toast and sends nothing.
		if (feedbackContent != null && feedbackContent.length() >= 5 && feedbackContent.length() <= 200) {
			if (feedbackContact != null && feedbackContact.length() != 0) {
				String contact = feedbackContact;
				Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
				Pattern qqPattern = Pattern.compile("^[1-9][0-9]{4,}$");
				Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
				boolean invalidContact;
				// A contact containing @ is checked as an email of at most 100 characters.
				// Otherwise it must match the phone pattern or be five or more digits not starting
				// with 0: 12345 passes, while 01234 fails both.
				if (contact.indexOf("@") >= 0) {
					invalidContact = contact.length() > 100 || !emailPattern.matcher(contact).matches();
				} else {
					invalidContact = !phonePattern.matcher(contact).matches() && !qqPattern.matcher(contact).matches();
				}
				if (invalidContact) {
					AppDataCache.toast(appContext, getString(StringRes.feedback_contact_invalid));
				} else {
					String systemInfo = GJApplication.getClientAgent();
					PostContentFeedbackListener feedbackListener = new PostContentFeedbackListener(this, appContext);
					// The dialog flag is reset, and a message with what 3 and arg1 0 is queued
					// before the request is sent.
					dialogShown = false;
					Message message = uiHandler.obtainMessage(3);
					message.arg1 = 0;
					uiHandler.sendMessage(message);
					ApiRequestSender.getInstance().submitFeedback(appContext, feedbackListener, post.getUUId(),
							feedbackContact, feedbackContent, systemInfo);
					// removeDialog discards the dialog, so the next showDialog builds it anew
					// through onCreateDialog and reads the draft again.
					removeDialog(DIALOG_FEEDBACK);
				}
			} else {
				AppDataCache.toast(appContext, getString(StringRes.feedback_contact_empty));
			}
		} else {
			AppDataCache.toast(appContext, getString(StringRes.feedback_content_length_invalid));
		}
	}

	/**
	 * 打电话
	 */
	public final void callPhone2() {
		// Several numbers open a chooser. One number asks for confirmation before dialing, and
		// none shows a toast.
		if (post.getPhone().length > 1) {
			showPhoneChoice(post.getPhone(), 0);
		} else if (post.getPhone().length == 1) {
			// 去除号码之间的空格
			final String phoneNum = post.getPhone()[0].replaceAll(" ", "");
			showConfirmDialog(getString(StringRes.call_confirm_title), phoneNum, new PostContentTextDialogListener(this, phoneNum), null);
		} else if (post.getPhone().length == 0) {
			toast("没有留电话号码");
		}
	}

	/**
	 * 拨打指定号码
	 * 
	 * @param phoneNum
	 *            电话号码
	 */
	void dialPhone(String phoneNum) {
		// The call is logged and saved to call history before the number is checked, so a number
		// that later fails the check is still recorded.
		ClientApplication.getEventManager().sendEvent(89);
		if (fromType == 1) {
			Map<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("大类名称", categoryName);
			eventMap.put("小类名称", subCategoryName);
			DensityUtil2.onEvent(this, "bn_classify_details_tel", eventMap);
		}
		ClientApplication.getEventManager().sendEvent(13,
				categoryId + "," + subCategoryId + "," + post.getValueByName("biz_post_type") + ","
						+ GJApplication.trackingTag + "," + GJApplication.deviceId);
		CallHistoryItem.saveCallHistory(mContext, post);
		// When the number contains the phone separator string, it is replaced by the dial
		// separator and the format check below is skipped.
		String separator = getString(StringRes.phone_separator);
		boolean hasSeparator = phoneNum.contains(separator);
		if (hasSeparator) {
			phoneNum = phoneNum.replace(separator, getString(StringRes.phone_dial_separator));
		}
		try {
			// This pattern allows an area code without a hyphen, unlike the one in submitFeedback.
			// For example, 01012345678 passes here as 0101 plus 2345678.
			if (!hasSeparator
					&& !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
							.matcher(phoneNum).matches()) {
				toast(getString(StringRes.invalid_phone_number));
			} else {
				Uri uri = Uri.parse("tel:" + phoneNum);
				// Request code 0 routes the return to onActivityResult. There the call length is
				// measured from the tracker time updated right after the call starts.
				startActivityForResult(new Intent(Intent.ACTION_CALL, uri), 0);
				if (commentCallTracker != null) {
					commentCallTracker.updateLastActivityTime();
				}
			}
		} catch (ActivityNotFoundException e) {
			// The device has no activity for ACTION_CALL. Any other exception is ignored silently.
			toast("抱歉，您的设备不支持拨打电话");
		} catch (Exception e) {
		}
	}

	/**
	 * 发短信
	 */
	public final void sendSmsToPhone() {
		// With one number, the SMS body is the sms_template string formatted with the post title,
		// and spaces are removed from the number as in callPhone2.
		if (post.getPhone().length > 1) {
			showPhoneChoice(post.getPhone(), 1);
		} else if (post.getPhone().length == 1) {
			String context = String.format(getString(StringRes.sms_template), post.getValueByName("title"));
			sendSms(post.getPhone()[0].replaceAll(" ", ""), context);
		} else {
			toast(getString(StringRes.no_phone_for_sms));
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param phoneNum
	 *            电话号码
	 * @param content
	 *            内容
	 */
	void sendSms(String phoneNum, String content) {
		// Only mobile numbers are accepted: an optional +, an optional 86, then 1 followed by ten
		// digits. For example, +8610000000000 passes, while a landline such as 010-1234567 gets
		// the landline toast.
		if (phoneNum != null && phoneNum.matches("\\+?(86)?1\\d{10}")) {
			if (phoneNum.matches("\\+?(86)?1\\d{10}")) {
				Uri smsto = Uri.parse("smsto:" + phoneNum);
				// 开始短信
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsto);
				// The number is given both in the smsto URI and as the address extra, and the body
				// goes in sms_body.
				sendIntent.putExtra("sms_body", content);
				sendIntent.putExtra("address", phoneNum);
				try {
					startActivity(sendIntent);
				} catch (Exception e) {
					// 异常处理
					toast("抱歉，您的设备不支持发送短信");
				}
			} else {
				toast("无效的手机号码");
			}
			return;
		} else {
			toast("不能给座机号发送短信。请选择手机号！");
		}
	}

	/**
	 * 渲染数据
	 */
	protected void renderPost() {
		// The contact area is reset to hidden with the rating at weight 1 before anything is
		// decided, so state from an earlier render does not carry over.
		commentInfo = post.mCommentPost;
		updateFavoriteButton();
		contactBar.setVisibility(View.GONE);
		phoneView.setVisibility(View.GONE);
		contactDivider.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingLayout.getLayoutParams();
		layoutParams.width = 0;
		layoutParams.weight = 1;
		ratingLayout.setLayoutParams(layoutParams);

		AppDataCache.markFlag(post.getPuid());

		// Entries 13 and 9 are not saved to browse history.
		if (fromType != 13 && fromType != 9) {
			// 添加到浏览历史
			post.saveToBrowseHistory(mContext, "browsehistory");
		}

		// 先加入数据库再进行请求网络
		if (post.extraFieldUpdated) {
		    // When extra fields are already present, the view count is raised by one locally. For
		    // example, "41" becomes "42", and a missing value, taking the 0 fallback, becomes "1".
		    String viewCountStr = post.getValueByName("view_times");
			int viewTimes = StringUtils.parseInt(viewCountStr, 0);
			post.put("view_times", String.valueOf(viewTimes + 1));

			// For the rated categories, an extra fetch is still made when no comment data exists
			// yet, and otherwise the detail shows at once. A post without extra fields always
			// fetches.
			if (categoryId == 7 && (subCategoryId == 1 || subCategoryId == 3 || subCategoryId == 5)
					|| categoryId == 5 || categoryId == 2 
					|| categoryId == 3) {
				if (fromType != 13 && commentInfo == null) {
					fetchPostExtra();
				} else {
					showPostDetail();
				}
			} else {
				showPostDetail();
			}
		} else {
			fetchPostExtra();
		}
		// Runs whatever the fetch outcome, using commentInfo as it is at this point, which may
		// still be null.
		updateContactButtons();

		if (fromType == 13) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			boolean isGuarantee = false;
			// Entry 9 relies only on UserStatusHelper for the guaranteed look. Other entries also
			// treat a user status of 1 as guaranteed.
			if (fromType == 9) {
				isGuarantee = UserStatusHelper.isUserOnLine(post
				        .getUserId());
			} else {
				// Status 1 counts as guaranteed outright. Posts from fromType 9 rely only on
				// UserStatusHelper.
				isGuarantee = ((post.getUserStatus() == 1)) ? true : UserStatusHelper.isUserOnLine(post
				        .getUserId());
			}
			// An empty sender leaves the view's existing text.
			String sender = post.getSender("person");
			if (!TextUtils.isEmpty(sender)) {
				senderView.setText(sender);
			}
			String[] phones = post.getPhone();
			// The phone text and button follow whether any number exists. For example, an empty
			// array hides the number and disables the button.
			phoneView.setText(phones.length > 0 ? phones[0] : "");
			phoneView.setVisibility(phones.length > 0 ? View.VISIBLE : View.GONE);
			phoneButton.setEnabled(phones.length > 0);
			chatButton.setVisibility(post.isSupportChat() ? View.VISIBLE : View.GONE);

			if (isGuarantee) {
				chatButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.chat_button_bg_guaranteed));
				chatIcon.setImageDrawable(getResources().getDrawable(DrawableIds.chat_icon_guaranteed));
				chatButtonText.setTextColor(getResources().getColorStateList(ColorRes.chat_text_guaranteed_color));
				chatButtonText.setText(StringRes.chat_text_guaranteed);
			} else {
				chatButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.chat_button_bg));
				chatIcon.setImageDrawable(getResources().getDrawable(DrawableIds.chat_icon));
				chatButtonText.setTextColor(getResources().getColorStateList(ColorRes.chat_text_color));
				chatButtonText.setText(StringRes.chat_text_normal);
			}

			// The chat hint toast needs a visible chat button, a UserStatus of "1" and an unset
			// flag. The flag is set before the toast, so the hint appears at most once.
			if (chatButton.getVisibility() == View.VISIBLE && post.getValueByName("UserStatus").equals("1") && !AppDataCache.isChatHintShown(this)) {
				AppDataCache.setChatHintShown(this, true);
				Toast toast = new Toast(this);
				LinearLayout bar = (LinearLayout) LayoutInflater.from(this).inflate(LayoutIds.toast_hint, null);
				ImageView image = (ImageView) bar.findViewById(IdRes.hint_image);
				image.setVisibility(View.VISIBLE);
				image.setBackgroundResource(DrawableIds.chat_hint);
				toast.setView(bar);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}

			if (commentInfo != null && (!TextUtils.isEmpty(commentInfo.content))) {
				if ("null".equalsIgnoreCase(commentInfo.content)) {
					// 无评论无任何提示
				}
			}
		}

		// Returns to the top so a newly rendered post starts from its first line.
		contentScrollView.scrollTo(0, 0);
	}

	/**
	 * 显示帖子详情
	 * 
	 */
	final void showPostDetail() {
		// The detail data is rebuilt on every call, since buildDetailData reads the list from the
		// post and inserts an item into it.
		showState(LOADING_HIDE);
		// 填充数据
		contentScrollView.bind(post, buildDetailData(post));
		contentScrollView.render();
		delayShowHint();
		updateTitle();
	}

	/**
	 * {@link Vector}，包含{@link PostShareHelper}对象，用于构建帖子详情界面布局
	 */
	private Vector buildDetailData(GJMessagePost post) {
		// from and fromActivity are set on the post before its detail list is read.
		post.setFrom(fromType);
		post.setFromActivity(fromActivity);
		Vector detailData = post.getShowDetailData();
		post.setShowContentType(1);
		String imgUrls = post.getValueByName("ThumbImageUrls");
		// With thumbnail URLs, an item of type 5 goes in at index 1 when flavorY is off and the
		// first item has type 1, and at index 0 otherwise. For example, [type 1, type 3] becomes
		// [type 1, type 5, type 3].
		if (!TextUtils.isEmpty(imgUrls)) {
			PostShareHelper shItemInfo = new PostShareHelper(5);
			int index;
			if (!GJApplication.flavorY && ((PostShareHelper) detailData.get(0)).type == 1) {
				index = 1;
			} else {
				index = 0;
			}
			detailData.add(index, shItemInfo);
		}
		return detailData;
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		switch (reqCode) {
		case 0: // Called phone
			// Reached after dialPhone. With no bound service, or while the call is still active,
			// no rating page opens.
			if (commentCallTracker != null && !commentCallTracker.isCallActive()) {
				// Call length in whole seconds since updateLastActivityTime(). A call started 45,300 ms
				// earlier gives 45. A call still active opens no rating page.
				long timeLength = (System.currentTimeMillis() - commentCallTracker.getLastActivityTime()) / 1000;

				// 通话时长达到阈值时打开评价页面
				if (timeLength >= CommentPost.debugPageSize) {
					openCalledComments();
				}
			}
			break;

		case 1: // Gallery
			if (resultCode == RESULT_OK) {
				// The gallery returns the last image shown, and a missing extra gives -1, which
				// leaves the scroll position as it was.
				int index = data.getIntExtra("extra_last_shown_image_index", -1);
				if (index >= 0) {
					contentScrollView.scrollToIndex(index);
				}
			}
			break;

		case 2: // Login
			// After a successful login with returned data, toggleFavorite runs with the current
			// post.
			if (resultCode == RESULT_OK && data != null) {
				toggleFavorite();
			}
			break;

		case 765:
			// When WeiboShareHelper.extraBundle is set, it is cleared and a fixed component of
			// another app is launched, with any failure ignored. A cancelled result instead calls
			// WeiboShareHelper.registerApp.
			if (WeiboShareHelper.extraBundle != null) {
				WeiboShareHelper.extraBundle = null;
				ComponentName cn = new ComponentName("com.sina.weibo", "com.sina.weibo.MainTabActivity");
				try {
					Intent intent = new Intent();
					intent.setComponent(cn);
					startActivity(intent);
				} catch (Exception e) {
					// no action
				}
			} else if (resultCode == RESULT_CANCELED) {
				WeiboShareHelper.registerApp(getApplicationContext());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @see Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK instead of the default result. Other keys return false
		// without calling the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 通过puid获取详情
	 * 
	 * @param puid
	 *            puid
	 */
	final public void loadPostById(String puid) {
		// The loading view shows until PostContentDetailHttpListener handles the reply for this
		// puid.
		showState(LOADING_SHOWING);
		PostContentDetailHttpListener postHttpHandler = new PostContentDetailHttpListener(this);
		ApiRequestSender.getInstance().processKeyedRequest(getApplicationContext(), postHttpHandler, puid);
	}

	/**
	 * 加载失败时弹出提示对话框
	 */
	void showLoadErrorDialog() {
		String message;
		// pageType 1 and 3 get a two-button dialog with retry and cancel. Every other value gets a
		// single-button alert whose listener is PostContentErrorDialogListener.
		if (pageType != 3 && pageType != 1) {
			message = getString(StringRes.load_failed_message);
		} else {
			message = getString(StringRes.load_failed_retry_message);
		}
		if (pageType != 3 && pageType != 1) {
			showAlertDialog(getString(StringRes.dialog_title), message, new PostContentErrorDialogListener(this));
		} else {
			showConfirmDialog(getString(StringRes.dialog_title), message, new PostContentRetryDialogListener(this),
					new PostContentErrorDialogListener(this));
			setDialogRightButtonText("重试");
			setDialogLeftButtonText("取消");
		}
	}

	@Override
	public void onDestroy() {
		// The service and the listeners held by the navigator and PostCache are released before
		// the base teardown, so those objects stop calling into this screen.
		unbindPhoneService();
		if (postFetcher != null) {
			postFetcher.setSelectionListener(null);
		}
		PostCache.getInstance().setOnPageViewCountsChangedListener((PostCache.OnPageViewCountsChangedListener) null);
		super.onDestroy();
	}
}
