/*
 * Drives a publish form that is built from a server template and then posted. onCreate reads the
 * intent extras and uses the category id to pick a loading chain: a company check, a store
 * category list, a resume position config, or a direct template fetch. Each chain ends in
 * doGetPostTemplates, which reads a cached filter file or fetches one, turns it into PersetData
 * stored in DataCore under the field key, and queues MSG_START_GET_TEMPLATE_OVER. mHandler then
 * runs initData and requestTemplate, so TemplateManager, set up in onResume with this activity as
 * listener, builds the form and reports back to onPageLoaded. A publish button runs onPublish,
 * which validates and then either posts a create-company request or publishes on a worker thread;
 * onPostOver turns the result into handler messages and navigation, while static
 * ReleaseInformation, DevConfig and the flags below carry state across the steps.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJPostFilterFields;
import com.oblalor.android.data.datamodel.GJPostFilterFieldsRefer;
import com.oblalor.android.data.datamodel.GJPostFilterVersion;
import com.oblalor.android.data.datamodel.GJResumePositionConfigFirst;
import com.oblalor.android.data.datamodel.GJResumePositionConfigSecond;
import com.oblalor.android.data.datamodel.ReleaseInformation;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.data.JobsResumeInfo;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.data.GJStoreCategoryList;
import com.oblalor.android.template.data.PersetData;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.RequestData;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.template.data.XmlTemplateLoader;
import com.oblalor.android.template.ui.GalleryAgent;
import com.oblalor.android.template.ui.IUIItem;
import com.oblalor.android.template.ui.UIComponent;
import com.oblalor.android.template.ui.UIItem;
import com.oblalor.android.template.util.UploadImageHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as page-load listener, user agent and post listener for TemplateManager and as click
 * listener for its own buttons, so most control flow arrives here as callbacks rather than direct
 * calls.
 */
public class TemplateActivity extends GJLifeActivity implements ITransKey,
        OnPageLoadListener, View.OnClickListener, IUserAgent, OnPostListener {
    /**
     * What codes handled by mHandler; MSG_SHOW_HIDE_VIEW is public so template code can send it
     * with the view in obj and the show flag in arg1 or arg2.
     */
    private static final int MSG_START_INITDATA = 1;
    private static final int MSG_REQUEST_TEMPLATE = 2;
    public static final int MSG_SHOW_HIDE_VIEW = 9;

    /**
     * Codes for the publish cycle: onPostOver sends success or failure, the retry listeners send
     * retry, the posting dialog's cancel message sends cancel, and toPost and onPostAll send
     * start.
     */
    private static final int MSG_POST_SUCCESS = 3;
    private static final int MSG_POST_FAILED = 4;
    private static final int MSG_POST_RETRY = 5;
    private static final int MSG_POST_CANCEL = 6;
    private static final int MSG_POST_START = 7;
    private static final int MSG_DISABLE_BUTTON = 8;
    private static final int MSG_UPDATE_INFO = 12;
    
    /**
     * Intent extra keys read in onCreate; EXTRA_EDITPOST_KEY holds a DataCore key for a post being
     * edited, not the post itself.
     */
    public static final String EXTRA_AGENT_PUBLISH = "extra_agent_publish";
    public static final String EXTRA_POST_KEY = "extra_post_key";
    public static final String EXTRA_EDITPOST_KEY = "extra_editpost_key";
    public static final String EXTRA_SEND_TO_MEMBER_KEY = "extra_send_to_member_key";
    public static final String EXTRA_SEND_TO_TC_ISENABLE = "is_enable_top";
    public static final String EXTRA_CATEGORYID = "categoryid";
    public static final String EXTRA_SUBCATEGORYID = "subcategoryid";
    public static final String EXTRA_FROM_SUBTYPE = "fromsubtype";
    
    public static final String EXTRA_PICKED_CITYID = "extra_picked_cityid";
    public static final String EXTRA_PICKED_CITYNAME = "extra_picked_cityname";
    
    /**
     * Values for the EXTRA_FROM_TYPE extra; EXTRA_FROM_TYPE_MENBERCENTER_CHANGE is read from
     * EXTRA_FROM_SUBTYPE and is also used as the result code that onPostOver returns to its
     * caller.
     */
    public static final int EXTRA_FROM_OPEN_SHOP = 7;
    public static final String EXTRA_FROM_TYPE = "fromType";
    public static final int EXTRA_FROM_TYPE_MENBERCENTER = 1;
    public static final int EXTRA_FROM_TYPE_PUBTAB = 2;
    public static final int EXTRA_FROM_TYPE_POSTLIST = 3;
    public static final int EXTRA_FROM_TYPE_JOBCONTENT = 4;
    public static final int EXTRA_FROM_TYPE_JINGJIPUB = 5;
    public static final int EXTRA_FROM_TYPE_MENBERCENTER_CHANGE = 6;
    
    public static final String EXTRA_FROM_UIITEM_PUB = "extra_from_uiitem_pub";
    
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static TemplateActivity instance;
    
    /**
     * Static and overwritten from the intent on every onCreate; it switches the form to template
     * type 1, a single publish button, an image check in validation and a special success dialog.
     */
    public static boolean isAgentPublish = false;
    
    /**
     * Enables the free/paid button pair and the top-post description for the categories listed in
     * onCreate and onPageLoaded; defaults to true when the extra is absent.
     */
    public static boolean isEnableTopPublish = true;
    
    /**
     * Counts error items met during one failed onPublish pass; it is reset to 0 first, and only
     * the item that makes it 1 computes a scroll offset.
     */
    private static int mOrder = 0;
    
    /**
     * Written by onClearFocus for image components when publishing as agent: true once the gallery
     * reports every image added.
     */
    public static boolean isAddComplete = false;

    /**
     * 是否要发送一个通知
     */
    private static boolean mNotify = true;

    /**
     * Set by onPublish when it finds a visible error view; it stops the item and component loops
     * so only the first error gets focus and scroll.
     */
    private boolean mFlag = false;

    /**
     * Set first in onDestroy; the handler returns early on it, so messages still queued after
     * destruction don't touch released views or the nulled manager.
     */
    private boolean mIsDestory = false;

    /**
     * A RequestData created in initData; it carries the initial post parameters and the
     * PersetData, and stays null until MSG_START_INITDATA runs, which is why each user checks it.
     */
    protected IData mRequestData;

    /**
     * Views toggled by showProgressBar, closeProgressBar and showErrorText, which keep exactly one
     * of loading, form or error visible.
     */
    private View mErrorView, mTitleButtonContainer, mTitleTabIndicator;
    private LinearLayout mLoadingContainer;
    private ViewGroup mTemplateView;
    /**
     * Obtained once in onResume and released and nulled in onDestroy; initData, requestTemplate
     * and publishing all depend on it being set by then.
     */
    protected TemplateManager mTemplateManager;
    private ScrollView mScrollView;
    /**
     * free_Publish and one_Publish both publish with publish_type 0 and nofree_Publish with 1;
     * which ones are visible depends on category, top-publish flag and agent mode.
     */
    private Button free_Publish, one_Publish, nofree_Publish;
    private boolean isNew = false;  //标识是否新用户
    
    /**
     * 发帖类型
     * 0：免费发布
     * 1：付费发布
     */
    private int publish_type = -1;

    /**
     * Title tabs shown only for category -5; each holds its GJCategroyVersion as view tag for
     * onClick.
     */
    private TextView btn1;
    private TextView btn2;
    /**
     * Part of the cached filter file name and of the in-memory request key, so the post template
     * and the company template are cached separately; agent publish also uses 1.
     */
    int template_type = 0;    //模板类型 0：发帖模板  1：创建公司模板
    /**
     * Non-null only when the intent's edit key is found in DataCore; together with fromType member
     * center it triggers the prefill path in MSG_REQUEST_TEMPLATE and MSG_SET_VALUES.
     */
    private GJMessagePost mEditingPost;
    
    private LinearLayout mPublishpanel;
    
    /**
     * Built in the constructor: it rewrites login fields in the init data, which also yields a
     * fresh post_session_id, then queues MSG_POST_RETRY to click the last-used button again.
     */
    private DialogInterface.OnClickListener mRetryPostListener;
    
    final boolean deleteRightNow = false;

    /**
     * Replaced in MSG_SET_VALUES by the editing post's image URLs.
     */
    public List<String> imageUrlsFromEditingPost = new ArrayList<String>();

    /**
     * Maps a UI item event id to its listeners in registration order; filled by
     * registerUIItemEventHandler and read by fireUIItemEvent.
     */
    private Map<Integer, ArrayList<UIItemEventListener>> mUIItemEventHandlers = new HashMap<Integer, ArrayList<UIItemEventListener>>();

    /**
     * Event ids for the registry above; any int works, these two are the ones defined here.
     */
    public static final int UIITEM_EVENT_DISTRICT_CHANGED = 1;
    public static final int UIITEM_EVENT_STREET_CHANGED = 2;

    /**
     * mRequestCode is incremented before each fresh template download, and getTemplateFromNet's
     * listener only accepts a reply whose tag equals the current value, so replies to earlier
     * requests are ignored.
     */
    private int mRequestCode = 0, mRequestCodeUpdate = 0;

    /**
     * Last x of the tab indicator relative to the title container; -1 means no tab was animated
     * yet, so the first animation starts at its own target.
     */
    private int mIndicatorLastX = -1;
    
    /**
     * Public and mutable: a tab click replaces categoryid, and doGetStickyPostAvgPv can replace
     * subcategoryid for categories 2 and 3.
     */
    public int categoryid = 0, subcategoryid = 0;
    private int fromType = 0, fromSubType = 0, jobContentId = -1;
    
    /**
     * City taken from DataCore in onCreate; when it is null both indexes stay 0 and cityId stays
     * null.
     */
    public Cityinfor mCityInfor = null;
    public int mCityScriptIndex = 0;
    /**
     * Composite index computed in onCreate as provinceScriptIndex times 100 plus scriptIndex; for
     * province 3 and city 12 this gives 312, while mCityScriptIndex keeps only 12.
     */
    public int cityScriptIndex = 0;
    private String cityId;
    
    /**
     * Looked up in onCreate and used only for tracing and analytics names; subcatalog stays null
     * for the categories that have no subcategory lookup.
     */
    private GJCategroyVersion catalog, subcatalog;
    
    /**
     * True when the resume config came from cache and a background request with the cached version
     * only refreshes it; false means the reply must also continue the loading chain.
     */
    private boolean isUpdate;
    private GJResumePositionConfigFirst gJResumePositionConfigFirst;
    /**
     * Dialog id whose ProgressDialog is built in onCreateDialog and shown through MSG_POST_START.
     */
    protected static final int DLG_ID_POSTING = 2;

    public String[] tags;

    /**
     * mHandler is final, so it must be assigned here; the no-argument Handler binds to the looper
     * of the thread that constructs the activity, which lets worker-thread callbacks reach the UI
     * by sending messages.
     */
    public TemplateActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops any message that arrives after onDestroy.
                if (TemplateActivity.this.mIsDestory) {
                    return;
                }
                super.handleMessage(msg);
                switch (msg.what) {
                // initData builds mRequestData; the PersetData attached next comes from the fixed
                // per-category key in tab mode, which stays findable by doGetPostTemplatesTab, or
                // else from the key produced by getKey.
                case MSG_START_INITDATA: {
                    // 初始化模板请求参数
                    TemplateActivity.this.initData();

                    PersetData persetData = null;
                    if (mRequestData != null) {
                        if (isShowTab) {
                            persetData = (PersetData) DataCore.get("two_tab_persetdata" + categoryid, false);
                            ((RequestData) mRequestData).setPersetData(persetData);
                        } else {
                            if (key != null) {
                                persetData = (PersetData) DataCore.get(key, true);
                                ((RequestData) mRequestData).setPersetData(persetData);
                            }
                        }
                    }
                    // Building the template is a separate message so it runs after this setup has
                    // finished.
                    TemplateActivity.this.mHandler.sendEmptyMessage(MSG_REQUEST_TEMPLATE);
                    break;
                }
                case MSG_REQUEST_TEMPLATE:
                    if (mRequestData != null) {
                        // 载入模板
                        if (mEditingPost != null && fromType == EXTRA_FROM_TYPE_MENBERCENTER) {

                            HashMap<String, String> values = mEditingPost.getNameValues();
                            if (values != null) {
                                if (values.containsKey("street_name")) {
                                    String streetName = values.get("street_name");
                                    if (!TextUtils.isEmpty(streetName)) {
                                        GJDataHelper.put("streetName_modifty", streetName);
                                    }
                                }
                                if (values.containsKey("TargetPositions")) {
                                    String targetPosition = values.get("TargetPositions").toString();
                                    if (!TextUtils.isEmpty(targetPosition) && targetPosition.contains("|")) {
                                        // The bar is escaped because split takes a regex;
                                        // "12|Sales" gives two parts, so "Sales" is stored, while
                                        // "a|b|c" stores nothing.
                                        String[] name = targetPosition.split("\\|");
                                        if (name != null && name.length == 2 && !TextUtils.isEmpty(name[1])) {
                                            GJDataHelper.put("categoryName_modifty", name[1]);
                                        }
                                    }
                                }
                                if (values.containsKey("puid")) {
                                    String puid = values.get("puid").toString();
                                    if (!TextUtils.isEmpty(puid)) {
                                        GJDataHelper.put("puid", puid);
                                    }
                                }
                            }
                        }
                        requestTemplate(mRequestData);
                        // The prefill is queued 500 ms after requestTemplate so that fillWithPost
                        // can walk the components of the current template.
                        if (mEditingPost != null && fromType == EXTRA_FROM_TYPE_MENBERCENTER) {
                            mHandler.sendEmptyMessageDelayed(MSG_SET_VALUES, 500);
                        }
                    }
                    break;
                // Saves the entered data with true, then picks the text: the jobs client always
                // says published; otherwise member center edits say modified, and agent publishing
                // shows no toast because onPostOver opens its own dialog.
                case MSG_POST_SUCCESS:
                    if (mTemplateManager != null) {
                        mTemplateManager.onSaveUserData(true);
                    }
                    if (mNotify) {
                        String message = "";
                        if (GJApplication.isJobsClient) {
                            message = "发布成功";
                            toast(message);
                        } else {
                            if (EXTRA_FROM_TYPE_MENBERCENTER == fromType) {
                                message = "修改成功";
                            } else {
                                message = "发布成功";
                            }
                            if (!isAgentPublish) {
                                toast(message);
                            }
                        }
                    }
                    // The progress dialog may already be gone, so any exception from dismissing it
                    // is ignored.
                    try {
                        dismissProgressDialog();
                    } catch (Exception e) {
                        
                    }

                    break;
                // message and detail are set by onPostOver just before it sends this code and are
                // blanked if null so the text never shows "null"; the retry dialog uses
                // mRetryPostListener.
                case MSG_POST_FAILED:
                    if (mNotify) {
                        if (null == message) {
                            message = "";
                        }
                        if (null == detail) {
                            detail = "";
                        }
                        showConfirmDialog(getResources().getString(R.string.if_retry),
                                "发帖失败    " + message + " " + detail, mRetryPostListener, null);
                    }
                    // When mNotify is false the user already chose to give up, so no dialog is
                    // shown and only the progress dialog is dismissed.
                    try {
                        if (!mNotify) {
                            dismissProgressDialog();
                        }
                    } catch (Exception e) {
                        
                    }
                    break;
                // Clicks the button used last through performClick, which re-enters onClick and
                // runs validation again; for type 0 whichever of free_Publish and one_Publish is
                // shown gets clicked.
                case MSG_POST_RETRY:
                    if (publish_type ==0) {
                        if (free_Publish.isShown()) {
                            free_Publish.performClick();
                        }
                        if (one_Publish.isShown()) {
                            one_Publish.performClick();
                        }
                    } else if (publish_type == 1) {  
                        findViewById(R.id.ui_component_nofree_button).performClick();
                    }
                    break;
                // Sent by the posting progress dialog when it is canceled; asks whether to abandon
                // the post in progress.
                case MSG_POST_CANCEL:
                    getCustomerDialog(DIALOG_PUBLISH_GIVEUP_POSTING);
                    break;
                case MSG_POST_START:
                    showDialog(DLG_ID_POSTING);
                    break;
                // Sent by giveupPost so the shown publish buttons can't start another post while
                // the activity finishes.
                case MSG_DISABLE_BUTTON:
                    if (publish_type ==0) {
                        if (free_Publish.isShown()) {
                            free_Publish.setEnabled(false);
                        }
                        if (one_Publish.isShown()) {
                            one_Publish.setEnabled(false);
                        }
                    } else if (publish_type == 1) {
                        findViewById(R.id.ui_component_nofree_button).setEnabled(false);
                    }
                    break;		
                // Either argument equal to 1 shows the view; any other pair hides it with GONE,
                // which also frees its layout space.
                case MSG_SHOW_HIDE_VIEW:
                	View view = (View) msg.obj;
                	boolean show = (msg.arg1 == 1 || msg.arg2 == 1);
                	if (view != null) {
                		view.setVisibility(show ? View.VISIBLE : View.GONE);
                	}
                	break;
                // Every template-loading path ends here after storing PersetData, which starts the
                // init and build sequence.
                case MSG_START_GET_TEMPLATE_OVER:
                    mHandler.sendEmptyMessage(MSG_START_INITDATA);
                    break;
                // Records the post and user ids, fills every item from the post, then, only when
                // the post carried image URLs and a template exists, replays onActivityResult on
                // the template with request code 0, RESULT_OK and an empty intent.
                case MSG_SET_VALUES:
                    GJDataHelper.put("postid", mEditingPost.getId());
                    GJDataHelper.put("userid", mEditingPost.getUserId());
                    mTemplateManager.setFromType(fromType);
                    fillWithPost(mEditingPost);
                    imageUrlsFromEditingPost = Arrays.asList(mEditingPost.getImageUrl());
                    if (imageUrlsFromEditingPost != null && imageUrlsFromEditingPost.size() > 0
                            && mTemplateManager.getCurrentTemplate() != null) {
                        mTemplateManager.getCurrentTemplate().onActivityResult(0, Activity.RESULT_OK, new Intent());
                    }
                    break;
                case MSG_UPDATE_INFO:
                    updateInfos();
                    break;
                // A non-empty resume list with new_resume "1" marks a new user; any other value
                // clears it and, unless editing from the member center, shows the resume dialog;
                // an empty or null list leaves isNew as it was.
                case MSG_LOAD_REUMMENUM_DATA_COMPLETED:
                    JobsResumeInfo info = (JobsResumeInfo) msg.obj;
                    if (info != null && info.getResumeInfoItemList() != null && !info.getResumeInfoItemList().isEmpty()) {
                        String isNewByString = info.getNew_resume();
                        if (isNewByString != null && "1".equals(isNewByString)) {
                            isNew = true;
                        } else {
                            isNew = false;
                            if (fromType != EXTRA_FROM_TYPE_MENBERCENTER) {
                                getCustomerDialog(DIALOG_PUBLISH_GET_RESUMENUM_ERR);
                            }
                            
                        }
                    }
                    break;
                }
            }
        };
        // Shared by the failure dialog and the create-company no-response dialog.
        mRetryPostListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mRequestData != null) {
                    loadUserLoginData(((RequestData) mRequestData).getInitData());
                }
                mHandler.sendEmptyMessage(MSG_POST_RETRY);
            }
        };
    }

    /**
     * Static constants, so they can be used in the constructor above even though they are declared
     * after it.
     */
    private static final int MSG_START_GET_TEMPLATE_OVER = 10;
    private static final int MSG_SET_VALUES = 11;
    private static final int MSG_LOAD_REUMMENUM_DATA_COMPLETED = 13;
    protected final Handler mHandler;
    /**
     * Set true by a title tab click; it makes getKey store PersetData under the fixed key
     * "two_tab_persetdata" plus the category id and enables the extra refreshes in onPageLoaded.
     */
    private boolean isShowTab;
    /**
     * DataCore key of the latest PersetData; written by each template loader and by the background
     * refreshes, and read by MSG_START_INITDATA.
     */
    public String key = null;
    /**
     * One-shot receiver set by the three-argument startActivityForResult and cleared after its
     * first result.
     */
    private ActivityResultReceiver mActivityResultReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class sets this flag nothing is set up, and the later lifecycle methods
        // find the fields in their defaults.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        instance = this;
        setContentView(R.layout.page_publish);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        categoryid = intent.getIntExtra(EXTRA_CATEGORYID, 0);
        subcategoryid = intent.getIntExtra(EXTRA_SUBCATEGORYID, 0);
        fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 0);
        fromSubType = intent.getIntExtra(EXTRA_FROM_SUBTYPE, 0);
        isAgentPublish = intent.getBooleanExtra(EXTRA_AGENT_PUBLISH, false);
        isEnableTopPublish = intent.getBooleanExtra(EXTRA_SEND_TO_TC_ISENABLE, true);
        // This local shadows the field key and is only used to fetch the post being edited.
        String key = intent.getStringExtra(EXTRA_EDITPOST_KEY);
        if (key != null && DataCore.isContainsKey(key)) {
            mEditingPost = (GJMessagePost) DataCore.get(key, true);

        } else {
            mEditingPost = null;
        }
        titleTextView = (TextView) findViewById(R.id.center_text);
        titleTextView.setText("填写信息");
        mPublishpanel = (LinearLayout) findViewById(R.id.publishpanelbutton);
        mErrorView = findViewById(R.id.page_publish_loading_error);
        mScrollView = (ScrollView) findViewById(R.id.scrollView_publish);
        mTemplateView = (ViewGroup) findViewById(R.id.page_publish_ui_component_group);
        mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
        free_Publish = (Button) findViewById(R.id.ui_component_free_button);
        one_Publish = (Button) findViewById(R.id.ui_component_one_button);
        nofree_Publish = (Button) findViewById(R.id.ui_component_nofree_button);
        mTitleButtonContainer = findViewById(R.id.center_2btn_container);
        mTitleTabIndicator = findViewById(R.id.tab_indicator);
        btn1 = (TextView) findViewById(R.id.center_btn1);
        btn2 = (TextView) findViewById(R.id.center_btn2);
        free_Publish.setOnClickListener(this);
        one_Publish.setOnClickListener(this);
        nofree_Publish.setOnClickListener(this);
        // For these categories, when top publishing is enabled, the free and paid buttons replace
        // the single one; other categories keep the layout's default buttons.
        if ((categoryid == 10 || categoryid == 7 || categoryid == 2 || categoryid == 3 || categoryid == 6|| categoryid==14 || categoryid ==1 || categoryid == 9 || categoryid == 12) && isEnableTopPublish) {
            free_Publish.setVisibility(View.VISIBLE);
            nofree_Publish.setVisibility(View.VISIBLE);
            one_Publish.setVisibility(View.GONE);
        }
        // Agent publishing overrides the category choice: company-style template type 1 and only
        // the single button, relabeled.
        if (isAgentPublish) {
        	template_type = 1;
        	free_Publish.setVisibility(View.GONE);
        	nofree_Publish.setVisibility(View.GONE);
        	one_Publish.setVisibility(View.VISIBLE);
        	one_Publish.setText("发布");
        }
        // Traces event 505 with the major and minor category names, or only the major name for the
        // four categories that skip the subcategory lookup.
        if (GJApplication.isGanjiClient) {
            if (categoryid != 11 && categoryid != 8 && categoryid != 14 && categoryid != 2) {
                catalog = DataCore.getMajorCategoryById(categoryid);
                if (null != catalog) {
                    subcatalog = DataCore.getCategoryById(catalog.getSubCatagroyVector(), subcategoryid);
                }
                if (null != catalog && null != subcatalog) {
                    ClientApplication.getUserTracer().add(505, catalog.getCatagroyName() + "," + subcatalog.getCatagroyName());
                }
            } else {
                catalog = DataCore.getMajorCategoryById(categoryid);
                if (null != catalog) {
                    ClientApplication.getUserTracer().add(505, catalog.getCatagroyName());
                }
            }                       
        }
        
        // These static values build cache file names and request parameters later. Major category
        // is forced to 0 for category 14, for 6 with subcategory 1 and for 1 unless its
        // subcategory is 6 or 8; for category 6 with subcategory 3 both become 3.
        ReleaseInformation.category_id = categoryid;
        if (categoryid == 14|| (categoryid == 6 && subcategoryid == 1) || (categoryid ==1 && subcategoryid != 6 && subcategoryid != 8)) {
            ReleaseInformation.major_cateogry = 0;
            ReleaseInformation.major_category_script_index = 0;
        } else {
            ReleaseInformation.major_cateogry = subcategoryid;
            ReleaseInformation.major_category_script_index = subcategoryid;
        }

        mCityInfor = DataCore.getCurrentCityInfo(mContext);
        if (mCityInfor != null) {
            cityScriptIndex = mCityInfor.provinceScriptIndex * 100
                    + mCityInfor.scriptIndex;
            mCityScriptIndex = mCityInfor.scriptIndex;
            cityId = mCityInfor.cityId;
        }
        // Both city values default to 0 when no current city was found.
        ReleaseInformation.city_composite_script_index = cityScriptIndex;
        ReleaseInformation.city = mCityScriptIndex;

        // Category -5 shows two title tabs for categories 11 and 8 instead of the title. The click
        // on a tab is posted so it runs after onCreate returns, when the views have positions for
        // the indicator animation; jobContentId 8 chooses the second tab.
        if (categoryid == -5) {
            findViewById(R.id.center_text_container).setVisibility(View.GONE);
            mTitleButtonContainer.setVisibility(View.VISIBLE);
            mTitleTabIndicator.setVisibility(View.INVISIBLE);
            mTitleButtonContainer.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
            GJCategroyVersion full_cate = DataCore.getMajorCategoryById(11); // 全职
            GJCategroyVersion part_cate = DataCore.getMajorCategoryById(8); // 兼职 
            if(full_cate != null) {
                btn1.setText(full_cate.getCatagroyName());
                btn1.setOnClickListener(this);
                btn1.setTag(full_cate);
            }
            if(part_cate != null) {
                btn2.setText(part_cate.getCatagroyName());
                btn2.setOnClickListener(this);
                btn2.setTag(part_cate);
            }
            if (fromType == EXTRA_FROM_TYPE_JOBCONTENT) {
                jobContentId = getIntent().getIntExtra("jobContentId", -1);
            }
            if (jobContentId == 8) {
                mTitleButtonContainer.post(new Runnable() {
                    public void run() {
                        btn2.performClick();
                    }
                });
            } else {
                mTitleButtonContainer.post(new Runnable() {
                    public void run() {
                        btn1.performClick();
                    }
                });
            }
           
        } else if (categoryid == 2) {
            DevConfig.isJianli = false;    
            if(mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("hasCompany")) {
                showProgressBar();
                if(DataCore.getIsCompany(mContext)) {
                    doGetPostResumePosition();
                } else {
                    initBuildCompany();
                }
            } else {
                doIfCreateCompany(false);
            }
        } else if (categoryid == 5 || categoryid == 4) {
            DevConfig.isJianli = false;
            doGetPostStoreCategory();
        } else { 
            // Categories 11 and 8 use the resume position config, with DevConfig.isJianli set
            // true; every other category loads its template directly.
            if (categoryid == 11 || categoryid == 8) {
                ReleaseInformation.category_id = categoryid;
                DevConfig.isJianli = true;
                doGetPostResumePosition();
            } else {
                DevConfig.isJianli = false;
                doGetPostTemplates();
            }
            
        }
        ClientApplication.getUserTracer().add(578);
    }
    
    /**
     * Fetches the store category list, keeps it in DataCore only when it has items, then loads the
     * template. A failed request closes the spinner and shows the no-response alert; an empty body
     * or a parse exception ends the callback without loading.
     */
    private void doGetPostStoreCategory() {
        showProgressBar();
        GJCategroyVersion categroyVersion = DataCore.getMajorCategoryById(categoryid);
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(final RequestEntry requestEntry) {
                if (isFinishing()) {
                    closeProgressBar();
                    return;
                }
                if (requestEntry == null || requestEntry.statusCode != 0) {
                    closeProgressBar();
                    showAlertDialog(getResources().getString(R.string.networknoresponse));
                } else {
                    InputStream is = (InputStream) requestEntry.userData;
                    String tempData = StreamUtil.getStringFromInputStream(is);
                    try {
                        if(!TextUtils.isEmpty(tempData)) {
                            GJStoreCategoryList list = new GJStoreCategoryList(tempData);
                            if(list.getItems() != null) {
                                DataCore.put("StoreCategoryList", list);
                            }
                            doGetPostTemplates();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Without the major category there is no script index for the request, so the activity
        // shows an alert that finishes it.
        if (categroyVersion == null) {
            closeProgressBar();
            showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, getResources().getString(R.string.networkerror));
            return;
        }
        int categoryScriptIndex = categroyVersion.getScriptIndex();
        String user_id = LoginHelper.getLoginId(mContext);
        ServiceClientLife.getInstance().issuePostStoreCategory(mContext, downloadListener, user_id, categoryScriptIndex ,subcategoryid);
    }

    /**
     * Switches to the company template, type 1, whose cache file and request key differ from the
     * post template; the free button becomes the next-step button and the paid one is hidden.
     */
    private void initBuildCompany() {
        template_type = 1;
        nofree_Publish.setVisibility(View.GONE);
        free_Publish.setText("下一步");
        titleTextView.setText("创建公司");
        doGetPostTemplates();
    }
    
    
    /**
     * With isUpdate false this is the visible check: it shows the spinner and acts on the code. -3
     * opens the company form, 0 goes to the resume chain, and -2, -1 and -10 show the server's
     * Detail in a finishing alert, -2 also resetting the phone flag. With true it only refreshes
     * the stored flags silently.
     */
    private void doIfCreateCompany(final boolean isUpdate) {
        if(!isUpdate) {
            showProgressBar();
        }
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(final RequestEntry requestEntry) {
                if(!isUpdate) {
                    if (isFinishing()) {
                        closeProgressBar();
                        return;
                    }
                    if (requestEntry != null && requestEntry.statusCode == 0) {
                        InputStream is = (InputStream) requestEntry.userData;
                        if(is == null) {
                            closeProgressBar();
                            showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, getResources().getString(R.string.networkerror));
                        } else {
                            String tempData = StreamUtil.getStringFromInputStream(is);
                            try {
                                JSONObject jsonObject = new JSONObject(tempData);
                                if (jsonObject != null) {
                                    String code = jsonObject.optString("Code");
                                    String Detail = jsonObject.optString("Detail");
                                    // A missing or non-numeric Code parses to -100 and falls to
                                    // the default network error.
                                    switch(StringUtil.parseInt(code, -100)) {
                                    case -3:
                                        DataCore.setIsCompany(mContext, false);
                                        initBuildCompany();
                                        break;
                                    case -2:
                                        closeProgressBar();
                                        DataCore.setIsPhone(mContext, "0");
                                        showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, Detail);
                                        break;
                                    case -1:
                                    case -10:
                                        closeProgressBar();
                                        showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, Detail);
                                        break;
                                    case 0:
                                        DataCore.setIsCompany(mContext, true);
                                        doGetPostResumePosition();
                                        break;
                                    default:
                                        closeProgressBar();
                                        showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, getResources().getString(R.string.networkerror));
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Status codes 3 and 1 get a dialog that can retry this check; any other
                        // failure gets an alert that finishes the activity.
                        if (requestEntry != null && (requestEntry.statusCode == 3 ||  requestEntry.statusCode == 1)) {
                            closeProgressBar();
                            showConfirmErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET, getResources().getString(R.string.networknoresponse));
                        } else {
                            closeProgressBar();
                            showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE, getResources().getString(R.string.networkerror));
                        }
                    }
                } else {

                    // The silent refresh ignores failures and only updates the stored company and
                    // phone flags, leaving the screen unchanged.
                    if (!isFinishing() && requestEntry != null && requestEntry.statusCode == 0) {
                        InputStream is = (InputStream) requestEntry.userData;
                        if(is != null) {
                            String tempData = StreamUtil.getStringFromInputStream(is);
                            try {
                                JSONObject jsonObject = new JSONObject(tempData);
                                if (jsonObject != null) {
                                    String code = jsonObject.optString("Code");
                                    jsonObject.optString("Detail");
                                    switch(StringUtil.parseInt(code, -100)) {
                                    case -3:
                                        DataCore.setIsCompany(mContext, false);
                                        break;
                                    case -2:
                                        DataCore.setIsPhone(mContext, "0");
                                        break;
                                    case 0:
                                        DataCore.setIsCompany(mContext, true);
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        String userId = LoginHelper.getLoginId(mContext);        
        ServiceClientLife.getInstance().issueIfCreateCompany(mContext, downloadListener, userId);
    }

    /**
     * Asks for the user's resume list after a jobs page loads. A non-null Code field marks a
     * server error and shows its Message; otherwise the stream is rewound, parsed and handed to
     * the handler as MSG_LOAD_REUMMENUM_DATA_COMPLETED.
     */
    private void doGetResumeNum() {
        RequestListener resumeRequestListener = new RequestHandler() {
            @Override
            public void onComplete(final RequestEntry requestEntry) {
                if (isFinishing()) {
                    return;
                }
                if (requestEntry == null || requestEntry.statusCode != 0) {
                    // Failures are reported only while a network is available; status codes 3 and
                    // 1 can retry, other codes get a finishing alert.
                    if(NetworkUtils.isNetworkAvailable(mContext)) {
                        if (requestEntry != null && (requestEntry.statusCode == 3
                                || requestEntry.statusCode == 1)) {
                            showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NONET, getResources().getString(R.string.networknoresponse));
                        } else {
                            showAlertErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NORESPONSE, getResources().getString(R.string.networkerror));
                        }
                    }
                } else {
                    InputStream is = (InputStream) requestEntry.userData;
                    String tempData = StreamUtil.getStringFromInputStream(is);
                    if (is == null) {
                        showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NONET, "获取简历信息不成功！");
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(tempData);
                        if(!jsonObject.isNull("Code")) {
                            String descriptionMessage = jsonObject.getString("Message");
                            showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_NORESPONSE, descriptionMessage);
                        } else {
                            // The stream was already read into tempData, so it is rewound before
                            // the parser reads it again.
                            is.reset();
                            JobsResumeInfo temp = GJParser4Json.parserGetResumeList(is);
                            Message msg = new Message();
                            msg.what = MSG_LOAD_REUMMENUM_DATA_COMPLETED;
                            msg.obj = temp;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ServiceClientLife.getInstance().issueGetResumeListInfo(mContext, resumeRequestListener);
    }

    /**
     * Loads the resume position config from the private cache file named after the category, or
     * from the network. Category 2 has already shown its spinner and also starts the silent
     * company refresh here.
     */
    private void doGetPostResumePosition() {
        if(categoryid != 2) {
            showProgressBar();
        }
        // 加载本地缓存数据
        File resume = new File(mContext.getDir(
                "post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + "post_resume_data" + categoryid);

        // 从缓存中读取数据
        if (resume.exists()) {
            getResumeFromIO(resume);
        } else {
            isUpdate = false;
            getResumeFromNet(isUpdate, "");
        }
        if(categoryid == 2) {
            doIfCreateCompany(true);
        }
    }
    /**
     * Tab version: uses the config already in DataCore when present, else downloads it. On success
     * it caches it under the category id from the first entry, writes the same bytes to a file and
     * loads the tab template; any failure clears the form and offers a retry of this method.
     */
    private void doGetPostResumePositionTab() {
        showProgressBar();
        if (DataCore.isContainsKey("resumePositionConfig" + categoryid)) {
             gJResumePositionConfigFirst = (GJResumePositionConfigFirst) DataCore.get("resumePositionConfig" + categoryid, false);
             if(gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getVector().size() > 0) {
                 doGetPostTemplatesTab();
             }
        } else {
            RequestListener downloadListener = new RequestHandler() {
                @Override
                public void onComplete(final RequestEntry requestEntry) {
                    if (requestEntry != null
                            && requestEntry.userData != null
                            && requestEntry.userData instanceof InputStream) {
                        if (requestEntry.statusCode == 0) {
                            try {
                                InputStream is = (InputStream) requestEntry.userData;
                                gJResumePositionConfigFirst = GJParser4Json.parseGJResumePositionConfigNew(is);
                                if (gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getVector().size() > 0) {
                                    GJResumePositionConfigSecond second = gJResumePositionConfigFirst.getVector().get(0);
                                    if(second != null && !TextUtils.isEmpty(second.getCategoryId())) {
                                        DataCore.put("resumePositionConfig" + second.getCategoryId(), gJResumePositionConfigFirst);
                                        // 保存本地文件
                                        is.reset();
                                        // The file name uses the category id from the reply, which
                                        // matches the name doGetPostResumePosition reads for that
                                        // category.
                                        StreamUtil.saveStreamToFile(
                                                is,
                                                mContext.getDir("post_acategories",
                                                        Context.MODE_PRIVATE).getAbsolutePath()
                                                        + File.separator + "post_resume_data" + second.getCategoryId());
                                        doGetPostTemplatesTab();
                                    } else {
                                        mTemplateView.removeAllViews();
                                        closeProgressBar();
                                        showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_JIANLI,
                                                getResources().getString(R.string.networknoresponse));
                                    }
                                } else {
                                    mTemplateView.removeAllViews();
                                    closeProgressBar();
                                    showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_JIANLI,
                                            getResources().getString(R.string.networknoresponse));                                    
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            mTemplateView.removeAllViews();
                            closeProgressBar();
                            showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_JIANLI,
                                    getResources().getString(R.string.networknoresponse));
                        }
                    } else {
                        mTemplateView.removeAllViews();
                        closeProgressBar();
                        showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUMENUM_JIANLI,
                                getResources().getString(R.string.networknoresponse));
                    }
                }
            };
            ServiceClientLife.getInstance().issueUserGetResumePositionConfigurationRequest2(mContext, downloadListener, cityScriptIndex, "", categoryid);
        }
        
    }
    /**
     * Builds a prompt whose positive button retries the step named by the id and whose negative
     * button finishes the activity; the two post-retry ids refresh login data first so the retried
     * post gets a new post_session_id.
     */
    private void showConfirmErrorDialog(final int i, String detail) {
        showConfirmDialog(getResources().getString(R.string.dialog_title_prompt), detail, 
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(i == DIALOG_PUBLISH_GET_RESUMENUM_JIANLI) {
                    doGetPostResumePositionTab();
                } else if(i == DIALOG_PUBLISH_GET_TEMPLATE_JIANLI) {
                    doGetPostTemplatesTab();
                } else if(i == DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET) {
                    doIfCreateCompany(false);
                } else if(i == DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET) {
                    doGetPostTemplates();
                } else if(i == DIALOG_PUBLISH_GET_RESUME_ERROR_NONET) {
                    doGetPostResumePosition();
                } else if (i == DIALOG_PUBLISH_BUTTON_POST_NONET) {
                    if (mRequestData != null) {
                        loadUserLoginData(((RequestData) mRequestData).getInitData());
                    }
                    mHandler.sendEmptyMessage(MSG_POST_RETRY);
                } else if (i == DIALOG_PUBLISH_GET_RESUMENUM_NONET) {
                    doGetResumeNum();
                } else if (i == DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET) {
                    if (mRequestData != null) {
                        loadUserLoginData(((RequestData) mRequestData).getInitData());
                    }
                    mHandler.sendEmptyMessage(MSG_POST_RETRY);
                }
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
            
        
    }

    /**
     * Single-button alert whose button finishes the activity, whatever id is passed.
     */
    private void showAlertErrorDialog(final int i, String detail) {
        showAlertDialog(getResources().getString(R.string.dialog_title_prompt), 
                 detail, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                finish();
                        }
                 });
    }
    
    /**
     * Categories whose chains already showed the spinner skip it here. The cache file name is
     * category, major category and template type joined by underscores: category 6, major 3, type
     * 0 gives "6_3_0_post_filter_data".
     */
    private void doGetPostTemplates() {
    	if (categoryid != 11 
    			&& categoryid != 8
    			&& categoryid != 2
    			&& categoryid != 4
    			&& categoryid != 5) {
	        showProgressBar();
    	}
        File fiter = new File(mContext.getDir(
                "post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + ReleaseInformation.category_id + "_"
                + ReleaseInformation.major_cateogry + "_" + template_type + "_post_filter_data");
        if (fiter.exists()) {
            getTemplateFromIO(fiter);
        } else {
            getTemplateFromNet();
        }
    }
    
    /**
     * Tab version: when PersetData for the category is already in DataCore the init starts at
     * once; otherwise the template is downloaded with the current request code, and a failure
     * offers a retry of this method.
     */
    private void doGetPostTemplatesTab() {
        if (DataCore.isContainsKey("two_tab_persetdata" + categoryid)) {    
            mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
        } else {
            RequestListener downloadListener = new RequestHandler() {
                @Override
                public void onComplete(final RequestEntry requestEntry) {
                    if (isFinishing()) {
                        return;
                    }
                    if (requestEntry != null
                            && requestEntry.userData != null
                            && requestEntry.userData instanceof InputStream) {
                        if (requestEntry.statusCode == 0) {
                            key=parseInfoAndStoreWithKey(requestEntry);
                            if(key!=null && !key.equals("")){
                                mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
                            }else {
                                closeProgressBar();
                                showConfirmErrorDialog(DIALOG_PUBLISH_GET_TEMPLATE_JIANLI, getResources().getString(R.string.networknoresponse));
                            }
                        } else {
                            closeProgressBar();
                            showConfirmErrorDialog(DIALOG_PUBLISH_GET_TEMPLATE_JIANLI, 
                                    getResources().getString(R.string.networknoresponse));
                        }
                    }
                }
            };
            ServiceClientLife.getInstance().issueUserGetLastPostTemplatesRequest(
                    mContext.getApplicationContext(), mRequestCode,
                    downloadListener,
                    ReleaseInformation.city_composite_script_index,
                    categoryid,
                    ReleaseInformation.major_category_script_index, "",template_type);
        }
    }
    
    /**
     * Prefers the in-memory config, then the cached file; a file that fails to parse falls back to
     * a full download.
     */
    private void getResumeFromIO(File resume) {
        if(DataCore.isContainsKey("resumePositionConfig" + categoryid)) {
            gJResumePositionConfigFirst = (GJResumePositionConfigFirst) DataCore.get("resumePositionConfig" + categoryid, false);
        } else {
        // 加载本地缓存数据
            try {
                gJResumePositionConfigFirst = GJParser4Json.parseGJResumePositionConfigNew(StreamUtil.loadStreamFromFile(mContext.getDir(
                        "post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator + "post_resume_data" + categoryid));
                if(gJResumePositionConfigFirst == null) {
                    isUpdate = false;
                    getResumeFromNet(isUpdate, "");
                    return;
                }
                DataCore.put("resumePositionConfig" + categoryid, gJResumePositionConfigFirst);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A usable cached config lets the template load at once; when online, a refresh request is
        // sent in update mode with the version from the first entry so the server can compare.
        if (gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getVector().size() > 0) {
            doGetPostTemplates();
            if(NetworkUtils.isNetworkAvailable(mContext)) { //如果有网络，则更新简历
                isUpdate = true;
                String versions = gJResumePositionConfigFirst.getVector().get(0).geteVersion();
                getResumeFromNet(isUpdate, versions);
            }
        } else {
            isUpdate = false;
            getResumeFromNet(isUpdate, "");
        }
    }
    /**
     * Downloads the resume position config. In update mode a body of "[]" keeps the cached copy;
     * any other body replaces memory and file. Otherwise a parsed config is stored and the
     * template loaded, and a parse failure shows an alert that finishes the activity.
     */
    private void getResumeFromNet(final boolean isUpdate, String verisons) {
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(final RequestEntry requestEntry) {
                if (isFinishing()) {
                    return;
                }
                if (requestEntry != null
                        && requestEntry.userData != null
                        && requestEntry.userData instanceof InputStream
                        && requestEntry.statusCode == 0) {
                    try {
                        InputStream is = (InputStream) requestEntry.userData;
                        String data = StreamUtil.getStringFromInputStream(is);
                        if(isUpdate) { //如果已经加载完缓存数据，进行对比，决定是否保存数据
                            if(!data.equals("[]")) {
                                // The body was already consumed into data, so the stream is only
                                // reused when it supports reset.
                                if(is.markSupported()) {
                                    is.reset();
                                    gJResumePositionConfigFirst = GJParser4Json.parseGJResumePositionConfigNew(is);
                                    if(gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getVector() != null) {
                                        DataCore.put("resumePositionConfig" + categoryid, gJResumePositionConfigFirst);
                                        // 保存本地文件
                                        is.reset();
                                        StreamUtil.saveStreamToFile(is, mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                                                + File.separator + "post_resume_data" + categoryid);
                                    }
                                }
                            }
                        } else {
                            if (is.markSupported()) {
                                is.reset();
                                gJResumePositionConfigFirst = GJParser4Json.parseGJResumePositionConfigNew(is);
                                if (gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getVector() != null) {
                                    DataCore.put("resumePositionConfig" + categoryid, gJResumePositionConfigFirst);
                                    // 保存本地文件
                                    is.reset();
                                    StreamUtil.saveStreamToFile(
                                            is,
                                            mContext.getDir("post_acategories",
                                                    Context.MODE_PRIVATE).getAbsolutePath()
                                                    + File.separator + "post_resume_data" + categoryid);
                                    if(!isUpdate) {
                                        doGetPostTemplates();
                                    }
                                } else {
                                    if(!isUpdate) {
                                        closeProgressBar();
                                        showAlertErrorDialog(DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE,
                                                getResources().getString(R.string.networkerror));
                                    }                                    
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Failures in update mode stay silent because cached data is already in use;
                    // status codes 3 and 1 get a retry prompt, other codes a finishing alert.
                    if(!isUpdate) {
                        if (requestEntry != null && (requestEntry.statusCode == 3 ||
                                requestEntry.statusCode == 1)) {
                            closeProgressBar();
                            showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUME_ERROR_NONET, getResources().getString(R.string.networknoresponse));
                        } else {
                            closeProgressBar();
                            showAlertErrorDialog(DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE, getResources().getString(R.string.networkerror));
                        }
                    }
                }
            }
        };
        serviceClient.issueUserGetResumePositionConfigurationRequest2(mContext,downloadListener, cityScriptIndex, verisons, categoryid);
    }
    
    /**
     * Gets the template filter from the network unless DataCore holds a RequestEntry under
     * "city#category#major#type"; for indexes 312, 6, 3 and 0 the key is "312#6#3#0", and a stored
     * entry goes straight to the listener.
     */
    private void getTemplateFromNet() {
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(final RequestEntry requestEntry) {
                if (isFinishing()) {
                    return;
                }
                // Replies whose tag differs from the current request code belong to an earlier
                // request and are ignored.
                if (requestEntry != null && requestEntry.tag != null && requestEntry.tag.equals(mRequestCode)) {
                    if (requestEntry.statusCode == 0) {
                        key = parseInfoAndStoreWithKey(requestEntry);
                        if(key !=null && !key.equals("")) {
                            mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
                        } else { 
                            closeProgressBar();
                            showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, 
                                    getResources().getString(R.string.networkerror));
                        }
                    } else {
                        // Status codes 3 and 1 offer a retry of doGetPostTemplates; other codes
                        // show a finishing alert.
                        if (requestEntry.statusCode == 3 ||
                                requestEntry.statusCode == 1) {
                            closeProgressBar();
                            showConfirmErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET, getResources().getString(R.string.networknoresponse));
                        } else {
                            closeProgressBar();
                            showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, getResources().getString(R.string.networkerror));
                        }
                    }
                }
            }
        };
        String cate_city_cate = String.valueOf(ReleaseInformation.city_composite_script_index)
                + "#" 
                + String.valueOf(ReleaseInformation.category_id)+ "#" 
                + String.valueOf(ReleaseInformation.major_category_script_index) + "#" 
                + String.valueOf(template_type);
        if (DataCore.get(cate_city_cate, false) != null) {
            downloadListener.onHttpComplete((RequestEntry)DataCore.get(cate_city_cate, false));
        } else {
            // Incremented before the request so this reply is the only one the tag check accepts.
            mRequestCode++;
            serviceClient.issueUserGetLastPostTemplatesRequest(
                    mContext.getApplicationContext(), mRequestCode,
                    downloadListener,
                    ReleaseInformation.city_composite_script_index,
                    ReleaseInformation.category_id,
                    ReleaseInformation.major_category_script_index, "",template_type);
        }
    }

    /**
     * Rewinds the reply stream, parses the filter version and, when it has filter fields, saves
     * the raw bytes to the same cache file that doGetPostTemplates reads. A stream without mark
     * support or a parse exception leaves the version null, so the result is "".
     */
    private String parseInfoAndStoreWithKey(RequestEntry requestEntry) {

        GJPostFilterVersion postFilterVersion = null;
        if (requestEntry.userData != null && requestEntry.userData instanceof InputStream) {
        try {
            InputStream is = (InputStream) requestEntry.userData;
            if (is.markSupported()) {
                is.reset();
                postFilterVersion = GJParser4Json
                        .parseGJPostFilterVersion(is);

                Vector<GJPostFilterFields> filterFields = postFilterVersion.getFilterFields();
                if(filterFields != null) {
                    is.reset();
                    StreamUtil.saveStreamToFile(is, mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                            + File.separator + ReleaseInformation.category_id
                            + "_" + ReleaseInformation.major_cateogry
                            + "_" + template_type + "_post_filter_data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }}
        // 添加默认选项
        String mKeys = getKey(postFilterVersion);
        return mKeys;
    }

    /**
     * Turns the filter into PersetData: for each field, its reference text maps to its value. Refs
     * ("A","1") and ("B","2") under field "x" become {x: {A: 1, B: 2}} in mPerValues; the field
     * "peizhi" keeps its values as strings in mPerCharValues. Returns "" when the version or its
     * field list is null.
     */
    private String getKey(GJPostFilterVersion postFilterVersion) {
        String key="";
        if(postFilterVersion != null) {
        PersetData persetData = new PersetData();
        persetData.setCategoryid(postFilterVersion.getmCategoryID());

        Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>>> postFilterVector = new Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>>>();
        Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>>> postFilterCharVector = new Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>>>();
        Vector<GJPostFilterFields> filterFileds = postFilterVersion.getFilterFields();
        if(filterFileds == null) {
            key="";
        } else {
            for (int k = 0; k < filterFileds.size(); k++) {
                GJPostFilterFields filterFields = filterFileds.elementAt(k);
                if(filterFields == null) {
                    continue;
                }
                if(filterFields.getFieldName().equals("peizhi")) {
                    HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>> filterCharVector = new HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>>();
                    LinkedHashMap<CharSequence, CharSequence> fieldsCharRefer = new LinkedHashMap<CharSequence, CharSequence>();
                    Vector<GJPostFilterFieldsRefer> pffr = filterFields.getFieldRefers();
                    if(pffr != null) {
                        for (int j = 0; j < pffr.size(); j++) {
                            GJPostFilterFieldsRefer filterFieldsRefer = pffr.elementAt(j);
                            fieldsCharRefer.put(filterFieldsRefer.refText,filterFieldsRefer.refValue);
                        }
                    }
                    filterCharVector.put(filterFields.getFieldName(), fieldsCharRefer);
                    postFilterCharVector.add(filterCharVector);
                } else {
                    // A value that isn't an integer throws, so that whole field is left out while
                    // the other fields are kept.
                    try {
                        HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>> filterVector = new HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>>();
                        LinkedHashMap<CharSequence, Integer> fieldsRefer = new LinkedHashMap<CharSequence, Integer>();

                        Vector<GJPostFilterFieldsRefer> pffr = filterFields.getFieldRefers();
                        if(pffr != null) {
                            for (int j = 0; j < pffr.size(); j++) {
                                GJPostFilterFieldsRefer filterFieldsRefer = pffr.elementAt(j);
                                fieldsRefer.put(filterFieldsRefer.refText, Integer.valueOf(filterFieldsRefer.refValue));
                            }
                        }
                        filterVector.put(filterFields.getFieldName(), fieldsRefer);
                        postFilterVector.add(filterVector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            persetData.mPerValues = postFilterVector;
            persetData.mPerCharValues = postFilterCharVector;
            // Tab mode uses a fixed key per category so the data can be found again when switching
            // tabs; otherwise DataCore creates a fresh key.
            if(isShowTab) {
                key = "two_tab_persetdata" + postFilterVersion.getmCategoryID();
                DataCore.put(key, persetData);
            } else {
                key = DataCore.creatKey();
                DataCore.put(key, persetData);
            }
        }
      }
        return key;
    }

    /**
     * Builds the form from the cached filter file at once and, when online, queues a background
     * refresh of that file; a file that yields no key falls back to the network, and a missing
     * file is only logged.
     */
    private void getTemplateFromIO(File file) {
        InputStream mInputStream;
        try {
            mInputStream = new FileInputStream(file);
            GJPostFilterVersion postFilterVersion = GJParser4Json.parseGJPostFilterVersion(mInputStream);
            key = getKey(postFilterVersion);
            if(key !=null && !key.equals("")){
                mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
                if(NetworkUtils.isNetworkAvailable(mContext)) {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_INFO;
                    mHandler.sendMessage(msg);
                }
            } else {
                getTemplateFromNet();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background refresh after a cache hit. It re-parses the reply and, when it yields a key,
     * overwrites the cache file; the form already built keeps its cached PersetData, so the new
     * file matters on the next load.
     */
    public void updateInfos() {
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        RequestListener downloadListener = new RequestListener() {
            @Override
            public void onHttpComplete(final RequestEntry requestEntry) {
                if (isFinishing()) {
                    return;
                }
                if (requestEntry.userData != null && requestEntry.tag != null
                        && requestEntry.userData instanceof InputStream) {
                    if (requestEntry.statusCode == 0) {
                        try {
                            // The stream is copied into a ByteArrayInputStream, which supports
                            // reset, so the same bytes can be parsed and then saved.
                            ByteArrayInputStream is = StreamUtil.flushInputStream((InputStream) requestEntry.userData);
                            if (is.markSupported()) {
                                is.reset();
                                GJPostFilterVersion postFilterVersion = GJParser4Json.parseGJPostFilterVersion(is);
                                key = getKey(postFilterVersion);
                                if(!key.equals("")){
                                    is.reset();
                                    StreamUtil.saveStreamToFile(
                                            is,
                                            mContext.getDir(
                                                    "post_acategories",
                                                    Context.MODE_PRIVATE)
                                                    .getAbsolutePath()
                                                    + File.separator
                                                    + ReleaseInformation.category_id
                                                    + "_"
                                                    + ReleaseInformation.major_cateogry
                                                    + "_"
                                                    + template_type
                                                    + "_post_filter_data");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        DLog.e("SelectedParams","TO Fecth The SelectedParams IS Failing!");
                    }
                }
            }
        };
        serviceClient.issueUserGetLastPostTemplatesRequest(
                mContext.getApplicationContext(), mRequestCode,
                downloadListener, ReleaseInformation.city_composite_script_index,
                ReleaseInformation.category_id, ReleaseInformation.major_category_script_index, "", template_type);
    }

    @Override
    protected void onResume() {
        // The manager is fetched and wired once per activity instance; setActivity runs on every
        // resume so the manager points at the current activity.
        if (mTemplateManager == null) {
            Context appContext = getApplicationContext();
            mTemplateManager = TemplateManager.getInstance(appContext);
            mTemplateManager.setUserDataSaver(new UserDataSaver());
            mTemplateManager.setPoster(new UserPoster());
            mTemplateManager.setPageLoadListener(this);
            mTemplateManager.setUserAgent(this);
        }
        TemplateManager.setActivity(this);

        if (null != backBtn) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // While the form is shown and the page wasn't opened from job content, back
                    // asks for confirmation; during loading it simply finishes.
                    if (!mLoadingContainer.isShown() && fromType != EXTRA_FROM_TYPE_JOBCONTENT) {
                        getCustomerDialog(DIALOG_PUBLISH_GIVEUP);
                    } else {
                        finish();
                    }
                }
            });
        }
        super.onResume();
        // Refreshing login fields on each resume keeps them current after a login elsewhere and
        // gives a new post_session_id.
        if (mRequestData != null) {
            loadUserLoginData(((RequestData) mRequestData).getInitData());
        }
    }

    @Override
    public void onClick(View v) {
        // Publishing requires a network; without one a retry prompt is shown instead. Both buttons
        // set publish_type 0 and, after the analytics events, go through onPublish.
        if (v.getId() == R.id.ui_component_free_button || v.getId() == R.id.ui_component_one_button) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                publish_type = 0;
                if (GJApplication.isJobsClient) {
                    MobclickAgent.onEvent(this, "ResumeForm_bn_publish");
                }
                if (isAgentPublish) {
                	ClientApplication.getUserTracer().add(772);
                	if (catalog != null) {
                		Utils.addUmengEventForHouseBroker("bn_publish", "house_type", catalog.getCatagroyName());
                	} else {
                		Utils.addUmengEventForHouseBroker("bn_publish");
                	}
                }
                if (categoryid == 11) {
                    ClientApplication.getUserTracer().add(399);
                } else if(categoryid == 8) {
                    ClientApplication.getUserTracer().add(400);
                }
                HashMap<String, String> purchase = new HashMap<String, String>();
                // Analytics for the publish tab only; categories without a subcategory report the
                // major name in both fields.
                if (EXTRA_FROM_TYPE_PUBTAB == fromType) {
                    if (categoryid != 11 &&
                            categoryid != 8 &&
                            categoryid != 14 &&
                            categoryid != 2) {
                        if (null != catalog && null != subcatalog) {
                            purchase.put("大类名称", catalog.getCatagroyName());
                            purchase.put("小类名称", subcatalog.getCatagroyName());
                        }
                    } else {
                        if (null != catalog) {
                            purchase.put("大类名称", catalog.getCatagroyName());
                            purchase.put("小类名称", catalog.getCatagroyName());
                        }
                    }
                    Utils.addUmengEventForGanji(mContext, "bn_publish_submit", purchase);
                }
                onPublish(v);
            } else {
                showConfirmErrorDialog(DIALOG_PUBLISH_BUTTON_POST_NONET, getResources().getString(R.string.networknoresponse));
            }
        } else if (v.getId() == R.id.ui_component_nofree_button) {
            // The paid button sets publish_type 1, which makes onPostOver open the top-post page
            // after success for the top-publish categories.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                publish_type = 1;
                ClientApplication.getUserTracer().add(722);
                onPublish(v);
            } else {
                showConfirmErrorDialog(DIALOG_PUBLISH_BUTTON_POST_NONET, getResources().getString(R.string.networknoresponse));
            }
            
        } else if (v.getId() == R.id.center_btn1) {
            // Highlights the clicked tab and dims the other with a fixed color.
            btn1.setTextColor(Color.WHITE);
            btn2.setTextColor(0xFFC8E5B5);
            GJCategroyVersion full_cate = (GJCategroyVersion) v.getTag();
            categoryid = full_cate.getCatagroyId();
            // Clicking the tab that is already current does nothing; a new tab switches to tab
            // mode, major category 0, and reloads the resume config and template for that
            // category.
            if (categoryid != ReleaseInformation.category_id) {
                isShowTab = true;
                playTabIndicatorAnimation(v);
                ReleaseInformation.category_id = categoryid;
                ReleaseInformation.major_cateogry = 0;
                DevConfig.isJianli = true;
                doGetPostResumePositionTab();
            }
        } else if (v.getId() == R.id.center_btn2) {
            btn2.setTextColor(Color.WHITE);
            btn1.setTextColor(0xFFC8E5B5);
            GJCategroyVersion full_cate = (GJCategroyVersion) v.getTag();
            categoryid = full_cate.getCatagroyId();
            if (categoryid != ReleaseInformation.category_id) {
                isShowTab = true;
                playTabIndicatorAnimation(v);
                ReleaseInformation.category_id = categoryid;
                ReleaseInformation.major_cateogry = 0;
                DevConfig.isJianli = true;
                doGetPostResumePositionTab();
            }
        }
    }

    /**
     * Centers the indicator under the anchor, relative to the title container. An anchor at screen
     * x 200 and 120 wide, an indicator 40 wide and a container at x 100 give 200 + 60 - 20 - 100 =
     * 140; it slides there from the last x in 200 ms and stays there through fill-after.
     */
    private void playTabIndicatorAnimation(View anchor) {
        mTitleTabIndicator.setVisibility(View.VISIBLE);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        loc[0] = loc[0] + anchor.getWidth() / 2 - mTitleTabIndicator.getWidth() / 2;
        int[] containerLoc = new int[2];
        mTitleButtonContainer.getLocationOnScreen(containerLoc);
        loc[0] -= containerLoc[0];
        TranslateAnimation ta = new TranslateAnimation(
                                    mIndicatorLastX == -1? loc[0] : mIndicatorLastX,
                                    loc[0], 0, 0);
        ta.setFillEnabled(true);
        ta.setFillAfter(true);
        ta.setDuration(200);
        mTitleTabIndicator.startAnimation(ta);
        mIndicatorLastX = loc[0];
    }

    /**
     * Negative ids can't name a template, so they end in the error page.
     */
    public void initData() {
        if(categoryid < 0 || subcategoryid < 0) {
            onPageLoaded(false);
            return;
        }
        mRequestData = new RequestData(mContext, categoryid, subcategoryid,
                mTemplateView, mErrorView);

        // Initial post parameters: city, composite city index and category, plus major category
        // except for categories 8 and 11, then login fields and the client fields kept in
        // DataCore.
        IData initPostData = new PostData();
        ((PostData)initPostData).put("city", String.valueOf(ReleaseInformation.city));
        ((PostData) initPostData).put("city_composite_script_index", String.valueOf(ReleaseInformation.city_composite_script_index));
        ((PostData) initPostData).put("category_id", String.valueOf(categoryid));
        if(categoryid != 8 &&
            categoryid != 11) {
            ((PostData) initPostData).put("major_cateogry", String.valueOf(subcategoryid));
            ((PostData) initPostData).put("major_category_script_index", String.valueOf(subcategoryid));
        }
        loadUserLoginData(initPostData);
        
        String customerId = (String) DataCore.get("customerId", false);
        String model = (String) DataCore.get("model", false);
        String clientAgent = (String) DataCore.get("clientAgent", false);
        String clientTest = (String) DataCore.get("clientTest", false);
        String agency = (String) DataCore.get("agency", false);
        String versionId = (String) DataCore.get("versionId", false);
        ((PostData) initPostData).put("customerId", customerId);
        ((PostData) initPostData).put("model", model);
        ((PostData) initPostData).put("clientAgent", clientAgent);
        ((PostData) initPostData).put("clientTest", clientTest);
        ((PostData) initPostData).put("agency", agency);
        ((PostData) initPostData).put("VersionId", versionId);
        // Published globally before the loader is created so template code can read the same init
        // data; the loader also gets the template type, so the company form is chosen for type 1.
        GJDataHelper.put("initPostData", initPostData);       
        ((RequestData) mRequestData).setInitData(initPostData);
        
        XmlTemplateLoader templateLoader = new XmlTemplateLoader(categoryid, subcategoryid);
        templateLoader.setTemplateType(template_type);
        mTemplateManager.setLoader(templateLoader);
    }
    
    /**
     * 载入用户登录信息
     */
    public void loadUserLoginData(IData data) {
        boolean isLogined = LoginHelper.isLogin(mContext);
        String loginIDStr = LoginHelper.getLoginId(mContext);
        String sessionId = (String) DataCore.get("sessionId", false);
        String userID = DataCore.getUUID(mContext);
        String token = LoginHelper.getToken(mContext);
        String loginName = LoginHelper.getLoginName(mContext);
        String postSessionID = UUID.randomUUID().toString();
        int loginID = -1;
        if (loginIDStr != null) {
            try {
                loginID = Integer.parseInt(loginIDStr);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }   

        ((PostData) data).put("login_id", String.valueOf(loginID));
        ((PostData) data).put("isLogin", String.valueOf(isLogined));
        ((PostData) data).put("SessionId", sessionId);
        ((PostData) data).put("UserId", userID);
        ((PostData) data).put("user_id", "0");
        ((PostData) data).put("Token", token);
        ((PostData) data).put("LoginName", loginName);
        
        // 生成post用的session id
        ((PostData) data).put("post_session_id", postSessionID);
    }

    /**
     * Builds the template only when the manager exists and the PersetData has integer values for
     * the same category as categoryid; a mismatch, as with data left from the other tab, reports a
     * failed page load.
     */
    public void requestTemplate(IData requestData) {
        boolean isOk = (null != mTemplateManager);
        PersetData persetData = ((PersetData) ((RequestData) requestData)
                .getPersetData());
        int persetid = 0;
        Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>>> perValues = null;
        if (persetData != null) {
            persetid = persetData.getCategoryid();
            perValues = persetData.mPerValues;
        }
        if (isOk && persetData != null && persetData.mPerValues != null) {
            if (persetData.getCategoryid() == categoryid) {
                mTemplateManager.createTemplate(requestData);
            } else {
                onPageLoaded(false);
            }
        } else {
            onPageLoaded(false);
        }
    }

    /**
     * Adds combined values that the form's items expect before each item is set from the post's
     * name-value map. sort_name, when missing or empty, is minor_category_name followed by
     * tag_name.
     */
    private void fillWithPost(GJMessagePost post) {
        HashMap<String, String> values = post.getNameValues();
        String sort_name = "";
        if((values.containsKey("sort_name") && TextUtils.isEmpty(values.get("sort_name")))
                || !values.containsKey("sort_name")) {
            if(values.containsKey("minor_category_name")) {
                sort_name += values.get("minor_category_name");
            }
            if(values.containsKey("tag_name")) {
                sort_name += values.get("tag_name");
            }
            if (!TextUtils.isEmpty(sort_name)) {
                values.put("sort_name", sort_name);
            }
        }
        // Year "2010" and month "5" give "2010年5月"; both parts must be non-empty.
        if(values.containsKey("license_year") && values.containsKey("license_math")) {
            StringBuilder license_year_math = new StringBuilder();
            String license_year = values.get("license_year");
            String license_math = values.get("license_math");  
            if(!TextUtils.isEmpty(license_year) && !TextUtils.isEmpty(license_math)) {
                license_year_math.append(license_year + "年" + license_math + "月");
                values.put("license_year_math", license_year_math.toString());
            }
        }
        // Ages "20" and "30" give "20-30岁"; both parts must be non-empty.
        if(values.containsKey("age_min") && values.containsKey("age_max")) {
            StringBuilder age_len = new StringBuilder();
            String age_min = values.get("age_min");
            String age_max = values.get("age_max");
            if(!TextUtils.isEmpty(age_min) && !TextUtils.isEmpty(age_max)) {
                age_len.append(age_min + "-" + age_max + "岁");
                values.put("age_len", age_len.toString());
            }
        }
    	// The district is joined with its street, or with "-不限" when the street is empty; the ids
    	// go to ReleaseInformation and become -1 when they can't be parsed.
    	if (values.containsKey("district_name") && values.containsKey("street_name")) {
        	StringBuilder district_street = new StringBuilder();
        	String district_name = values.get("district_name");
        	String street_name = values.get("street_name");
    		if (!TextUtils.isEmpty(district_name)) {
    			district_street.append(district_name);
    		}
    		if (TextUtils.isEmpty(street_name)) {
    			district_street.append("-不限");
    		} else {
    			district_street.append("-" + street_name);
    		}
    		values.put("district_street", district_street.toString());
            ReleaseInformation.district_id = StringUtil.parseInt(values.get("district_id"), -1);
            ReleaseInformation.street_id = StringUtil.parseInt(values.get("street_id"), -1);
    	}
        // Each layout part is JSON with "v" and "u" fields, and their concatenations are joined:
        // {"v":"2","u":"室"} and {"v":"1","u":"厅"} give "2室1厅".
        StringBuilder sb = new StringBuilder();
        String fang_shi;
        if(values.containsKey("huxing_shi")) {
            fang_shi = getSpecialValue(values.get("huxing_shi"));
            if(!TextUtils.isEmpty(fang_shi)) {
                sb.append(fang_shi);
            }           
        }
        String fang_ting;
        if(values.containsKey("huxing_ting")) {
            fang_ting = getSpecialValue(values.get("huxing_ting"));
            if(!TextUtils.isEmpty(fang_ting)) {
                sb.append(fang_ting);
            }        
        }
        String fang_wei;
        if(values.containsKey("huxing_wei")) {
            fang_wei = getSpecialValue(values.get("huxing_wei"));
            if(!TextUtils.isEmpty(fang_wei)) {
                sb.append(fang_wei);
            }        
        }
        if(sb != null && !TextUtils.isEmpty(sb.toString())) {
            values.put("shi_ting_wei", sb.toString());
        }
        // "a|b" fills jobcategory with a and categoryname with b; a value without a bar goes whole
        // into jobcategory, while more than two parts set neither.
        if(values.containsKey("TargetPositions")) {
            String targetPosition = values.get("TargetPositions").toString();
            if (!TextUtils.isEmpty(targetPosition) && targetPosition.contains("|")) {
                String[] name = targetPosition.split("\\|");
                if (name != null && name.length == 2) {
                    values.put("jobcategory", name[0]);
                    values.put("categoryname", name[1]);
                }
            } else {
                values.put("jobcategory", targetPosition);
            }
        }
        
        // Store categories keep the minor category under minor_category, but their form item reads
        // minor_category_id.
        if ((categoryid == 5 || 
                categoryid == 4)
                && values.containsKey("minor_category")) {
            values.put("minor_category_id", values.get("minor_category"));
        }
        // Sets every UIItem that has a key from the post; the key car_district reads district_name
        // instead, and a key with no value in the map gets null.
        if (mTemplateManager.getCurrentTemplate() != null) {
            Vector<UIComponent> uiComponents = mTemplateManager
                    .getCurrentTemplate().getUIComponents();
            int count = uiComponents.size();
            for (int i = 0; i < count; i++) {
                UIComponent comp = uiComponents.get(i);
                int size = comp.getUIItems().size();
                for (int j = 0; j < size; j++) {
                    if (comp.getUIItems().get(j) instanceof UIItem) {
                        UIItem uiItem = (UIItem) comp.getUIItems().get(j);
                        if (uiItem.getData() instanceof UIItemData) {
                            UIItemData uiItemData = (UIItemData) uiItem.getData();

                            /*
                             * 设置默认值的时候如果有与服务器不同的下层关联字段，那么使用新的key来索引
                             */
                            if (uiItemData.mKey != null) {
                                String key = (String) uiItemData.mKey;
                                if (key.equals("car_district")) {
                                	key = "district_name";
                                }
                                uiItem.setValue(values.get(key));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "" for invalid JSON or when "v" or "u" is absent.
     */
    private String getSpecialValue(String value) {
        String fang = "";
        try {
            JSONObject json = new JSONObject(value);
            if(json != null && json.has("v") && json.has("u")) {
                fang = json.optString("v") + json.optString("u");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fang;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setUserAgent(IUserAgent userAgent) {

    }

    /**
     * Marks errors before publishing. With no components an alert finishes the activity. Image
     * components need at least one photo when publishing as agent, and the result is stored in
     * isAddComplete.
     */
    private void onClearFocus() {
        if (null == TemplateManager.uiComponents
                || TemplateManager.uiComponents.isEmpty()) {
            showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, "获取模板错误！");
            return;
        }
        for (int i = 0; i < TemplateManager.uiComponents.size(); i++) {
        	UIComponent uiComponent = TemplateManager.uiComponents.get(i);
        	switch (uiComponent.getType()) {
			case 8:
				if (isAgentPublish) {
		            LinearLayout lv = (LinearLayout) uiComponent.getView().findViewById(R.id.template_publish_image_container);
		            TextView errorView = (TextView) findNearestView(R.id.ui_component_error_text, lv);
		            errorView.setText("请至少上传一张照片");
		            GalleryAgent galleryAgent = uiComponent.getGalleryAgent();
		            if (galleryAgent.isAddComplete()) {
		                errorView.setVisibility(View.GONE);
		                isAddComplete = true;
		            } else {
		            	errorView.setVisibility(View.VISIBLE);
		            	isAddComplete = false;
		            }
				}
				break;
			// Selector items show their tip while their text still equals the label, that is,
			// nothing has been chosen yet. age_len is the exception: unchosen it shows only when
			// UIItem.isAgeLen is set, and chosen it shows when UIItem.age_lenError is set.
			case 44:
                for (IUIItem mItem : uiComponent.getUIItems()) {
                    UIItemData mData = (UIItemData) mItem.getData();
                    if (mData==null || TextUtils.isEmpty(mData.mKey)) {
                        continue;
                    } else {
                        TextView textView = (TextView) mItem.getView();
                        TextView errorView = (TextView) findNearestView(
                                R.id.ui_component_error_text, mItem.getView());
                        errorView.setText(" " + mData.mTip);
                        if (mData.mLabel.equals(textView.getText())) {
                            if ("age_len".equals(mData.mKey) && !UIItem.isAgeLen) {
                                errorView.setVisibility(View.GONE);
                            } else {
                                errorView.setVisibility(View.VISIBLE);
                            }
                            
                        } else {
                            if ("age_len".equals(mData.mKey) && UIItem.age_lenError) {
                                errorView.setVisibility(View.VISIBLE);
                            } else {
                                errorView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
				break;
			// Selectors of this type need a choice only while enabled; a disabled one never shows
			// its error.
			case 45:
                for (IUIItem mItem : uiComponent.getUIItems()) {
                    UIItemData mData = (UIItemData) mItem.getData();
                    if (mData==null || TextUtils.isEmpty(mData.mKey)) {
                        continue;
                    } else {
                        TextView errorView = (TextView) findNearestView(
                                R.id.ui_component_error_text, mItem.getView());
                        TextView textView = (TextView) mItem.getView();
                        errorView.setText(" " + mData.mTip);
                        if (textView.isEnabled() && mData.mLabel.equals(textView.getText())) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            errorView.setVisibility(View.GONE);
                        }
                    }
                }
				break;
			default:
				for (IUIItem mItem : TemplateManager.uiComponents.get(i).getUIItems()) {
	                if (mItem.getView() instanceof EditText) {
	                    UIItemData mData = (UIItemData) mItem.getData();
	                    EditText mText = (EditText) mItem.getView();
	                    // Floor and total floors are checked as a pair. Non-numeric text counts as
	                    // 0, so "5" of "3" floors, an empty box or an unset value all show the
	                    // tip.
	                    if (mData!=null && mData.mKey!=null && (mData.mKey.equals("ceng")||mData.mKey.equals("ceng_total"))) {
	                        TextView errorView = (TextView) findNearestView(R.id.ui_component_error_text, mItem.getView());
	                        EditText ceng = (EditText) findNearestView(R.id.ui_component_input, mItem.getView());
	                        EditText ceng_total = (EditText) findNearestView(R.id.ui_component_input2, mItem.getView());
	                        int cengNum = 0;
	                        int ceng_totalNum = 0;
	                        try{
	                            cengNum = Integer.valueOf(ceng.getText().toString());
	                            ceng_totalNum = Integer.valueOf(ceng_total.getText().toString());	                            
	                        } catch(NumberFormatException e){
	                            
	                        }
	                        if (cengNum <= 0 || ceng_totalNum <= 0 || cengNum > ceng_totalNum || mData.mValue == null) {
	                            errorView.setText(" " + mData.mTip);
	                            errorView.setVisibility(View.VISIBLE);
	                        }
	                    } else {
	                        // Other text fields get focus and then lose it, so any focus-change
	                        // handling on the field runs before isPostReady is checked.
	                        mText.requestFocus();
	                        mText.clearFocus();
	                    }
	                }
	            }
				break;
			}
        }
    }

    /**
     * The company form is posted directly here. Success sets the company flag, resets to template
     * type 0, restores the buttons and title and reloads through the resume chain. Codes -20, -10
     * and -1 show the server's Detail; other codes show the network error, and failed requests
     * offer a retry.
     */
    private void onPostAll() {
        if(categoryid == 2 &&
            template_type == 1) {//创建公司的请求
            RequestListener downloadListener = new RequestHandler() {
                @Override
                public void onComplete(final RequestEntry requestEntry) {
                    try {
                        dismissDialog(DLG_ID_POSTING);
                    } catch (Exception e) {
                        
                    }
                    if (isFinishing()) {
                        return;
                    }
                    if (requestEntry != null && requestEntry.statusCode == 0) {
                        InputStream is = (InputStream) requestEntry.userData;
                        if(is == null) {
                            showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
                                    getResources().getString(R.string.networknoresponse),
                                    mRetryPostListener, null);
                            
                        } else {
                            String tempData = StreamUtil.getStringFromInputStream(is);
                            try {
                                JSONObject jsonObject = new JSONObject(tempData);
                                if (jsonObject != null) {
                                    String code = jsonObject.optString("Code");
                                    String Detail = jsonObject.optString("Detail");
                                    switch(StringUtil.parseInt(code, -100)) {
                                    case 0:
                                        DataCore.setIsCompany(mContext, true);
                                        showProgressBar();
                                        template_type = 0;
                                        mTemplateView.removeAllViews();
                                        nofree_Publish.setVisibility(View.VISIBLE);
                                        free_Publish.setText("免费发布");
                                        titleTextView.setText("填写信息");
                                        doGetPostResumePosition();
                                        break;
                                    case -20:
                                    case -10:
                                    case -1:
                                        showAlertErrorDialog(DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET, Detail);
                                        break;
                                    default:
                                        showAlertErrorDialog(DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET, getResources().getString(R.string.networkerror));
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (requestEntry != null && (requestEntry.statusCode == 3
                                || requestEntry.statusCode == 1)) {
                            showConfirmErrorDialog(DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET, 
                                    getResources().getString(R.string.networknoresponse));
                        } else {
                            showConfirmErrorDialog(DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET, 
                                    getResources().getString(R.string.networkerror));
                        }
                    }
                }
            };
            // The progress dialog is shown through the handler, and the UUID set in onPublish is
            // sent once as SeqID, then cleared.
            mHandler.sendEmptyMessage(MSG_POST_START);
            PostData mUserPostData = new PostData();
            mTemplateManager.getCurrentTemplate().loadUserPostData(
                    mUserPostData.getPostData());
            String uuid = mTemplateManager.getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                mUserPostData.put("SeqID", uuid);
                mTemplateManager.clearUUID();
            }
            ServiceClientLife.getInstance().issuePostCreateCompany(mContext,downloadListener, mUserPostData.getPostData());
        } else {
            // For a normal post, notifications are switched back on and publishing runs in the
            // background with the manager's login state.
            mNotify = true;
            boolean isUserLogined = mTemplateManager.isUserLogined();
            if(isUserLogined) {
                toPost(isUserLogined);
            } else {
                toPost(false);
            }
        }
    }

    /**
     * onClearFocus marks the errors first; when the form isn't ready, the first visible error is
     * focused and scrolled to and publishing stops. Otherwise a new UUID is set and traced, image
     * uploads must be complete and successful, and the keyboard is hidden before onPostAll.
     */
    public void onPublish(View v) {
        onClearFocus();
        if (this.mTemplateManager == null || TemplateManager.uiComponents == null
                || TemplateManager.uiComponents.isEmpty()
                || !this.mTemplateManager.isPostReady()) {
            this.mFlag = false;
            mOrder = 0;
            if (null == TemplateManager.uiComponents) {
                toast("获取模版错误！请稍后重试");
                return;
            }
            for (int i = 0; i < TemplateManager.uiComponents.size(); i++) {
            	UIComponent uiComponent = TemplateManager.uiComponents.get(i);
            	switch (uiComponent.getType()) {
				// An agent image error scrolls to the top.
				case 8:
					if (isAgentPublish) {
			            LinearLayout lv = (LinearLayout) uiComponent.getView().findViewById(R.id.template_publish_image_container);
			            TextView errorView = (TextView) findNearestView(R.id.ui_component_error_text, lv);
			            if (errorView.isShown()) {
                            mScrollView.scrollTo(0, 0);
                            this.mFlag = true;
			            }
					}
					break;
				// Only items with mSyncSupport are checked. The first error scrolls by the summed
				// heights of the form's first mIndex children: heights 80, 120 and 60 with mIndex
				// 2 give 200.
				case 44:
				case 45:
	                for (IUIItem mItem : uiComponent.getUIItems()) {
	                	UIItemData mData = (UIItemData) mItem.getData();
                        // 滚动到第一个出错项的位置
	                	if (mData == null || !mData.mSyncSupport) {
                            continue;
	                	}
	                	TextView mtextView = (TextView) mItem.getView();
	                    TextView errorView = (TextView) findNearestView(R.id.ui_component_error_text, mtextView);
	                    if (errorView.isShown()) {
	                    	if (mData!=null) {
	                    		mOrder += 1;
	                    		if(mOrder == 1) {
	                    			int total = 0;
                					for(int m=0;m<mData.mIndex;m++) {
    	                                View view = mTemplateView.getChildAt(m);
    	                                int index = view.getHeight();
    	                                total += index;
                					}
                                    mScrollView.scrollTo(0, total);
	                    		}
                    			this.mFlag = true;
                    		}
                    	}
                    	if (this.mFlag) {
                    		break;
                    	}
	                }
					break;
				// For text fields the first visible error gets focus and the same height-sum
				// scroll.
				default:
					for (IUIItem mItem : TemplateManager.uiComponents.get(i).getUIItems()) {
		                if (mItem.getView() instanceof EditText) {
		                    EditText mText = (EditText) mItem.getView();
		                    UIItemData mData = (UIItemData) mItem.getData();
		                    int mIndex = mData.mIndex;
		                    TextView errorView = (TextView) findNearestView(
		                            R.id.ui_component_error_text, mText);
		                    if (errorView.isShown()) {
                                int total = 0;
            					for(int m=0;m<mIndex;m++) {
	                                View view = mTemplateView.getChildAt(m);
	                                int index = view.getHeight();
	                                total += index;
            					}
		                        mText.requestFocus();
                                mScrollView.scrollTo(0, total);
		                        this.mFlag = true;
		                    }
		                }
		                if (this.mFlag) {
		                    break;
		                }
		            }
					break;
				}
                if (this.mFlag) {
                    break;
                }        
            }
            return;
        }    
        String uuid = DeviceUtil.getUUID();
        mTemplateManager.setUUID(uuid);
        ClientApplication.getUserTracer().add(33, uuid);        
        // 获取图片上传结果
        UploadImageHelper helper = mTemplateManager.getUploadImageHelper();
        if (!helper.isCompleted()) {
            toast("图片还未上传完成，请稍后提交");
            return;
        }
        
        if (!helper.isSuccess()) {
            toast("图片上传失败，请重试");
            return;
        }
        
    	// getCurrentFocus can be null, and any exception from hiding the keyboard is ignored so
    	// publishing continues.
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (imm!=null) {
            try {
                if(imm.isActive()) {
                     ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                             getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
        
            }
       
        }
        onPostAll();
    }

    /**
     * Shows the progress dialog through the handler and runs the publish call on a new thread, off
     * the UI thread. onPostOver hands its dialog and toast work to mHandler or runOnUiThread.
     */
    private void toPost(boolean isUserLogined) {
    	mHandler.sendEmptyMessage(MSG_POST_START);
    	
    	PostTask postTask = new PostTask(isUserLogined);
        new Thread(postTask).start();
    }

    /**
     * For the company template the manager is told the from-type before publishing.
     */
    private final class PostTask implements Runnable {
        private boolean mIsUserLogined;
        public PostTask(boolean isUserLogined) {
            mIsUserLogined = isUserLogined;
        }
        
        public void run() {
        	if (template_type == 1) {
        		mTemplateManager.setFromType(EXTRA_FROM_TYPE_JINGJIPUB);
        	}
            mTemplateManager.publish(mIsUserLogined, TemplateActivity.this);
        }
    }
    
    /**
     * Closes the spinner. On success jobs categories check the resume count, and in tab mode they
     * also refresh the resume config for category 11 and the template filter file in the
     * background.
     */
    public void onPageLoaded(boolean success) {
        closeProgressBar();
        if (success) {
            if(categoryid == 11 || categoryid == 8) { //加载简历数
                doGetResumeNum();
                if(isShowTab){
                    RequestListener downloadListener = new RequestHandler() {
                        @Override
                        public void onComplete(final RequestEntry requestEntry) {
                            if (!isFinishing() && requestEntry != null
                                    && requestEntry.userData != null
                                    && requestEntry.userData instanceof InputStream) {
                                if (requestEntry.statusCode == 0) {
                                    try {
                                        InputStream is = (InputStream) requestEntry.userData;
                                        // The refreshed config is cached under the category from
                                        // its first entry but always written to the file for
                                        // category 11.
                                        GJResumePositionConfigFirst first = GJParser4Json.parseGJResumePositionConfigNew(is);
                                        if (first != null && first.getVector() != null) {
                                            GJResumePositionConfigSecond second = first.getVector().get(0);
                                            if(second != null && !TextUtils.isEmpty(second.getCategoryId())) {
                                                DataCore.put("resumePositionConfig" + second.getCategoryId(), first);
                                                // 保存本地文件
                                                is.reset();
                                                StreamUtil.saveStreamToFile(
                                                        is,
                                                        mContext.getDir("post_acategories",
                                                                Context.MODE_PRIVATE).getAbsolutePath()
                                                                + File.separator + "post_resume_data11");
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    };
                    ServiceClientLife.getInstance().issueUserGetResumePositionConfigurationRequest2(mContext, downloadListener, cityScriptIndex, "", 11);
                    RequestListener listener = new RequestListener() {
                        @Override
                        public void onHttpComplete(final RequestEntry requestEntry) {
                            if (isFinishing()) {
                                return;
                            }
                            if (requestEntry.userData != null && requestEntry.tag != null
                                    && requestEntry.userData instanceof InputStream) {
                                if (requestEntry.statusCode == 0) {
                                    try {
                                        ByteArrayInputStream is = StreamUtil.flushInputStream((InputStream) requestEntry.userData);
                                        if (is.markSupported()) {
                                            is.reset();
                                            GJPostFilterVersion postFilterVersion = GJParser4Json.parseGJPostFilterVersion(is);
                                            // A reply with category id 0 is discarded; otherwise
                                            // the file is named with the reply's category id
                                            // rather than categoryid.
                                            int cateid = postFilterVersion.getmCategoryID();
                                            if(cateid != 0) {
                                                key = getKey(postFilterVersion);
                                                if(!key.equals("")) {
                                                    is.reset();
                                                    StreamUtil.saveStreamToFile(
                                                            is,
                                                            mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                                                            + File.separator + cateid + "_"
                                                            + ReleaseInformation.major_cateogry + "_"
                                                            + template_type + "_post_filter_data");
                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DLog.e("SelectedParams", "TO Fecth The SelectedParams IS Failing!");
                                }
                            }
                        }
                    };
                    ServiceClientLife.getInstance().issueUserGetLastPostTemplatesRequest(
                            mContext.getApplicationContext(), mRequestCode, listener,
                            ReleaseInformation.city_composite_script_index, categoryid,
                            ReleaseInformation.major_category_script_index, "",template_type);
                }
            }
            // The top-publish categories, when enabled and not on the company form, load a
            // description into the top bar and open the description page when it is tapped.
            if ((categoryid == 10||categoryid==14 || categoryid == 7 ||categoryid == 2 || categoryid == 3 || categoryid == 6 || categoryid ==1 || categoryid == 9|| categoryid == 12)
                    && isEnableTopPublish && template_type != 1) {
                topDes = (LinearLayout) findViewById(R.id.top_title);
                doGetStickyPostAvgPv();
                if (null != topDes) {
                    topDes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ClientApplication.getUserTracer().add(723);
                            v.setFocusable(true);
                            Intent intentWeb = new Intent();
                            intentWeb.setClass(TemplateActivity.this, TopConditionDes.class);
                            startActivity(intentWeb);
                        }
                    });
                }
            }
        } else {
            showErrorText();
        }
    }
    
    /**
     * Fetches the description shown in the top bar. For categories 2 and 3 it first overwrites
     * subcategoryid with the major category script index, and that value stays in the field for
     * later steps.
     */
    private void doGetStickyPostAvgPv() {
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(final RequestEntry requestEntry) {
                if (isFinishing()) {
                    return;
                }
                if (requestEntry != null && requestEntry.statusCode == 0) {
                    InputStream is = (InputStream) requestEntry.userData;
                    String tempData = StreamUtil.getStringFromInputStream(is);
                    try {
                        JSONObject jsonObject = new JSONObject(tempData);
                            // Only a non-null, non-empty "content" string replaces the bar's text.
                            if (jsonObject != null && !jsonObject.isNull("content")) {
                                String top_des = (String) jsonObject.get("content");
                                if (!TextUtils.isEmpty(top_des) && null != topDes) {
                                    TextView topdes = (TextView) topDes.findViewById(R.id.ui_component_text);
                                    topdes.setText(top_des);
                                }
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (categoryid == 2 || categoryid == 3) {
        	subcategoryid = ReleaseInformation.major_category_script_index;
        }
        ServiceClientLife.getInstance().issueGetStickyPostAvgPv(mContext,  downloadListener, categoryid, subcategoryid,cityId);
    }

    /**
     * Loading state: only the spinner is visible.
     */
    private void showProgressBar() {
    	mLoadingContainer.setVisibility(View.VISIBLE);
    	mScrollView.setVisibility(View.GONE);
    	mErrorView.setVisibility(View.GONE);
    	mPublishpanel.setVisibility(View.GONE);
  	}

    /**
     * Form state: form and publish panel visible.
     */
    private void closeProgressBar() {
    	mLoadingContainer.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mPublishpanel.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }
    /**
     * Error state: error view and publish panel visible, form hidden.
     */
    private void showErrorText() {
    	mLoadingContainer.setVisibility(View.GONE);
    	mScrollView.setVisibility(View.GONE);
    	mPublishpanel.setVisibility(View.VISIBLE);
    	mErrorView.setVisibility(View.VISIBLE);
    }

    public void onPhotoRemoved(Uri removedPhotoUri, int removedPhotoTag) {

    }

    /**
     * Dialog ids used to choose the retry action in showConfirmErrorDialog and the content in
     * getCustomerDialog; only DLG_ID_POSTING goes through onCreateDialog.
     */
    private static final int DIALOG_PUBLISH_GIVEUP = 1011;
    private static final int DIALOG_PUBLISH_GIVEUP_POSTING = 1012;
    private static final int DIALOG_PUBLISH_GET_RESUME_ERROR_NONET = 10008;
    private static final int DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE = 10007;
    private static final int DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET = 10004;
    private static final int DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE = 10003;
    private static final int DIALOG_PUBLISH_GET_RESUMENUM_ERR = 1013;
    private static final int DIALOG_PUBLISH_GET_RESUMENUM_NORESPONSE = 10009;
    private static final int DIALOG_PUBLISH_GET_RESUMENUM_NONET = 10010;
    private static final int DIALOG_PUBLISH_GET_RESUMENUM_JIANLI = 10001;
    private static final int DIALOG_PUBLISH_GET_TEMPLATE_JIANLI = 10002;
    private static final int DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET = 10006;
    private static final int DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE = 10005;
    private static final int DIALOG_PUBLISH_BUTTON_POST_NONET = 10011;
    private static final int DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET = 10012;
    
    /**
     * Builds the custom dialogs. Giving up while posting also cancels the publish and clears
     * mNotify, so a late result shows nothing.
     */
    private void getCustomerDialog(int type) {
        switch (type) {
        case DIALOG_PUBLISH_GIVEUP: {
            showConfirmDialog(
                    getResources().getString(R.string.dialog_title_prompt),
                    fromType==EXTRA_FROM_TYPE_MENBERCENTER?"是否放弃修改？":"是否放弃发帖？",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ClientApplication.getUserTracer().add(34);
                            giveupPost();
                            dialog.dismiss();
                        }
                    }, null);
            break;
        }
        case DIALOG_PUBLISH_GIVEUP_POSTING: {
            showConfirmDialog(
                    getResources().getString(R.string.dialog_title_prompt),
                    fromType==EXTRA_FROM_TYPE_MENBERCENTER?"是否放弃修改？":"是否放弃发帖？",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ClientApplication.getUserTracer().add(34);
                            if (mTemplateManager != null) {
                                mTemplateManager.cancelPublish();
                                mNotify = false;
                            }
                            giveupPost();
                            dialog.dismiss();
                        }
                    }, null);
            break;
        }
        // The resume dialog's first listener only finishes. The second opens the resume page,
        // looked up by class name so a missing class just finishes, and canceling also finishes;
        // button texts are set after the dialog is shown.
        case DIALOG_PUBLISH_GET_RESUMENUM_ERR:{
            Dialog dialog = showConfirmDialog(getResources().getString(R.string.dialog_title_prompt), 
                    getResources().getString(R.string.resume_num), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Class cls = null;
                    try {
                        cls = Class.forName("com.oblalor.android.jobs.control.MyWantedJob");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (cls != null) {
                        Intent intentResume = new Intent(TemplateActivity.this, cls);
                        intentResume.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentResume);
                    }
                    finish();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            setDialogRightButtonText("取消");
            setDialogLeftButtonText("去我的简历");
            break;
        }
        }
    }

    /**
     * The posting dialog can be canceled; canceling sends MSG_POST_CANCEL, which asks whether to
     * give up.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DLG_ID_POSTING:
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.posting_release));
            progressDialog.setCancelable(true);
            progressDialog.setCancelMessage(Message.obtain(mHandler, MSG_POST_CANCEL));
            dialog = progressDialog;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_HOME:
        case KeyEvent.KEYCODE_BACK:
            // While the form is shown, back or home opens the give-up prompt and the key never
            // reaches the base class, so the activity stays open.
            if (!mLoadingContainer.isShown() && fromType != EXTRA_FROM_TYPE_JOBCONTENT) {
                getCustomerDialog(DIALOG_PUBLISH_GIVEUP);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    /**
     * Disables the buttons through the handler, saves the entered data with false and finishes.
     */
    private void giveupPost() {
        mHandler.sendEmptyMessage(MSG_DISABLE_BUTTON);
        if (mTemplateManager != null) {
            mTemplateManager.onSaveUserData(false);
        }
        finish();
    }
    
    /**
     * A receiver set through the three-argument startActivityForResult gets the result once and is
     * then cleared; otherwise the manager gets it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityResultReceiver != null) {
            mActivityResultReceiver.onActivityResult(requestCode, resultCode, data);
            mActivityResultReceiver = null;
        } else {
            if (mTemplateManager != null) {
                mTemplateManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    
    public void onPostOver(boolean isPosted) {
        
    }
    
    /**
     * Keeps message and detail for the failure dialog, dismisses the progress dialog and refreshes
     * login data, so a retry posts with a new post_session_id. Then it sends the success or
     * failure message to the handler.
     */
    public void onPostOver(boolean success, String message, String detail,
            final String[] tags, final String postId, String postName, String userId, final String puid, final boolean premiered) {
    	this.message = message;
    	this.detail = detail;
        try {
            dismissDialog(DLG_ID_POSTING);
        } catch (Exception e) {
            
        }
        if(mRequestData != null) {
            loadUserLoginData(((RequestData) mRequestData).getInitData());
        }
        if (!success) {
            mHandler.sendEmptyMessage(MSG_POST_FAILED);
        } else {
            mHandler.sendEmptyMessage(MSG_POST_SUCCESS);
            // With notifications on, the result is RESULT_OK with post_id. Store categories return
            // the sub-type as result code for member center changes, plain RESULT_OK for open-shop
            // and otherwise open the promotion center.
            if (mNotify) {
                Intent mIntent = new Intent();
                mIntent.putExtra("post_id", postId);
                setResult(Activity.RESULT_OK, mIntent);
                //跳转逻辑
                if (categoryid == 5 || categoryid == 4) {
                    if (fromType == EXTRA_FROM_TYPE_MENBERCENTER) {
                        if (fromSubType == EXTRA_FROM_TYPE_MENBERCENTER_CHANGE) {
                            setResult(fromSubType, mIntent);
                        }
                    } else if (fromType == EXTRA_FROM_OPEN_SHOP) {
                        setResult(Activity.RESULT_OK);
                    } else {//去推广中心
                        Intent centerIntent = new Intent("com.oblalor.android.control.action.GanjiPopularizingCenterActivity");
                        centerIntent.putExtra("extra_type", 1);
                        startActivity(centerIntent);
                    }
    			} else {
    			    // A free post from the publish tab with tags opens the success page. An agent
    			    // post shows its dialog on the UI thread and returns without finishing,
    			    // leaving that to the dialog. A paid post in a top category opens the top-post
    			    // page; anything else, outside member center edits, opens the member center.
    			    if (fromType == EXTRA_FROM_TYPE_PUBTAB || fromType == EXTRA_FROM_TYPE_POSTLIST || fromType == EXTRA_FROM_TYPE_MENBERCENTER) {
    				    if (fromType == EXTRA_FROM_TYPE_PUBTAB && publish_type == 0 && tags != null && tags.length > 0) {
    				        Intent in = new Intent(this, SecondHandPublicSucessActivity.class);
                            in.putExtra("string_tags", tags);
                            startActivity(in);
    				    } else {
    				        if (fromType == EXTRA_FROM_TYPE_PUBTAB && isAgentPublish) {
    				            runOnUiThread(new Runnable() {
    							
    							public void run() {
    								showAgentPublishSuccess(postId, puid, premiered);
    							}
    						});
    				            return;
    				        }
    				        if ((categoryid == 10||categoryid == 7||categoryid==14 || categoryid == 2 || categoryid == 3 || categoryid == 6 || categoryid ==1 || categoryid == 9|| categoryid == 12) && publish_type == 1) {
    				            Intent intentTC = new Intent(this, TopConditionActivity.class);
                                intentTC.putExtra("post_id", postId);
                                intentTC.putExtra("user_id", userId);
                                intentTC.putExtra("city_id", cityId);
                                // Subcategories 10, 11 and 12 of category 6 are sent as category
                                // 14, and categories 2 and 3 send their major category script
                                // index instead of subcategoryid.
                                if(categoryid == 6 && (subcategoryid == 10 || subcategoryid == 11 || subcategoryid == 12)) {
                                    intentTC.putExtra("categoryId", 14);
                                } else {
                                    intentTC.putExtra("categoryId", categoryid);
                                }
                                if(categoryid == 2 || categoryid == 3) {
                                    intentTC.putExtra("majorCategoryScriptIndex", ReleaseInformation.major_category_script_index);
                                } else {
                                    intentTC.putExtra("majorCategoryScriptIndex", subcategoryid);
                                }
    				            startActivity(intentTC);
    				         } else {
    				             if (fromType != EXTRA_FROM_TYPE_MENBERCENTER) {
    				                 Intent intentMC = new Intent(this, MemberCenterActivity.class);
    				                 intentMC.putExtra(EXTRA_SEND_TO_MEMBER_KEY, true);
    				                 startActivity(intentMC);

    				             }
    				         }
    				    }
    				}
    			    // For member center changes this replaces the earlier result, so the caller
    			    // gets code 6 with the post id.
    			    if (fromType == EXTRA_FROM_TYPE_MENBERCENTER && fromSubType == EXTRA_FROM_TYPE_MENBERCENTER_CHANGE) {
                        setResult(fromSubType, mIntent);
                    }
			    }
                finish();
    		}
    	}    
    }
    /**
     * Sets the destroy flag first, releases the manager, resets the shared district, street and
     * DevConfig statics and clears the instance.
     */
    protected void onDestroy() {
        mIsDestory = true;
        if (mTemplateManager != null) {
            mTemplateManager.clear();
            mTemplateManager.release();
            mTemplateManager.onDestroy();
            mTemplateManager = null;
        }
        ReleaseInformation.district_id = -1;
        ReleaseInformation.street_id = -1;
        instance = null;
        DevConfig.isfirst = false;
        DevConfig.isAddFirstItem = true;
        super.onDestroy();
    }
 
    /**
     * The first button opens the agent's post list and finishes, the second only finishes, and
     * back or home also finishes; the button texts are set after the dialog is shown.
     */
    private void showAgentPublishSuccess(String postId, String puid, boolean premiered) {
			
    	Dialog mDialog = showConfirmDialog(getResources().getString(R.string.dialog_title_prompt), 
                "发布成功", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(TemplateActivity.this, HouseAgentPostListActivity.class);
			        intent.putExtra("extra_type", 2);
			        startActivity(intent);
			        finish();
				}
			}, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				finish();
			} 
		});
        
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                boolean result = false;
                if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_HOME) {
                    finish();
                    result = true;
                }
                return result;
            }
        });
    	setDialogRightButtonText("去推广");
    	setDialogLeftButtonText("继续发布");
    	setDialogCenterMessageCenter();
    	
    }

    public static TemplateActivity getInstance() {
        return instance;
    }

    private TextView titleTextView;

    private LinearLayout topDes;

    /**
     * Set by onPostOver, possibly on the posting thread, and read by the handler when it shows the
     * failure dialog.
     */
    public String message;

    public String detail;
    /**
     * One-shot callback for a single startActivityForResult call.
     */
    public interface ActivityResultReceiver {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Walks up from v's parent and returns the first match within an ancestor's subtree, so it
     * finds the view with that id in the closest enclosing group; returns null when no ancestor
     * contains one.
     */
    private View findNearestView(int id, View v) {
        View parent = (View) v.getParent();
        View result = null;
        while (parent != null) {
            result = parent.findViewById(id);
            if (result != null) {
                break;
            }
            parent = (View) parent.getParent();
        }
        return result;
    }
    
    /**
     * Only one receiver is held, so a second call before the first result replaces the first
     * receiver.
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        mActivityResultReceiver = receiver;
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Creates the list on first use; the same listener registered twice is called twice.
     */
    public void registerUIItemEventHandler(int uiitemEventId, UIItemEventListener l) {
        ArrayList<UIItemEventListener> listeners = mUIItemEventHandlers.get(uiitemEventId);
        if (listeners == null) {
            listeners = new ArrayList<UIItemEventListener>();
            mUIItemEventHandlers.put(uiitemEventId, listeners);
        }
        listeners.add(l);
    }

    /**
     * True once any listener has been registered for the id.
     */
    public boolean containsUIItemEventHandler(int uiitemEventId) {
        return mUIItemEventHandlers.containsKey(uiitemEventId);
    }

    /**
     * Calls the listeners synchronously on the caller's thread in registration order; does nothing
     * when none are registered.
     */
    public void fireUIItemEvent(int uiitemEventId, Object... eventArgs) {
        ArrayList<UIItemEventListener> listeners = mUIItemEventHandlers.get(uiitemEventId);
        if (listeners != null) {
            for (UIItemEventListener l : listeners) {
                l.onEvent(eventArgs);
            }
        }
    }

    public interface UIItemEventListener {
        void onEvent(Object... eventArgs);
    }
}
