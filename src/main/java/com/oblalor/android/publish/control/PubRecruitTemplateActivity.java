/*
 * Runs the recruitment publish form in two modes held in companyMode: 0 for the job form and 1 for
 * a company-creation form. A new post starts from the SubCategory extra and an authority request;
 * an edit reads its job ids and names from editPost and loads templates. In company mode, the
 * filter template comes from a file cache or from a GetLastPostTemplates request, and
 * submitToServer calls createCompany instead of the base submit. When needPhoneVerify is set,
 * doSubmit sends an AuthCode request with the phone view's code instead of the base submit. When
 * the form holds a PubPhoneCreditView, onPause saves the pause time and remaining seconds to
 * SharedPreferences, and onResume asks the view to refresh its counter.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.datamodel.FilterConditionInfo;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.response.DetailResult;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.ui.PubPhoneCreditView;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.client.methods.HttpUriRequest;

public class PubRecruitTemplateActivity extends PubBaseTemplateActivity {

    /**
     * save params.
     */
    public SharedPreferences prefs;
    /**
     * current mode.
     */
    int companyMode = 0;
    /**
     * This is the company filter template. Its value is sent as "versions" by restoreFormFields in
     * company mode, or as an empty string when it is null.
     */
    protected FilterConditionInfo filterData = null;

    /**
     * This is set only by restoreView. While it is null, onPause and onResume skip the counter
     * work and doSubmit refuses to verify.
     */
    PubPhoneCreditView phoneCreditView;

    @Override
    protected final void onDataLoaded() {
        super.restoreFormFields();
    }

    /**
     * 切换到创建公司模式.
     */
    final void showCompanyForm() {
        // companyMode must be set before initViews, because initViews picks the company layout
        // from it. The buttons are then changed to a single next-step button and the filter
        // template is loaded.
        companyMode = 1;
        initViews();
        postButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("下一步");
        submitTitle.setText("创建公司");
        loadCompanyFilterTemplate();
    }

    /**
     * Whether should check phone status.
     */
    private boolean needPhoneVerify;

    @Override
    protected final boolean restoreView(View v) {
        // The base class gets the first chance at the view. Only a PubPhoneCreditView it did not
        // handle is bound to this activity; for every other view, the base result is returned.
        if (!super.restoreView(v) && v instanceof PubPhoneCreditView) {
            phoneCreditView = (PubPhoneCreditView) v;
            phoneCreditView.setOwnActivity(this);
            // prefs is opened only here, together with phoneCreditView. onPause relies on this
            // pairing, since it uses prefs only when phoneCreditView is set.
            prefs = getSharedPreferences(
                    "ForgotPasswordActivity", MODE_PRIVATE);
            return true;
        }

        return super.restoreView(v);
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * 设置计时器可用.
     *
     * @param active boolean
     */
    public final void setCounterActive(final boolean active) {
        counterActive = active;
    }

    /**
     * 计时器是否激活.
     *
     * @return boolean
     */
    public final boolean isCounterActive() {
        return counterActive;
    }

    /**
     * 设置剩余秒数.
     *
     * @param remainSeconds the remain seconds
     */
    public final void setRemainSeconds(final int remainSeconds) {
        // This holds the count that onPause writes under lastRemainSecondsKey.
        this.remainSeconds = remainSeconds;
    }

    /**
     * 剩余秒数.
     *
     * @return the remain seconds
     */
    public final int getRemainSeconds() {
        return this.remainSeconds;
    }

    /**
     * These are the SharedPreferences keys used by onPause for the pause time in milliseconds and
     * the remaining seconds.
     */
    public final String lastTimePausedKey = "RECRUIT_LAST_TIME_PAUSED";
    public final String lastRemainSecondsKey = "RECRUIT_LAST_REMAIN_SECONDS";
    private boolean paused = false;

    private boolean counterActive = false; /* 计时器激活 */
    private int remainSeconds = 0; /* 剩余时间 */

    protected void onPause() {
        super.onPause();
        if (phoneCreditView != null) {
            // Pausing marks the counter active and saves the current time and remainSeconds.
            // commit writes synchronously, so the values are stored before the activity goes on.
            paused = true;
            counterActive = true;
            prefs.edit().putLong(
                    lastTimePausedKey,
                    System.currentTimeMillis())
                    .putInt(lastRemainSecondsKey,
                            this.remainSeconds).commit();
        }
    }

    protected void onResume() {
        super.onResume();
        if (phoneCreditView != null) {
            // paused is cleared before the view reads the counter state.
            paused = false;
            phoneCreditView.setCurrentCounterStatus();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The intent must carry extras; getExtras returns null otherwise. Read before
        // super.onCreate, whose initViews decides on phone verification from it.
        jobData = (SubCategory) getIntent().getExtras()
                .getSerializable("fulltime_three_category");
        super.onCreate(savedInstanceState);
        // Stops here when the base onCreate has flagged an unexpected stop, so no request is
        // queued.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        
        // A new post needs jobData: its majorScriptIndex and tag become pickedJobId and
        // pickedJobName (for example, index 3 gives "3"). The authority request is then queued
        // with the login token, and PubRecruitInfoCallback handles the reply. If jobData is null,
        // no request is made.
        if(editPost == null){
            if (jobData != null) {
                pickedJobId = String.valueOf(jobData.majorScriptIndex);
                pickedJobName = String.valueOf(jobData.tag);
                subCategoryName = jobData.name;
                submitTitle.setText(subCategoryName);
                showLoading();
                /* 加载后台发布权限数据. */
                PubRecruitInfoCallback pubRecruitCallback = new PubRecruitInfoCallback(this);
                String userId = LoginManager.getLoginToken(); // 登录id.
                HttpUriRequest request = (ApiRequestSender.getInstance())
                        .buildAuthorityRequest(this, userId);
                HttpTask httpTask = new HttpTask(
                        0, request);
                httpTask.setListener(pubRecruitCallback);
                RequestQueue.getInstance().enqueue(httpTask);
            }
        }else{
            // An edit takes its ids from editPost. The title uses tagName, falling back to
            // majorCategoryName when tagName is empty.
            pickedJobId = (String) editPost.getNameValues()
                    .get("major_category");
            pickedJobName = (String) editPost.getNameValues().get("tag");
            subCategoryName = (String) editPost.getNameValues().get("tagName");
            if (TextUtils.isEmpty(subCategoryName)) {
                subCategoryName = (String) editPost.getNameValues().get("majorCategoryName");
            }
            submitTitle.setText(subCategoryName);
            showLoading();
            loadTemplates();
        }
    }

    protected final void loadCompanyFilterTemplate() {
        // On a cache hit (the file exists and its fields are non-null), the template is parsed and
        // the form restored at once. Otherwise a fetch is queued with empty versions and type 1,
        // and the callback carries majorScriptIndex.
        int majorScriptIndex = getMajorCategoryId();
        filterData = readFilterData(categoryId, majorScriptIndex);
        if (filterData == null || filterData.getFields() == null) {
            ParamTask loader = new ParamTask();
            loader.apiPath = "GetLastPostTemplates";
            loader.putParam("cityScriptIndex",
                    String.valueOf(cityScriptIndex));
            loader.putParam("versions", "");
            loader.putParam("type", String.valueOf(1));
            loader.putParam("categoryId", String.valueOf(
                    categoryId));
            loader.putParam("majorCategoryScriptIndex",
                    String.valueOf(majorScriptIndex));
            loader.listener = new PubRecruitCompanyFilterLoadCallback(this,
                    DetailResult.class, majorScriptIndex);
            RequestQueue.getInstance().enqueue(loader);
        } else {
            parseTemplate(filterData);
            restoreFormFields();
        }
    }

    /**
     * 展示提示时, 有可能锁住页面.
     *
     * @param strPrompt String
     * @param refusePost boolean
     */
    protected final void showPromptDialog(final String strPrompt, final boolean refusePost) {
        showForm();
        // The form is shown first. With refusePost, a confirm dialog with confirm and exit
        // listeners plus a key listener is used; without it, a plain alert is shown.
        if (refusePost) {
            showConfirmDialog(
                    getResources().getString(R.string.prompt_title),
                    strPrompt,
                    new PubRecruitConfirmClickListener(this),
                    new PubRecruitExitClickListener(this))
                    .setOnKeyListener(new PubRecruitKeyListener(this));
        } else {
            showAlert(strPrompt);
        }
    }

    /**
     * 读取filter模板的返回值.
     *
     * @param categoryId int
     * @param majorCategoryScriptIndex int
     * @return FilterConditionInfo
     */
    private static FilterConditionInfo readFilterData(
            int categoryId, int majorCategoryScriptIndex) {
        
        // The cache file is in the private "post_acategories" directory and named
        // categoryId_major_Company_post_filter_data; for example, category 2 and major 5 give
        // "2_5_Company_post_filter_data". The method returns null when the file is missing, or
        // when reading or parsing throws before filterData is assigned, because the exception is
        // swallowed.
        Context context = GJApplication.getAppContext();
        FilterConditionInfo filterData = null;
        if (new File(context.getDir("post_acategories", Context.MODE_PRIVATE)
                .getAbsolutePath() + File.separator + categoryId + "_"
                + majorCategoryScriptIndex + "_Company_post_filter_data")
                .exists()) {
            try {
                FileInputStream fis = new FileInputStream(context.getDir(
                        "post_acategories", Context.MODE_PRIVATE)
                        .getAbsolutePath()
                        + File.separator
                        + categoryId
                        + "_"
                        + majorCategoryScriptIndex + "_Company_post_filter_data");
                String data = StreamUtils.readString(fis);
                filterData = new FilterConditionInfo(data);
                if (filterData != null) {
                    StreamUtils.close(fis);
                }
            } catch (Exception e) {
            }
        }
        return filterData;
    }

    @Override
    protected final void restoreFormFields() {
        // Saved data is loaded for any new post, even without a form. In company mode, a
        // GetLastPostTemplates request carrying the current filterData version is sent, even right
        // after a cache hit in loadCompanyFilterTemplate, and PubRecruitCompanyFilterSaveCallback
        // handles it. The job form uses loadLastPostTemplates instead.
        super.restoreFormFields();
        if (editPost == null) {
            loadSavedData();
        }
        if (formLayout != null) {
            showForm();
            if (companyMode == 1) {
                final int marjorCategoryId = getMajorCategoryId();
                ParamTask loader = new ParamTask();
                loader.apiPath = "GetLastPostTemplates";
                loader.putParam("cityScriptIndex",
                        String.valueOf(cityScriptIndex));
                loader.putParam("versions",
                        filterData == null ? "" : filterData.value);
                loader.putParam("type", String.valueOf(1));
                loader.putParam("categoryId", String.valueOf(
                        categoryId));
                loader.putParam("majorCategoryScriptIndex",
                        String.valueOf(marjorCategoryId));
                loader.listener = new PubRecruitCompanyFilterSaveCallback(
                        this, DetailResult.class, marjorCategoryId);
                RequestQueue.getInstance().enqueue(loader);
            } else {
                loadLastPostTemplates();
            }
        }
    }

    @Override
    protected final void submitToServer() {
        // Each mode logs its own event id before sending: 3102 for a company, 3104 for a job.
        if (companyMode == 1) {
            // 统计点
            ClientApplication.getEventManager().logEvent(3102);
            DensityUtil2.onEvent(mContext, "Company_bn_Add");
            createCompany();
        } else {
            // 统计点
            ClientApplication.getEventManager().logEvent(3104);
            DensityUtil2.onEvent(mContext, "Job_bn_Add");
            super.submitToServer();
        }
    }

    @Override
    protected final void submitWithFlag(boolean isPost) {
        // The conditions are keyed by companyMode plus the category ids, which is the same triple
        // that loadSavedData reads back.
        templateStore.saveConditions(companyMode, categoryId, subCategoryId,
                collectPostParams(), isPost);
    }

    @Override
    protected final void loadSavedData() {
        recoveryParams = templateStore.loadConditions(companyMode,
                categoryId, subCategoryId);
        // Only a non-empty recovery set is merged with the stored user info and applied through
        // the base restore; an empty or null set leaves the form as it is.
        if (recoveryParams != null && recoveryParams.size() > 0) {
            recoveryParams.putAll(ConditionStore.loadUserInfo(mContext));
            super.restoreFormFields();
        }
		
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // Only category 2 builds a form. The inner switch has just a default case, so any
        // subCategoryId works, and the choice depends on companyMode alone.
        switch (categoryId) {
        case 2:
            switch (subCategoryId) {
            default:
                switch (companyMode) {
                case 1:
                    // The views are cleared before inflating, so when showCompanyForm calls
                    // initViews again, the company layout replaces the job form instead of being
                    // added next to it.
                    bottomLayout.removeAllViews();
                    formLayout = (LinearLayout) inflater.inflate(
                            R.layout.pub_company_template, null);
                    this.needPhoneVerify = false;
                    break;
                default:
                    bottomLayout.removeAllViews();
                    formLayout = (LinearLayout) inflater.inflate(
                            R.layout.pub_recruit_template, null);
                    /* 验证手机. */
                    if (jobData != null && jobData.phoneAuth == 1 && TextUtils.equals(AppDataCache.getHasPhone(this), "0")) {
                        this.needPhoneVerify = true;
                    } else {
                        this.needPhoneVerify = false;
                        // Otherwise the form drops its second-to-last child; for example, with 7
                        // children, index 5 is removed.
                        formLayout.removeViewAt(formLayout.getChildCount() - 2);
                    }
                    break;
                }
                bottomLayout.addView(formLayout);
            }
            break;
        }
    }

    @Override
    protected final void onPostResult(
            final boolean isSuccess,
            final String responseText,
            final String errorMessage,
            final String[] messages,
            final String postId,
            final String pubId, final String userAlias,
            final String successPage, final boolean isPostVip) {
        // The base class handles the result first. On success, a post made with hasClickedPost
        // opens the success page in a web view. Otherwise, fromType 2 also opens the member
        // center, and post_id is returned in every case before finishing.
        super.onPostResult(isSuccess, responseText,
                errorMessage, messages, postId, pubId, userAlias,
                successPage, isPostVip);
        if (isSuccess) {
            if (hasClickedPost) {
                final Intent intent = new Intent(this,
                        WebViewActivity.class);
                intent.putExtra("title", "推广");
                intent.putExtra(
                        "URL",
                        StringUtils.formatUrl(successPage
                                + ""));
                this.startActivity(intent);
                finish();

            } else {
                // Whether send to member main page.

                if (fromType == 2) {
                    // Sending to member main page.
                    Intent intent = new Intent(this,
                            MemberCenterActivity.class);
                    intent.putExtra("extra_send_to_member_key", true);
                    this.startActivity(intent);
                }

                // default process.
                final Intent intent = new Intent();
                intent.putExtra("post_id", postId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    final void createCompany() {
        RecruitTemplateCallback callback = new RecruitTemplateCallback(this);
        // postParams is sent as the company-creation body, and RecruitTemplateCallback handles the
        // reply.
        ApiRequestSender.getInstance().sendCreateCompanyRequest(mContext, callback,
                postParams);
    }

    /**
     * 展示提示时, 有可能锁住页面.
     *
     * @param strPrompt String
     * @param refusePost boolean
     */
    protected final void showRetryDialog(final String strPrompt, final boolean refusePost) {
        showConfirmDialog(getResources().getString(R.string.prompt_title), strPrompt,
                new RecruitRetryClickListener(this),
                new PubRecruitDismissClickListener(this))
                .setOnKeyListener(new RecruitDialogKeyListener(this));
    }

    public final void updateCountdown(final Integer count) {
        // The runnable is posted with runOnUiThread, so callers that are not on the main thread
        // can pass the count.
        PubRecruitErrorRunnable action = new PubRecruitErrorRunnable(this, count);
        runOnUiThread(action);
    }

    public final void showDialogMessage(
            final String title, final String msg) {
        // The dialog is built in a runnable posted to the UI thread, in the same way as
        // updateCountdown.
        PubRecruitPhoneBindRunnable dialog = new PubRecruitPhoneBindRunnable(this, title, msg);
        runOnUiThread(dialog);
    }

    @Override
    protected final void doSubmit() {
        // Phone verification replaces the base submit. A missing phone view stops with a toast.
        // Otherwise, progress dialog 1 is shown, and the request goes out only when a non-empty
        // login token exists.
        if (needPhoneVerify) {
            // 统计点
            ClientApplication.getEventManager().logEvent(3103);
            DensityUtil2.onEvent(mContext, "Phone_bn_Confirm");
            Context context = this.mContext;
            /* 绑定手机需输入验证码. */
            if (null == phoneCreditView) {
                toast("请先绑定手机");
                return;
            }
            showDialog(1);
            String userId = LoginManager.getLoginToken(); // 登录id.
            if (userId != null && userId.length() != 0) {
                String code = phoneCreditView.code;

                PubRecruitStatusCallback callback = new PubRecruitStatusCallback(this);
                //验证码,
                final String isVerify = "1";
                String phone = phoneCreditView.phone;                
                // The AuthCode request carries isVerify "1", the phone number and code from the
                // phone view, and the user token; PubRecruitStatusCallback receives the result.
                ApiRequestSender.getInstance().sendFiveParamRequest(
                        context,
                        callback,
                        "AuthCode",
                        isVerify,
                        phone,
                        userId,
                        code);
            }
        } else {
            super.doSubmit();
        }
    }
}
