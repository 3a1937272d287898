/*
 * Shows the detail page of one of the member's own posts with an action bar (refresh, modify,
 * edit, boost, delete) beneath it, or an SMS-delete bar instead. onCreate reads the "extra_from"
 * intent extra and picks one of four setups: an SMS view built from a cached message post, an
 * agent view, a service-shop view whose card/edit/delete buttons follow permission extras, or a
 * default view whose buttons follow the cached post's rank and category key. Requests go out
 * through ApiRequestSender or RequestQueue with callback objects that hold this activity, and
 * results come back through the handler, dialogs and onActivityResult. Fields filled in onCreate
 * (from, postId, cityId, currentPost, publisherUid) are read later by loadPost, refreshPost and
 * loadPostInfo, so onCreate has to run first.
 */
package com.oblalor.android.myinfo.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.FeedbackNewActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.template.control.TopConditionActivity;
import com.oblalor.android.ui.PostContentScrollView;
import com.oblalor.android.common.ArrayJoiner;

import java.util.Vector;

public class MemberCenterPostContentActivity extends GJLifeActivity {

	/**
	 * Comes from the "cityId" extra (0 when absent) and is passed to the privilege request in
	 * fetchPostData.
	 */
	private int cityId;

	/**
	 * Set only in the service-shop setup, and sent with the "card" request in refreshPost.
	 */
	private int cityCommonId;

	/**
	 * Comes from the "cityIdForTop" extra in the default setup, and is sent as "city_id" to the
	 * top condition screen.
	 */
	int topCityId;

	/**
	 * A value of 0 counts as missing data in onCreate, and shows the error toast instead of
	 * loading the post.
	 */
	int categoryId;

	/**
	 * The default of -1 counts as missing data in the same check as categoryId.
	 */
	private int majorCategoryId;

	/**
	 * 常用分类的scriptIndex
	 */
	private int majorCategoryScriptIndex;

	/**
	 * Kept as a string and parsed to an int with a default of 0 wherever a request needs it.
	 */
	private String postId;

	/**
	 * Used only by loadPost when the post came from a resume and no user is logged in.
	 */
	private String postUserId;

	int viewTimes = -1;

	/**
	 * A value of 1 or 2 picks the label text; any other value leaves the label as the layout set
	 * it.
	 */
	int resumeStatus = -1;

	/**
	 * Chooses the "key2" cache entry over "key1" in onCreate, and picks the resume branch of
	 * loadPost.
	 */
	boolean fromResume = false;

	/**
	 * Like canEdit and canDelete, only the value 1 enables the matching button; the default -1 or
	 * any other value disables it.
	 */
	private int canCard;

	private int canEdit;

	private int canDelete;

	private LinearLayout loadingLayout;

	private PostContentScrollView contentScrollView;

	CategoryMeta currentPost;

	Context appContext;

	/**
	 * A value of 2 disables refresh and returns from onCreate before the refresh button is
	 * configured.
	 */
	private int mType = 0;

	/**
	 * A value of 1 or 3 makes dialog 5 offer retry and cancel; any other value gives it a single
	 * confirm button.
	 */
	protected int mode;

	LinearLayout editLayout;
	
	LinearLayout refreshLayout;

	LinearLayout modifyLayout;

	LinearLayout boostLayout;

	LinearLayout deleteLayout;

	LinearLayout smsDeleteLayout;

	LinearLayout actionLayout;

	TextView editLabel;

	TextView refreshLabel;

	TextView resumeStatusLabel;

	TextView modifyLabel;

	TextView deleteLabel;

	ImageView editIcon;

	ImageView refreshIcon;

	ImageView modifyIcon;

	ImageView deleteIcon;

	LinearLayout bottomBar;
	
	LinearLayout smsBar;
	
	LinearLayout agentBar;

	ProgressDialog progressDialog;

	/**
	 * Id of the post detail fetched by loadAgentPost; also sent as "puid" to feedback and to the
	 * resume status request.
	 */
	String publisherUid;

	/**
	 * The "extra_from" extra; several methods compare it with "extra_from_service_shop" to pick
	 * the request they send.
	 */
	String from;

	/**
	 * Set only in the SMS setup; populateDetailView and sendDeleteSms read it.
	 */
	public GJMessagePost smsPost;

	private Dialog confirmDialog;

	/**
	 * Loaded in every setup except the SMS one, and shown by dialog 5 when mode is 1 or 3.
	 */
	String retryMessage;

	String cancelMessage;

	/**
	 * Opens the top condition screen for the post with request code 103. Category key 6 with
	 * script index 10, 11 or 12 is sent as category 14. The script index becomes 0 only when the
	 * key itself is 14: key 6 with index 11 sends categoryId 14 and majorCategoryScriptIndex 11.
	 * If a getter throws, the screen still opens with the extras set before the failure.
	 */
	static void openTopCondition(MemberCenterPostContentActivity activity,
			CategoryMeta post) {
		Intent intent = new Intent(activity, TopConditionActivity.class);
		try {
			int categoryKey = post.getCategoryKey();
			int scriptIndex = post.getScriptIndex();
			if (categoryKey == 6
					&& (scriptIndex == 10 || scriptIndex == 11 || scriptIndex == 12)) {
				intent.putExtra("categoryId", 14);
			} else {
				intent.putExtra("categoryId", categoryKey);
			}
			int majorIndex = categoryKey == 14 ? 0 : scriptIndex;
			intent.putExtra("post_id", String.valueOf(post.getSize()));
			intent.putExtra("user_id", String.valueOf(post.getMode()));
			intent.putExtra("city_id", String.valueOf(activity.topCityId));
			intent.putExtra("majorCategoryScriptIndex", majorIndex);
			intent.putExtra("fromType", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.startActivityForResult(intent, 103);
	}

	/**
	 * Starts feedback type 1 for the publisher id of this post.
	 */
	static void openFeedback(MemberCenterPostContentActivity activity) {
		Intent intent = new Intent(activity, FeedbackNewActivity.class);
		intent.putExtra("FeedBackType", 1);
		intent.putExtra("puid", activity.publisherUid);
		activity.startActivity(intent);
	}

	/**
	 * Returns false when no telephony service is available as well as when the SIM is not ready.
	 */
	static boolean isSimReady(MemberCenterPostContentActivity activity) {
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager != null
				&& telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Texts the delete prefix followed by the SMS post's UUId to the cached message number. A null
	 * or empty number sends nothing and shows a toast. smsPost must already be set, which only
	 * happens in the SMS setup.
	 */
	static void sendDeleteSms(MemberCenterPostContentActivity activity) {
		String number = AppDataCache.getMessagePhone(ClientApplication
				.getInstance());
		String content = AppDataCache.getDeleteSMSPrefix(ClientApplication
				.getInstance()) + activity.smsPost.getUUId();
		if (number != null && number.length() > 0) {
			SmsManager.getDefault().sendTextMessage(number, null, content,
					null, null);
			activity.toast(activity.getString(StringRes.sms_sent));
		} else {
			activity.toast(activity.getString(StringRes.sms_number_missing));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		// The dialog is built from mode and the two messages at the time it is first created, and
		// is also kept in confirmDialog.
		case 5:
			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
			confirmBuilder.setTitle("提示");

			if (mode == 3 || mode == 1) {
				confirmBuilder.setMessage(retryMessage);
			} else {
				confirmBuilder.setMessage(cancelMessage);
			}

			if (mode == 3 || mode == 1) {
			} else {
				confirmBuilder.setNegativeButton("确定",
						new OkDismissListener(this));
			}

			// For mode 1 or 3 the dialog gets retry and cancel buttons; for other modes it gets
			// only the confirm button added above.
			if (mode == 3 || mode == 1) {
				confirmBuilder.setPositiveButton("重试",
						new RetryLoadPostListener(this));
				confirmBuilder.setNegativeButton("取消",
						new RetryCancelListener(this));
			}

			confirmDialog = confirmBuilder.create();
			dialog = confirmDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	/**
	 * 根据不同的post类型展示post的信息
	 */
	public final void loadPost() {
		// Posts a message to the handler before any request goes out. Then it picks the user id
		// and refresh type. Logged in as 123 while the post's mode is 456 gives (456, 1); a
		// matching user gives (123, 0); not logged in gives (post mode, 1). Service-shop posts
		// always use the parsed logged-in id, 0 when missing, with type 0. Resume posts use
		// postUserId with type 1 when logged out, and the logged-in id with type 0 when logged in.
		Message message = new Message();
		message.what = 2;
		message.arg1 = 0;
		message.arg2 = 2;
		handler.sendMessage(message);

		Context appContext = this.appContext;
		String puid = LoginManager.getUserId();
		String token = LoginManager.getToken(appContext);
		int mode = StringUtils.parseInt(puid, 0);

		if (!fromResume) {
			if (from != null && from.equals("extra_from_service_shop")) { // 服务门店的
				fetchPostData(currentPost, mode, 0);
			} else {
				if (TextUtils.isEmpty(puid) || token == null) {
					fetchPostData(currentPost, currentPost.getMode(), 1);
				} else {
					if (mode != currentPost.getMode()) {
						fetchPostData(currentPost, currentPost.getMode(), 1);
					} else {
						fetchPostData(currentPost, mode, 0);
					}
				}
			}
		} else { // 我的简历的
			if (TextUtils.isEmpty(puid) || token == null) {
				int postMode = StringUtils.parseInt(postUserId, 0);
				fetchPostData(currentPost, postMode, 1);
			} else {
				int mode2 = StringUtils.parseInt(puid, 0);
				fetchPostData(currentPost, mode2, 0);
			}
		}
	}

	private void fetchPostData(CategoryMeta post, int uid, int refreshType) {
		// Records event 95 with the device id, then sends the privilege request with the parsed
		// postId (0 if not numeric).
		ApiRequestSender.getInstance();
		MemberDataCallback callback = new MemberDataCallback(this);
		String clientInfo = DeviceUtil.getDeviceId();
		ClientApplication.getEventManager().record(95, clientInfo);

		int parseInt = StringUtils.parseInt(postId, 0);
		if (from != null && from.equals("extra_from_service_shop")) {
			// For service-shop posts, majorCategoryScriptIndex goes in the slot that other posts
			// fill with majorCategoryId.
			ApiRequestSender.sendPrivilegeRequest(appContext,
					callback, post, cityId, categoryId,
					majorCategoryScriptIndex, parseInt, clientInfo, uid,
					refreshType);
		} else {
			ApiRequestSender.sendPrivilegeRequest(appContext,
					callback, post, cityId, categoryId, majorCategoryId,
					parseInt, clientInfo, uid, refreshType);
		}

	}

	public final void confirmDelete(CategoryMeta post) {
		// The post is stored in currentPost before the dialog opens, so it is the post in that
		// field when the delete listener runs.
		currentPost = post;
		showConfirmDialog("确认删除此信息？", new DeleteResumeListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All views are looked up and given listeners before the intent is examined, so every
		// setup below can show or hide them.
		setContentView(LayoutIds.member_center_post_content);

		loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);

		this.appContext = this.getApplicationContext();

		Intent intent = getIntent();
		// With no intent there is nothing to show, so the activity closes.
		if (intent == null) {
			finish();
			return;
		}

		String title = "信息详情";

		((TextView) findViewById(IdRes.title_text)).setText(title);

		editLayout = (LinearLayout) findViewById(IdRes.edit_layout);
		editLabel = (TextView) findViewById(IdRes.edit_label);
		editIcon = (ImageView) findViewById(IdRes.edit_icon);
		refreshLayout = (LinearLayout) findViewById(IdRes.refresh_layout);
		refreshLabel = (TextView) findViewById(IdRes.refresh_label);
		refreshIcon = (ImageView) findViewById(IdRes.refresh_icon);
		modifyLayout = (LinearLayout) findViewById(IdRes.modify_layout);
		modifyLabel = (TextView) findViewById(IdRes.modify_label);
		modifyIcon = (ImageView) findViewById(IdRes.modify_icon);
		boostLayout = (LinearLayout) findViewById(IdRes.boost_layout);
		resumeStatusLabel = (TextView) findViewById(IdRes.resume_status_label);
		deleteLayout = (LinearLayout) findViewById(IdRes.delete_layout);
		deleteLabel = (TextView) findViewById(IdRes.delete_label);
		deleteIcon = (ImageView) findViewById(IdRes.delete_icon);
		smsDeleteLayout = (LinearLayout) findViewById(IdRes.sms_delete_layout);
		actionLayout = (LinearLayout) findViewById(IdRes.action_layout);
		actionLayout.setVisibility(View.VISIBLE);
		agentBar = (LinearLayout) findViewById(IdRes.agent_bar);
		bottomBar = (LinearLayout) findViewById(IdRes.bottom_bar);
		smsBar = (LinearLayout) findViewById(IdRes.sms_bar);

		refreshLayout.setOnClickListener(new RefreshClickListener(this));
		modifyLayout.setOnClickListener(new EditClickListener(this));
		deleteLayout.setOnClickListener(new DeleteClickListener(this));
		editLayout.setOnClickListener(new EditLayoutClickListener(this));
		boostLayout.setOnClickListener(new BoostClickListener(this));
		actionLayout.setOnClickListener(new ContactServiceListener(this));
		
		from = intent.getStringExtra("extra_from");
		// The SMS setup needs the cached message post; if the cache has no entry for the key, the
		// activity closes.
		if (from != null && from.equals("extra_from_sms")) {
			String smsPostKey = intent.getStringExtra("extra_post_sms");
			smsPost = (GJMessagePost) AppDataCache.get(smsPostKey,
					true);
			if (smsPost == null) {
				finish();
				return;
			}

			// Rendered straight away from the cached data, without a network load, then the normal
			// bar is swapped for the SMS bar.
			populateDetailView();
			hideLoading();
			bottomBar.setVisibility(View.GONE);
			smsBar.setVisibility(View.VISIBLE);
			title = "短信删除";
			((TextView) findViewById(IdRes.sms_delete_title)).setText(title);

			smsDeleteLayout.setOnClickListener(new PhoneVerifyClickListener(this));

		} else if (from != null && from.equals("extra_from_agent")) {
			publisherUid = intent.getStringExtra("puid");
			retryMessage = getString(StringRes.retry_message);
			cancelMessage = getString(StringRes.cancel_message);
			showLoading();
			// An empty publisher id gives an error toast; otherwise the detail is loaded, and this
			// setup hides all three bars either way.
			if (TextUtils.isEmpty(publisherUid)) {
				hideLoading();
				agentBar.setVisibility(View.GONE);
				toast("帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！");
			} else {
				loadAgentPost(publisherUid);
				agentBar.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				smsBar.setVisibility(View.GONE);
			}
		} else if (from != null
				&& from.equals("extra_from_service_shop")) {
			Context appContext = this.appContext;
			// The logged-in user id, 0 when missing, becomes the mode of the CategoryMeta built
			// from the extras below.
			int mode = StringUtils.parseInt(LoginManager.getUserId(), 0);

			// 获取参数
			postId = intent.getStringExtra("postId");
			cityId = intent.getIntExtra("cityId", 0);
			cityCommonId = intent.getIntExtra("cityCommonId", 0);
			categoryId = intent.getIntExtra("categoryId", 0);
			majorCategoryId = intent.getIntExtra("majorCategoryId", -1);
			majorCategoryScriptIndex = intent
					.getIntExtra("majorCategoryScriptIndex", -1);
			publisherUid = intent.getStringExtra("puid");

			canCard = intent.getIntExtra("canCard", -1);
			canEdit = intent.getIntExtra("canEdit", -1);
			canDelete = intent.getIntExtra("canDelete", -1);

			int parseInt = StringUtils.parseInt(postId, 0);
			int puid = StringUtils.parseInt(publisherUid, 0);
			currentPost = new CategoryMeta(cityId, categoryId, majorCategoryId,
					parseInt, mode, null, null, -1, null, true, puid, false,
					null);
			retryMessage = getString(StringRes.retry_message);
			cancelMessage = getString(StringRes.cancel_message);
			showLoading();
			// 校验id
			if (categoryId == 0 || majorCategoryId == -1) {
				hideLoading();
				toast("帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！");
			} else {
				loadAgentPost(publisherUid);
				agentBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				smsBar.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				boostLayout.setVisibility(View.GONE);
				// The refresh button is relabeled as the card action; refreshPost sends a "card"
				// request for service-shop posts.
				refreshLabel.setText("打卡");

				if (canCard == 1) {
					refreshLayout.setEnabled(true);
				} else {
					refreshLayout.setEnabled(false);
					refreshLabel.setTextColor(getResources().getColor(
							ColorRes.disabled_text));
					refreshIcon.setBackgroundDrawable(getResources()
							.getDrawable(DrawableIds.refresh_disabled));
				}

				if (canEdit == 1) {
					modifyLayout.setEnabled(true);
				} else {
					modifyLayout.setEnabled(false);
					modifyLabel.setTextColor(getResources().getColor(
							ColorRes.disabled_text));
					modifyIcon.setBackgroundDrawable(getResources().getDrawable(
							DrawableIds.modify_disabled));
				}

				if (canDelete == 1) {
					deleteLayout.setEnabled(true);
				} else {
					deleteLabel.setTextColor(getResources().getColor(
							ColorRes.disabled_text));
					deleteIcon.setBackgroundDrawable(getResources().getDrawable(
							DrawableIds.delete_disabled));
					deleteLayout.setEnabled(false);
				}
			}
		} else {

			// Default setup: every value comes from extras, and the post itself must be in the
			// cache under key1, or key2 for resumes.
			mType = intent.getIntExtra("mType", 0);
			postId = intent.getStringExtra("postId");
			cityId = intent.getIntExtra("cityId", 0);
			topCityId = intent.getIntExtra("cityIdForTop", 0);
			categoryId = intent.getIntExtra("categoryId", 0);
			majorCategoryId = intent.getIntExtra("majorCategoryId", -1);
			postUserId = intent.getStringExtra("userId_post");
			fromResume = intent.getBooleanExtra("fromResume", false);
			resumeStatus = intent.getIntExtra("resumeStatus", -1);
			viewTimes = intent.getIntExtra("view_times", -1);
			publisherUid = intent.getStringExtra("puid");

			if (resumeStatus == 1) {
				resumeStatusLabel.setText("已公开");
			} else if (resumeStatus == 2) {
				resumeStatusLabel.setText("已保密");
			}

			if (!fromResume) {
				// A missing cache entry closes the activity before currentPost could be left null.
				if (!AppDataCache.hasCache(intent
						.getStringExtra("key1"))) {
					finish();
					return;
				}
				currentPost = (CategoryMeta) AppDataCache.get(
						intent.getStringExtra("key1"), true);
			} else {
				if (!AppDataCache.hasCache(intent
						.getStringExtra("key2"))) {
					finish();
					return;
				}
				currentPost = (CategoryMeta) AppDataCache.get(
						intent.getStringExtra("key2"), true);
			}
			retryMessage = getString(StringRes.retry_message);
			cancelMessage = getString(StringRes.cancel_message);
			showLoading();
			// 校验id
			if (categoryId == 0 || majorCategoryId == -1) {
				hideLoading();
				Toast.makeText(this, "帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！",
						Toast.LENGTH_SHORT).show();
			} else {
				loadAgentPost(publisherUid);
				if (!fromResume) {
					bottomBar.setVisibility(View.VISIBLE);
					smsBar.setVisibility(View.GONE);
					// Modify stays enabled only for rank 1 or 2, and delete is disabled only for
					// rank 5.
					if (currentPost != null) {
						int rank = currentPost.getRank();
						if (rank == 1 || rank == 2) {

						} else {
							modifyLayout.setEnabled(false);
							modifyLayout.setFocusable(false);
							modifyIcon
									.setBackgroundDrawable(getResources()
											.getDrawable(
													DrawableIds.modify_disabled));
							modifyLabel
									.setTextColor(GJApplication
											.getInstance()
											.getResources()
											.getColorStateList(
													ColorRes.disabled_text));
						}
						if (rank == 5) {
							deleteLayout.setEnabled(false);
							deleteLayout.setFocusable(false);
							deleteIcon
									.setBackgroundDrawable(getResources()
											.getDrawable(
													DrawableIds.delete_disabled));
							deleteLabel
									.setTextColor(GJApplication
											.getInstance()
											.getResources()
											.getColorStateList(
													ColorRes.disabled_text));

						}
					}
					if (currentPost != null) {
						int ckey = currentPost.getCategoryKey();
						int sind = currentPost.getScriptIndex();

						// Edit is shown only for the listed category keys, disabled for rank 5, 6
						// or 8, and hidden when there is no cached post.
						if (ckey == 10 || ckey == 7 || ckey == 14 || ckey == 2
								|| ckey == 3 || ckey == 6 || ckey == 1
								|| ckey == 9 || ckey == 12) {
							editLayout.setVisibility(View.VISIBLE);
							int rank1 = currentPost.getRank();
							if (rank1 == 5 || rank1 == 6 || rank1 == 8) {
								editLayout.setEnabled(false);
								editLayout.setFocusable(false);
								editIcon.setBackgroundDrawable(getResources()
										.getDrawable(DrawableIds.edit_disabled));
								editLabel.setTextColor(GJApplication
										.getInstance().getResources()
										.getColorStateList(ColorRes.disabled_text));
							} else {
								editLayout.setEnabled(true);
								editLayout.setFocusable(true);
							}
						}
					} else {
						editLayout.setVisibility(View.GONE);
					}

					// Boost is shown only for category keys 11 and 8 here, while resumes always
					// show it.
					if (currentPost != null
							&& (currentPost.getCategoryKey() == 11 || currentPost
									.getCategoryKey() == 8)) {
						boostLayout.setVisibility(View.VISIBLE);
					}

					if (mType == 2) {
						refreshLayout.setEnabled(false);
						refreshLayout.setFocusable(false);
						refreshIcon.setBackgroundDrawable(getResources()
								.getDrawable(DrawableIds.refresh_disabled));
						refreshLabel.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(ColorRes.disabled_text));
						// Returning here skips the refresh setup below, so the click listener set
						// earlier for refresh stays in place.
						return;
					}
					// 刷新或免费刷新按钮
					if (currentPost != null
							&& (currentPost.isVisible() || currentPost
									.isEnabled())) {
						refreshLabel
								.setText(currentPost.isVisible() ? "免费刷新"
										: "刷新");
						// firstRefresh makes sure message 4387 goes to the handler at most once
						// per activity instance.
						if (firstRefresh) {
							firstRefresh = false;
							if (handler != null) {
								handler.sendEmptyMessage(4387);
							}
						}
						refreshLayout.setEnabled(true);
						refreshLabel
								.setTextColor(GJApplication.getInstance()
										.getResources()
										.getColorStateList(
												ColorRes.enabled_text));

						refreshLayout.setOnClickListener(new UntrackedRefreshClickListener(this));
					} else {
						refreshLayout.setEnabled(false);
						refreshLayout.setFocusable(false);
						refreshIcon.setBackgroundDrawable(getResources()
								.getDrawable(DrawableIds.refresh_disabled));
						refreshLabel.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(ColorRes.disabled_text));
					}

				} else {
					// Resumes always show boost, and their refresh click goes to
					// UntrackedRefreshClickListener.
					bottomBar.setVisibility(View.VISIBLE);
					smsBar.setVisibility(View.GONE);

					boostLayout.setVisibility(View.VISIBLE);

					// 刷新或免费刷新按钮
					if (currentPost != null
							&& (currentPost.isVisible() || currentPost
									.isEnabled())) {
						refreshLabel
								.setText(currentPost.isVisible() ? "免费刷新"
										: "刷新");
						if (firstRefresh) {
							firstRefresh = false;
							if (handler != null) {
								handler.sendEmptyMessage(4387);
							}
						}
						refreshLayout.setEnabled(true);
						refreshLabel
								.setTextColor(GJApplication.getInstance()
										.getResources()
										.getColorStateList(
												ColorRes.enabled_text));

						refreshLayout.setOnClickListener(new UntrackedRefreshClickListener(this));
					} else {
						refreshLayout.setEnabled(false);
						refreshLayout.setFocusable(false);
						refreshIcon.setBackgroundDrawable(getResources()
								.getDrawable(DrawableIds.refresh_disabled));
						refreshLabel.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(ColorRes.disabled_text));
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels any pending toast so it does not stay on screen after the page is left.
		cancelToast();
		super.onBackPressed();
	}

	/**
	 * 提交状态
	 */
	public final void submitAction(int action) {
		// The progress dialog opens before the request; if sending throws, boost is made clickable
		// again and the dialog stays open.
		showProgressDialog("提交中...", true);
		ApiRequestSender instance = ApiRequestSender.getInstance();
		SaveResultCallback callback = new SaveResultCallback(this, action);
		try {
			instance.sendSetResumeStatusRequest(this, callback, publisherUid,
					action);
		} catch (Exception e) {
			e.printStackTrace();
			boostLayout.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 6 or OK from request 102 is passed back with its data and the page closes. For
		// request 103 only OK closes it, and any other result keeps the page open.
		if (requestCode == 102
				&& (resultCode == 6 || resultCode == RESULT_OK)) {
			setResult(resultCode, data);
			finish();
		} else if (requestCode == 103) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	public final void refreshPost(CategoryMeta post) {
		// A null post does nothing. Otherwise there are three paths: service-shop posts send a
		// "card" request and record event 800 with client and network info joined; visible posts
		// send a refresh request; all others queue a "SelfPayRefresh" task.
		if (post != null) {
			try {
				if (from != null && from.equals("extra_from_service_shop")) {
					showProgressDialog("打卡中...", true);
					String userId = LoginManager.getUserId();
					ApiRequestSender.getInstance().sendServiceStoreRequest(
							appContext, requestCallback, "card", userId,
							postId, cityCommonId, -1, -1);

					String clientInfo = DataUtils.getClientInfo(this);
					String networkInfo = NetworkUtils.getNetworkInfo();
					String joined = ArrayJoiner.join(new String[] { clientInfo,
							networkInfo });
					ClientApplication.getEventManager().record(800, joined);
				} else if (post.isVisible()) {
					showProgressDialog("正在刷新...", true);
					ApiRequestSender.getInstance();
					ApiRequestSender.sendRefreshPostRequest(appContext,
							requestCallback, post);
				} else {
					showProgressDialog("正在刷新...", true);
					// The sort order is sent as "puid", and the label is passed to the callback as
					// the city id.
					String puid = String.valueOf(post.getSortOrder());
					String categoryId = String.valueOf(post.getCategoryId());
					String cityId = post.getLabel();
					String mode = String.valueOf(post.getMode());

					ParamTask task = new ParamTask();
					task.apiPath = "SelfPayRefresh";
					task.putParam("puid", puid);
					task.listener = new RefreshPointsCallback(this,
							ApiResponse.class, puid, categoryId, cityId, mode);
					RequestQueue.getInstance().enqueue(task);
				}
			} catch (Exception e) {
				// Any failure while building or sending a request closes the progress dialog
				// opened above.
				e.printStackTrace();
				dismissProgressDialog();
			}
		}
	}

	protected final void showRefreshTip() {
		// The tip is shown at most three times overall: a stored count of 2 is saved as 3 and
		// shown, and a count of 3 shows nothing.
		int count = AppDataCache.getRefreshPromptCount(appContext);
		if (count < 3) {
			AppDataCache.setRefreshPromptCount(appContext, ++count);
			toast("点击“刷新”按钮，将帖子更新至分类列表顶部");
		}
	}

	/**
	 * 请求帖子相关的详细数据
	 */
	public final void loadPostInfo(CategoryMeta post) {
		ApiRequestSender.getInstance();
		PostDetailCallback callback = new PostDetailCallback(this, post);
		// Category 7 uses the pair request with "1"; other categories use the keyed request with
		// the post's sort order.
		if (post != null) {
			try {
				showProgressDialog("正在获取信息", true);
				int categoryId = post.getCategoryId();
				if (categoryId == 7) {
					ApiRequestSender.sendPairRequest(
							getApplicationContext(), callback,
							String.valueOf(post.getSortOrder()), "1");
				} else {
					ApiRequestSender.sendKeyedRequest(
							getApplicationContext(), callback,
							String.valueOf(post.getSortOrder()));
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(260);
				dismissProgressDialog();
			}

		} else if (from != null && from.equals("extra_from_service_shop")) {
			showProgressDialog("请稍等...", true);
			String labelId = publisherUid;
			ApiRequestSender.sendKeyedRequest(getApplicationContext(),
					callback, labelId);
		} else {
			handler.sendEmptyMessage(260);
		}

	}

	final void loadAgentPost(String id) {
		String labelId = id;
		ApiRequestSender.getInstance();
		PostDetailLoadListener listener = new PostDetailLoadListener(this);
		// Records event 171, then loads the detail keyed by the given id, with
		// PostDetailLoadListener getting the result.
		ClientApplication.getEventManager().record(171);
		ApiRequestSender.sendKeyedRequest(
				getApplicationContext(), listener, labelId);
	}

	/* 渲染详情页面 */
	public final void populateDetailView() {
		try {
			contentScrollView = (PostContentScrollView) findViewById(IdRes.content_scroll_view);
			contentScrollView.setType(24);
			// Keeps only detail rows of the listed types that have a label other than "avg_price",
			// then inserts an image row if image_count is above 0.
			if (smsPost != null) {

				Vector<PostShareHelper> result = smsPost.getShowDetailData(); // 列表返回的详情数据
				Vector<PostShareHelper> validData = new Vector<PostShareHelper>();
				for (PostShareHelper post : result) {
					if (!(post.type == 0 || post.type == 1
									|| post.type == 2 || post.type == 3
									|| post.type == 4 || post.type == 5
									|| post.type == 8 || post.type == 9
									|| post.type == 10 || post.type == 11
									|| post.type == 12
									|| post.type == 24 || post.type == 25)
							|| post.label == null || post.label
									.equals("avg_price")) {
						continue;
					}
					validData.add(post);
				}

				String imageCount = smsPost.getValueByName("image_count");
				if (StringUtils.parseInt(imageCount, 0) > 0) {
					PostShareHelper share = new PostShareHelper(5);
					int imageRowIndex = 0;
					// With flavorX set and category 6, 7 or 1, the image row goes first. Otherwise
					// it goes to index 1 only when the first unfiltered row has type 1. For
					// example, flavorX off and first row type 1 places it second in the filtered
					// list.
					if (GJApplication.flavorX
							&& (categoryId == 6
									|| categoryId == 7 || categoryId == 1)) {
						imageRowIndex = 0;
					} else {
						PostShareHelper shareInResult = result.get(0);
						if (shareInResult.type == 1) {
							imageRowIndex = 1;
						} else {
							imageRowIndex = 0;
						}
					}
					validData.add(imageRowIndex, share);
				}

				contentScrollView.bind(smsPost, validData);
				contentScrollView.render();
			}
		} catch (Exception e) {
			// Any failure, including an empty detail list reaching result.get(0), is recorded as
			// event 610 with its stack trace and leaves the view unrendered.
			GJApplication.getEventManager().record(610,
					Log.getStackTraceString(e));
		}
	}

	final void showLoading() {
		// The null check covers calls made before the layout has been looked up.
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	final void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so the handler already exists when
	 * onCreate sends message 4387.
	 */
	protected Handler handler = new PostHandler(this);

	private boolean firstRefresh = true;

	/**
	 * Shared by the card request and the visible-post refresh request in refreshPost.
	 */
	private HttpCompleteListener requestCallback = new ServiceShopCallback(this);

	// view listener
	private View.OnClickListener clickListener = new OpenMapListener(this);
}
