/*
 * Shows a job post's detail page in a WebView and links the page's JavaScript to native actions:
 * calling, maps, image viewing, company listings and résumé submission. onCreate takes the post
 * from DataCore using the intent's key. initView then sets up the WebView and the favourite
 * button, and loads a detail URL built from the post's url, puid and domain. Page calls arrive
 * through the JavaScriptInterface registered as "Android". The résumé flow opens dialogs by id
 * through onCreateDialog, and network replies are posted to mHandler. Fields such as telList,
 * uName, mJobsResumeInfo and index carry state from a request method to the dialog it opens.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.cache.MapData;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.history.CallHistoryItem;
import com.oblalor.android.jobs.data.JobsResumeInfo;
import com.oblalor.android.jobs.data.JobsResumeInfoItem;
import com.oblalor.android.jobs.data.JobsServersClient;
import com.oblalor.android.jobs.html5.LocalFileContentProvider;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.CustomDialog;
import com.oblalor.android.ui.MyWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 招聘详情页面，使用 WebView 加载网页来显示数据
 */
public class JobsPostContentHTML5Activity extends GJLifeActivity {

	/**
	 * Message codes for mHandler. MSG_LOAD_DATA_COMPLETED carries the parsed résumé list, with the
	 * HTTP status in arg1. MSG_POST_RESUME_BACK carries only the submission status.
	 */
	public static final int MSG_LOAD_DATA_COMPLETED = 1;
	public static final int MSG_POST_RESUME_BACK = 2;
	
	/**
	 * Ids passed to showDialog and removeDialog and resolved in onCreateDialog. They must stay
	 * distinct, because the platform caches the created dialog per id.
	 */
	private final static int DIALOG_ISCALL = 5000;		
	private final static int DIALOG_SELECT_CALL_PHONE_NUM = 1000;
	private final static int DIALOG_CREATE_POST_DIALOG = 2000;
	private final static int DIALOG_NETWORK_TIOME_OUT = 3000;
	private final static int DIALOG_NETWORK_ERROR = 4000;
	private static final int DIALOG_LOAD_RESUME = 6000;
	private static final int DIALOG_PUT = 7000;
	private static final int DIALOG_PUSH_TYPE = 8000;
	
	public static final String KEY_CATE_ID = "cate_id";
	/**
	 * Static, so the post loaded in initData is held at class level. Each onCreate that reaches
	 * the lookup replaces it.
	 */
	public static GJMessagePost mGJMessagePost = null;
	private MyWebView mWebView;
	/**
	 * Screen size as width_height, e.g. 720_1280, sent as the clientAgent query parameter.
	 */
	private String mClientAgent = "";
	private String mNetwork = "";
	private Context mContext;
	
	private LinearLayout mProgressLayout;
	
    /**
     * Public and static. It is sent as the type query parameter and as the type in the page-load
     * timing log, and it defaults to 1.
     */
    public static int type = 1;
    /**
     * Read from the company_jobs extra. When true, the page's request for a company's other posts
     * closes this screen instead of opening a new list.
     */
    private boolean isCompanyJobs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the superclass has set this flag, no layout is set and nothing else in onCreate
		// runs.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		
        GJApplication.getUserTracer().add(602);
        
		setContentView(R.layout.jobs_activity_post_content_html5);
		mContext = getApplicationContext();

		// initData must run before initView, because initView dereferences mGJMessagePost.
		initData();
		
		// 数据无效时 initData 已结束页面
		if (isFinishing()) {
			return;
		}
		
		initView();

	}

	/**
	 * Reads the post from DataCore under the intent's key extra. A key that is absent, or that
	 * maps to null, finishes the activity. The optional key1 extra supplies the subcategory used
	 * only as an analytics label.
	 */
	private void initData() {
		mClientAgent = GJApplication.getWidth() + "_" + GJApplication.getHeight();
		mNetwork = NetworkUtils.getNetworkType();
		Intent intent = getIntent();
		String key = intent.getStringExtra("key"); // 加载数据传递的key
		if (!DataCore.isContainsKey(key)) {
			finish();
			return;
		}

		String key1 = intent.getStringExtra("key1");
		if (key1 != null) {
			subGJCategroyVersion = (GJCategroyVersion) DataCore.get(key1, false);
		}

		mGJMessagePost = (GJMessagePost) DataCore.get(key, false);
		if (mGJMessagePost == null) {
			finish();
		} else {
			// Read only once the post exists. It defaults to false when the extra is absent.
			isCompanyJobs = intent.getExtras().getBoolean("company_jobs", false);
		}
	}

	/**
	 * 设置页面进度条是否显示
	 */
	private void isShowProgressLayout(final boolean isShow){
		// Posted to the UI thread because WebViewClient callbacks call it. true shows the spinner
		// and hides the page, false does the reverse, so one of the two views is visible
		// afterwards.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(isShow){
					mWebView.setVisibility(View.GONE);
					mProgressLayout.setVisibility(View.VISIBLE);
				}else{
					mWebView.setVisibility(View.VISIBLE);
					mProgressLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Sets up the title, the favourite toggle and the WebView. It then loads the detail page or,
	 * if the post lacks url, puid or domain, hides both views and shows an alert whose button
	 * finishes with RESULT_OK.
	 */
	private void initView() {

		TextView centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("信息详情");

		// A status of 1 means the post is already collected and selects the filled icon. Any other
		// value shows the add icon.
		int state = mGJMessagePost.getCollectDataStatus(mContext, "collect", 0);

		final ImageView rightImageView = (ImageView) findViewById(R.id.right_image_btn);
		rightImageView.setImageResource(state == 1 ? R.drawable.ic_favorite : R.drawable.ic_add_favorite);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After toggling, the stored status is read again to choose the icon, so the icon
				// matches what was persisted rather than what was intended.
				collectJobsPostItem(); // 切换收藏状态

				int state = mGJMessagePost.getCollectDataStatus(getApplicationContext(),
						"collect", 0);

				rightImageView.setImageResource(state == 1 ? R.drawable.ic_favorite : R.drawable.ic_add_favorite);
			}
		});

		
		mProgressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
		
		mWebView = (MyWebView) findViewById(R.id.jobs_post_content_webview);
	    WebSettings webSettings = mWebView.getSettings();
        
	    // JavaScript must be on for the page to reach the Android bridge. DOM storage and database
	    // storage let the page keep local data under the path built from this class's package
	    // name.
	    webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath("/data/data/" + getClass().getPackage().getName() + "/app_database/");
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(false);
        // Cached copies are used even when stale; the network is used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        
        mJavaScriptInterface = new JavaScriptInterface(this);
        // Page scripts call the public methods of this object under the name Android.
        mWebView.addJavascriptInterface(mJavaScriptInterface, "Android");
        
        mWebView.setWebViewClient(new WebViewClient(){
        	
        	/** 页面加载是否出错 */
    		boolean isReceivedError = false;
        	@Override
        	public void onPageStarted(final WebView view, String url, Bitmap favicon) {

        	    //异步退出时不显示 进度条        	    
        		if(!isFinishing()){
        			// Callbacks that arrive after finish() are ignored, so a closing screen shows
        			// no spinner or dialog. startTime marks the start of the load timed in
        			// onPageFinished.
        			startTime = System.currentTimeMillis();
			    	super.onPageStarted(view, url, favicon);
			    	isShowProgressLayout(true); 
        		}
        	}
        	
        	@Override
        	public void onLoadResource(WebView view, String url) {
        	    //异步退出时不显示 进度条
        		if(!isFinishing()){
        			// Each resource URL the page loads is passed to
        			// LocalFileContentProvider.checkResourceVersion before the default handling.
        			LocalFileContentProvider.checkResourceVersion(url);	
        			super.onLoadResource(view, url);
        		}
        	}
        	
        	@Override
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	    //异步退出时不显示 进度条
        		if(!isFinishing()){
        			// This flag is read and cleared in onPageFinished. It is shared across loads
        			// within the same client.
        			this.isReceivedError = true; //加载页面出现异常
        		}
        	}
        	
	        @Override
	        public void onPageFinished(final WebView view, final String url) {  

	        	if(!isFinishing()){
		        	super.onPageFinished(view, url);	        		
		        	// An error during the load hides both the page and the spinner and offers two
		        	// choices. Retry shows the spinner and reloads the same url. Cancel finishes
		        	// with RESULT_OK.
		        	if(this.isReceivedError){//加载页面加载出现了异常
		        		mWebView.setVisibility(View.GONE);
		        		mProgressLayout.setVisibility(View.GONE);
		        		
		        		showConfirmDialog("提示", "网络连接失败，是否重试？",
							new DialogInterface.OnClickListener() {
					
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mProgressLayout.setVisibility(View.VISIBLE);
				        			mWebView.loadUrl(url);
							    }
							}, 
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									setResult(Activity.RESULT_OK, intent);
									finish();
							    }
							});
		        		
		        		// Cleared after the dialog so that a later clean reload is treated as a
		        		// success.
		        		this.isReceivedError = false;
		        		
		        	}else{//加载页面加载正常
		        		// On success the page is shown, and the time since onPageStarted is logged
		        		// with event 860 and the current type.
		        		isShowProgressLayout(false);	
		        		
		        		//统计时长
		    		    long endTime = System.currentTimeMillis();
		    		    StringUtil.addWebViewLog(860, type, startTime, endTime);
		        	}
	        	}
	        }
        });
           
		String url = "";
        // All three post fields must be non-null, and each is trimmed. Example: url a, puid 7,
        // domain d, screen 720_1280, network wifi and type 1 give
        // ...wanted_detail.php?os=android&durl=a&puid=7&domain=d&clientAgent=720_1280&network=wifi&type=1.
        if (mGJMessagePost != null && mGJMessagePost.getUrl() != null && mGJMessagePost.getPuid() != null && mGJMessagePost.getDomain() != null) {
        	url = ServiceProtocolBasic.HTML5_URL + "/wanted/mobile/wanted_detail.php?os=android&durl=" + mGJMessagePost.getUrl().trim() + "&puid="
    		+ mGJMessagePost.getPuid().trim() + "&domain=" + mGJMessagePost.getDomain().trim() + "&clientAgent="
    		+ mClientAgent + "&network=" + mNetwork + "&type=" + type;
        	mWebView.loadUrl(url);
        } else {
        	mWebView.setVisibility(View.GONE);
        	mProgressLayout.setVisibility(View.GONE);
        	
            if(!isFinishing())
            	showAlertDialog("提示", "服务器数据出错！", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
                  
                  });
        }
	}

	/**
	 * Time in milliseconds of the latest onPageStarted, read by onPageFinished to time the load.
	 */
	private long startTime;
	
	/**
     * 跳转到地图界面
     */
	public void startMap(double mLatitude, double mLongitude, String description) {
		// Called from the page bridge, and a null or empty description becomes an empty string.
		// With maps enabled, a map opens only when the configured vendor string matches the single
		// handled value; otherwise nothing happens. With maps disabled, a toast is shown.
		if (description == null || description.length() <= 0) {
			description = "";
		}

        String mapVendor = getString(R.string.mapVendor);
		if (DataCore.getIsEnableMap()) {
			if (mapVendor.equals("google")) {
				MapData mMap = new MapData();
                mMap.loadMap(mLatitude, mLongitude, JobsPostContentHTML5Activity.this, description);
			}
		} else {
			toast(getString(R.string.postContent_earth_not_used));
		}
	}

	/** 收藏状态 */
	private int isSavaState;

	/**
	 * 收藏或取消收藏当前帖子
	 */
	private void collectJobsPostItem() {
		// Toggles the favourite. serializeToFile runs first, and its result is kept in
		// isSavaState. A result of 1 is handled as already collected, so the post is deleted. A
		// result of 0 is a fresh save, traced with event 451 and the category id. Any other value
		// shows the failure toast.
		isSavaState = mGJMessagePost.serializeToFile(getApplicationContext(), "collect");
		if (isSavaState == 1) {

			if (GJApplication.isJobsClient) {
                MobclickAgent.onEvent(JobsPostContentHTML5Activity.this, "FullTimeDetail_bn_CancelCollect");
			}

			if (mGJMessagePost.deleteCollected(getApplicationContext())) {
				toast("取消收藏成功");
			} else {
				toast("取消收藏失败");
			}
		} else {

			if (GJApplication.isJobsClient) {

				HashMap<String, String> purchase = new HashMap<String, String>();
				if (subGJCategroyVersion != null) {
	        		// The analytics event carries the subcategory name only when key1 supplied
	        		// one.
	        		purchase.put("小类", subGJCategroyVersion.getCatagroyName());				
	        		MobclickAgent.onEvent(JobsPostContentHTML5Activity.this, "FullTimeDetail_bn_collect", purchase);
				} else {

					MobclickAgent.onEvent(JobsPostContentHTML5Activity.this, "FullTimeDetail_bn_collect");
				}

			}

			if (isSavaState == 0) {
				ClientApplication.getUserTracer().add(451, String.valueOf(mGJMessagePost.getCategoryId()));
				toast("收藏成功");
			} else {
				toast("收藏失败");
			}
		}
	}

	/**
	 * 获取投递类型
	 */
	public void pushResumeItemButton() {
		// Entry point for the page's send-résumé call. An empty login id opens the chooser between
		// logging in and sending anonymously. Otherwise the résumés load directly.
		if (LoginHelper.getLoginId(mContext).equals("")) {
			showDialog(DIALOG_PUSH_TYPE);
		} else {
			loadingResumeItemList();
		}
	}

 
	/**
	 * Builds the two-choice dialog. The no-title feature must be requested before setContentView,
	 * so it comes first. The first choice only opens the login screen. The second continues
	 * anonymously into loadingResumeItemList.
	 */
	private Dialog getPushTypeDialog() {
		
		final Dialog dialog = new Dialog(this);
		Window win = dialog.getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawableResource(android.R.color.transparent);
		final View mView = LayoutInflater.from(this).inflate(R.layout.dialog_two_choice_select, null);
		dialog.setContentView(mView);
		win.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		
		TextView title = (TextView) mView.findViewById(R.id.title_choices);
		title.setText("请选择投递方式");
		
		TextView mContent1 = (TextView) mView.findViewById(R.id.choice_one_text);
		mContent1.setText("登录投递");
		TextView mContent2 = (TextView) mView.findViewById(R.id.choice_two_text);
		mContent2.setText("匿名投递");
		
		LinearLayout mFirst = (LinearLayout) mView.findViewById(R.id.choice_one_layout);
		LinearLayout mSecond = (LinearLayout) mView.findViewById(R.id.choice_two_layout);
		
		
		mFirst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
				if(GJApplication.isJobsClient){
                    MobclickAgent.onEvent(JobsPostContentHTML5Activity.this, "SubmitResume_bn_login");
				}
				
				Intent intentlogin = new Intent(JobsPostContentHTML5Activity.this, GJLifeLoginActivity.class);
				startActivity(intentlogin);
			}
		});
		
		mSecond.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
				if(GJApplication.isJobsClient){
                    MobclickAgent.onEvent(JobsPostContentHTML5Activity.this, "SubmitResume_bn_incognito");
				}
				loadingResumeItemList();
				
			}
		});
		return dialog;
	}
	
	/**
	 * 加载简历数据
	 */
	private void loadingResumeItemList() {
		// If a list was already fetched, the picker opens directly. Otherwise the loading dialog
		// opens and the list is requested, with the reply going to resumeRequestListener. Nothing
		// happens while the activity is finishing.
		if(!isFinishing()){
			if(mJobsResumeInfo != null){
				showDialog(DIALOG_PUT);
			}else{
				showDialog(DIALOG_LOAD_RESUME);
				ServiceClientLife.getInstance().issueGetResumeListInfo(mContext, resumeRequestListener);
			}
		}
	}

	/**
	 * Set only by mHandler, after a status 0 reply with a non-empty list. Once set, later
	 * submissions skip the fetch.
	 */
	private JobsResumeInfo mJobsResumeInfo;

	
	/**
	 *  简历获取数据的监听器
	 */
	private RequestListener resumeRequestListener = new RequestListener() {
		// Dismisses the loading dialog and parses the reply stream. It then passes the result and
		// status code to mHandler, so the follow-up dialogs open from the handler.
		public void onHttpComplete(RequestEntry entry) {
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			InputStream is = (InputStream) entry.userData;
			JobsResumeInfo temp = GJParser4Json.parserGetResumeList(is);
			Message msg = mHandler.obtainMessage(MSG_LOAD_DATA_COMPLETED, entry.statusCode, 0, temp);
			mHandler.sendMessage(msg);
		}
	};

	/**
	 *  简历内容的PostItem
	 */
	private void pushJobsResumeItemForServerce(JobsResumeInfoItem resumeItem) {

		// Sends the chosen résumé's id, type and city index, together with the post's id and city.
		// Post category 2 is sent as 4, and every other category as 12. The reply goes to
		// downloadListenerByPush.
		String resumeId = resumeItem.getId();

		String resumeType = resumeItem.getPostType();

		int resumeCity = resumeItem.getCityScriptIndex();

		String jobsId = mGJMessagePost.getId();

		int jobsCityId = mGJMessagePost.getCityId();

		int categoryId = (mGJMessagePost.getCategoryId() == 2 ? 4 : 12);

		JobsServersClient.getInstance().issueRequestPostJobsResume(mContext, resumeId, resumeType, resumeCity, jobsId,
				jobsCityId, categoryId, downloadListenerByPush);
	}

	private String[] telList;
	
	private String uName = "";

	/**
	 * 打电话
	 */
	public void requestCall(String phone,String userName) {
		
		// Keeps the contact name for the confirm dialog's title and splits the numbers on commas.
		// For example, 010-23456789,13800000000 gives two entries and opens the picker.
		// removeDialog discards the cached dialog so it is rebuilt with the current numbers. A
		// null or empty string shows a toast.
		this.uName = userName;
        
		telList = new String[0];
		if(phone != null && phone.length() > 0)
			telList = phone.split(",");
		else
			telList = new String[0];
		if (telList.length > 1) {
			removeDialog(DIALOG_SELECT_CALL_PHONE_NUM);
			showDialog(DIALOG_SELECT_CALL_PHONE_NUM);
		} else if(telList.length == 1){
			removeDialog(DIALOG_ISCALL);
			showDialog(DIALOG_ISCALL);
		}else if(telList.length == 0){
			toast("没有留电话号码");
		}
	}

	/**
	 * 获取投递数据
	 */
	private Dialog getPutPostDialog() {
		// Builds the résumé picker and returns null when the info or its list is missing or empty.
		// Listing status 5 adds the approved label to a title, and any other status adds the
		// pending label. A null item leaves its title null. The create-résumé button is added only
		// when new_resume is "1".
		if (mJobsResumeInfo == null) 
			return null;

		final Vector<JobsResumeInfoItem> resumeList = mJobsResumeInfo.getResumeInfoItemList();
		if (resumeList == null || resumeList.size() == 0) {
			return null;
		}

		String isNewByString = mJobsResumeInfo.getNew_resume();
		if (isNewByString != null && "1".equals(isNewByString)) {
			isNew = true;
		} else {
			isNew = false;
		}

		String[] titles = new String[resumeList.size()];
		for (int i = 0; i < resumeList.size(); i++) {
			JobsResumeInfoItem item = resumeList.get(i);
			if (item == null) {
				continue;
			} else if (item.getListingStatus() == 5) {
				titles[i] = item.getTitle() + "(审核通过)";
			} else {
				titles[i] = item.getTitle() + "(审核中)";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(null);
		builder.setTitle("请选择您的简历");
		builder.setSingleChoiceItems(titles, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Records the tapped row. index starts at 0, which matches the preselected row 0.
				index = which;
			}
		});
		builder.setPositiveButton("投递简历", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				HashMap<String, String> purchase = new HashMap<String, String>();
				if (subGJCategroyVersion != null) {
					purchase.put("小类", subGJCategroyVersion.getCatagroyName());

					if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(JobsPostContentHTML5Activity.this, "SubmitResume_bn_submit", purchase);
					}
				} else {

					if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(JobsPostContentHTML5Activity.this, "SubmitResume_bn_submit");
					}
				}

				// Only an approved résumé (status 5) is submitted. A pending one gets a toast
				// asking the user to collect the post and try again later.
				if (index >= 0) {
					JobsResumeInfoItem item = resumeList.get(index);
					if (item.getListingStatus() == 5) {
						pushJobsResumeItemForServerce(item);
					} else {
						toast("简历审核中，请先收藏，稍后再投");
					}
				} else {
					toast("投递失败");
				}
			}
		});
		if (isNew) {
			builder.setNegativeButton("创建新简历", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mCreatePostDialog != null) {
						mCreatePostDialog.dismiss();
					}
					openPutResumeActivity();
				}
			});
		}
		return builder.show();
	}

	 
	
	/**
	 * 没有简历时弹出的提示框
	 */
	private Dialog mCreatePostDialog = null;
	

	/**
	 * 处理简历加载与投递结果
	 */
	private Handler mHandler = new Handler() {
		
		// Created in a field initializer, so it is bound to the thread that builds the activity.
		// Messages that arrive after finish() are dropped.
		public void handleMessage(Message msg) {

		    if(isFinishing())
		        return;
		    
			switch (msg.what) {
			case MSG_LOAD_DATA_COMPLETED:

				int statusCode = msg.arg1;
				// Status 0 with items stores the list and opens the picker. Status 0 with no items
				// offers to create a résumé. Status 1 or 2 shows the timeout dialog, which can
				// retry. Any other status shows the plain error dialog.
				if (statusCode == 0) {
					JobsResumeInfo temp = (JobsResumeInfo) msg.obj;
					if (temp != null && temp.mJobsResumeInfoItemList != null && !(temp.mJobsResumeInfoItemList.isEmpty())) {
						mJobsResumeInfo = temp;
						showDialog(DIALOG_PUT);
					} else {
						showDialog(DIALOG_CREATE_POST_DIALOG);
					}
				} else if (statusCode == 1 || statusCode == 2) {
					showDialog(DIALOG_NETWORK_TIOME_OUT);
				} else {
					showDialog(DIALOG_NETWORK_ERROR);
				}
				break;
			case MSG_POST_RESUME_BACK:

				int statusResemeBackCode = msg.arg1;
				// Only status 0 counts as a successful submission.
				if (statusResemeBackCode == 0) {
					toast("投递成功");
				} else {
					toast("投递失败");
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Forwards only the submission's status code to mHandler; the response body is not read.
	 */
	private RequestListener downloadListenerByPush = new RequestListener() {
		@Override
		public void onHttpComplete(RequestEntry entry) {
			Message msg = mHandler.obtainMessage(MSG_POST_RESUME_BACK, entry.statusCode, 0, null);
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Set by getPutPostDialog from new_resume. It decides whether the create-résumé button is
	 * added.
	 */
	private boolean isNew = false;
	

	/**
	 * 简历选择列表索引
	 */
	private int index;
	
	/**
	 * 加载简历的进度框
	 */
	private ProgressDialog progressDialog;
	/**
	 * Optional subcategory from key1. When it is null, analytics events are sent without the
	 * subcategory label.
	 */
	private GJCategroyVersion subGJCategroyVersion;
    /**
     * Kept in a field so the activity holds the instance it registered with the WebView.
     */
    private JavaScriptInterface mJavaScriptInterface;

	/**
	 * The platform creates each id's dialog once and then reuses it. The call dialogs are removed
	 * in requestCall so they are rebuilt. DIALOG_ISCALL uses the first number with its spaces
	 * removed, so 138 0000 0000 becomes 13800000000.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ISCALL:
		
			String teNum = telList[0];
			final String tel = teNum.replaceAll(" ", "");
			return new AlertDialog.Builder(this)
	        		.setTitle("联系人："+uName)
	                .setMessage(tel)
	                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                        call(tel);
	                    }
	                })
	                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    }
	                })
	                .create();
				case DIALOG_SELECT_CALL_PHONE_NUM:
					dialog = creatDialogMenu(telList);
					break;
				case DIALOG_CREATE_POST_DIALOG:
					dialog = getCreatePostDialog(this);
					// Kept so the create button in this dialog, or in the picker, can dismiss it
					// before opening the résumé editor.
					mCreatePostDialog = dialog;
					break;
				case DIALOG_NETWORK_TIOME_OUT:
					return new AlertDialog.Builder(this)
			                .setTitle("提示")
			                .setMessage(R.string.networknoresponse)
			                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int whichButton) {
			                    	// Retry re-runs the whole load path, which reopens the loading
			                    	// dialog and sends a new request.
			                    	loadingResumeItemList();
			                    }
			                })
			                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int whichButton) {
			                    	
			                    }
			                })
			                .create();
				case DIALOG_NETWORK_ERROR:
					return new AlertDialog.Builder(this)
			                .setTitle("提示")
			                .setMessage(R.string.networkerror)
			                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int whichButton) {
			                    	
			                    }
			                })
			                .create();
				case DIALOG_LOAD_RESUME:
					// Stored in progressDialog so resumeRequestListener can dismiss it when the
					// reply arrives.
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("正在加载简历...");
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							
						}
					});
					progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					return progressDialog;
				case DIALOG_PUT:
					// Because the dialog is cached by id, reopening DIALOG_PUT shows the list as
					// it was first built.
					mPutPostDialog = getPutPostDialog();
					dialog = mPutPostDialog;
					break;
				case DIALOG_PUSH_TYPE:
					mChoiseDialog = getPushTypeDialog();
					dialog = mChoiseDialog;
					break;
				default:
					dialog = super.onCreateDialog(id);
					break;
		}
		return dialog;
	}
	// 弹出投递的dialog
	private Dialog mPutPostDialog = null;
	/**
	 * Holds the chooser between login and anonymous sending that was built for DIALOG_PUSH_TYPE.
	 */
	private Dialog mChoiseDialog = null;

	/**
	 * 弹出没有投递的提示框
	 */
	private Dialog getCreatePostDialog(Context context) {

		// Shown when the résumé list comes back empty. Its width is 95% of the display, e.g. 684
		// px on a 720 px screen. Its button dismisses it and opens the résumé editor.
		final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialogStyle);

		Window dialogWindow = dialog.getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		// 改变对话框的宽度
		WindowManager.LayoutParams lps = dialogWindow.getAttributes();
		Display display = windowManager.getDefaultDisplay();
		lps.width = (int) (display.getWidth() * 0.95);

		dialogWindow.setAttributes(lps);
		final View mView = LayoutInflater.from(mContext).inflate(R.layout.jobs_item_put_2_dialog, null);
		dialog.setContentView(mView);

		Button mCenter = (Button) mView.findViewById(R.id.button_one_center);
		mCenter.setText("免费创建简历 ");
		dialog.setCancelable(true);

		mCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCreatePostDialog != null) {
					mCreatePostDialog.dismiss();
				}

				openPutResumeActivity();
			}
		});
		return dialog;
	}

	/**
	 * Opens the template editor for a résumé, with categoryid -5 and fromType 4. jobContentId is
	 * 11 for posts of category 2 and 8 for all others.
	 */
	private void openPutResumeActivity() {

		int id = (mGJMessagePost.getCategoryId() == 2) ? 11 : 8;
		mGJMessagePost.getSubCategoryId();
		Intent publishIntent = new Intent(JobsPostContentHTML5Activity.this, TemplateActivity.class);
		publishIntent.putExtra("categoryid", -5);
		publishIntent.putExtra("jobContentId", id);
		publishIntent.putExtra("fromType", 4);
		startActivity(publishIntent);
	}

	/**
	 * 初始化电话模块
	 */
	private Dialog creatDialogMenu(final String[] strsNums) {
		// Removes spaces from each number in place, so telList itself changes. The tapped entry is
		// dialled with the cleaned string.
		for (int i = 0; i < strsNums.length; i++) {
			strsNums[i] = strsNums[i].replaceAll(" ", "");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pick_number);
		builder.setItems(strsNums, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String phoneNum = strsNums[item];
				call(phoneNum);
			}
		});
		return builder.create();
	}

	/**
	 * Saves the post to call history before dialling. If the number contains the zhuan string,
	 * that text is replaced with the two-second-pause string and the format check is skipped.
	 * Otherwise the number must pass isPhoneNumberValid, or only a toast appears. Exceptions
	 * raised while starting the call are printed and swallowed.
	 */
	private void call(String phoneNum) {
		CallHistoryItem.saveCallHistory(mContext, mGJMessagePost);

		String zhuan = getString(R.string.zhuan);
		boolean has2SPause = phoneNum.contains(zhuan);
		if (has2SPause) {
			phoneNum = phoneNum.replace(zhuan, getString(R.string.twosecondspause));
		}

		try {
			if (has2SPause || isPhoneNumberValid(phoneNum)) {
				Uri uri = Uri.parse("tel:" + phoneNum);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivityForResult(intent, 0);
			} else {
				toast("电话格式不符");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/** 匹配电话号码 */
	private static boolean isPhoneNumberValid(String phoneNumber) {
		// The whole string must match one of three forms. The first is an 11-digit number starting
		// 13, 14, 15 or 18. The second is a landline with an optional 0 area code and extension,
		// e.g. 010-23456789-123. The third is a 400 or 800 number followed by 7 to 10 digits with
		// optional hyphens; the lookahead rejects digit groups joined by three or more hyphens.
		boolean isValid = false;
		String expression = "(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK and an empty intent. Other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 返回到上一级
	 */
	public void onBackPressed() {
		// Gives the same result as the back-key path: RESULT_OK with an empty intent, then finish.
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * The bridge that page scripts call. Each method forwards to the activity, and two of them
	 * open new screens.
	 */
	public class JavaScriptInterface {
        /**
         * The activity passed at construction, used for toasts.
         */
        Context mContext;
    
        JavaScriptInterface(Context mContext) {
            this.mContext = mContext;
        }
        
        public void showToast(String toastString) {
            Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
        }
        
        //打电话
        public void openNativeTel(String phone, String userName){
           // Ignored once the activity is finishing. Otherwise requestCall splits the numbers and
           // shows the matching dialog.
           if(!isFinishing())
               requestCall(phone, userName);
        }
        
        //投递简历 
        public void sendResume(){
           // Ignored once the activity is finishing. Otherwise it starts the login-or-load résumé
           // flow.
           if(!isFinishing())
               pushResumeItemButton();
        }
        
        //直接定位
        public void openNativeMap(double mLatitude,double mLongitude,String adress){
           // Passes the coordinates and address to startMap, which turns a null address into an
           // empty string.
           startMap(mLatitude,mLongitude,adress);
        }

        /**
         * When this screen was itself opened from a company job list, it finishes with RESULT_OK
         * instead of opening another list. Otherwise the post id is parsed with 0 as the fallback:
         * 12345 gives 12345, and abc gives 0.
         */
        public void getCompanyOtherPost(final int company_id) {

        	if (isCompanyJobs) {
        		Intent intent = new Intent();
        		setResult(Activity.RESULT_OK, intent);
        		finish();
        	} else {

        		Intent intent = new Intent(JobsPostContentHTML5Activity.this, CompanyJobListActivity.class);
        		intent.putExtra("extra_title", "公司其他职位信息");

        		// 职位id
        		int id = StringUtil.parseInt(mGJMessagePost.getId(), 0);
        		intent.putExtra("extra_job_post_id", id);
        		
        		// 公司id
        		intent.putExtra("extra_company_id", company_id);
        		startActivity(intent);
        	}
        }

        //获得公司评论
        public void getCompanyAllComment(int company_id) {

        	// Opens the company comment list, passing the post's category id under KEY_CATE_ID and
        	// the company id.
        	Intent mIntent = new Intent(JobsPostContentHTML5Activity.this, JobsActivityCompanyCommentList.class);
        	mIntent.putExtra(KEY_CATE_ID, mGJMessagePost.getCategoryId());
        	mIntent.putExtra("extra_company_id", company_id);
        	
        	startActivity(mIntent);
        }
        
      	/** 查看大图 */
	public void getBigImage(String index,String listUrl) {
		
		if(listUrl != null && listUrl.length() > 0){			
			String[] list  = listUrl.split("~");
			Vector<String> mV = new Vector<String>();
			if(list != null && list.length > 0){
				for(String url : list){
					if(url != null)
						mV.add(url);
				}
			}
			
			Intent intent = new Intent(mContext,DisplayContentImageActivity.class);
				String key = DataCore.creatKey();
				DataCore.put(key, mV);
				intent.putExtra("key", key);
				
	            int i = 0;
	            try {
	                i = Integer.parseInt(index);
	            } catch (Exception e) {
	            }
	            intent.putExtra("imageIndex", i);
	            
				startActivity(intent);
        }
	}
	
    }

}
