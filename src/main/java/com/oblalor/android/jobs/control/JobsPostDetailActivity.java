/*
 * Shows one job post in two tabs, job info and company info, over a ViewPager, and runs the resume
 * delivery flow. The post is read from AppDataCache using the extra_post key, or, when that yields
 * nothing, fetched by the puid extra in loadPost; with neither the activity finishes.
 * deliverResume and doSubmitResume require a login and then request the user's resume list;
 * showResumeDialog offers resumes and submitResume sends the chosen one through JobApiClient,
 * reporting to submitListener. The quick-resume path runs through PubPublishLauncher with request
 * code 5, and its result is submitted in onActivityResult.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.data.ResumeItem;
import com.oblalor.android.jobs.data.ResumeQuota;
import com.oblalor.android.jobs.data.JobApiClient;
import com.oblalor.android.jobs.delivery.JobDetailFragment;
import com.oblalor.android.jobs.delivery.JobDetailInfoFragment;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.publish.control.PubPublishLauncher;
import com.oblalor.android.ui.ActionSheetDialog;

import java.util.HashMap;
import java.util.Vector;

public class JobsPostDetailActivity extends BaseDetailActivity {
	ViewPager viewPager;
	private TextView jobTabText;
	private TextView companyTabText;
	LinearLayout detailContainer;
	LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	private LinearLayout resumeButton;
	private RelativeLayout companyTab;
	private RelativeLayout jobTab;
	JobDetailInfoFragment jobDetailHolder;
	JobDetailFragment imageViewer;
	PubPublishLauncher publishDialog;
	ResumeItem selectedJob;  // 选择的简历。
	/**
	 * Reset to 0 before a quick-resume submission in onActivityResult.
	 */
	int submitState;
	RequestHandler submitListener = new ResumeSubmitCallback(this);
	public int currentTab = 0;

	/**
	 * 显示简历选择对话框
	 */
	void showResumeDialog(ResumeQuota result) {
		Vector resumes = result.items;
		// A null or empty resume list shows no dialog.
		if (resumes != null && resumes.size() != 0) {
			ActionSheetDialog dialog = new ActionSheetDialog(this);
			dialog.setup(this, "请选择您的简历", "投递",
					"创建新简历", resumes);
			// The create button appears only when newResume is 1. Otherwise a single submit
			// button replaces both.
			if (result.newResume == 1) {
				dialog.positiveButton.setOnClickListener(new DialogDismissAndApplyListener(this, dialog));
				dialog.negativeButton.setOnClickListener(new DialogDismissAndCloseListener(this, dialog));
			} else {
				// Hides the top button row and shows the bottom one, whose neutral button submits.
				dialog.topButtonLayout.setVisibility(View.GONE);
				dialog.bottomButtonLayout.setVisibility(View.VISIBLE);
				dialog.neutralButton.setText("投递");
				dialog.neutralButton.setOnClickListener(new DialogDismissAndSendListener(this, dialog));
			}
			dialog.show();
		}
	}

	/**
	 * 投递选中的简历
	 */
	void submitResume(ResumeItem resume) {
		GJApplication.getEventManager()
				.trackEvent(450, smallCategoryName + "," + post.getPuid() + "," + post.getRawValueByName("company_id"));
		// Combines resume and post fields: the resume's puid, postType and cityCode, the post's id
		// and cityId, and type 4 when the post's category is 2, otherwise 12.
		String postId = resume.puid;
		String resumeFlag = resume.postType;
		int cityIndex = resume.cityCode;
		String id = post.getId();
		int cityId = post.getCityId();
		int type = post.getCategoryId() == 2 ? 4 : 12;
		JobApiClient.getInstance().requestSendResume(mContext, postId, resumeFlag, cityIndex, id, cityId, type, submitListener);
	}

	/**
	 * 打开快速写简历页面
	 */
	void startQuickResume(int fromType) {
		HashMap<String, String> tags = new HashMap<String, String>();
		tags.put("大类名称", bigCategoryName);
		tags.put("小类名称", smallCategoryName);
		DensityUtil2.onEvent(mContext, "bn_details_resume_submit", tags);
		// Job content id 11 when categoryId is 2, otherwise 8.
		int publishType = categoryId == 2 ? 11 : 8;
		publishDialog = new PubPublishLauncher(this, -5, -1, fromType);
		publishDialog.setJobContentId(publishType);
		// Request code 5 is the one onActivityResult turns into a resume submission when the
		// launcher does not consume the result.
		publishDialog.setRequestCode(5);
		publishDialog.startPublish();
	}

	/**
	 * showDetail and showLoadFailed are opposite states: the first shows the collect button, tab
	 * bar and pager and hides loading and empty views; the second leaves only the empty view
	 * visible.
	 */
	void showDetail() {
		collectButton.setVisibility(View.VISIBLE);
		detailContainer.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	void showLoadFailed() {
		collectButton.setVisibility(View.GONE);
		detailContainer.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		GJApplication.getEventManager().trackEvent(602);
		Intent intent = getIntent();
		// -1 when absent; values 22 and 24 skip saving the post to browse history below.
		source = intent.getIntExtra("extra_from", -1);
		String postJSON = intent.getStringExtra("extra_post");
		if (postJSON != null) {
			post = (GJMessagePost) AppDataCache.get(postJSON, false);
		}
		if (post != null) {
			// Order matters: selectTab touches the tab views, so it runs only after initViews has
			// assigned them.
			readIntent(intent);
			bindPhoneService();
			loadDetail();
			if (source != 24 && source != 22) {
				post.saveToBrowseHistory(mContext, "browsehistory");
			}
			initViews();
			selectTab(0);
            loadPostExtras();
		} else { // 未传入帖子
			puidOverride = intent.getStringExtra("puid");
			if (!TextUtils.isEmpty(puidOverride)) {
				// initViews comes first because loadPost changes the visibility of views it
				// assigns.
				initViews();
				loadPost();
			} else {
				finish(); // 返回
			}
		}
	}

	private void initViews() {
		setContentView(LayoutIds.activity_jobs_post_detail);
		((TextView)findViewById(IdRes.title_text)).setText("职位详情");
		detailContainer = (LinearLayout)findViewById(IdRes.tab_bar);
		collectButton = (TextView)findViewById(IdRes.title_right_btn);
		updateCollectButton();
		collectButton.setOnClickListener(new CollectClickListener(this));
		jobTab = (RelativeLayout) findViewById(IdRes.tab_left);
		jobTabText = (TextView) findViewById(IdRes.tab_left_text);
		jobTabText.setText("职位信息");
		jobTab.setOnClickListener(new TabZeroClickListener(this));
		companyTab = (RelativeLayout) findViewById(IdRes.tab_right);
		companyTabText = (TextView) findViewById(IdRes.tab_right_text);
		companyTabText.setText("公司信息");
		companyTab.setOnClickListener(new TabOneClickListener(this));
		viewPager = (ViewPager) findViewById(IdRes.post_detail_pager);
		PostDetailPagerAdapter myPagerAdapter = new PostDetailPagerAdapter(
				this, getSupportFragmentManager());
		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(new PostDetailPageChangeListener(this));
		loadingLayout = (LinearLayout)findViewById(IdRes.loading_layout);
		emptyLayout = (LinearLayout)findViewById(IdRes.empty_layout);
		resumeButton = (LinearLayout)findViewById(IdRes.submit_resume_btn);
		resumeButton.setOnClickListener(new ReloadClickListener(this));
	}

	/**
	 * 0 selects the job tab and logs event 445; any other value selects the company tab and logs
	 * 446, both with categoryId as text.
	 */
	void selectTab(int selectTab) {
		currentTab = selectTab;
		if (selectTab == 0) {
			String extra = ""+categoryId;
			ClientApplication.getEventManager().trackEvent(445, extra);
			jobTab.setSelected(true);
			companyTab.setSelected(false);
		} else {
			String extra = ""+categoryId;
			ClientApplication.getEventManager().trackEvent(446, extra);
			jobTab.setSelected(false);
			companyTab.setSelected(true);
		}
	}

	public final void loadPostExtras() {
		if (post != null) {
			// Does nothing when post is null; otherwise requests extra detail by puid and the
			// d_sign value, handled by JobDetailLoadCallback.
			ApiRequestSender.getInstance().sendTextRequest(new JobDetailLoadCallback(this), post.getPuid(), post.getValueByName("d_sign"));
		}
	}

	public final void loadPost() {
		collectButton.setVisibility(View.GONE); // 隐藏收藏按钮
		detailContainer.setVisibility(View.GONE); // 隐藏详情
		viewPager.setVisibility(View.GONE); // 隐藏viewPager
		emptyLayout.setVisibility(View.GONE); // 隐藏空数据展位图
		loadingLayout.setVisibility(View.VISIBLE); // 显示loading条
		PostDetailLoadCallback callback = new PostDetailLoadCallback(this);
		ApiRequestSender.getInstance().sendKeyedRequest(
				getApplicationContext(), callback, puidOverride);
	}
	/**
	 * 投递简历
	 */
	public final void deliverResume() {
		ClientApplication.getEventManager().trackEvent(569, smallCategoryName);
		HashMap<String, String> tags = new HashMap<String, String>();
		tags.put("大类名称", bigCategoryName);
		tags.put("小类名称", smallCategoryName);
		DensityUtil2.onEvent(mContext, "bn_classify_details_resume", tags);
		// Logged-in users go straight to doSubmitResume; others get a confirm dialog whose two
		// buttons are relabeled by the calls that follow.
		if (LoginManager.isLoggedIn(mContext)) {
			doSubmitResume();
		} else {
			showConfirmDialog("提示", "快速投递简历", new QuickResumeClickListener(this), new SubmitResumeClickListener(this));
			setDialogLeftButtonText("选择已有简历");
			setDialogRightButtonText("快速写简历");
		}
	}

	protected final void doSubmitResume() {
		// Login is checked again because onActivityResult also calls this; without a login it
		// opens GJLifeLoginActivity with request code 4, whose successful result calls this method
		// again.
		if (!LoginManager.isLoggedIn(mContext)) {
			Intent login = new Intent(this, GJLifeLoginActivity.class);
			startActivityForResult(login, 4);
		} else {
			showProgressDialog("正在加载简历...");
			ApiRequestSender.getInstance().sendUserJobListRequest(mContext, new ResumeLoadCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The publish launcher sees the result first; the request-code branches and super run only
		// when it is null or does not handle it.
		if ((null == publishDialog)
				|| (!publishDialog.handleActivityResult(requestCode, resultCode, data))) {
			if (requestCode == 2) {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						// -1 is passed on when the index extra is missing; the thumbnail scroll is
						// skipped if the image fragment or its adapter is absent.
						int img_index = data.getIntExtra("extra_last_shown_image_index", -1);
						if ((imageViewer != null) && (imageViewer.adapter != null)) {
							imageViewer.adapter.scrollThumbnailTo(img_index);
						}
					}
				}
			} else if (requestCode == 4) {
				if (resultCode == Activity.RESULT_OK) {
					// After a successful login the resume list request is retried.
					doSubmitResume();
				}
			} else if (requestCode == 5) {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						String postIdSelected = data.getStringExtra("post_id"); // 处理返回结果
						if (postIdSelected != null) {
							submitState = 0;
							// Falls back to the cached current city when none is set, so
							// getScriptIndex has an object to read.
							if (city == null) {
								city = AppDataCache.getCurrentCity(GJApplication.getInstance());
							}
							int c_idx = city.getScriptIndex();
							// Sends the new resume's post_id with resume flag "0", the city's
							// script index, and type 4 for categoryId 2, otherwise 12.
							JobApiClient.getInstance().requestSendResume(
									mContext, postIdSelected, "0",
									c_idx, post.getId(), post.getCityId(), (categoryId == 2)?4:12, submitListener);
						}else{
							// A missing post_id and missing data both end in the same failure
							// toast; a non-OK result shows nothing.
							toast("投递失败");
						}
					}else{
						toast("投递失败");
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public final void setSelectedJob(ResumeItem job) {
		// A null argument leaves the previous selection in place.
		if (job != null) {
			selectedJob = job;
		}
	}
}
