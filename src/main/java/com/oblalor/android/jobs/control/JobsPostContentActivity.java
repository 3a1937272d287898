/*
 * Shows one job post, either as a two-page pager with job details and company details or as a
 * single company page, and runs the actions offered from it: saving to favorites, calling a listed
 * number, submitting a resume, and sending a report. Each network reply arrives in a
 * RequestListener callback, which turns it into a Message for mHandler; the handler then shows
 * dialogs and toasts. A bound phone-state service records when a call was placed, so the comment
 * screen can open after the call ends. Resume submission goes from a login check to a resume-list
 * fetch, then a selection dialog, then an upload. When no resume exists, it detours through a
 * resume editor whose returned post id is submitted instead.
 */
package com.oblalor.android.jobs.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateBinder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.history.CallHistoryItem;
import com.oblalor.android.jobs.data.JobsResumeInfo;
import com.oblalor.android.jobs.data.JobsResumeInfoItem;
import com.oblalor.android.jobs.data.JobsServersClient;
import com.oblalor.android.jobs.fragment.JobsPostCompanyFragment;
import com.oblalor.android.jobs.fragment.JobsPostContentFragment;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.sina.SinaShare;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.CustomDialog;
import com.oblalor.android.ui.TextListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments and other callers reach the post, the category names and the current tab through the
 * public fields and getters declared below. The activity relies on the platform's managed-dialog
 * cache, in which showDialog builds each id once through onCreateDialog and reuses it until
 * removeDialog discards it.
 */
public class JobsPostContentActivity extends GJLifeActivity {
    /**
     * Message codes for mHandler. For MSG_LOAD_DATA_COMPLETED, arg1 is the request status and obj
     * is the parsed resume list. MSG_POST_RESUME_BACK carries the status, the result flag and the
     * server text.
     */
    public static final int MSG_LOAD_DATA_COMPLETED = 1;
    public static final int MSG_POST_RESUME_BACK = 2;
    /**
     * Tab indices equal the pager positions in the two-page layout: job details at 0 and company
     * details at 1.
     */
    public static final int TAB_JOB_INFO = 0;
    public static final int TAB_COMPANY_INFO = 1;
    /**
     * Request codes and message codes are separate namespaces, so this value matching
     * MSG_POST_RESUME_BACK causes no clash. The login screen started from the favorite button
     * returns under this code.
     */
    public static final int LOGIN_COLLECT_REQUEST_CODE = 2;
    /**
     * Request code of the dial intent. Its result is the point at which the call-end check and the
     * comment prompt run.
     */
    private static final int CALLEND_REQUEST_CODE = 0;
    private static final int MSG_NETWORK_ERROR = 4;
    /**
     * LOGIN code resumes submission after the login screen returns OK. PUSH code receives the post
     * id created by the resume editor.
     */
    private static final int M_REQUEST_CODE_LGOIN = 10;
    private static final int M_REQUEST_CODE_PUSH = 20;
    private static final int MSG_FAVORITE_ERROR = 11;
    private static final int MSG_FAVORITE_SUCESS = 12;
    private static final int MSG_WAITING = 3;
    /**
     * Ids passed to showDialog and built in onCreateDialog. DIALOG_ISCALL and
     * DIALOG_SELECT_CALL_PHONE_NUM produce the same confirm-call dialog.
     */
    private static final int DIALOG_CREATE_POST_DIALOG = 2000;
    private static final int DIALOG_NETWORK_TIOME_OUT = 3000;
    private static final int DIALOG_NETWORK_ERROR = 4000;
    private static final int DIALOG_LOAD_RESUME = 6000;
    private static final int DIALOG_PUT = 7000;
    private static final int DIALOG_PUSH_TYPE = 8000;
    private static final int DIALOG_SELECT_CALL_PHONE_NUM = 1000;
    private static final int DIALOG_ISCALL = 5000;
    /**
     * The report dialog's id shares its value with MSG_NETWORK_ERROR, but dialog ids and message
     * codes are never compared with each other.
     */
    private static final int DIALOG_VOTEPOST_ID = 4;
    public static final String EXTRA_COMPANY_OTHER_JOBS = "company_other_jobs";
    /**
     * Action code for showSelectPhoneDialog; calling is the only action the click handler acts on.
     */
    private static final int ACTION_CALL = 0;
    /**
     * Values for arg1 of MSG_WAITING: START shows the report progress dialog and STOP dismisses
     * it.
     */
    private static final int PARAM_VOTEPOST_WAITING_START = 0;
    private static final int PARAM_VOTEPOST_WAITING_STOP = 1;
    /**
     * DataCore key under which the unsent report text and contact are kept between dialogs.
     */
    private static final String reportinfo_key = "feedback";
    /**
     * Values stored in resultFlag and sent as arg2 of MSG_POST_RESUME_BACK.
     */
    private static final int RES_FAIL = 0;
    private static final int RES_SUS = 1;
    /**
     * Set only by showTab, so it follows both tab clicks and swipes.
     */
    public int mCurrentTabIndex = TAB_JOB_INFO;
    public boolean isGotGJCommentPost = false;
    public boolean isCompanyOtherJob = false;
    /**
     * Built in onCreate. When the scale-out finishes, the credit layouts of both fragments are
     * hidden.
     */
    public Animation mAnimScaleIn;
    public Animation mAnimScaleOut;
    public String mCategoryName;
    public String mSubCategoryName;
    /**
     * The post being shown, fetched from DataCore in initData. Favorites, calls, submission and
     * reports all read its puid, ids, phones or category from it.
     */
    public GJMessagePost mGJMessagePost;
    /**
     * Both comment screens open only while this is non-null; it is never assigned in this class.
     */
    public GJCommentPost mGJCommentPost;
    private TextView mTitleTextView;
    private TextView mJobInfoTextView;
    private RelativeLayout mJobInfoTab;
    private TextView mCompanyInfoTextView;
    private RelativeLayout mCompanyInfoTab;
    private Cityinfor mCityinfor;
    private TextView mFavoriteTextView;
    /**
     * Taken from the "isCompany" extra. When true, the pager holds only the company page, and the
     * tab strip, favorite button and browse-history save are all skipped.
     */
    private boolean isCompanyDetail;
    /**
     * From "extra_from"; the value 1 enables the category-detail analytics events.
     */
    private int mFrom;
    /**
     * Application context, used for network calls, login lookups and the page inflater. Dialogs
     * are built with the activity itself.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set only when a resume-list reply holds at least one resume; getPushPostDialog builds its
     * choices from it.
     */
    private JobsResumeInfo mJobsResumeInfo;
    private GJCategroyVersion mGJCategroyVersion;
    /**
     * Non-null from onServiceConnected until unbindPhoneService, so every use checks for null
     * first.
     */
    private PhoneStateBinder mGJPhoneBinder;
    /**
     * Report progress dialog, created lazily on MSG_WAITING start and nulled on stop, so the next
     * report builds a fresh one.
     */
    private ProgressDialog mProcessDialog;
    /**
     * Inflated by votePostDialog. doSendOnVotePost and getInputHistory read its text fields, so
     * the report dialog must have been built first.
     */
    private View mReportAbuseDialogView;
    /**
     * Last report contact and text read by doSendOnVotePost; the cancel button of the retry dialog
     * saves them as a draft.
     */
    private String mPhone;
    private String mOpinion;
    /**
     * Resume loading dialog, created for DIALOG_LOAD_RESUME and dismissed when the resume-list
     * reply arrives.
     */
    private ProgressDialog progressDialog;
    private ViewPager mViewPager;
    private JobsPostContentFragment mJobsPostContentFragment;
    private JobsPostCompanyFragment mJobsPostCompanyFragment;
    /**
     * Action value sent with every favorite request.
     */
    private int actionType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class sets this flag when the app stopped unexpectedly; setup is skipped
        // entirely and no layout is set.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getUserTracer().add(602);
        mContext = getApplicationContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        // The layout must be set before initView, because initView finds every view by id in it.
        setContentView(R.layout.jobs_activity_content);
        // Any exception during setup, such as a missing view, finishes the activity instead of
        // letting it crash.
        try {
            initData();
            initView();
            // 道聚城数据分析点
            if (GJApplication.isJobsClient) {
                MobclickAgent.onEvent(this, "FullTimeDetail_DetailShow");
            }
            // Arguments are fromX, toX, fromY, toY, pivotX, pivotY. Width stays at 1.0 while
            // height grows from 0 to 1, around a pivot at x 0 and a y of 46 dp converted to
            // pixels.
            mAnimScaleIn = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, 0.0F,
                    Utils.dipToPx(46.0F));
            // Fill-after keeps the final scale once the 300 ms run ends, so the view does not snap
            // back.
            mAnimScaleIn.setFillEnabled(true);
            mAnimScaleIn.setFillAfter(true);
            mAnimScaleIn.setDuration(300L);
            // The reverse of the scale-in: height shrinks from 1 to 0 in 100 ms around the same
            // pivot.
            mAnimScaleOut = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, 0.0F,
                    Utils.dipToPx(46.0F));
            mAnimScaleOut.setFillEnabled(true);
            mAnimScaleOut.setFillAfter(true);
            mAnimScaleOut.setDuration(100L);
            mAnimScaleOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both null checks are needed because the job fragment is never created in
                    // company-only mode. The credit layout is then set to GONE, so it no longer
                    // takes space after shrinking.
                    if (mJobsPostContentFragment != null) {
                        mJobsPostContentFragment.setCreditLayoutVisibility(View.GONE);
                    }
                    if (mJobsPostCompanyFragment != null) {
                        mJobsPostCompanyFragment.setCreditLayoutVisibility(View.GONE);
                    }
                }
            });
            // Binding is asynchronous. The binder reaches conn later, and onResume attaches the
            // handler again if it was already connected.
            bindPhoneService();
        } catch (Exception e) {
            finish();
        }
    }

    private void initData() {
        // initialize extra data for particular displaying style or operation
        Intent intent = getIntent();
        // Defaults to 0 when absent, which disables the classify analytics checks.
        mFrom = intent.getIntExtra("extra_from", 0);
        // The current field value, false, serves as the default.
        isCompanyOtherJob = intent.getBooleanExtra(EXTRA_COMPANY_OTHER_JOBS,
                isCompanyOtherJob);
        // The post travels as a DataCore key rather than as an intent extra. An unknown key
        // finishes the activity.
        String key = intent.getStringExtra("extra_post");
        if (null != key) {
            mGJMessagePost = (GJMessagePost) DataCore.get(key, false);
            if (mGJMessagePost == null) {
                finish();
                return;
            }
        }
        // Optional category version under "key1". getSubGJCategroyVersion returns it, and the
        // submit analytics reads its name.
        key = intent.getStringExtra("key1");
        if (null != key) {
            mGJCategroyVersion = (GJCategroyVersion) DataCore.get(key, false);
        }
        isCompanyDetail = intent.getBooleanExtra("isCompany", false);
        // 保存至浏览过列表
        if (!isCompanyDetail) {
            mGJMessagePost.saveToBrowseHistory(mContext, "browsehistory");
        }
        // Defaults to -1 when absent. The name is looked up in the latest category version and
        // stays null if no category matches.
        mCategoryId = intent.getIntExtra("extra_category_id", -1);
        GJCategroyVersion categoryVersion = DataCore.findCategory(
                DataCore.getLastCategoriesVersion(), mCategoryId);
        if (categoryVersion != null) {
            mCategoryName = categoryVersion.getCatagroyName();
        }
        mSubCategoryName = intent
                .getStringExtra("extra_subcategory_name");
        // Fires the analytics event only when the screen was opened with mFrom 1 and both names
        // are non-empty.
        if (mFrom == 1 && mCategoryName != null
                && !mCategoryName.equals("") && mSubCategoryName != null
                && !mSubCategoryName.equals("")) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("大类名称", mCategoryName);
            params.put("小类名称", mSubCategoryName);
            Utils.addUmengEventForGanji(this, "classify_details_show", params);
        }
    }

    public void setCompnayOtherJob(boolean isCompanyOtherJob) {
        this.isCompanyOtherJob = isCompanyOtherJob;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.center_text);
        // The title depends on the mode: company introduction or post details.
        if (isCompanyDetail) {
            mTitleTextView.setText("公司介绍");
        } else {
            mTitleTextView.setText("信息详情");
        }
        // In company mode the tab strip is hidden, and the favorite button and tab views are never
        // looked up, so they stay null.
        if (isCompanyDetail) {
            findViewById(R.id.jobs_item_tab).setVisibility(View.GONE);
        } else {
            mFavoriteTextView = (TextView) findViewById(R.id.right_text_btn);
            mFavoriteTextView.setVisibility(View.VISIBLE);
            mFavoriteTextView.setText("收藏");
            // The favorite click first records tracing events. Without a login it opens the login
            // screen for LOGIN_COLLECT_REQUEST_CODE, and onActivityResult retries the favorite
            // when that screen returns data. With a login it sends the request at once.
            mFavoriteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 第一接口用户点击分类详情-点击收藏
                    if (mCategoryId == 3
                            && mSubCategoryName != null
                            && !mSubCategoryName.equals("")) {
                        GJApplication.getUserTracer().add(
                                570,
                                mSubCategoryName);
                    }
                    if (mFrom == 1 && mCategoryName != null
                            && !mCategoryName.equals("")
                            && mSubCategoryName != null
                            && !mSubCategoryName.equals("")) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("大类名称", mCategoryName);
                        params.put("小类名称", mSubCategoryName);
                        Utils.addUmengEventForGanji(JobsPostContentActivity.this,
                                "bn_classify_details_collect", params);
                    }
                    String userId = LoginHelper
                            .getLoginId(getApplicationContext());
                    // A null id and an empty id both count as logged out.
                    if (userId == null || TextUtils.isEmpty(userId)) {
                        // The jobs client starts its login screen by class name, while the general
                        // client uses GJLifeLoginActivity. Both report back under the same request
                        // code.
                        if (GJApplication.isJobsClient) {
                            Intent intent = new Intent();
                            intent.setClassName(JobsPostContentActivity.this,
                                    "com.oblalor.android.jobs.activity.LoginActivity");
                            startActivityForResult(intent, LOGIN_COLLECT_REQUEST_CODE);
                        } else {
                            Intent intentlogin = new Intent(JobsPostContentActivity.this, GJLifeLoginActivity.class);
                            startActivityForResult(intentlogin, LOGIN_COLLECT_REQUEST_CODE);
                        }
                    } else {
                        doUserFavorite();
                    }
                }
            });
            mJobInfoTab = (RelativeLayout) findViewById(R.id.jobsTabLinearLayout01);
            mJobInfoTextView = (TextView) findViewById(R.id.jobsTabTextView01);
            mJobInfoTextView.setText("职位信息");
            // A tab click only moves the pager. The page-change listener then updates the tabs'
            // selected state through showTab.
            mJobInfoTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClientApplication.getUserTracer().add(445, String.valueOf(mGJMessagePost.getCategoryId()));
                    // 道聚城数据分析点
                    if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(JobsPostContentActivity.this, "FullTimeDetail_bn_Post");
                    }
                    mViewPager.setCurrentItem(0);
                }
            });
            mCompanyInfoTab = (RelativeLayout) findViewById(R.id.jobsTabLinearLayout02);
            mCompanyInfoTextView = (TextView) findViewById(R.id.jobsTabTextView02);
            mCompanyInfoTextView.setText("公司信息");
            mCompanyInfoTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClientApplication.getUserTracer().add(446, String.valueOf(mGJMessagePost.getCategoryId()));
                    // 道聚城数据分析点
                    if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(JobsPostContentActivity.this, "FullTimeDetail_bn_company");
                    }
                    mViewPager.setCurrentItem(1);
                }
            });
        }

        // The adapter constructor reads isCompanyDetail, so the pager must be built after initData
        // has set it.
        mViewPager = (ViewPager) findViewById(R.id.job_content_view_pager);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(
                getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        // Page 1 selects the company tab and any other page selects the job tab.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 1:
                        showTab(TAB_COMPANY_INFO);
                        break;

                    default:
                        showTab(TAB_JOB_INFO);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The initial selection is made only in two-page mode, because showTab needs both tab
        // views.
        if (!isCompanyDetail) {
            showTab(TAB_JOB_INFO);
        }
    }

    /**
     * Needs both tab views to exist, which holds only when not in company mode.
     */
    private void showTab(int index) {
        mCurrentTabIndex = index;
        if (index == TAB_JOB_INFO) {
            mJobInfoTab.setSelected(true);
            mCompanyInfoTab.setSelected(false);
        } else {
            mJobInfoTab.setSelected(false);
            mCompanyInfoTab.setSelected(true);
        }
    }

    public GJCategroyVersion getSubGJCategroyVersion() {
        return mGJCategroyVersion;
    }

    /**
     * Back returns RESULT_OK with an empty intent and finishes. Other keys report unhandled
     * without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            handled = true;
        }

        return handled;
    }

    public boolean isCompany() {
        return isCompanyDetail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the binder's handler at this activity again, for example after returning from the
        // dialer.
        if (mGJPhoneBinder != null) {
            mGJPhoneBinder.setHandler(mHandler);
        }
    }

    /********************************************************
     * 拨打电话 *
     ********************************************************/
    /*
     * 绑定电话服务
     */
    public void bindPhoneService() {
        // BIND_AUTO_CREATE starts the service if needed. The binder is delivered later to
        // conn.onServiceConnected.
        Intent service = new Intent(this, GJPhoneService.class);
        bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    /*
     * 解绑电话服务
     */
    public void unbindPhoneService() {
        // unbindService is called only after a connection arrived. Clearing the binder makes a
        // second call a no-op.
        if (mGJPhoneBinder != null) {
            unbindService(conn);
            mGJPhoneBinder = null;
        }
    }

    /**
     * Receives the phone-state binder. The cast requires the service to return a PhoneStateBinder,
     * which registers its receiver once the handler is set.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGJPhoneBinder = (PhoneStateBinder) service;
            mGJPhoneBinder.setHandler(mHandler);
            mGJPhoneBinder.register();// 注册广播接收者
        }
    };

    /**
     * 跳转至评论页
     */
    private void gotoCommentActivity() {
        // Copies category ids and names from the current post and the city name into the comment
        // post. The city falls back to the text "null" when no city info is available. The object
        // is then handed over by DataCore key.
        if (mGJCommentPost != null) {
            if (mCityinfor == null) {
                mCityinfor = DataCore.getCurrentCityInfo(GJApplication
                        .getContext());
            }
            mGJCommentPost.categoryId = mGJMessagePost.getCategoryId();
            mGJCommentPost.subCategoryId = mGJMessagePost.getSubCategoryId();
            mGJCommentPost.categoryName = mCategoryName;
            mGJCommentPost.subCategoryName = mSubCategoryName;
            mGJCommentPost.cityName = mCityinfor != null ? mCityinfor.cityName
                    : "null";
            Intent intent = new Intent(this, CalledCommentActivity.class);
            String key = DataCore.creatKey();
            DataCore.put(key, mGJCommentPost);
            intent.putExtra("key", key);
            startActivity(intent);
        }
    }

    /**
     * Fills the comment post the same way as gotoCommentActivity and records a tracer event with
     * category, subcategory and city joined by commas. It then opens the comment detail screen.
     */
    public void gotoCommentDetail() {
        if (mGJCommentPost != null) {
            if (mCityinfor == null) {
                mCityinfor = DataCore.getCurrentCityInfo(GJApplication
                        .getContext());
            }
            mGJCommentPost.categoryId = mGJMessagePost.getCategoryId();
            mGJCommentPost.subCategoryId = mGJMessagePost.getSubCategoryId();
            mGJCommentPost.categoryName = mCategoryName;
            mGJCommentPost.subCategoryName = mSubCategoryName;
            mGJCommentPost.cityName = mCityinfor != null ? mCityinfor.cityName
                    : "null";
            // 道聚城数据分析点
            GJApplication.getUserTracer().add(739, mGJCommentPost.categoryName + "," + mGJCommentPost.subCategoryName + "," + mGJCommentPost.cityName);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("大类名", mGJCommentPost.categoryName);
            params.put("小类名", mGJCommentPost.subCategoryName);
            params.put("地区名", mGJCommentPost.cityName);
            String key = DataCore.creatKey();
            DataCore.put(key, mGJCommentPost);
            Intent intent = new Intent(this, CommentDetailActivity.class);
            intent.putExtra("key", key);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The phone service is unbound before the superclass tears down the activity.
        unbindPhoneService();// 解绑电话服务
        super.onDestroy();
    }

    /**
     * 返回二级目录对应名称
     *
     * @return String
     */
    public String getSubCategoryName() {
        return mSubCategoryName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    private int mCategoryId;

    /**
     * The handler is created during activity construction, so it runs on the main thread, where it
     * is safe to show dialogs. Messages are dropped once the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            int what = msg.what;
            switch (what) {
                case MSG_LOAD_DATA_COMPLETED:
                    int statusCode = msg.arg1;
                    // Status 0 means the list request succeeded. A missing or empty resume list
                    // offers to create a resume; otherwise the list is kept and the submit dialog
                    // is shown.
                    if (statusCode == 0) {
                        JobsResumeInfo info = (JobsResumeInfo) msg.obj;
                        if (info == null) {
                            showDialog(DIALOG_CREATE_POST_DIALOG);
                        } else if (info.getResumeInfoItemList() == null
                                || info.getResumeInfoItemList().isEmpty()) {
                            showDialog(DIALOG_CREATE_POST_DIALOG);
                        } else {
                            mJobsResumeInfo = info;
                            // The cached submit dialog is removed so onCreateDialog rebuilds it
                            // from the new list. Without this, showDialog would reuse stale
                            // titles.
                            if (mPutPostDialog != null) {
                                try {
                                    removeDialog(DIALOG_PUT);
                                } catch (Exception e) {
                                    finish();
                                }
                            }
                            showDialog(DIALOG_PUT);
                        }
                    } else if (statusCode == 1 || statusCode == 2) {
                        showDialog(DIALOG_NETWORK_TIOME_OUT);
                    } else {
                        showDialog(DIALOG_NETWORK_ERROR);
                    }
                    break;
                case MSG_POST_RESUME_BACK:
                    int statusResemeBackCode = msg.arg1;
                    break;
                // Opens the comment screen; nothing in this class sends this code.
                case 536870911:
                    gotoCommentActivity();
                    break;
                // Report request failure: the status is kept for showNetworkErrorDialog, which
                // picks between a retry dialog and a plain alert.
                case MSG_NETWORK_ERROR: {
                    mErrorStatusCode = msg.arg1;
                    showNetworkErrorDialog();
                    break;
                }
                // Start builds the cancelable progress dialog once and shows it. Stop dismisses it
                // and clears the field.
                case MSG_WAITING: {
                    if (msg.arg1 == PARAM_VOTEPOST_WAITING_START) {
                        if (mProcessDialog == null) {
                            mProcessDialog = ProgressDialog.show(
                                    JobsPostContentActivity.this, "",
                                    getString(R.string.posting), true);
                            mProcessDialog.setCancelable(true);
                            mProcessDialog
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(
                                                DialogInterface dialog) {
                                            ClientApplication.getUserTracer()
                                                    .add(38, "36");
                                            // The report callback checks this flag and drops the
                                            // reply once the user has cancelled the wait.
                                            mIsProcessDialogCancelled = true;
                                        }
                                    });
                        }
                        mProcessDialog.show();
                    } else {
                        if (mProcessDialog != null) {
                            mProcessDialog.dismiss();
                            mProcessDialog = null;
                        }
                    }
                    break;
                }
                // Sent for a nonzero transport status; the confirm button sends the favorite
                // request again.
                case MSG_FAVORITE_ERROR: {
                    showConfirmDialog("收藏失败！请重试。",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    doUserFavorite();
                                }
                            });

                    break;
                }
                // Carries both outcomes: arg1 is the server status and obj is the server text. A
                // nonzero code shows that text as a failure.
                case MSG_FAVORITE_SUCESS: {
                    int code = msg.arg1;
                    String message = (String) msg.obj;
                    if (code != 0) {
                        toast("收藏失败，" + message);
                    } else {
                        // The local favorite count is raised only for a puid not already marked.
                        // Example: a count of 4 with a new puid becomes 5 and the id is recorded;
                        // a repeated save leaves 4.
                        if (!DataCore.isFavorite(mGJMessagePost.getPuid())) {
                            int favoriteNum = LoginHelper.getFavoriteNum(mContext);
                            favoriteNum++;
                            DataCore.addFavoriteId(mGJMessagePost.getPuid());
                            LoginHelper.setFavoriteNum(mContext, favoriteNum);
                        }
                        toast(getString(R.string.collect_success));
                    }
                    break;
                }
            }
        }
    };

    /**
     * 网络错误状态码
     **/
    private int mErrorStatusCode;
    private Dialog mCreatePostDialog = null;
    private Dialog mPutPostDialog = null;
    private Dialog mChoiseDialog = null;
    private Dialog mVotepostDialog;
    /**
     * 是否显示创建简历按钮
     */
    private boolean isNew = false;
    /**
     * 记录选择的简历
     */
    private int selectedIndex = 0;
    /**
     * 标记等待框是否被取消
     */
    private boolean mIsProcessDialogCancelled = false;

    /**
     * Dismisses the loading dialog and parses the body into a JobsResumeInfo. It then posts the
     * result with the request status as arg1, so the handler can choose between the success,
     * timeout and error paths.
     */
    private RequestListener resumeRequestListener = new RequestListener() {
        @Override
        public void onHttpComplete(RequestEntry requestEntry) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            InputStream is = (InputStream) requestEntry.userData;
            JobsResumeInfo temp = GJParser4Json.parserGetResumeList(is);
            Message msg = mHandler.obtainMessage(
                    JobsPostContentActivity.MSG_LOAD_DATA_COMPLETED,
                    requestEntry.statusCode, 0, temp);
            mHandler.sendMessage(msg);
        }
    };
    /**
     * 收藏请求回调
     */
    private RequestListener collectDownloadListener = new RequestListener() {
        @Override
        public void onHttpComplete(RequestEntry requestEntry) {
            // A nonzero transport status posts MSG_FAVORITE_ERROR. Otherwise the body is read as
            // JSON.
            if (requestEntry != null) {
                if (requestEntry.statusCode != 0) {
                    Message msg = new Message();
                    msg.what = MSG_FAVORITE_ERROR;
                    mHandler.sendMessage(msg);
                } else {
                    if (requestEntry.userData != null
                            && requestEntry.userData instanceof InputStream) {
                        try {
                            String str = StreamUtil
                                    .getStringFromInputStream((InputStream) requestEntry.userData);
                            if (str != null && str.length() > 0) {
                                JSONObject resjasonVender = new JSONObject(str);
                                if (resjasonVender != null) {
                                    String status = resjasonVender.optString("status");
                                    String errMessage = resjasonVender.optString("errMessage");
                                    // The status text goes through StringUtil.parseInt with -1 as
                                    // the fallback argument. Only 0 posts success with errMessage;
                                    // any other value needs errDetail, and getString throws if
                                    // errDetail is absent.
                                    int iStatus = StringUtil.parseInt(status, -1);
                                    if (iStatus == 0) {
                                        // Example: a body with status "0" posts arg1 0 and the
                                        // success toast follows. With status "3", errDetail
                                        // becomes the failure text.
                                        mHandler.obtainMessage(MSG_FAVORITE_SUCESS, iStatus, 0, errMessage).sendToTarget();
                                    } else {
                                        String errDetail = resjasonVender.getString("errDetail");
                                        mHandler.obtainMessage(MSG_FAVORITE_SUCESS, iStatus, 0,
                                                errDetail).sendToTarget();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Its page list is fixed when it is constructed. The job page comes first when present, so
     * positions match TAB_JOB_INFO and TAB_COMPANY_INFO. In company mode the company page is the
     * only page, at position 0. The fragments are also stored in activity fields for the animation
     * callback.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            if (!isCompanyDetail) {
                mJobsPostContentFragment = new JobsPostContentFragment();
                mFragments.add(mJobsPostContentFragment);
            }

            mJobsPostCompanyFragment = new JobsPostCompanyFragment();
            mFragments.add(mJobsPostCompanyFragment);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return mFragments.get(index);
        }
    }

    /**
     * Sends the favorite request for the current post's puid with the login id and actionType. The
     * reply is handled by collectDownloadListener.
     */
    private void doUserFavorite() {
        String loginId = LoginHelper.getLoginId(getApplicationContext());
        String strPuid = mGJMessagePost.getPuid();
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        RequestListener downloadListener = collectDownloadListener;
        serviceClient.issueManageUserFavoriteRequest(mContext,
                downloadListener, actionType, loginId, strPuid, null);
    }

    /**
     * 实现拨号时的所有逻辑
     */
    public void requestCall() {
        // 若有多于一个电话号码，显示选择电话：
        if (mGJMessagePost.getPhone().length > 1) {
            showSelectPhoneDialog(mGJMessagePost.getPhone(),
                    ACTION_CALL);
        } else if (mGJMessagePost.getPhone().length == 1) { // 若有一个电话，
            // The cached dialog is removed first, so the confirm dialog is rebuilt with this
            // post's number.
            removeDialog(DIALOG_ISCALL);
            showDialog(DIALOG_ISCALL);
        } else if (mGJMessagePost.getPhone().length == 0) { // 没有电话
            toast("没有留电话号码");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        String phoneNum;
        Dialog ret = null;
        switch (id) {
            case DIALOG_ISCALL:
            case DIALOG_SELECT_CALL_PHONE_NUM: {
                // Both ids use the first number with spaces removed, for example " 138 1234 5678"
                // becomes "13812345678". These cases return directly instead of falling through to
                // ret.
                phoneNum = mGJMessagePost.getPhone()[0]
                        .replaceAll(" ", "");
                final String tmpPhoneNumber = phoneNum;
                return showConfirmDialog(
                        getString(R.string.postContent_is_call), phoneNum,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                call(tmpPhoneNumber);
                            }
                        }, null);
            }
            // Built through ret, which is returned after the switch. The dialog is kept so its
            // view fields stay reachable.
            case DIALOG_VOTEPOST_ID: {
                mVotepostDialog = votePostDialog(this);
                ret = mVotepostDialog;
                break;
            }
            case DIALOG_CREATE_POST_DIALOG:
                // The confirm button opens the resume editor and the other button only dismisses.
                mCreatePostDialog = showConfirmDialog("免费创建简历", "您还没有简历不能投递:( \n快去创建属于自己的简历吧",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                if (mCreatePostDialog != null) {
                                    mCreatePostDialog.dismiss();
                                }
                                openPutResumeActivity();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mCreatePostDialog != null) {
                                    mCreatePostDialog.dismiss();
                                }
                            }
                        });
                return mCreatePostDialog;
            case DIALOG_NETWORK_TIOME_OUT:
                // Retry runs the whole list request again, which shows the loading dialog again.
                return new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(R.string.networknoresponse)
                        .setPositiveButton("重试",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        loadingResumeItemList();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                    }
                                }).create();

            case DIALOG_NETWORK_ERROR:
                return new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(R.string.networkerror)
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                    }
                                }).create();
            // Cancelable indeterminate dialog. Its listeners are empty, so cancelling does not
            // stop the request, whose reply still arrives.
            case DIALOG_LOAD_RESUME: {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在加载简历...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                progressDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                return progressDialog;
            }
            // getPushPostDialog returns null when no resume list is stored.
            case DIALOG_PUT: {
                mPutPostDialog = getPushPostDialog();
                return mPutPostDialog;
            }
            case DIALOG_PUSH_TYPE: {
                mChoiseDialog = getPushTypeDialog();
                return mChoiseDialog;
            }
            default:
                break;
        }
        // Reached only by ids with no case above; the superclass decides what to build.
        if (ret == null) {
            ret = super.onCreateDialog(id);
        }
        return ret;
    }

    /**
     * Strips spaces in the given array itself, so the list display and the click lookup share the
     * cleaned numbers.
     */
    private void showSelectPhoneDialog(String[] strsNums, final int action) {
        for (int i = 0; i < strsNums.length; i++) {
            strsNums[i] = strsNums[i].replaceAll(" ", "");
        }
        Dialog dialog = getCustomListDialog(this);
        TextView titleTextView = (TextView) dialog
                .findViewById(R.id.center_text);
        titleTextView.setText(getString(R.string.pick_number));
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(new TextListAdapter(this, Arrays
                .asList(strsNums)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The clicked position indexes the same array shown by the adapter.
                String phoneNum = strsNums[arg2];
                if (action == ACTION_CALL) {
                    call(phoneNum);
                }
            }
        });
        dialog.show();
    }

    private void call(String phoneNum) {
        // 保存通话记录
        CallHistoryItem.saveCallHistory(mContext, mGJMessagePost);
        String zhuan = getString(R.string.zhuan);
        // A number containing the R.string.zhuan text gets that text replaced by the
        // two-second-pause string, and such numbers skip format validation.
        boolean has2SPause = phoneNum.contains(zhuan);
        if (has2SPause) {
            phoneNum = phoneNum.replace(zhuan,
                    getString(R.string.twosecondspause));
        }
        try {
            // 检验电话号码的格式
            if (!has2SPause && !isPhoneNumberValid(phoneNum)) {
                toast("电话格式不符");
            } else { // 拨打电话
                // The dial is started for result, so onActivityResult can run the call-end check.
                // Recording the time lets the elapsed seconds be measured when the call screen
                // returns.
                Uri uri = Uri.parse("tel:" + phoneNum);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivityForResult(intent, CALLEND_REQUEST_CODE);
                if (null != mGJPhoneBinder) {
                    mGJPhoneBinder.updateLastActivityTime();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 验证电话号码的格式
     *
     * @param phoneNumber
     * @return 格式正确，返回true
     */
    private static boolean isPhoneNumberValid(String phoneNumber) {
        // Accepts an 11-digit mobile number (1, then 3, 4, 5 or 8, then 9 digits); a landline of 7
        // to 8 digits starting 2 to 9, with an optional 0-prefixed area code of 3 to 5 digits and
        // an optional dash, plus an optional extension of 2 to 5 digits; or a 400 or 800 number
        // followed by 7 to 10 digits with optional dashes. Example: "13812345678" and
        // "010-62345678" pass, while "12345678901" fails.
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

    /**
     * Dispatches on request code: call ended, login before favorite, login before submission,
     * resume editor, and the share return code.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        switch (requestCode) {
            case CALLEND_REQUEST_CODE:
                // 通话结束判断
                if (null == mGJPhoneBinder) {
                    return;
                }
                boolean flag = mGJPhoneBinder.isCallActive();
                if (!flag) {
                    if (mGJCommentPost != null) {
                        // Elapsed seconds use integer division. Example: a gap of 90500 ms gives
                        // 90, and the comment screen opens if 90 is at least
                        // POP_COMMENT_WINDOW_TIME.
                        long comentTime = (System.currentTimeMillis() - mGJPhoneBinder
                                .getLastActivityTime()) / 1000;
                        if (comentTime >= GJCommentPost.POP_COMMENT_WINDOW_TIME) {
                            gotoCommentActivity();
                        }
                    }
                }
                break;
            case LOGIN_COLLECT_REQUEST_CODE: { // 登录后收藏
                // The favorite is retried only when the login screen returned data.
                if (intent != null) {
                    doUserFavorite();
                }
            }
            break;
            case M_REQUEST_CODE_LGOIN:
                // Effectively requires RESULT_OK plus data. pushResumeItemButton then checks the
                // login again before loading resumes.
                if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
                    if (intent != null) {
                        pushResumeItemButton();
                    }
                }
                break;
            case M_REQUEST_CODE_PUSH:
                if (resultCode != RESULT_CANCELED) {
                    if (resultCode == RESULT_OK) {
                        if (intent != null) {
                            String postId = intent.getStringExtra("post_id");
                            if (postId != null) {
                                // The city code is the province index times 100 plus the city
                                // index, for example 12 and 5 give 1205. It stays 0 when no city
                                // is known.
                                int cityCode = 0;
                                Cityinfor cityinfor = GJDataHelper.getCurrentCityInfo(mContext);
                                if (cityinfor != null) {
                                    cityCode = cityinfor.provinceScriptIndex * 100 + cityinfor.scriptIndex;
                                }
                                // The new post id is submitted as the resume, with type "0". The
                                // success toast appears before the server replies.
                                pushJobsResumeItemForServerceByPush(postId, "0", cityCode);
                                toast("简历已投递");
                            } else {
                                toast("投递失败");
                            }
                        } else {
                            toast("投递失败");
                        }
                    }
                }
                break;
            case 765:
                // When a share bundle is pending, it is cleared and the external app's main screen
                // is launched, ignoring launch failures. A cancelled result instead registers the
                // share app again.
                if (SinaShare.sSinaWeiboBundle != null) {
                    SinaShare.sSinaWeiboBundle = null;
                    ComponentName componentName = new ComponentName("com.sina.weibo",
                            "com.sina.weibo.MainTabActivity");
                    try {
                        Intent weiboIntent = new Intent();
                        weiboIntent.setComponent(componentName);
                        startActivity(weiboIntent);
                    } catch (Exception e) {
                        // 如果启动新浪微博失败掉入这里。
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    SinaShare.registerApp(getApplicationContext());
                }
                break;
        }
    }

    /***************************************************************************
     * 投递简历
     **************************************************************************/

    /**
     * 检测简历列表（点击投递按钮时调用）
     */
    public void pushResumeItemButton() {
        // With no login id, this opens the login screen for M_REQUEST_CODE_LGOIN, and
        // onActivityResult calls this method again on success. With a login id, it fetches the
        // resume list.
        if (LoginHelper.getLoginId(mContext).equals("")) {
            // 跳转到登录页
            Intent intentlogin;
            if (GJApplication.isJobsClient) {
                intentlogin = new Intent();
                intentlogin.setClassName(this,
                        "com.oblalor.android.jobs.activity.LoginActivity");
            } else {
                intentlogin = new Intent(this, GJLifeLoginActivity.class);
            }
            startActivityForResult(intentlogin, M_REQUEST_CODE_LGOIN);
        } else {
            loadingResumeItemList();
        }
    }

    /**
     * 加载当前已有简历
     */
    private void loadingResumeItemList() {
        // The loading dialog is shown before the request is issued. resumeRequestListener
        // dismisses it and turns the reply into MSG_LOAD_DATA_COMPLETED.
        showDialog(DIALOG_LOAD_RESUME);
        ServiceClientLife.getInstance().issueGetResumeListInfo(mContext,
                resumeRequestListener);
    }

    /**
     * 选择投递方式的Dialog
     *
     * @return
     */
    private Dialog getPushTypeDialog() {
        final Dialog dialog = new Dialog(this);
        Window win = dialog.getWindow();
        // requestFeature must come before setContentView, or the platform throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        View mView = LayoutInflater.from(this).inflate(
                R.layout.dialog_two_choice_select, null);
        dialog.setContentView(mView);
        LayoutParams lap = win.getAttributes();
        lap.width = LayoutParams.FILL_PARENT;
        ((TextView) mView.findViewById(R.id.title_choices)).setText("请选择投递方式");
        ((TextView) mView.findViewById(R.id.choice_one_text)).setText("登录投递");
        ((TextView) mView.findViewById(R.id.choice_two_text)).setText("匿名投递");
        LinearLayout mFirst = (LinearLayout) mView
                .findViewById(R.id.choice_one_layout);
        LinearLayout mSecond = (LinearLayout) mView
                .findViewById(R.id.choice_two_layout);
        // The login choice starts the login screen without a request code, so submission does not
        // resume by itself afterwards.
        mFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 道聚城数据分析点
                if (GJApplication.isJobsClient) {
                    MobclickAgent.onEvent(JobsPostContentActivity.this, "SubmitResume_bn_login");
                }
                // 跳转到登录页

                Intent intentlogin = new Intent(JobsPostContentActivity.this, GJLifeLoginActivity.class);
                startActivity(intentlogin);
            }
        });
        // The anonymous choice skips the login check and loads the resume list directly.
        mSecond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 道聚城数据分析点
                if (GJApplication.isJobsClient) {
                    MobclickAgent.onEvent(JobsPostContentActivity.this, "SubmitResume_bn_incognito");
                }
                loadingResumeItemList();
            }
        });
        return dialog;
    }

    /**
     * 显示网络错误Dialog
     */
    private void showNetworkErrorDialog() {
        String msg;
        // Statuses 1 and 3 read as no response and offer a retry.
        if (mErrorStatusCode == 3
                || mErrorStatusCode == 1) {
            msg = getString(R.string.networknoresponse);
        } else {
            msg = getString(R.string.networkerror);
        }
        if (mErrorStatusCode == 3
                || mErrorStatusCode == 1) {

            showConfirmDialog(getString(R.string.dialog_title_prompt), msg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry sends the report again from mReportAbuseDialogView. The report
                            // dialog was already removed, but that reference still holds the
                            // user's text.
                            doSendOnVotePost();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 将用户输入的信息进行持久化
                            DataCore.saveReportInfo(mPhone, mOpinion,
                                    reportinfo_key);
                        }
                    });
            setDialogRightButtonText("重试");
            setDialogLeftButtonText("取消");
        } else {
            showAlertDialog(getString(R.string.dialog_title_prompt), msg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
    }

    /**
     * 加载已有简历Dialog
     *
     * @return
     */
    private Dialog getPushPostDialog() {
        // Returns null for a missing or empty list, so callers must only request it after a
        // non-empty list has been stored.
        if (mJobsResumeInfo == null
                || mJobsResumeInfo.getResumeInfoItemList() == null
                || mJobsResumeInfo.getResumeInfoItemList().isEmpty()) {
            return null;
        }
        final Vector<JobsResumeInfoItem> resumeList = mJobsResumeInfo
                .getResumeInfoItemList();
        String isNewByString = mJobsResumeInfo.getNew_resume();
        // Only the exact string "1" enables the create-resume button.
        if (isNewByString != null && "1".equals(isNewByString)) {
            isNew = true;
        } else {
            isNew = false;
        }
        Vector<String> titles = new Vector<String>(resumeList.size());
        for (int i = 0; i < resumeList.size(); i++) {
            titles.add(resumeList.get(i).getTitle());
        }

        // requestFeature runs before setContentView, as the platform requires.
        final CustomDialog customDialog = new CustomDialog(
                this, R.style.CustomDialogStyle);
        Window win = customDialog.getWindow();
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        View view = mLayoutInflater.inflate(R.layout.jobs_item_push_dialog,
                null);
        customDialog.setContentView(view);
        LayoutParams lap = win.getAttributes();
        lap.width = LayoutParams.FILL_PARENT;
        customDialog.setCancelable(true);
        final RadioButton mRadioButton01 = (RadioButton) view
                .findViewById(R.id.jobs_item_push_radio0);
        final TextView mTextView01 = (TextView) view
                .findViewById(R.id.jobs_item_push_textview0);
        // All three slots start hidden, and the loop below reveals one slot per title.
        mRadioButton01.setVisibility(View.GONE);
        mTextView01.setVisibility(View.GONE);
        final RadioButton mRadioButton02 = (RadioButton) view
                .findViewById(R.id.jobs_item_push_radio1);
        final TextView mTextView02 = (TextView) view
                .findViewById(R.id.jobs_item_push_textview1);
        mRadioButton02.setVisibility(View.GONE);
        mTextView02.setVisibility(View.GONE);
        final RadioButton mRadioButton03 = (RadioButton) view
                .findViewById(R.id.jobs_item_push_radio2);
        final TextView mTextView03 = (TextView) view
                .findViewById(R.id.jobs_item_push_textview2);
        mRadioButton03.setVisibility(View.GONE);
        mTextView03.setVisibility(View.GONE);

        // Each radio click records its slot index and unchecks the other two, so one choice stays
        // checked.
        mRadioButton01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;

                mRadioButton02.setChecked(false);
                mRadioButton03.setChecked(false);
            }
        });

        mRadioButton02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                mRadioButton01.setChecked(false);
                mRadioButton03.setChecked(false);
            }
        });

        mRadioButton03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                mRadioButton01.setChecked(false);
                mRadioButton02.setChecked(false);
            }
        });

        // Only the first three titles get slots and any further resumes are not shown. Example:
        // two resumes reveal slots 0 and 1 and leave slot 2 hidden.
        for (int j = 0; j < titles.size(); j++) {
            if (j == 0) {
                mTextView01.setText(titles.get(j));
                mRadioButton01.setVisibility(View.VISIBLE);
                mTextView01.setVisibility(View.VISIBLE);
            } else if (j == 1) {
                mTextView02.setText(titles.get(j));
                mRadioButton02.setVisibility(View.VISIBLE);
                mTextView02.setVisibility(View.VISIBLE);
            } else if (j == 2) {
                mTextView03.setText(titles.get(j));
                mRadioButton03.setVisibility(View.VISIBLE);
                mTextView03.setVisibility(View.VISIBLE);
            }
        }

        Button mButtonLeft = (Button) view.findViewById(R.id.button_2normal_left);
        Button mButtonRight = (Button) view.findViewById(R.id.button_2normal_right);
        mButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // 道聚城数据分析点
                HashMap<String, String> purchase = new HashMap<String, String>();
                // The analytics event carries the subcategory name only when a category version
                // was passed in.
                if (mGJCategroyVersion != null) {
                    purchase.put("小类", mGJCategroyVersion.getCatagroyName());
                    if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(JobsPostContentActivity.this, "SubmitResume_bn_submit", purchase);
                    }
                } else {
                    if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(JobsPostContentActivity.this, "SubmitResume_bn_submit");
                    }
                }
                // Guards a stale index. Example: slot 2 chosen in an earlier dialog with three
                // resumes, then a list of two, shows the failure toast instead of throwing.
                if (selectedIndex < resumeList.size()) {
                    JobsResumeInfoItem item = resumeList.get(selectedIndex);
                    if (item != null) {
                        pushJobsResumeItemForServerce(item);
                        // The success toast is shown as soon as the request is issued, not after
                        // the server replies.
                        toast("简历已投递");
                    } else {
                        toast("投递失败");
                    }
                } else {
                    toast("投递失败");
                }
            }
        });
        // The create-resume button is shown and wired only when the reply set new_resume "1".
        if (isNew) {
            mButtonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    // 跳转到编辑简历页
                    openPutResumeActivity();
                }
            });
            mButtonRight.setVisibility(View.VISIBLE);
        } else {
            mButtonRight.setVisibility(View.GONE);
        }
        return customDialog;
    }

    /**
     * 用户投递所选简历，数据请求
     *
     * @param resumeItem
     */
    private void pushJobsResumeItemForServerce(JobsResumeInfoItem resumeItem) {
        // Submits an existing resume: its id, type and city go with the post's id and city. The
        // reply goes to downloadListenerByPush.
        String resumeId = resumeItem.getId();
        String resumeType = resumeItem.getPostType();
        int resumeCity = resumeItem.getCityScriptIndex();
        String jobsId = mGJMessagePost.getId();
        int jobsCityId = mGJMessagePost.getCityId();
        mGJMessagePost.getSubCategoryId();
        int categoryId;
        // Category 2 maps to 4 and every other category to 12 in the request.
        // openPutResumeActivity branches on the same test.
        if (mGJMessagePost.getCategoryId() == 2) {
            categoryId = 4;
        } else {
            categoryId = 12;
        }
        JobsServersClient.getInstance().issueRequestPostJobsResume(mContext,
                resumeId, resumeType, resumeCity, jobsId, jobsCityId, categoryId,
                downloadListenerByPush);
    }

    private RequestListener downloadListenerByPush = new RequestListener() {
        @Override
        public void onHttpComplete(RequestEntry requestEntry) {
            // With status 0 and a body, the "ret" boolean sets resultFlag and "errMsg" becomes the
            // text. The message carries the status as arg1, resultFlag as arg2 and the text as
            // obj.
            String resStr = "";
            if (requestEntry.statusCode == 0 && requestEntry.userData != null) {
                InputStream is = (InputStream) requestEntry.userData;
                String data = StreamUtil.getStringFromInputStream(is);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if (null != json) {
                            boolean result = json.optBoolean("ret");
                            if (result) {
                                resultFlag = RES_SUS;
                            } else {
                                resultFlag = RES_FAIL;
                            }
                            resStr = json.optString("errMsg");
                        }
                    } catch (JSONException e) {
                    }
                }
                Message msg = mHandler.obtainMessage(MSG_POST_RESUME_BACK,
                        requestEntry.statusCode, resultFlag, resStr);
                mHandler.sendMessage(msg);
            } else {
                Message msg = mHandler.obtainMessage(MSG_POST_RESUME_BACK,
                        requestEntry.statusCode, 0, null);
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Written only by downloadListenerByPush. It starts as RES_FAIL and keeps its last value
     * between submissions.
     */
    private int resultFlag = RES_FAIL;

    /**
     * 用户投递新建的简历，数据请求
     *
     * @param message_id
     */
    private void pushJobsResumeItemForServerceByPush(String message_id,
                                                     String _st, int sourceCode) {
        // Same request as the existing-resume path, but the editor's post id stands in for the
        // resume id and the city code for the resume city.
        String jobsId = mGJMessagePost.getId();
        int jobsCityId = mGJMessagePost.getCityId();
        int categoryId;
        if (mGJMessagePost.getCategoryId() == 2) {
            categoryId = 4;
        } else {
            categoryId = 12;
        }
        JobsServersClient.getInstance().issueRequestPostJobsResume(mContext,
                message_id, _st, sourceCode, jobsId, jobsCityId, categoryId,
                downloadListenerByPush);
    }

    /**
     * 修改编辑简历
     */
    private void openPutResumeActivity() {
        // The editor's jobContentId follows the post category: 11 for category 2, otherwise 8. The
        // fixed extras select the resume template flow.
        int id;
        if (mGJMessagePost.getCategoryId() == 2) {
            id = 11;
        } else {
            id = 8;
        }
        mGJMessagePost.getSubCategoryId();
        Intent publishIntent = new Intent(this, TemplateActivity.class);
        publishIntent.putExtra("categoryid", -5);
        publishIntent.putExtra("jobContentId", id);
        publishIntent.putExtra("fromType", 4);
        // Started for result, so the new post id returns to onActivityResult under
        // M_REQUEST_CODE_PUSH and is submitted there.
        startActivityForResult(publishIntent, M_REQUEST_CODE_PUSH);
    }

    /**
     * Inflates the report view, keeps it in mReportAbuseDialogView, restores any saved draft and
     * wires the send button. The draft must load after inflation, because getInputHistory reads
     * the stored view.
     */
    private Dialog votePostDialog(Context context) {
        final CustomDialog cd = new CustomDialog(
                this, R.style.CustomDialogStyle);
        cd.setCancelable(true);
        mReportAbuseDialogView = LayoutInflater
                .from(getApplicationContext()).inflate(
                        R.layout.votepost_view, null);
        cd.setContentView(mReportAbuseDialogView);
        LayoutParams lap = cd.getWindow().getAttributes();
        lap.width = LayoutParams.FILL_PARENT;
        // 将从持久层读取的保存的用户输入显示在相应的文本框
        getInputHistory();

        Button btnSend = (Button) mReportAbuseDialogView
                .findViewById(R.id.votepostbutton);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSendOnVotePost();
            }
        });
        return cd;
    }

    /**
     * 用“回忆录”的方式获取用户输入
     */
    private void getInputHistory() {
        // 读取用户输入的情况并显示
        EditText etOpinion = (EditText) mReportAbuseDialogView
                .findViewById(R.id.votepostedittextissue);
        EditText etPhone = (EditText) mReportAbuseDialogView
                .findViewById(R.id.votepostedittextnumber);
        // Index 0 is the contact and index 1 the text, matching the argument order of
        // saveReportInfo.
        String[] str = DataCore.getReportInfo(reportinfo_key);
        // 输入手机号码
        etPhone.setText(str[0]);
        // 反馈意见
        etOpinion.setText(str[1]);
    }

    /**
     * 发送举报数据
     */
    private void doSendOnVotePost() {
        // Reads both fields from the report view, validates them, shows the progress dialog, sends
        // the report and removes the dialog. Any validation failure returns early with a toast and
        // leaves the dialog open.
        final Context applicationContext = getApplicationContext();
        EditText etOpinion = (EditText) mReportAbuseDialogView
                .findViewById(R.id.votepostedittextissue);
        mOpinion = etOpinion.getText().toString();

        EditText etPhone = (EditText) mReportAbuseDialogView
                .findViewById(R.id.votepostedittextnumber);
        mPhone = etPhone.getText().toString();

        // The report text must be 5 to 200 characters long. Example: "abcd" has length 4 and is
        // rejected.
        if (mOpinion == null || mOpinion.length() < 5 || mOpinion.length() > 200) {
            DataCore.toast(applicationContext,
                    getString(R.string.postContent_vote_prompt));
            return;
        }
        if (mPhone == null || mPhone.length() == 0) {
            DataCore.toast(applicationContext,
                    getString(R.string.postContent_phone_or_mail_or_QQ_cannot_null));
            return;
        }
        boolean checkPhoneFormat = checkInputPhoneNumberOnVotePost(mPhone);
        if (!checkPhoneFormat) {
            DataCore.toast(applicationContext,
                    getString(R.string.postContent_phone_or_mail_or_QQ_not_format));
            return;
        }
        String seqId = DeviceUtil.getUUID();
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        RequestListener downloadListener = new RequestListener() {
            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                // Replies arriving after the activity finishes or after the wait is cancelled are
                // dropped, and the progress dialog is left to the cancel path.
                if (isFinishing() || mIsProcessDialogCancelled) {
                    return;
                }
                if (requestEntry.statusCode != 0) {
                    Message msg = mHandler.obtainMessage(MSG_NETWORK_ERROR);
                    msg.arg1 = requestEntry.statusCode;
                    mHandler.sendMessage(msg);
                } else {
                    // Success clears the saved draft, so the next report dialog opens blank.
                    clearReportUserInput();
                    DataCore.toast(applicationContext,
                            getString(R.string.postContent_thanks_for_vote));
                }
                // The stop message is sent for both failure and success.
                Message m = mHandler.obtainMessage(MSG_WAITING);
                m.arg1 = PARAM_VOTEPOST_WAITING_STOP;
                mHandler.sendMessage(m);
            }
        };
        // Resetting the flag before the request lets a cancelled earlier report not suppress this
        // one.
        mIsProcessDialogCancelled = false;
        Message msg = mHandler.obtainMessage(MSG_WAITING);
        msg.arg1 = PARAM_VOTEPOST_WAITING_START;
        mHandler.sendMessage(msg);
        serviceClient.issueUserVotePostRequest(applicationContext,
                downloadListener, mGJMessagePost.getUUId(), mPhone, mOpinion,
                seqId);
        // Removing the dialog discards the cached instance, so the next open rebuilds it and
        // reloads the draft.
        removeDialog(DIALOG_VOTEPOST_ID);
    }

    /**
     * 检查投诉时输入的”手机号码、邮箱、QQ”等联系方式的格式
     *
     * @param phoneNumber (输入的联系方式)
     * @return 格式正确，返回true
     */
    private boolean checkInputPhoneNumberOnVotePost(String phoneNumber) {
        // Accepts one of three contact forms. Text containing "@" is checked only as an email, and
        // must be at most 100 characters. Otherwise the phone pattern is tried, then an all-digit
        // id of at least five digits not starting with 0. Null, empty or unmatched input returns
        // false.
        boolean ret = false;
        Pattern phone_p = Pattern
                .compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
        // Example: "12345" passes and "01234" fails.
        Pattern qq_p = Pattern.compile("^[1-9][0-9]{4,}$");
        Pattern email_p = Pattern
                .compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        if (phoneNumber == null || phoneNumber.length() == 0) {
            ret = false;
        } else if (phoneNumber.indexOf("@") >= 0) {
            if (phoneNumber.length() > 100) {
                ret = false;
            } else {
                Matcher m = email_p.matcher(phoneNumber);
                ret = m.matches();
            }
        } else if (phone_p.matcher(phoneNumber).matches()) {
            Matcher m = phone_p.matcher(phoneNumber);
            ret = m.matches();
        } else if (qq_p.matcher(phoneNumber).matches()) {
            Matcher m = qq_p.matcher(phoneNumber);
            ret = m.matches();
        }
        return ret;
    }

    /**
     * 清除用户输入的联系方式
     */
    private void clearReportUserInput() {
        // Overwrites the saved draft with empty text for both fields.
        DataCore.saveReportInfo("", "", reportinfo_key);
    }

    public GJMessagePost getGJMessagePost() {
        return mGJMessagePost;
    }
}
