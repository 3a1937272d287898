/*
 * Runs a template-driven publish form. Launch extras choose the category, the source and an
 * optional post being edited. Saved or edited values are gathered in recoveryParams and pushed
 * into the field views inside formLayout, together with option lists parsed into optionsMap.
 * Category and template data come from AppDataCache or, when absent, from queued ParamTask
 * requests handled by callback classes. A post, confirm or cancel tap validates each recognised
 * field view, which copies its values into postParams, waits for ImageUploader to finish the
 * photos, then goes through login to a queued PublishPostRequest. Photo pick, camera and crop
 * results return through onActivityResult by request code.
 */
package com.oblalor.android.publish.control;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.config.ConfigFlags;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.publish.ui.Pub1InputView;
import com.oblalor.android.publish.ui.Pub1InputView1Spinner;
import com.oblalor.android.publish.ui.Pub1SpinnerOptionButton;
import com.oblalor.android.publish.ui.Pub2InputView;
import com.oblalor.android.publish.ui.PubBuyPromiseView;
import com.oblalor.android.publish.ui.PubCheckboxView;
import com.oblalor.android.publish.ui.PubHorizontalScrollView;
import com.oblalor.android.publish.ui.PubJobAddPhotoView;
import com.oblalor.android.publish.ui.PubNormalSpinnerView;
import com.oblalor.android.publish.ui.PubOnclickView;
import com.oblalor.android.publish.ui.PubPeizhiView;
import com.oblalor.android.publish.ui.PubPhoneCreditView;
import com.oblalor.android.publish.ui.PubQuickXiaoquView;
import com.oblalor.android.publish.ui.PubSelectSpinnerView;
import com.oblalor.android.publish.ui.PubWheelView;
import com.oblalor.android.publish.ui.ResumePositionDialog;

import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.FileType;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.publishtask.PublishPostRequest;
import com.oblalor.android.response.DetailResult;
import com.oblalor.android.response.PublishInfoResult;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.BizInfo;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.datamodel.FilterConditionInfo;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.common.ArrayJoiner;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.publish.model.JobPickInfo;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.publish.model.PublishCategory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;

public class PubBaseTemplateActivity extends GJLifeActivity implements
		Button.OnClickListener, ImageUploadListener,
		PubOnclickView.OnAreaPickListener,
		ResumePositionDialog.OnResumePositionPickListener {

	/**
	 * Static, so every instance shares it. loadRecommend reads it, and because && binds tighter
	 * than ||, it only matters when categoryId is 7.
	 */
	public static boolean autoSaveEnabled = false;
	protected LayoutInflater inflater;
	protected LinearLayout contentLayout;
	public Button confirmButton;
	public Button postButton;
	public Button cancelButton;
	protected LinearLayout bottomLayout;
	protected LinearLayout recommendLayout;
	protected RelativeLayout progressLayout;
	public LinearLayout loadingLayout;
	public ScrollView scrollView;
	protected LinearLayout leftLayout;
	protected LinearLayout rightLayout;
	protected TextView subtitleView;
	protected View anchorView;
	protected View arrowView;
	protected TextView hintView;
	protected PubHorizontalScrollView photoScrollView;
	protected PubQuickXiaoquView quickXiaoquView;
	protected PubJobAddPhotoView jobPhotoView;
	protected boolean enableTop = true; // 是否发布置顶贴
	/**
	 * Non-null means an existing post is being edited. onCreate takes it from AppDataCache, and it
	 * then switches button text, titles, photo restoring, statistics and result messages.
	 */
	protected GJMessagePost editPost;
	protected boolean stateFlag = false;
	/**
	 * Set in onClick when the tapped button is neither the post nor the confirm button and the
	 * network is available.
	 */
	protected boolean hasClickedPost = false;

	/**
	 * One-shot receiver for the next activity result, set by startActivityForResultWithCallback
	 * and cleared in onActivityResult as soon as it has received a result.
	 */
	private OnActivityResultListener activityCallback;

	public final GJMessagePost getEditPost() {
		return editPost;
	}

	/**
	 * -1 means the arrow has not been placed yet, so moveArrowTo starts its first animation at the
	 * target itself instead of sliding in.
	 */
	protected int lastArrowX = -1;
	/**
	 * Local image Uris in the order they were added. Cases 1000 and 1007 in onActivityResult show
	 * them newest first, case 1001 replaces the whole list and case 1005 resets it to the single
	 * camera file.
	 */
	public ArrayList photoUris = new ArrayList();
	/**
	 * Created lazily by postParams(). Field views write into it during validateForm, and
	 * submitToServer hands it to PublishPostRequest.setExtraParams.
	 */
	public HashMap postParams = null;
	/**
	 * Filled by collectPostParams through saveViewData and stored by submitWithFlag as the saved
	 * conditions for this category.
	 */
	public HashMap saveParams = null;
	/**
	 * Values the field views restore themselves from. onCreate seeds it with person and phone and
	 * merges the edited post's values, and loadSavedData replaces it with stored conditions.
	 */
	public HashMap recoveryParams = null;
	/**
	 * Remote URLs of images that are already on the server. restoreView fills it from the edited
	 * post, and case 1001 rebuilds it from the image management result.
	 */
	public List<String> photoUrls = new ArrayList<String>();
	/**
	 * Target file for camera capture and crop output, created once by getCameraUri and then
	 * reused, so each capture overwrites the same file.
	 */
	public Uri cameraUri = null;
	protected BrokerInfo categoryTemplates;
	protected PublishCategory categoryInfo;

	protected FilterConditionInfo templateData = null;
	/**
	 * Created only when restoreView meets a photo view. While it is null, onClick skips every
	 * upload check and treats the form as ready to submit.
	 */
	protected ImageUploader uploadHelper;
	public ConditionStore templateStore;
	public int categoryId;
	public String categoryName;
	public int subCategoryId;
	public String subCategoryName;
	public int fromType;
	public int jobContentId;
	protected String jobTitle = null;
	protected String jobDesc = null;
	protected String jobSalary = null;
	protected String jobArea = null;
	protected String jobContact = null;
	protected String jobExtra = null;

	protected String jobCategoryName;
	protected int cityScriptIndex;
	protected String cityCode;
	protected boolean canSubmit = true;
	public LinearLayout formLayout;
	/**
	 * Read from the launch intent and sent as the nested deal_type value when the house app
	 * publishes subcategory 11.
	 */
	protected int agentFactoryRequest;
	/**
	 * Index into categoryTemplates.bizList. The pi value of that entry sets the photo slot count
	 * in restoreView and the publish property in submitToServer.
	 */
	protected int agentPortIndex;
	protected String[] photoTags = null;
	/**
	 * submitToServer sets it to 1 while a request is being prepared or sent, and back to 0 when no
	 * job category name is set. onBackRequested shows a notification instead of the exit prompt
	 * while it is 1.
	 */
	protected int publishState;
	NotificationManager notificationManager;
	protected String pickedJobId;
	protected String pickedJobName;

	/**
	 * Maps each template group name to a LinkedHashMap of option text to option value.
	 * parseTemplate rebuilds it, and restoreView looks groups up by each view's key, so a missing
	 * key hands the view null.
	 */
	protected HashMap optionsMap;

	/**
	 * Message of the last failed upload, or null after a successful one. A non-empty value makes
	 * the next submit tap restart the upload instead of posting.
	 */
	protected String uploadError;

	protected boolean pendingFlag;
	String postId, postName, userId, puid, errorMessage, errorDetail;
	String[] tags;
	boolean premiered;

	protected SubCategory jobData;

	/**
	 * The list most recently handed to the uploader. onClick passes it to startUpload to retry
	 * after a failure.
	 */
	ArrayList imagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because it decides mApplicationStopedUnexpectedly. In that
		// case nothing below runs, so no views or parameters are set up.
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		categoryId = intent.getIntExtra("categoryid", 0);
		categoryName = intent.getStringExtra("categoryname");
		subCategoryId = intent.getIntExtra("subcategoryid", 0);
		subCategoryName = intent.getStringExtra("subcategoryname");
		fromType = intent.getIntExtra("fromType", 0);
		jobContentId = intent.getIntExtra("jobContentId", 0);
		enableTop = intent.getBooleanExtra("is_enable_top", true);
		String editPostKey = intent.getStringExtra("extra_editpost_key");
		agentFactoryRequest = intent.getIntExtra("agent_factory_request", 0);
		agentPortIndex = intent.getIntExtra("agent_port_index", 0);
		// When BrokerInfo.load returns null, categoryTemplates stays null. The photo strip then
		// gets one slot and submitToServer keeps publishProperty at 1.
		BrokerInfo brokerInfo = BrokerInfo.load();
		if (brokerInfo != null) {
			categoryTemplates = brokerInfo;
		}
		City city = AppDataCache.getCurrentCity(mContext);
		if (city != null) {
			// Packs two indexes into one number, for example scriptIndex 3 and subScriptIndex 5
			// give 3 * 100 + 5 = 305, which is sent as cityScriptIndex and as city_code.
			cityScriptIndex = city.scriptIndex * 100 + city.subScriptIndex;
			// Sent as the recommend request's numeric city_id, as the old form sends cityId.
			cityCode = city.cityId;
		}
		// The call creates postParams early. recoveryParams must also exist before
		// restoreFromPost, because restoreFromPost merges into it.
		postParams();
		templateStore = new ConditionStore(mContext);
		if (recoveryParams == null) {
			recoveryParams = new HashMap();
		}
		// Contact details saved under the "user" preferences fall back to empty strings, so the
		// person and phone keys are always present for the field views.
		SharedPreferences preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		String person = preferences.getString("person", "");
		String phone = preferences.getString("phone", "");
		recoveryParams.put("person", person);
		recoveryParams.put("phone", phone);
		// Edit mode starts only when the intent names a cache key and AppDataCache still holds it.
		// Otherwise editPost stays null and the form publishes a new post.
		if (editPostKey != null && AppDataCache.hasCache(editPostKey)) {
			editPost = (GJMessagePost) AppDataCache.get(editPostKey, true);
			restoreFromPost(editPost);
		}
		// The layout must be set before initViews looks up its views, and loadRecommend must run
		// after initViews, since it changes postButton and the other buttons.
		setContentView(R.layout.activity_pub_base_template);
		initViews();
		loadRecommend();
		initTitle();
		if (ClientApplication.statEnabled) {
			ClientApplication.getEventManager().addEvent(505,
					categoryName + subCategoryName);
			if (categoryId == 14) {
				ClientApplication.getEventManager().addEvent(578);
			}
			// New posts only: event 904 receives five joined values, namely category id,
			// subcategory id, a source label chosen by fromType, client info and network type. For
			// example fromType 5 gives the same label as 1, and an unlisted value such as 0 gives
			// an empty label.
			if (editPost == null) {
				String[] values = new String[5];
				values[0] = String.valueOf(categoryId);
				values[1] = String.valueOf(subCategoryId);
				String source;
				switch (fromType) {
				case 1:
				case 5:
					source = "我的简历";
					break;
				case 2:
					source = "发布tab页";
					break;
				case 3:
					source = "帖子列表页";
					break;
				case 4:
				case 8:
					source = "招聘详情页";
					break;
				case 6:
					source = "全职首页发布";
					break;
				case 7:
					source = "经纪人发帖";
					break;
				default:
					source = "";
					break;
				}
				values[2] = source;
				values[3] = DataUtils.getClientInfo(this);
				values[4] = NetworkUtils.getNetworkType();
				String joined = ArrayJoiner.join(values);
				ClientApplication.getEventManager().addEvent(904, joined);
			}
		}
	}

	// Init views
	protected void initViews() {
		// Every button is wired to onClick, which tells them apart by view id. In edit mode the
		// confirm button is relabelled before it is shown.
		inflater = LayoutInflater.from(this);

		contentLayout = (LinearLayout) findViewById(R.id.template_content);

		confirmButton = (Button) findViewById(R.id.template_btn_confirm);
		postButton = (Button) findViewById(R.id.template_btn_post);
		cancelButton = (Button) findViewById(R.id.template_btn_cancel);
		bottomLayout = (LinearLayout) findViewById(R.id.template_bottom_bar);

		progressLayout = (RelativeLayout) findViewById(R.id.template_progress);
		loadingLayout = (LinearLayout) findViewById(R.id.template_loading);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		recommendLayout = (LinearLayout) findViewById(R.id.template_recommend_positions);

		if (editPost != null) {
			confirmButton.setText("确认修改");
		}
		confirmButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public TextView submitTitle;

	protected void initTitle() {
		// The edit title is used only in the house app. Every other case shows the generic fill-in
		// title.
		submitTitle = (TextView) findViewById(R.id.template_title);
		if (GJApplication.isHouseApp && editPost != null) {
			submitTitle.setText("修改房源");
		} else {
			submitTitle.setText("填写信息");
		}
	}

	/**
	 * Shared validation state, reset by onClick before each validateForm run. validateView ANDs
	 * each view's result into allValid, scrolls once to the first failure and sums view heights in
	 * errorScrollY.
	 */
	boolean allValid = true;
	boolean firstErrorNotScrolled = true;
	int errorScrollY = 0;

	/**
	 * restore the data in the form fields
	 */
	protected void restoreFormFields() {
		// Without a form layout, only the progress panel is left visible and nothing is restored.
		if (formLayout == null) {
			loadingLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			return;
		}
		// The walk goes two levels deep. A direct child that restoreView does not recognise is
		// searched one level further when it is a LinearLayout, and deeper views are never
		// reached.
		int count = formLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View viewI = formLayout.getChildAt(i);
			if (viewI != null) {
				if (!restoreView(viewI)) {
					if (viewI instanceof LinearLayout) {
						int innerCount = ((LinearLayout) viewI).getChildCount();
						for (int j = 0; j < innerCount; j++) {
							View viewJ = ((LinearLayout) viewI).getChildAt(j);
							if (null != viewJ) {
								restoreView(viewJ);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when the view is a recognised field type, and the first matching instanceof
	 * branch wins. Each field receives its options from optionsMap by key, this activity as owner
	 * or listener, and its values from recoveryParams.
	 */
	protected boolean restoreView(View child) {
		if (child instanceof PubCheckboxView) {
			String key = ((PubCheckboxView) child).getKey();
			((PubCheckboxView) child).initData(
					(LinkedHashMap) optionsMap.get(key), this);
			((PubCheckboxView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubPeizhiView) {
			String key = ((PubPeizhiView) child).getKey();
			LinkedHashMap options = (LinkedHashMap) optionsMap.get(key);
			if (editPost != null) {
				((PubPeizhiView) child).setType(1);
			} else {
				((PubPeizhiView) child).setType(0);
			}
			((PubPeizhiView) child).initData(options, this);
			((PubPeizhiView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubSelectSpinnerView) {
			String key = ((PubSelectSpinnerView) child).getKey();
			((PubSelectSpinnerView) child).initData(
					(LinkedHashMap) optionsMap.get(key), this);
			((PubSelectSpinnerView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubNormalSpinnerView) {
			String key = ((PubNormalSpinnerView) child).getKey();
			((PubNormalSpinnerView) child).initData(
					(LinkedHashMap) optionsMap.get(key), this);
			((PubNormalSpinnerView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof Pub1SpinnerOptionButton) {
			((Pub1SpinnerOptionButton) child).initOwnData(optionsMap, this);
			((Pub1SpinnerOptionButton) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof Pub1InputView1Spinner) {
			((Pub1InputView1Spinner) child).setCategoryId(this.categoryId,
					this.subCategoryId);
			((Pub1InputView1Spinner) child).initOwnData(optionsMap, this);
			((Pub1InputView1Spinner) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubOnclickView) {
			((PubOnclickView) child).setCategoryId(this.categoryId, this);
			((PubOnclickView) child).setOnPickListener(this);
			((PubOnclickView) child).setOnAreaPickListener(this);
			((PubOnclickView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubQuickXiaoquView) {
			quickXiaoquView = ((PubQuickXiaoquView) child);
			quickXiaoquView.setOwnActivity(this);
			quickXiaoquView.ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubWheelView) {
			((PubWheelView) child).setOwnActivity(this);
			((PubWheelView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof Pub1InputView) {
			((Pub1InputView) child).setCategoryId(this.categoryId,
					this.subCategoryId);
			((Pub1InputView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof Pub2InputView) {
			((Pub2InputView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubBuyPromiseView) {
			((PubBuyPromiseView) child).ininRecoveryData(recoveryParams);
			return true;
		} else if (child instanceof PubHorizontalScrollView) {
			photoScrollView = ((PubHorizontalScrollView) child);
			// An entry whose pi is 2 gives the photo strip 4 slots, and anything else gives 1.
			if (categoryTemplates != null
					&& ((BizInfo) categoryTemplates.bizList.get(agentPortIndex)).pi == 2) {
				photoScrollView.setNum(4);
			} else {
				photoScrollView.setNum(1);
			}
			uploadHelper = new ImageUploader(this);
			uploadHelper.setListener(this);
			((PubHorizontalScrollView) child).setUploadHelper(uploadHelper,
					this);
			// In edit mode, the post's remote image URLs are shown by calling onActivityResult
			// with 1002 directly. Otherwise saved local Uris are re-added from recoveryParams, so
			// imageCount "2" reads images[0] and images[1], and 1007 shows and uploads them. These
			// calls reach the photo switch only while no activityCallback is pending.
			if (editPost != null) {
				photoUrls = Arrays.asList(editPost.getImageUrl());
				onActivityResult(1002, 0, new Intent());
			} else if (recoveryParams.get("imageCount") != null) {
				int imageCount = Integer.parseInt((String) recoveryParams
						.get("imageCount"));
				for (int i = 0; i < imageCount; i++) {
					try {
						addPhoto(Uri.parse((String) recoveryParams.get("images["
								+ i + "]")));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				onActivityResult(1007, 0, new Intent());
			}
			return true;
		} else if (child instanceof PubJobAddPhotoView) {
			PubJobAddPhotoView addPhotoView = (PubJobAddPhotoView) child;
			uploadHelper = new ImageUploader(this);
			uploadHelper.setListener(this);
			addPhotoView.setUploadHelper(uploadHelper, this);
			// The job photo view shows a single image, so 1006 only loads a thumbnail of the first
			// remote URL.
			if (editPost != null) {
				photoUrls = Arrays.asList(editPost.getImageUrl());
				onActivityResult(1006, 0, new Intent());
			} else if (recoveryParams.get("imageCount") != null) {
				int imageCount = Integer.parseInt((String) recoveryParams
						.get("imageCount"));
				for (int i = 0; i < imageCount; i++) {
					try {
						addPhoto(Uri.parse((String) recoveryParams.get("images["
								+ i + "]")));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				onActivityResult(1007, 0, new Intent());
			}
			return true;
		}
		return false;
	}

	public void loadRecommend() {
		// Only these categories get the recommend block. For category 7, autoSaveEnabled must also
		// be false.
		if ((categoryId == 10 || categoryId == 7 && !autoSaveEnabled
				|| categoryId == 2
				|| categoryId == 3
				|| categoryId == 6
				|| categoryId == 14
				|| categoryId == 1
				|| categoryId == 9
				|| categoryId == 12)) {

			// Applies to new posts, or to edited posts that may be topped. The post and cancel
			// buttons replace the confirm button, and the recommend request is queued only if the
			// layout exists.
			if (editPost == null || (editPost != null && enableTop)) {
				postButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.GONE);
				recommendLayout = (LinearLayout) findViewById(R.id.template_recommend_positions);
				if (recommendLayout != null) {
					// 智能推荐
					recommendLayout
							.setOnClickListener(new TopConditionClickListener(
									this));
					ContentJsonCallback callback = new ContentJsonCallback(this);
					ApiRequestSender.getInstance();
					// Uses cityCode, which stays null when onCreate found no current city.
					HttpUriRequest request = RequestBuilder.buildRecommendRequest(
							mContext, categoryId, subCategoryId, cityCode);
					HttpTask task = new HttpTask(0, request);
					task.setListener(callback);
					RequestQueue.getInstance().enqueue(task);
				}
			}
		}
	}

	protected final int getMajorCategoryId() {
		// Returns subCategoryId, except for the listed categories, which request templates by
		// major category with index 0. For example category 1 with subcategory 3 gives 0 but with
		// subcategory 6 gives 6, and category 6 with subcategory 1 gives 0 but with subcategory 2
		// gives 2.
		int majorCategoryScriptIndex = subCategoryId;
		// 这些类别不按小类请求模板
		if (categoryId == 14
				|| (categoryId == 6 && subCategoryId == 1)
				|| (categoryId == 1 && subCategoryId != 1
						&& subCategoryId != 6 && subCategoryId != 8)
				|| categoryId == 11
				|| categoryId == 8
				|| categoryId == 2) {
			majorCategoryScriptIndex = 0;
		}
		return majorCategoryScriptIndex;
	}

	protected final void reloadTemplates() {
		// Only categories 8 and 11 reload anything. Category 8 refetches categories with the
		// cached version, category 11 refetches templates, and other categories return without a
		// request.
		if (categoryId == 8) {
			ParamTask task = new ParamTask();
			task.apiPath = "GetNewCategories";
			task.putParam("cityScriptIndex", String.valueOf(cityScriptIndex));
			task.putParam(
					"versions",
					categoryInfo == null ? "" : categoryInfo == null ? ""
							: categoryInfo.value);
			task.putParam("categoryId", String.valueOf(categoryId));
			task.listener = new ResumeDataSaveCallback(this, PublishInfoResult.class);
			RequestQueue.getInstance().enqueue(task);
		} else if (categoryId == 11) {
			loadLastPostTemplates();
		}
	}

	protected void loadLastPostTemplates() {
		// Unlike loadTemplates, this sends the cached template version instead of an empty one and
		// hands the reply to FilterCacheCallback with the same major index.
		int majorCategoryScriptIndex = getMajorCategoryId();
		ParamTask task = new ParamTask();
		task.apiPath = "GetLastPostTemplates";
		task.putParam("cityScriptIndex", String.valueOf(cityScriptIndex));
		task.putParam("versions", templateData != null ? templateData.value : "");
		task.putParam("categoryId", String.valueOf(categoryId));
		task.putParam("majorCategoryScriptIndex",
				String.valueOf(majorCategoryScriptIndex));
		task.listener = new FilterCacheCallback(this, DetailResult.class,
				majorCategoryScriptIndex);
		RequestQueue.getInstance().enqueue(task);
	}

	protected final void loadUserJobList() {
		String userId = LoginManager.getUserId();
		String tokenId = LoginManager.getToken(mContext);
		ParamTask task = new ParamTask();
		task.apiPath = "GetUserJobList";
		// jsonArgs is built by string concatenation, for example
		// {"userid":"u1","token":"t1","city_code":"305"}, and then URL-encoded before being
		// queued.
		StringBuffer buf = new StringBuffer();
		buf.append('{');
		buf.append("\"userid\":\"" + userId + "\",");
		buf.append("\"token\":\"" + tokenId + "\",");
		buf.append("\"city_code\":\"" + cityScriptIndex + "\"");
		buf.append('}');
		task.putParam("jsonArgs",
				URLEncoder.encode(buf.toString()));
		task.listener = new ResumeCheckCallback(this,ApiResponse.class);
		RequestQueue.getInstance().enqueue(task);

	}

	@Override
	public void onClick(View v) {

		// Handles the post, confirm and cancel buttons alike. All three hide the keyboard, need
		// the network and run validation. They differ only in the statistics they record.
		if (v.getId() == R.id.template_btn_post
				|| v.getId() == R.id.template_btn_confirm
				|| v.getId() == R.id.template_btn_cancel) {
			// 点击任意按钮后收起键盘
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any exception while hiding the keyboard, such as when no view has focus, is
			// swallowed so the tap still goes on to validation.
			if (imm != null) {
				try {
					if (imm.isActive()) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
										.getWindowToken(), 2);
					}
				} catch (Exception e) {
				}
			}

			if (!NetworkUtils.isNetworkAvailable(this)) {
				toast("网络没连接，请连接后重试");
			} else {
				// The cancel button only records event 722 here. Post or confirm taps record
				// publish statistics only in edit mode, and new posts record nothing at this
				// point.
				if (v.getId() != R.id.template_btn_post
						&& v.getId() != R.id.template_btn_confirm) {
					hasClickedPost = true;
					ClientApplication.getEventManager().addEvent(722);
				} else if (editPost != null) {
					// 统计发布按钮和当前时间
					if (ClientApplication.statEnabled) {
						ClientApplication.getEventManager().addEvent(33,
								DeviceUtil.getCurrentTime());
						HashMap<String, String> clicked = new HashMap<String, String>();
						clicked.put("大类名称", categoryName);
						clicked.put("小类名称",
								TextUtils.isEmpty(subCategoryName) ? categoryName
										: subCategoryName);
						DensityUtil2.onEvent(mContext,
								"bn_publish_submit", clicked);
						if (categoryId == 11) {
							ClientApplication.getEventManager().addEvent(399);
						} else if (categoryId == 8) {
							ClientApplication.getEventManager().addEvent(400);
						}
					}
					if (GJApplication.umengEnabled) {
						MobclickAgent.onEvent(this, "ResumeForm_bn_publish");
					}
					if (fromType == 7) {
						ClientApplication.getEventManager().addEvent(772);
						if (ClientApplication.isHouseApp) {
							if (!TextUtils.isEmpty(categoryName)) {
								DensityUtil2.onEvent("bn_publish", "house_type", categoryName);
							} else {
								DensityUtil2.onEvent("bn_publish");
							}
						}
					}
				}

				// Validation state is reset on every tap, so a previous failed attempt does not
				// keep allValid false or skip scrolling.
				allValid = true;
				firstErrorNotScrolled = true;
				errorScrollY = 0;
				if (validateForm()) {
					boolean readyToSubmit;
					// After an earlier upload failure, the tap restarts the upload of imagePaths
					// instead of posting. If startUpload returns false the post is sent at once,
					// and if it returns true nothing is sent by this tap. Otherwise posting waits
					// until every image is uploaded and every URL is filled.
					if (!TextUtils.isEmpty(uploadError)) {
						if (uploadHelper != null
								&& !uploadHelper.startUpload(imagePaths)) {
							submitPost();
						}
						readyToSubmit = false;
					} else if (uploadHelper != null
							&& !uploadHelper.isAllUploaded()) {
						toast("图片还未上传完成，请稍后提交");
						readyToSubmit = false;
					} else if (uploadHelper != null
							&& !uploadHelper.isAllUrlsFilled()) {
						toast("图片上传失败，请重试");
						readyToSubmit = false;
					} else {
						readyToSubmit = true;
					}
					if (readyToSubmit) {
						submitPost();
					}
				}
			}
		}
	}

	private void submitPost() {
		// User info is saved before the login check, so it is kept even if the user abandons
		// login.
		templateStore.saveUserInfo(postParams());
		checkLoginAndSubmit();
	}

	protected void checkLoginAndSubmit() {
		// When the user is not logged in, the login screen is opened with request code 1216, and
		// onActivityResult calls doSubmit again only on RESULT_OK.
		if (LoginManager.isLoggedIn(mContext)) {
			doSubmit();
		} else {
			startActivityForResult(new Intent(this, GJLifeLoginActivity.class),
					1216);
		}
	}

	protected void doSubmit() {
		// Dialog id 1 is the progress dialog built in onCreateDialog; onPostResult and
		// showSubmitError dismiss it.
		showDialog(1);
		submitToServer();
	}

	protected void submitToServer() {
		PublishPostRequest task;

		// Defaults to 1. Only the house app with loaded broker data replaces it with the pi of the
		// selected bizList entry.
		int publishProperty = 1;
		if (GJApplication.isHouseApp && categoryTemplates != null) {
			publishProperty = ((BizInfo) categoryTemplates.bizList.get(agentPortIndex)).pi;
		}

		if (notificationManager == null)
			notificationManager = (NotificationManager) getSystemService("notification");
		// Set before the job category check, so onBackRequested treats the screen as publishing
		// until that check resets it.
		publishState = 1;
		task = new PublishPostRequest(this, editPost, categoryId, subCategoryId,
				pickedJobId, pickedJobName, fromType, publishProperty);
		// An empty jobCategoryName stops the submit: the progress dialog is closed, publishState
		// returns to 0 and a category-specific toast asks for a new choice. The request object
		// built above is then not queued.
		if (TextUtils.isEmpty(jobCategoryName)) {
			publishState = 0;
			try {
				dismissDialog(1);
			} catch (Exception e) {
			}
			if (categoryId != 11 && categoryId != 8) {
				toast("请重新选择类别发帖");
			} else
				toast("请重新选择职位类别");
		} else {
			if (GJApplication.isHouseApp && subCategoryId == 11) {
				// Nested as its own LinkedHashMap under deal_type, for example agentFactoryRequest
				// 2 gives {deal_type={deal_type=2}} in postParams.
				LinkedHashMap dealType = new LinkedHashMap();
				dealType.put("deal_type", String.valueOf(agentFactoryRequest));
				postParams.put("deal_type", dealType);
			}
			task.setExtraParams(postParams);
			task.listener = new PubBaseTemplateCallback(this,
					ApiResponse.class);
			RequestQueue.getInstance().enqueue(task);
		}
	}

	protected void onPostResult(boolean success, String postId,
			String message, String[] imageUrls, String puid, String title,
			String detailUrl, String shareUrl, boolean isTop) {
		recordSubmitSuccess(success);
		// dismissDialog throws when dialog 1 was never shown, so the exception is ignored to let
		// the result message appear anyway.
		try {
			dismissDialog(1);
		} catch (Exception e) {
		}
		if (!success) {
			// A failure with an empty server message falls back to a generic server-error text.
			// The title depends on whether a post was being edited.
			showAlertDialog(editPost == null ? "发布失败" : "修改失败",
					TextUtils.isEmpty(message) ? "服务器异常请稍后重试" : message, null);
		} else {
			toast(editPost == null ? "发布成功" : "修改成功");
		}
	}

	protected final void recordSubmitSuccess(boolean success) {
		// Only successful new posts are counted, so edits never send this event.
		if (editPost == null && success) {
			HashMap<String, String> published = new HashMap<String, String>();
			published.put("大类名称", categoryName);
			published.put("小类名称", subCategoryName);
			DensityUtil2.onEvent(mContext, "publish_submit_success", published);
		}
	}

	protected void submitWithFlag(boolean overwrite) {
		// Saved only for new posts, keyed by app type (1 for the house app, 0 otherwise), category
		// and subcategory. loadSavedData reads the same key, and overwrite is passed to the store
		// unchanged.
		if (editPost == null) {
			templateStore.saveConditions(GJApplication.isHouseApp ? 1 : 0,
					categoryId, subCategoryId, collectPostParams(), overwrite);
		}
	}

	private HashMap postParams() {
		// The same map is kept across taps, so keys written by an earlier validation pass stay
		// unless a view writes them again.
		if (postParams == null) {
			postParams = new HashMap();
		}
		return postParams;
	}

	private HashMap saveParams() {
		if (saveParams == null) {
			saveParams = new HashMap();
		}
		return saveParams;
	}

	private boolean validateForm() {
		// Validation does not stop at the first invalid view. Every recognised view is checked and
		// copies its values into postParams, walking formLayout two levels deep as
		// restoreFormFields does.
		allValid = true;
		int count = formLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = formLayout.getChildAt(i);
			if (!validateView(child) && child instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) child;
				int innerCount = layout.getChildCount();
				for (int j = 0; j < innerCount; j++) {
					validateView(layout.getChildAt(j));
				}
			}
		}
		return allValid;
	}

	private boolean validateView(View child) {
		// Returns whether the view is a recognised field. errorScrollY sums the heights of
		// recognised fields until the first failure, which scrolls to that sum. For example
		// heights 100 and 80 followed by an invalid third field scroll to y = 180.
		boolean handled = true;
		if (child instanceof PubCheckboxView) {
			PubCheckboxView view = (PubCheckboxView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof Pub1InputView) {
			Pub1InputView view = (Pub1InputView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof Pub2InputView) {
			Pub2InputView view = (Pub2InputView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubQuickXiaoquView) {
			PubQuickXiaoquView view = (PubQuickXiaoquView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof Pub1SpinnerOptionButton) {
			Pub1SpinnerOptionButton button = (Pub1SpinnerOptionButton) child;
			allValid &= button.checkData();
			button.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += button.getHeight();
			}
		} else if (child instanceof PubBuyPromiseView) {
			PubBuyPromiseView view = (PubBuyPromiseView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof Pub1InputView1Spinner) {
			Pub1InputView1Spinner spinner = (Pub1InputView1Spinner) child;
			allValid &= spinner.checkData();
			spinner.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += spinner.getHeight();
			}
		} else if (child instanceof PubPeizhiView) {
			PubPeizhiView view = (PubPeizhiView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubOnclickView) {
			PubOnclickView view = (PubOnclickView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubSelectSpinnerView) {
			PubSelectSpinnerView view = (PubSelectSpinnerView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubNormalSpinnerView) {
			PubNormalSpinnerView view = (PubNormalSpinnerView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubWheelView) {
			PubWheelView view = (PubWheelView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubPhoneCreditView) {
			PubPhoneCreditView view = (PubPhoneCreditView) child;
			allValid &= view.checkData();
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubHorizontalScrollView) {
			PubHorizontalScrollView view = (PubHorizontalScrollView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else if (child instanceof PubJobAddPhotoView) {
			PubJobAddPhotoView view = (PubJobAddPhotoView) child;
			allValid &= view.checkData();
			view.loadUserPostData(postParams());
			if (!allValid && firstErrorNotScrolled) {
				scrollView.scrollTo(0, errorScrollY);
				firstErrorNotScrolled = false;
			} else {
				errorScrollY += view.getHeight();
			}
		} else {
			handled = false;
		}
		return handled;
	}

	protected void loadCategories() {

		// Uses cached category data when it has children. Otherwise it fetches categories with an
		// empty version, and the reply goes to PubBaseResumeCallback.
		this.categoryInfo = AppDataCache.loadPostResumeData(this.categoryId);
		if (this.categoryInfo == null || this.categoryInfo.children == null) {
			ParamTask paramTask = new ParamTask();
			paramTask.apiPath = "GetNewCategories";
			paramTask.putParam("cityScriptIndex",
					String.valueOf(this.cityScriptIndex));
			paramTask.putParam("versions", "");
			paramTask.putParam("categoryId", String.valueOf(this.categoryId));
			paramTask.listener = new PubBaseResumeCallback(this,
					PublishInfoResult.class);
			RequestQueue.getInstance().enqueue(paramTask);
		} else {
			loadTemplates();
		}
	}

	protected void loadTemplates() {
		int majorCategoryScriptIndex = getMajorCategoryId();
		// Cached templates are keyed by category and major index. When they have fields they are
		// parsed and the form is restored at once. Otherwise GetLastPostTemplates is queued with
		// an empty version for FilterDataCallback.
		this.templateData = AppDataCache.loadPostFilter(this.categoryId,
				majorCategoryScriptIndex);
		if ((this.templateData == null)
				|| (this.templateData.getFields() == null)) {
			ParamTask paramTask = new ParamTask();
			paramTask.apiPath = "GetLastPostTemplates";
			paramTask.putParam("cityScriptIndex",
					String.valueOf(this.cityScriptIndex));
			paramTask.putParam("versions", "");
			paramTask.putParam("categoryId", String.valueOf(this.categoryId));
			paramTask.putParam("majorCategoryScriptIndex",
					String.valueOf(majorCategoryScriptIndex));
			paramTask.listener = new FilterDataCallback(this,
					DetailResult.class, majorCategoryScriptIndex);
			RequestQueue.getInstance().enqueue(paramTask);
		} else {
			parseTemplate(this.templateData);
			restoreFormFields();
		}
	}

	void showSubmitError(String msg, boolean canRetry) {
		// Closes the progress dialog first. Retryable errors get a confirm dialog with its own
		// confirm, cancel and key listeners, and other errors get a single alert.
		try {
			dismissDialog(1);
		} catch (Exception e) {
		}
		if (canRetry) {
			showConfirmDialog(getResources().getString(R.string.dialog_error),
					msg, new SubmitErrorConfirmListener(this),
					new SubmitErrorCancelListener(this))
					.setOnKeyListener(new SubmitErrorKeyListener(this));
		} else {
			showAlertDialog(getResources().getString(R.string.dialog_error),
					msg, new SubmitErrorAlertListener(this));
		}
	}

	void showLoadFailedDialog(String msg, boolean canRetry) {
		// Hides every panel before asking, so only the dialog is visible while the user chooses.
		hideAll();
		if (canRetry) {
			showConfirmDialog(getResources().getString(R.string.dialog_error),
					msg, new LoadErrorConfirmListener(this),
					new LoadErrorCancelListener(this))
					.setOnKeyListener(new LoadErrorKeyListener(this));
		} else {
			showAlert(msg);
		}
	}

	protected final void showLeaveConfirm(String msg, boolean canRetry) {
		// Same dialog shape as showLoadFailedDialog, but wired to the template error listeners.
		hideAll();
		if (canRetry) {
			showConfirmDialog(getResources().getString(R.string.dialog_error),
					msg, new TemplateErrorConfirmListener(this),
					new TemplateErrorCancelListener(this))
					.setOnKeyListener(new TemplateErrorKeyListener(this));
		} else {
			showAlert(msg);
		}
	}

	protected final void parseTemplate(FilterConditionInfo livedata) {
		// optionsMap is rebuilt from scratch on each call. Null groups are skipped, a group
		// without rows maps to an empty map, and a later group with the same name replaces an
		// earlier one.
		optionsMap = new HashMap();
		Vector maxFields = livedata.getFields();
		if (maxFields != null) {
			LinkedHashMap datas;
			FilterGroup fi;
			for (int i = 0; i < maxFields.size(); i++) {
				fi = (FilterGroup) maxFields.elementAt(i);
				if (fi != null) {
					datas = new LinkedHashMap();
					Vector filterIdx = fi.getRows();
					if (filterIdx != null) {
						FilterOption ftem;
						for (int j = 0; j < filterIdx.size(); j++) {
							ftem = (FilterOption) filterIdx.elementAt(j);
							// Option order follows the row order. A repeated text keeps its first
							// position but takes the later value, because LinkedHashMap keeps
							// insertion order on re-put.
							datas.put(ftem.text, ftem.value);
						}
					}
					optionsMap.put(fi.getName(), datas);
				}

			}
		}
	}

	// --------------------- 各种加载进度框显示 ---------------------------
	protected final void showLoading() {
		// Together with hideAll and restoreFormFields, these methods set the visibility of the
		// loading, scroll, content and progress panels.
		loadingLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	protected final void showForm() {
		loadingLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
	}

	protected final void hideAll() {
		loadingLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * set up arrow position
	 *
	 * @param view
	 *            the focused View
	 */
	protected final void moveArrowTo(View view) {
		arrowView.setVisibility(View.VISIBLE);
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		// Centres the arrow under the view, relative to anchorView. For example a view at x 200
		// with width 100, an arrow 20 wide and the anchor at x 40 give 200 + 50 - 10 - 40 = 200.
		// arrowView and anchorView must be non-null here.
		loc[0] += view.getWidth() / 2 - arrowView.getWidth() / 2;
		int[] anchorLoc = new int[2];
		anchorView.getLocationOnScreen(anchorLoc);
		loc[0] = loc[0] - anchorLoc[0];
		// Slides from the previous x to the new one. setFillAfter keeps the arrow at the end
		// position, and lastArrowX records it for the next move.
		TranslateAnimation AM = new TranslateAnimation(
				lastArrowX == -1 ? loc[0] : lastArrowX, loc[0], 0, 0);
		AM.setFillEnabled(true);
		AM.setFillAfter(true);
		AM.setDuration(200);
		arrowView.startAnimation(AM);
		lastArrowX = loc[0];
	}

	public void addPhoto(Uri uri) {
		if (this.photoUris == null) {
			this.photoUris = new ArrayList();
		}

		if (this.photoUris != null) {
			this.photoUris.add(uri);
		}
	}

	public void setPhotoUris(ArrayList uris) {
		this.photoUris = uris;
	}

	public ArrayList getPhotoUris() {
		return this.photoUris;
	}

	public final void startActivityForResultWithCallback(Intent intent,
			int requestCode, OnActivityResultListener callback) {
		// Only one callback is held at a time, so a second call before a result arrives replaces
		// the first.
		this.activityCallback = callback;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Checked in order: a successful login result resumes the submit, then a pending callback
		// takes any other result, including a cancelled login, and only then do the photo request
		// codes run.
		if (requestCode == 1216
				&& resultCode == RESULT_OK) {
			doSubmit();
		} else if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
			activityCallback = null;
		} else {
			Vector newInfos = new Vector();
			switch (requestCode) {
			case 1000:
				// Picked Uris arrive as a serialized list under photoUrisList. Files outside a
				// cache path are announced to the media scanner, and only the newly picked list is
				// uploaded, although all local photos are shown.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						ArrayList selectedUris = (ArrayList) extras
								.getSerializable("photoUrisList");
						boolean added = false;
						for (Uri uri : (ArrayList<Uri>) selectedUris) {
							if (!uri.toString().toLowerCase().contains("/cache/")) {
								Intent mediaScanIntent = new Intent(
										"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
								mediaScanIntent.setData(uri);
								mContext.sendBroadcast(mediaScanIntent);
							}
							addPhoto(uri);
							added = true;
						}
						if (added) {
							ArrayList imageList = new ArrayList();
							// Local photos are shown newest first, followed by remote URLs. For
							// example photoUris [a, b, c] displays c, b, a, then each photoUrls
							// entry.
							for (int i = photoUris.size() - 1; i >= 0; i--) {
								imageList.add(photoUris.get(i));
							}
							for (int i = 0; i < imageList.size(); i++) {
								GalleryEntity info = new GalleryEntity();
								info.uri = (Uri) imageList.get(i);
								String displayName = getImagePath(info.uri);
								if (displayName == null) {
									displayName = info.uri.getPath();
								}
								info.path = displayName;
								newInfos.add(info);
							}
							for (String url : photoUrls) {
								GalleryEntity urlInfo = new GalleryEntity();
								urlInfo.imageUrl = url;
								newInfos.add(urlInfo);
							}
							imagePaths = selectedUris;
							if (NetworkUtils.isNetworkAvailable(mContext)) {
								uploadHelper.upload(selectedUris);
							} else {
								onUploadResult(false, "上传图片失败：网络没连接上，请连接网络");
							}
						}
						showPhotos(newInfos);
					}
				}
				break;
			case 1001: {
				// The image management screen returns a DataUtils key. Entries with an imageUrl
				// become remote photos, and entries with only a Uri become the new photoUris.
				// Deleted local images are removed from the uploader.
				String imageData = data == null ? null : data.getStringExtra("image_data");
				if (imageData != null) {
					Vector savedInfos = (Vector) DataUtils.get(imageData, true);
					photoUrls = new ArrayList();
					ArrayList uris = new ArrayList();
					for (GalleryEntity info : (Vector<GalleryEntity>) savedInfos) {
						if (info.imageUrl != null) {
							photoUrls.add(info.imageUrl);
							GalleryEntity urlInfo = new GalleryEntity();
							urlInfo.imageUrl = info.imageUrl;
							newInfos.add(urlInfo);
						} else if (info.uri != null) {
							uris.add(info.uri);
						}
					}
					setPhotoUris(uris);

					// delete photo
					String deleteData = data
							.getStringExtra("local_image_deleted");
					if (deleteData != null) {
						ArrayList deletedUris = (ArrayList) DataUtils.get(deleteData,
								true);
						uploadHelper.removeItems(deletedUris);
					}

					// Unlike cases 1000 and 1007, local photos here follow the remote ones in
					// stored order, without reversing.
					for (int i = 0; i < photoUris.size(); i++) {
						GalleryEntity info = new GalleryEntity();
						info.uri = (Uri) photoUris.get(i);
						String displayName = getImagePath(info.uri);
						if (displayName == null) {
							displayName = info.uri.getPath();
						}
						info.path = displayName;
						newInfos.add(info);
					}
					showPhotos(newInfos);
				}
				break;
			}
			case 1002:
				// Shows remote URLs only. restoreView calls this directly for edited posts.
				for (String url : photoUrls) {
					GalleryEntity urlInfo = new GalleryEntity();
					urlInfo.imageUrl = url;
					newInfos.add(urlInfo);
				}

				showPhotos(newInfos);
				break;
			case 1003:
				// Any result other than RESULT_CANCELED means the camera has written to
				// cameraUri; the crop then comes back on 1005.
				if (resultCode != RESULT_CANCELED) {
					cameraUri = getCameraUri();
					if (cameraUri != null) {
						if (!cameraUri.toString().toLowerCase()
								.contains("/cache/")) {
							Intent mediaScanIntent = new Intent(
									"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							mediaScanIntent.setData(cameraUri);
							mContext.sendBroadcast(mediaScanIntent);
						}
						cropImage(this.cameraUri);
					}
				}
				break;
			case 1004:
				// A picked gallery image is sent on to the crop screen. A missing crop activity
				// gives a toast, and other errors are printed.
				if ((resultCode != RESULT_CANCELED) && (data != null)) {
					try {
						cropImage(data.getData());
					} catch (ActivityNotFoundException e) {
						toast("没找到相关缩放设备");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// 裁剪
			case 1005:
				// The crop returns its bitmap in the data extra, because cropImage asks for
				// return-data. It is written as PNG into the camera file.
				if (resultCode != RESULT_CANCELED && data != null) {
					cameraUri = getCameraUri();
					if (cameraUri != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = extras.getParcelable("data");
							ByteArrayOutputStream byteStream = null;
							FileOutputStream fileStream = null;
							BufferedOutputStream bufferedStream = null;
							try {
								byteStream = new ByteArrayOutputStream();
								photo.compress(Bitmap.CompressFormat.PNG,
										100, byteStream);
								byte[] bytes = byteStream.toByteArray();
								try {
									File cacheFile = new File(cameraUri.getPath());
									fileStream = new FileOutputStream(cacheFile);
								} catch (Exception e) {
									e.printStackTrace();
									fileStream = null;
								}
								bufferedStream = new BufferedOutputStream(
										fileStream);
								bufferedStream.write(bytes);
								bufferedStream.flush();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The finally block runs even if writing fails. photoUris then
								// becomes just the camera file, and that file is uploaded or
								// reported as a network failure.
								ArrayList uploadList = new ArrayList();
								uploadList.add(cameraUri);
								Uri photoUri = cameraUri;
								photoUris = new ArrayList();
								photoUris.add(photoUri);
								imagePaths = uploadList;
								if (NetworkUtils.isNetworkAvailable(mContext)) {
									uploadHelper.upload(uploadList);
								} else {
									onUploadResult(false,
											"上传图片失败：网络没连接上，请连接网络");
								}
								if (byteStream != null) {
									try {
										byteStream.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (bufferedStream != null) {
									try {
										bufferedStream.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (fileStream != null) {
									try {
										fileStream.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 75,
									jpegStream);

							// Only the job photo view shows the cropped bitmap. The photo strip is
							// not updated by this case.
							updateBitmapInImageView(photo);
						}
					}
				}
				break;
			case 1006:
				// Requests an 80 dp square thumbnail of the first remote URL. The loaded bitmap
				// arrives through imageCallback with tag postImage.
				if (photoUrls != null && photoUrls.size() > 0) {
					String url = photoUrls.get(0);
					ImageRequest request = new ImageRequest();
					if (url != null) {
						request.url = StringUtils.getThumbnailUrl(url,
								DensityUtil2.dipToPx(80.0F),
								DensityUtil2.dipToPx(80.0F), true);
						request.tag = "postImage";
						request.callback = imageCallback;
						ImageLoader.getInstance().requestImage(request);
					}
				}
				break;
			case 1007: {
				// Displays all local photos newest first and uploads the whole photoUris list, not
				// only new items. imagePaths keeps that list for a retry.
				ArrayList imageList = new ArrayList();
				for (int i = photoUris.size() - 1; i >= 0; i--) {
					imageList.add(photoUris.get(i));
				}
				for (int i = 0; i < imageList.size(); i++) {
					GalleryEntity info = new GalleryEntity();
					info.uri = (Uri) imageList.get(i);
					String displayName = getImagePath(info.uri);
					if (displayName == null) {
						displayName = info.uri.getPath();
					}
					info.path = displayName;
					newInfos.add(info);
				}
				imagePaths = photoUris;
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					uploadHelper.upload(photoUris);
				} else {
					onUploadResult(false, "上传图片失败：网络没连接上，请连接网络");
				}
				showPhotos(newInfos);
				break;
			}
			default:
				break;
			}
		}

	}

	/**
	 * Built with this activity at construction time and used as the callback for the thumbnail
	 * request in case 1006.
	 */
	private ImageCallback imageCallback = new BitmapLoadCallback(this);

	void updateBitmapInImageView(Bitmap bitmap) {
		if (jobPhotoView != null) {
			jobPhotoView.initData(bitmap);
		}
	}

	private void showPhotos(Vector newInfos) {
		if (photoScrollView != null) {
			photoScrollView.initData(newInfos);
		}
	}

	private void cropImage(Uri uri) {
		// Asks for a square 256 by 256 crop with the bitmap returned in the result extras, which
		// case 1005 reads. A failure to start the crop screen is reported with a toast.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 256);
		intent.putExtra("outputY", 256);
		intent.putExtra("return-data", true); // if true,return data
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		try {
			startActivityForResult(intent, 1005);
		} catch (Exception e) {
			toast("系统不能进行缩放");
		}
	}

	private Uri getCameraUri() {
		// Creates a temporary jpg in the image cache directory on first use and returns the same
		// Uri afterwards. If file creation throws IOException it stays null and callers skip their
		// work.
		if (cameraUri == null) {
			try {
				cameraUri = Uri.fromFile(CacheUtil.createTempFile(
						CacheUtil.getImageCacheDir(PubBaseTemplateActivity.this),
						FileType.image, "jpg"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cameraUri;
	}

	private String getImagePath(Uri imageUri) {
		// Looks up the MediaStore DATA column for the Uri. No cursor gives null, which callers
		// replace with uri.getPath(). An empty cursor or any query error falls back to
		// imageUri.getPath(). The cursor is always closed.
		String path = null;
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getContentResolver().query(imageUri, proj, null, null,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(column_index);
			}
		} catch (Exception e) {
			path = imageUri.getPath();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return path;
	}

	@Override
	public final void onUploadResult(boolean success, String message) {
		// Success clears uploadError so the next submit can proceed. A failure stores the message
		// for the retry in onClick and shows it through runOnUiThread, which works from any
		// reporting thread.
		if (success) {
			uploadError = null;
		} else {
			uploadError = message;
			runOnUiThread(new ToastRunnable(this, message));
		}
	}

	public final int getScreenShortSide() {
		// Picks the smaller display side, for example 1080 for a 1080 by 1920 screen in either
		// orientation.
		Display display = getWindowManager().getDefaultDisplay();
		return (display.getWidth() > display.getHeight()) ? display.getHeight()
				: display.getWidth();
	}

	public final int getScreenLongSide() {
		Display display = getWindowManager().getDefaultDisplay();
		return (display.getWidth() > display.getHeight()) ? display.getWidth()
				: display.getHeight();
	}

	public final float getScreenDensity() {
		return getResources().getDisplayMetrics().density;
	}

	@Override
	public void onPickData(String key, JobPickInfo pickInfo) {
		// majorId and tagId are kept as pickedJobId and pickedJobName and later passed to
		// PublishPostRequest. A null pick keeps the earlier values and only shows a toast.
		if (pickInfo != null) {
			pickedJobId = pickInfo.majorId;
			pickedJobName = pickInfo.tagId;
		} else {
			toast("获取职位信息失败，请重新选择");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is built here: the publish progress dialog, cancelable and with its own key
		// listener. showDialog(1) in doSubmit reuses it.
		switch (id) {
		case 1:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.publish_post_message));
			progressDialog.setOnKeyListener(new PublishProgressKeyListener(this));
			progressDialog.setCancelable(true); // 使得再按返回键就会关闭进度框
			return progressDialog;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	/** Shows the publish result as a notification once the user has left the form. */
	void onPublishFinished(String msg) {
		// Nothing is posted while the activity is still active or when msg is null.
		if (msg != null && isFinishing()) {
			showPublishingDialog(msg);
		}
	}

	private void restoreFromPost(GJMessagePost post) {
		// Values spelled "null" are blanked in the map before the post's values are merged into
		// recoveryParams, which restoreView later hands to each field view.
		HashMap map = post.getNameValues();
		Iterator interator = map.keySet().iterator();
		while (interator.hasNext()) {
			String key = (String) interator.next();
			if (((String) map.get(key)).equals("null")) {
				map.put(key, "");
			}
		}
		recoveryParams.putAll(post.getNameValues());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag PubPublishLauncher set on opening this screen, so publishing can start again.
		ConfigFlags.testMode = false;
	}

	@Override
	public void onBackPressed() {
		// While the loading panel is shown, back closes the screen at once. Sources 4 and 8 also
		// close at once. Every other source clears the progress dialog and goes through the exit
		// flow in onBackRequested.
		if (!loadingLayout.isShown()) {
			if (fromType == 4
					|| fromType == 8) {
				finish();
			} else {
				removeDialog(1);
				onBackRequested(0x000003F3);
			}
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Mirrors onBackPressed for back and home keys. Returning false after onBackRequested
		// keeps the default handling from closing the screen. With the loading panel shown, the
		// progress dialog is dismissed and default handling runs.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			if (!loadingLayout.isShown()) {
				if (fromType == 4
						|| fromType == 8) {
					return super.onKeyDown(keyCode, event);
				} else {
					removeDialog(1);
					onBackRequested(0x000003F3);
					return false;
				}
			} else {
				dismissProgressDialog();
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handle back key press request
	 */
	private void onBackRequested(int code) {
		// While publishState is 1, the user may leave and the screen closes after posting a
		// notification. Otherwise a confirm dialog asks first, and its wording depends on fromType
		// and on house-app edit mode.
		if (publishState == 1) {
			showPublishingDialog("发布中");
			finish();
		} else {
			String btnText = fromType == 1 ? "是否放弃修改？"
					: (GJApplication.isHouseApp && editPost != null ? "是否取消房源编辑？"
							: "是否放弃发帖？");
			showConfirmDialog(getResources().getString(R.string.dialog_error),
					btnText, new ExitConfirmListener(this), null);
		}
	}

	@Override
	public void onPickAreaData(int province, int city) {
		// Ignored when the form had no quick xiaoqu view, since restoreView sets quickXiaoquView
		// only when it meets one.
		if (quickXiaoquView != null) {
			quickXiaoquView.onPickAreaData(province, city);
		}
	}

	public final void setJobCategoryName(String jobCategoryName) {
		this.jobCategoryName = jobCategoryName;
	}

	protected void loadSavedData() {
		// Replaces recoveryParams with the conditions stored by submitWithFlag, so the person and
		// phone set in onCreate are dropped. Stored user info is then merged back, and
		// onDataLoaded runs only when something was stored.
		int index = GJApplication.isHouseApp ? 1 : 0;
		recoveryParams = templateStore.loadConditions(index, categoryId,
				subCategoryId);
		if (recoveryParams != null && recoveryParams.size() > 0) {
			recoveryParams.putAll(ConditionStore.loadUserInfo(mContext));
			onDataLoaded();
		}

	}

	/**
	 * Empty here. loadSavedData calls it once saved values are in recoveryParams.
	 */
	protected void onDataLoaded() {
	}

	protected final HashMap collectPostParams() {
		// Uses the same two-level walk as validateForm, but only copies values into saveParams
		// without validating, and returns that same map.
		int childCount = formLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = formLayout.getChildAt(i);
			if (!saveViewData(child) && child instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) child;
				int innerCount = layout.getChildCount();
				for (int j = 0; j < innerCount; j++) {
					saveViewData(layout.getChildAt(j));
				}
			}
		}
		return saveParams();
	}

	private boolean saveViewData(View child) {
		// Covers the same field types as restoreView and validateView, except that the phone
		// credit view is never saved.
		if (child instanceof PubCheckboxView) {
			((PubCheckboxView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof Pub1InputView) {
			((Pub1InputView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof Pub1InputView1Spinner) {
			// save input and spinner value
			((Pub1InputView1Spinner) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof Pub1SpinnerOptionButton) {
			((Pub1SpinnerOptionButton) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof Pub2InputView) {
			((Pub2InputView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubQuickXiaoquView) {
			((PubQuickXiaoquView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubBuyPromiseView) {
			((PubBuyPromiseView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubPeizhiView) {
			((PubPeizhiView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubOnclickView) {
			((PubOnclickView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubSelectSpinnerView) {
			((PubSelectSpinnerView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubNormalSpinnerView) {
			((PubNormalSpinnerView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubWheelView) {
			((PubWheelView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubHorizontalScrollView) {
			((PubHorizontalScrollView) child).loadUserSavePostData(saveParams());
			return true;
		} else if (child instanceof PubJobAddPhotoView) {
			((PubJobAddPhotoView) child).loadUserSavePostData(saveParams());
			return true;
		}
		return false;
	}

	protected final void showAlert(String message) {
		showAlertDialog(
				getResources().getString(R.string.dialog_error),
				message,
				new DialogFinishClickListener(this));
	}

	void showPublishingDialog(String msg) {
		// Posts a notification whose ticker is the message, with empty title and text and an empty
		// one-shot content intent. The fixed id makes a newer notification replace an older one,
		// and nothing is posted if notificationManager was never set.
		Intent intent = new Intent();
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Notification notify = new NotificationCompat.Builder(this)
				.setTicker(msg).setContentTitle("")
				.setContentText("")
				.setSmallIcon(R.drawable.ic_notify_post_complete)
				.setLargeIcon(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_notify_post_complete))
				.setAutoCancel(true)
				.setContentIntent(pi)
				.getNotification();
		// Zero defaults, so the notification uses no default sound, vibration or lights.
		notify.defaults = 0;
		if (notificationManager != null) {
			notificationManager.notify(87114521, notify);
		}
		// The Handler belongs to the calling thread's looper and runs CancelTaskRunnable two
		// seconds later.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new CancelTaskRunnable(this), 2000);
	}
}
