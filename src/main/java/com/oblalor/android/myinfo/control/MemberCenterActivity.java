/*
 * Screen listing the logged-in user's own posts across three tab fragments in a ViewPager, plus
 * the actions on a single post. onCreate builds the fragments and wires the tab listeners;
 * onResume rechecks the login token and, from the static mType and fromSentTab, picks the tab and
 * pager page to show and may trigger that fragment's first load. Post actions (delete, refresh,
 * status change, detail, pay refresh) each hand a request and a callback object to the request
 * layer, while onActivityResult updates fromSentTab or posts a handler message so the next
 * onResume lands on the right tab. selectedPost is shared state read by loadPosts and dialogs 1
 * and 547, so handleDeleteAction must set it first.
 */
package com.oblalor.android.myinfo.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.control.FeedbackNewActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.myinfo.adapter.MemberInfo;
import com.oblalor.android.template.control.TopConditionActivity;

import org.apache.http.client.methods.HttpPost;

public class MemberCenterActivity extends GJLifeActivity
{
	/**
	 * Static, so the tab code set by selectTab (0, 1 or 2) outlives one instance; codes 0, 1 and 2
	 * map to pager pages 0, 2 and 1 and to the published, sold and audit fragments.
	 */
	static int mType;
	Handler handler;
	private Dialog progressDialog;
	private RelativeLayout sentTab;
	private RelativeLayout auditTab;
	private RelativeLayout publishedTab;
	ViewPager viewPager;
	PublishedFragment publishedFragment;
	AuditFragment auditFragment;
	SoldFragment soldFragment;
	String titleText;
	String loadingText;
	private Dialog currentDialog;
	private String loginToken;
    /**
     * When true, onResume shows tab code 2 on pager page 1 instead of choosing by mType.
     */
    boolean fromSentTab = false;
    protected boolean destroyed = false;
    int resumeStatus = -1;
    
    protected int tabCount;
    protected int sentCount = 0;
    protected int currentTab = -1;
    CategoryMeta selectedPost;
    int pendingAction = 0;
	/**
	 * Request codes 101 and 102 are matched in onActivityResult together with 1 (login) and 2
	 * (post content); 3 (feedback) falls through to the default case.
	 */
	private final int deleteRequestCode = 101;
	private final int topConditionRequestCode = 102;
	GJMessagePost currentPost;
	int cityIdForTop;
	String puid;
	
	/**
	 * One listener shared by every submitPostRequest task; each task's tag carries its MemberInfo.
	 */
	HttpCompleteListener loginCallback = new ManagePostCallback(this);
	
	/**
	 * Passes meta to the post content screen through AppDataCache under a fresh key sent as key1,
	 * plus its fields as extras, with request code 2. fromSentTab is set from whether the current
	 * tab code is 2, so onResume returns to the same tab.
	 */
	void openPostContent(CategoryMeta meta) {
		String key = AppDataCache.creatKey();
		AppDataCache.saveObject(key, meta);
		Intent intent = new Intent(this, MemberCenterPostContentActivity.class);
		intent.putExtra("cityId", meta.getId());
		intent.putExtra("cityIdForTop", cityIdForTop);
		intent.putExtra("categoryId", meta.getCategoryKey());
		intent.putExtra("majorCategoryId", meta.getScriptIndex());
		intent.putExtra("postId", String.valueOf(meta.getSize()));
		intent.putExtra("puid", puid);
		intent.putExtra("fromResume", false);
		// view_times is added only for post type 2.
		if (meta.getPostType() == 2) {
			intent.putExtra("view_times", meta.getViewTimes());
		}
		intent.putExtra("resumeStatus", resumeStatus);
		intent.putExtra("key1", key);
		intent.putExtra("mType", mType);
		if (mType == 2) {
			fromSentTab = true;
		} else {
			fromSentTab = false;
		}
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		switch (requestCode) {
			case 1:
                // Request code 1 is the login screen; a null data intent returns before
                // super.onActivityResult is called.
                if (data != null) {
                    // A fragment is reloaded only when its flags allow and it is not yet loaded;
                    // loaded is set before load() so a following onResume does not load it again.
                    if(fromSentTab){
                        if(mType == 2) {
                            if(auditFragment.hasData && !auditFragment.loaded)
                            {
                                auditFragment.needsRefresh = 1;
                                auditFragment.loaded = true;
                                auditFragment.load();
                            }
                        } else {
                            selectTab(2);
                            viewPager.setCurrentItem(1);
                        }
                    } else {
                        //发帖回来
                        selectTab(0);
                        viewPager.setCurrentItem(0);
                        if(publishedFragment.needsRefresh && !publishedFragment.loaded){
                            publishedFragment.setPageIndex(1);
                            publishedFragment.loaded = true;
                            publishedFragment.load();
                        }
                    }
                } else {
                    return;
                }
				break;
			case 2:
				// RESULT_OK or 6 makes onResume open tab 2 on pager page 1.
				if (resultCode == Activity.RESULT_OK || resultCode == 6){
					fromSentTab = true;
				}
				break;
			// Delete result: the CategoryMeta cached under the returned key is sent to the handler
			// as message 11 with arg1 0; an empty key shows a delete-failed toast and a missing
			// cache entry returns silently, both skipping super.
			case deleteRequestCode:
                if (data == null) {
                    return;
                }
                String key = data.getStringExtra("key");
                if (TextUtils.isEmpty(key)) {
                    AppDataCache.toast(ClientApplication.getInstance(), "删帖失败");
                    return;
                }
                CategoryMeta categoryMeta = (CategoryMeta) AppDataCache.get(data.getStringExtra("key"), true);
                if (categoryMeta == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 11;
                msg.obj = categoryMeta;
                msg.arg1 = 0;
                handler.sendMessage(msg);
				break;
			case topConditionRequestCode:
				// Result code 103: fortop type 0 clears fromSentTab and type 2 sets it; any other
				// type, including the default -1, leaves it as it was.
				if(resultCode == 103 && data != null){
					int fortopType = data.getIntExtra("extra_key_fortop_type", -1);
					if(fortopType == 0)
						fromSentTab = false;
					if(fortopType == 2)
						fromSentTab = true;
					
				}
				
				break;
            default:
                break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows the refresh hint at most three times by the stored counter: counts 0, 1 and 2 toast
	 * and bump it, so after the third showing (count 3) nothing happens.
	 */
	protected final void showRefreshTip()
    {
        int i = AppDataCache.getRefreshPromptCount(mContext);
        if(i < 3)
        {
            i++;
            AppDataCache.setRefreshPromptCount(mContext, i);
            toast("点击“刷新”按钮，将帖子更新至分类列表顶部");
        }
    }
	
	/**
	 * Sends message 2 with arg1 0 before checking login, and again with arg1 1 when the token or
	 * user is missing. Both request branches send selectedPost's own mode; they differ only in
	 * state, 1 when the token parsed as an int differs from that mode and 0 when it matches.
	 * selectedPost must already be set.
	 */
	public final void loadPosts(int para){
		Message mSentMessage = new Message();
		mSentMessage.what = 2;
		mSentMessage.arg1 = 0;
		mSentMessage.arg2 = 2;
		handler.sendMessage(mSentMessage);
		Context mContext = this.mContext;
		String loginToken = LoginManager.getLoginToken();
		if (TextUtils.isEmpty(loginToken)
                || (LoginManager.getLoginUser(this.mContext) == null)) {
            mSentMessage = new Message();
            mSentMessage.what = 2;
            mSentMessage.arg1 = 1;
            handler.sendMessage(mSentMessage);
            toast("登陆信息有误");
        } else {
            int mode = StringUtils.parseInt(loginToken, 0);
            if (mode != selectedPost.getMode()) {
                sendPostAction(selectedPost, selectedPost.getMode(),
                        1, para);
                return;
            }

            sendPostAction(selectedPost, mode,
                    0, para);
        }
		
	}
	
	/**
	 * Logs event 95 with the device id, then sends the privilege request; PostDeleteCallback
	 * receives para for the response.
	 */
	private void sendPostAction(CategoryMeta selectedPost, int mode, int state, int para) {
        ApiRequestSender sender = ApiRequestSender.getInstance();
        HttpCompleteListener callback = new PostDeleteCallback(MemberCenterActivity.this, para);
        String deviceId = DeviceUtil.getDeviceId();
        ClientApplication.getEventManager().trackEvent(95, deviceId);
        sender.sendPrivilegeRequest(getApplicationContext(), callback,
                selectedPost,
                selectedPost.getId(),
                selectedPost.getCategoryKey(),
                selectedPost.getScriptIndex(),
                selectedPost.getSize(),
                deviceId,
                mode, state);
    }
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Returning here leaves the handler, fragments and views unset.
		if(mApplicationStopedUnexpectedly){
			return;
		}
		GJApplication.getEventManager().trackEvent(521);
		mContext = getApplicationContext();
		setContentView(LayoutIds.member_center);
		// handler must exist before loadPosts or a delete result runs, since both post messages to
		// it.
		handler = new MemberCenterHandler(this);
		loginToken = LoginManager.getLoginToken();
		loadingText = getString(StringRes.loading_text);
		titleText = getString(StringRes.title_text);
		viewPager = (ViewPager) findViewById(IdRes.member_pager);
		// The fragments are created and given this activity before the pager adapter is set;
		// onResume and refreshCurrentTab use these fields directly.
		publishedFragment = new PublishedFragment();
		publishedFragment.init(this);
		auditFragment = new AuditFragment();
		auditFragment.init(this);
		soldFragment = new SoldFragment();
		soldFragment.init(this);
		viewPager.setAdapter(new MemberCenterPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MemberCenterPageListener(this));
		TextView mBtnTitle = (TextView) findViewById(IdRes.center_title);
		mBtnTitle.setText("我的帖子");
		// sentTab wraps tab_published, auditTab wraps tab_deleted and publishedTab wraps
		// tab_auditing; selectTab marks them for tab codes 0, 1 and 2 respectively.
		sentTab = (RelativeLayout) findViewById(IdRes.tab_published);
		auditTab = (RelativeLayout) findViewById(IdRes.tab_deleted);
		publishedTab = (RelativeLayout) findViewById(IdRes.tab_auditing);
		sentTab.setOnClickListener(new MemberCenterSentTabListener(this));
		publishedTab.setOnClickListener(new MemberCenterAuditingTabListener(this));
		auditTab.setOnClickListener(new MemberCenterDeletedTabListener(this));
		// The launching intent can preselect tab code 2; a non-zero extra_default_page is applied
		// by PostTabRunnable after a 50 ms delay.
		fromSentTab = getIntent().getBooleanExtra("extra_send_to_member_key", false);
		int page = getIntent().getIntExtra("extra_default_page", 0);
		if(page != 0){
			viewPager.postDelayed(new PostTabRunnable(this, page), 50L);
		}
	}
	
	protected void onResume(){
		super.onResume();
		
		 // loginToken is read again on each resume. An empty one sends the user to login with
		 // request code 1.
		 loginToken = LoginManager.getLoginToken();
		 if (TextUtils.isEmpty(loginToken)) {
	            Intent intent = new Intent(this, GJLifeLoginActivity.class);
	            startActivityForResult(intent, 1);
	        } else if(fromSentTab){
	        	 if(mType == 2)
	             {
	                 if(auditFragment.hasData && !auditFragment.loaded)
	                 {
	                     auditFragment.needsRefresh = 1;
	                     auditFragment.loaded = true;
	                     auditFragment.load();
	                 }
	             	selectTab(2);
	            	viewPager.setCurrentItem(1);
	             } else {
	        		selectTab(2);
	            	viewPager.setCurrentItem(1);
	            }
	        } else {
	        	if (mType == 0) {
	        		selectTab(0);
	            	viewPager.setCurrentItem(0);
	            	if(publishedFragment.needsRefresh && !publishedFragment.loaded){
	                    publishedFragment.setPageIndex(1);
	                    publishedFragment.loaded = true;
	                    publishedFragment.load();
	                }
	            } else {
	            	selectTab(1);
	            	viewPager.setCurrentItem(2);
	            	if(soldFragment.hasData && !soldFragment.loaded)
	    			{
	                    soldFragment.needsRefresh = 1;
	                    soldFragment.loaded = true;
	    				soldFragment.load();
	    			}
	            }
	        }
	}
	
	/**
	 * Sets the static mType and the selected state of the three tab views; any code other than 1
	 * or 2 falls to code 0. Each branch logs a sheet-show event named for its tab, and codes 2 and
	 * 0 also track events 727 and 724.
	 */
	final void selectTab(int para)
	{
		switch(para)
		{
		case 1:
			mType = 1;
			sentTab.setSelected(false);
			publishedTab.setSelected(false);
			auditTab.setSelected(true);
            DensityUtil2.onEvent(this,
                    "publish_sheets_show",
                    "sheet名字", "已删除");
			break;
		case 2:
			mType = 2;
			sentTab.setSelected(false);
			publishedTab.setSelected(true);
			auditTab.setSelected(false);
            ClientApplication.getEventManager().trackEvent(727);
            DensityUtil2.onEvent(this,
                    "publish_sheets_show",
                    "sheet名字", "审核中");
			break;
		default:
			mType = 0;
			auditTab.setSelected(false);
			publishedTab.setSelected(false);
			sentTab.setSelected(true);
            ClientApplication.getEventManager().trackEvent(724);
            DensityUtil2.onEvent(this,
                    "publish_sheets_show",
                    "sheet名字", "已发布");
			break;
		}
	}
	
	protected Dialog onCreateDialog(int para){
		Dialog mDialog = null;
		switch(para){
		// Dialog 1 shows selectedPost's subtitle as the deletion reason: the exact self-deletion
		// text is shown alone, any other text gets a fixed prefix, and a null or empty reason
		// shows a fixed unknown-reason message.
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 String reason = selectedPost.getSubtitle();
	            if (reason != null && reason.length() > 0) {
	                if (reason.trim().equals("用户自己删除")) {
	                    builder.setMessage(reason);
	                } else {
	                    builder.setMessage("赶集网删除 ：" + reason);
	                }
	            } else {
	                builder.setMessage("赶集网删除 ：未知原因！");
	            }
	            builder.setTitle("帖子信息");
	            builder.setPositiveButton("确认", new RemoveDialogClickListener(this));
	            builder.setNegativeButton("删除", new ClickSendMessageListener(this));
	            currentDialog = builder.create();
	            mDialog = currentDialog;
			break;
		// Dialog 3 is the login progress dialog kept in progressDialog, with a cancel listener.
		case 3:
			ProgressDialog mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("登录中......");
			progressDialog = mProgressDialog;
			
			progressDialog.setOnCancelListener(new MemberCenterCancelListener(this));
			mDialog = progressDialog;
			break;
		// The 547 message depends on whether selectedPost is in a special category;
		// onPrepareDialog sets it again because Android reuses a dialog once it has been created
		// by onCreateDialog.
		case 547:
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			 mBuilder.setMessage(selectedPost.isSpecialCategory()?this.getString(StringRes.pay_refresh_special_message):mContext.getString(StringRes.pay_refresh_message));
	            mBuilder.setTitle(StringRes.dialog_title);
	            mBuilder.setPositiveButton(StringRes.pay_confirm, new PayConfirmListener(this));
	            mBuilder.setNegativeButton(StringRes.cancel, new PayCancelListener(this));
	            mDialog = mBuilder.create();
			break;
		case 548:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(getString(StringRes.phone_credit_message));
            builder1.setTitle(StringRes.dialog_title);
            builder1.setPositiveButton(StringRes.open_phone_credit, new OpenPhoneCreditListener(this));
            builder1.setNegativeButton(StringRes.cancel, new DismissDialogListener(this));
            mDialog = builder1.create();
			break;
		default:
			mDialog = super.onCreateDialog(para);
		}
		
		return mDialog;
		
	}
	
	protected void onPrepareDialog(int id, Dialog dialog) {
        switch(id) {
	        case 547: {
	        	String text = selectedPost.isSpecialCategory()?this.getString(StringRes.pay_refresh_special_message):mContext.getString(StringRes.pay_refresh_message);
	            ((AlertDialog) dialog).setMessage(text);
	        }
        }
        super.onPrepareDialog(id, dialog);
    }
	
	/**
	 * destroyed is set and selectedPost cleared before super.onDestroy, so loadPosts and dialogs 1
	 * and 547 cannot be used after this.
	 */
	public void onDestroy() {
        destroyed = true;
        currentDialog = null;
        progressDialog = null;
        titleText = null;
        loadingText = null;
        selectedPost = null;
        super.onDestroy();
    }
	
	/**
	 * A null item does nothing. The request uses the login token read at call time, not the
	 * loginToken field, and the task is tagged with the item for the shared loginCallback.
	 */
	public final void submitPostRequest(MemberInfo tempInfo) {
        if (tempInfo != null) {
            ClientApplication.getEventManager().trackEvent(240);
            ApiRequestSender sender = ApiRequestSender.getInstance();
            Context mContext1 = this.mContext;
            HttpCompleteListener callBack = loginCallback;
            String loginToken = LoginManager.getLoginToken();

            HttpPost mPost = RequestBuilder.buildPostRequest(mContext1, tempInfo, loginToken);
            HttpTask mTask = new HttpTask(0, mPost);
            mTask.tag = tempInfo;
            mTask.setListener(callBack);
            RequestQueue.getInstance().enqueue(mTask);
        }
    }
	
	/**
	 * Calls SelfPayRefresh with the item's timeStamp as puid; the callback also receives the
	 * typeCode, deleteCode and auditCode strings.
	 */
	public final void payRefresh(final MemberInfo tempInfo) {
        final String t = tempInfo.timeStamp;
        final String typeCodeStr = tempInfo.typeCode;
        final String categoryIdStr = tempInfo.deleteCode;
        final String userIdStr = tempInfo.auditCode;

        ParamTask task = new ParamTask();
		task.apiPath = "SelfPayRefresh";
		task.putParam("puid", t);
		task.listener = new MemberCenterRefreshPointsCallback(
                this,
                ApiResponse.class,
                t,
                typeCodeStr,
                categoryIdStr,
                userIdStr);

		RequestQueue.getInstance().enqueue(task);
    }
	
	public final void loadPostDetail(MemberInfo item) {
        showProgressDialog("正在获取信息");
        ApiRequestSender sender = ApiRequestSender.getInstance();
        if (item != null) {
        	HttpCompleteListener callback = new MemberCenterPostDetailCallback(
        				MemberCenterActivity.this, item);
            // typeCode "7" sends a pair request with "1"; any other type code sends a keyed
            // request; both are keyed by timeStamp.
            String item_type = item.typeCode;
            if (TextUtils.equals(item_type, "7")) {
                sender.sendPairRequest(getApplicationContext(), callback, item.timeStamp,
                        "1");
            } else {
                sender.sendKeyedRequest(getApplicationContext(), callback, item.timeStamp);
            }
        }
    }
	
	/**
	 * Copies the item into a new CategoryMeta kept as selectedPost, whose arguments are positional
	 * and must follow the constructor's order. operationType 1 sends the post action at once
	 * through loadPosts(1); any other value asks for confirmation first and passes operationType
	 * on to the retry listener.
	 */
	public final void handleDeleteAction(MemberInfo mHEListItem, int operationType) {
        if (mHEListItem != null) {
            int categoryId = Integer.valueOf(mHEListItem.getCategoryId());
            int typeCode = mHEListItem.getTypeCode();
            int actionCode = mHEListItem.getActionCode();
            int stateCode = mHEListItem.getStateCode();
            int auditCode = mHEListItem.getAuditCode();
            String actionTime = mHEListItem.subtitle;
            String txt = mHEListItem.title;
            int privacy = mHEListItem.getStatus();
            String reason = mHEListItem.deleteReason;
            boolean refreshable = mHEListItem.refreshable;
            int sortOrder = mHEListItem.getTimeStamp();
            boolean act = mHEListItem.renewable;
            String auditCodeString = mHEListItem.auditCode;
            String deleteCodeString = mHEListItem.deleteCode;

            selectedPost = new CategoryMeta(categoryId,
                    typeCode,
                    actionCode,
                    stateCode,
                    auditCode,
                    actionTime,
                    txt,
                    privacy,
                    reason,
                    refreshable,
                    sortOrder,
                    act,
                    deleteCodeString);
            if (operationType == 1) {
                loadPosts(1);
                ClientApplication.getEventManager().trackEvent(170);
            } else {
                selectedPost = selectedPost;
                showConfirmDialog("确认删除此信息？", new MemberCenterRetryClickListener(this, operationType));
            }
        }
    }
	
	public final void submitPostStatus(MemberInfo item) {
		showProgressDialog("提交中……", true);
	    if (item != null) {
	    	ApiRequestSender sender = ApiRequestSender.getInstance();
	        HttpCompleteListener callBack = new MemberCenterListCallback(MemberCenterActivity.this, item);
	         
	        // privacy 1 requests status 2 and privacy 2 requests status 1; any other privacy value
	        // sends no request.
	        if (item.privacy == 1) {
	            sender.sendSetResumeStatusRequest(this, callBack, item.timeStamp, 2);
	        } else if (item.privacy == 2) {
	            sender.sendSetResumeStatusRequest(this, callBack, item.timeStamp, 1);
	        }
	    }
	}
	
	/**
	 * Opens feedback for the item's timeStamp with request code 3; isFromDeleted is added only
	 * when type is true, and fromSentTab is set from whether the current tab code is 2.
	 */
	public final void openFeedback(MemberInfo item, boolean type) {
        Intent intent = new Intent(this, FeedbackNewActivity.class);
        intent.putExtra("FeedBackType", 1);
        intent.putExtra("puid", item.timeStamp);
        if (type) {
            intent.putExtra("isFromDeleted", type);
        }
        if(mType == 2){
        	fromSentTab = true;
        }else{
    		fromSentTab = false;
    	}
        startActivityForResult(intent, 3);
    }
	
	public final void openTopCondition(MemberInfo item) {
        // Logs event 729 or 726 by fromSentTab.
        if(fromSentTab){
        	ClientApplication.getEventManager().trackEvent(729);
        }else{
        	ClientApplication.getEventManager().trackEvent(726);	
        }
        try {
            Intent intent = new Intent(this, TopConditionActivity.class);
            intent.putExtra("post_id", String.valueOf(item.getStateCode()));
            intent.putExtra("user_id", String.valueOf(item.getAuditCode()));
            intent.putExtra("city_id", String.valueOf(item.getDeleteCode()));

            int typeCode = item.getTypeCode();
            int actionCode = item.getActionCode();
            // Type code 6 with action code 10, 11 or 12 is sent as category 14, and the script
            // index is 0 for type code 14, else the action code; for example type 6 with action 11
            // gives categoryId 14 and index 11. Any exception is printed and the screen is not
            // opened.
            if (typeCode == 6 && (actionCode == 10 || actionCode == 11 || actionCode == 12)) {
                intent.putExtra("categoryId", 14);
            } else {
                intent.putExtra("categoryId", typeCode);
            }
            intent.putExtra("majorCategoryScriptIndex", typeCode == 14 ? 0 : actionCode);

            intent.putExtra("fromType", 1);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Loads the fragment for the static mType: 0 the published one, 1 the sold one, 2 the audit
	 * one; any other value does nothing.
	 */
	public final void refreshCurrentTab(int type)
    {
        switch(mType)
        {
            case 0:
                publishedFragment.load(type);
                break; 

            case 1:
                soldFragment.load(type);
                break; 

            case 2:
                auditFragment.load(type);
                break;

        }
    }
}
