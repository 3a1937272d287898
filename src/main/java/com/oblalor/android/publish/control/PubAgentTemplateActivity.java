/*
 * Publishing and editing form for agent posts, built on PubBaseTemplateActivity. Field templates
 * come from a cached file for each category and subcategory or, failing that, from a
 * GetLastPostTemplates request. Once the form is shown, a second GetLastPostTemplates request goes
 * out with a different callback. For a new post, a draft stored in templateStore under type 1 is
 * merged with stored user info and restored into the form. Submission requires login. onPostResult
 * reports a failure, clears the draft and offers follow-up actions after a new post, or closes the
 * screen after an edit.
 */
package com.oblalor.android.publish.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.datamodel.BizInfo;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.datamodel.FilterConditionInfo;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.response.DetailResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * 经纪人
 */
public class PubAgentTemplateActivity extends PubBaseTemplateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class setup already sees auto-save as enabled.
        autoSaveEnabled = true;
        super.onCreate(savedInstanceState);

        // Agent mode needs the category templates. If they are missing, finish() is called, and
        // the isFinishing check below then skips loading.
        if (GJApplication.agentMode && categoryTemplates == null) {
            finish();
        }

        if (!isFinishing()) {
            showLoading();
            loadTemplates();
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // A null editPost means a new post; otherwise an existing post is being edited.
        if (editPost == null) {
            confirmButton.setText("发布");
        } else {
            confirmButton.setText("提交");
        }
        confirmButton.setVisibility(View.VISIBLE);

        // On this screen only the confirm button is used.
        postButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        // Each listed subcategory inflates its own form layout into bottomLayout; a subcategory
        // without a case, such as 2 or 4, adds nothing here.
        switch (subCategoryId) {
            case 1:
                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type1, null);
                bottomLayout.addView(formLayout);
                break;

            case 3:
                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type3, null);
                bottomLayout.addView(formLayout);
                break;

            case 5:
                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type5, null);
                bottomLayout.addView(formLayout);
                break;

            case 6:
                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type6, null);
                bottomLayout.addView(formLayout);
                break;

            case 7:
                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type7, null);
                bottomLayout.addView(formLayout);
                break;

            case 8:
                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type8, null);
                bottomLayout.addView(formLayout);
                break;

            case 9:
                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type9, null);
                bottomLayout.addView(formLayout);
                break;

            case 10:

                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type10, null);
                bottomLayout.addView(formLayout);
                break;

            // Layouts exist only for agentFactoryRequest 1 and 3. Any other value breaks out
            // before addView, so no form is added.
            case 11:

                // 根据类型设置对应的表单视图
                if (agentFactoryRequest == 1) {
                    formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type11_mode1, null);
                } else if (agentFactoryRequest == 3) {
                    formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type11_mode3, null);
                } else {
                    break;
                }

                bottomLayout.addView(formLayout);
                break;

            case 12:

                formLayout = (LinearLayout) inflater.inflate(LayoutIds.agent_post_form_type12, null);
                bottomLayout.addView(formLayout);
                break;

            default:
                break;
        }

    }

    @Override
    protected final void initTitle() {
        super.initTitle();
        if (editPost == null) {
            submitTitle.setText("填写信息");
        } else {
            submitTitle.setText("修改房源");
        }
    }

    @Override
    protected final void submitWithFlag(boolean flag) {
        // Saves the currently collected form values as the draft for this category and
        // subcategory, passing the flag through unchanged.
        templateStore.saveConditions(1, categoryId,
                subCategoryId, collectPostParams(), flag);

    }

    @Override
    protected final void loadSavedData() {

        // Loads the draft for type 1 and this category and subcategory; a null or empty result
        // means there is nothing to restore.
        recoveryParams = templateStore.loadConditions(1,
                categoryId, subCategoryId);

        if (recoveryParams != null && recoveryParams.size() > 0) {

            // putAll lays the user info over the draft, so a user-info key replaces any draft
            // value with the same name.
            Map userParams = ConditionStore.loadUserInfo(mContext);
            recoveryParams.putAll(userParams);
            // Calls the base version directly. This class's restoreFormFields calls loadSavedData
            // for new posts, so calling the override here would recurse without end.
            super.restoreFormFields();
        }

    }

    @Override
    protected final void loadLastPostTemplates() {

        // Unlike loadTemplates, this always sends the request and hands the result to
        // AgentTemplateDownloadCallback. The versions parameter is the cached template's value, or
        // an empty string when nothing is cached.
        int majorCategoryId = getMajorCategoryId();

        ParamTask loadTask = new ParamTask();
        loadTask.apiPath = "GetLastPostTemplates";

        loadTask.putParam("cityScriptIndex", String.valueOf(cityScriptIndex));
        loadTask.putParam("versions", templateData != null ? templateData.value : "");
        loadTask.putParam("type", "1");
        loadTask.putParam("categoryId", String.valueOf(categoryId));
        loadTask.putParam("majorCategoryScriptIndex", String.valueOf(majorCategoryId));

        loadTask.listener = new AgentTemplateDownloadCallback(this, DetailResult.class);

        RequestQueue.getInstance().enqueue(loadTask);

    }

    @Override
    protected final void loadTemplates() {

        // A cached template that has fields is parsed and restored directly. A missing cache, or
        // one without fields, triggers the network request with AgentTemplateLoadCallback instead.
        templateData = loadFilterData(categoryId, subCategoryId);
        if (templateData == null || templateData.getFields() == null) {

            int majorCategoryId = getMajorCategoryId();

            ParamTask loadTask = new ParamTask();
            loadTask.apiPath = "GetLastPostTemplates";

            loadTask.putParam("cityScriptIndex", String.valueOf(cityScriptIndex));
            loadTask.putParam("versions", templateData != null ? templateData.value : "");
            loadTask.putParam("type", "1");
            loadTask.putParam("categoryId", String.valueOf(categoryId));
            loadTask.putParam("majorCategoryScriptIndex", String.valueOf(majorCategoryId));

            loadTask.listener = new AgentTemplateLoadCallback(this, DetailResult.class);

            RequestQueue.getInstance().enqueue(loadTask);

        } else {

            parseTemplate(templateData);

            restoreFormFields();

        }

    }

    /**
     * 载入保存在本地的字段过滤区域数据
     * 
     * @param category 主分类
     * @param subCategory 子分类
     * @return 字段过滤区域数据
     */
    private static FilterConditionInfo loadFilterData(int category, int subCategory) {
        FilterConditionInfo filterData = null;
        Context context = GJApplication.getInstance();
        // The file is named "<category>_<subCategory>_Agent_post_filter_data" inside the private
        // "post_acategories" directory, so category 7 and subcategory 3 give
        // "7_3_Agent_post_filter_data".
        File cacheFile = new File(context.getDir("post_acategories",
                Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator
                + category
                + "_"
                + subCategory
                + "_Agent_post_filter_data");

        // A missing file returns null, and so does any exception while reading or parsing, because
        // the catch block ignores it.
        if (cacheFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(context.getDir("post_acategories",
                        Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator
                        + category
                        + "_"
                        + subCategory
                        + "_Agent_post_filter_data");
                String feedback = StreamUtils.readAll(fis);
                filterData = new FilterConditionInfo(feedback);
                StreamUtils.closeQuietly((Closeable) fis);
            } catch (Exception e) {
            }
        }

        return filterData;
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
    }

    @Override
    protected final void restoreFormFields() {
        super.restoreFormFields();

        // Restoring the draft, showing the form and the follow-up template request all require
        // formLayout; without it only the base restore runs.
        if (formLayout != null) {

            // Drafts are loaded only for new posts, never while editing.
            if (editPost == null) {
                // 发表帖子时读取已保存数据并填入
                loadSavedData();
            }

            showForm();
            loadLastPostTemplates();
        }
    }

    @Override
    protected final void checkLoginAndSubmit() {
        if (LoginManager.isLoggedIn(mContext)) {
            doSubmit();
        } else {
            // 跳转到登录界面，并接收回调
            Intent intent = new Intent("com.oblalor.android.broker.action.LoginActivity");

            // The login screen is started by action string with request code 1216; this class's
            // onActivityResult only delegates to the base class.
            startActivityForResult(intent, 1216);
        }

    }

    @Override
    protected final void onDataLoaded() {
        // Calls the base version, so no draft reload and no extra GetLastPostTemplates request
        // happen here.
        super.restoreFormFields();
    }

    @Override
    protected final void onPostResult(boolean result, String message, String messageDetail,
            String[] images, String alertTitle, String alertMsg, String alertPay,
            String alertPayUrl, boolean vipRefreshEnable) {

        recordSubmitSuccess(result);

        try {
            // dismissDialog throws if dialog 1 was never shown, and that exception is ignored.
            dismissDialog(1);
        } catch (Exception e) {
        }

        if (!result) {
            if (!TextUtils.isEmpty(messageDetail)) {
                // Appends the detail in parentheses, so a message of "Error" with detail "timeout"
                // becomes "Error(timeout)".
                message += "(" + messageDetail + ")";
            }

            if (editPost == null) {
                showAlertDialog("发布失败", message, null);
            } else {
                showAlertDialog("修改失败", message, null);
            }

        } else {
            /* 清除本地的缓存 */
            if (editPost == null) {
                // Saving null params clears the draft once a new post succeeds.
                templateStore.saveConditions(1,
                        categoryId, subCategoryId, null, true);

                BrokerInfo.fetchFromServer(null, null);

                Dialog dialog = showConfirmDialog(getResources().getString(StringRes.prompt_title),
                        "发布成功", new PublishSuccessConfirmListener(this),
                        new PublishSuccessCancelListener(this));

                dialog.setOnKeyListener(new PublishSuccessKeyListener(this));

                // The dialog can't be cancelled, so it closes only through its buttons or its key
                // listener.
                dialog.setCancelable(false);

                // The port type defaults to 1; in agent mode it is the pi of the BizInfo at
                // agentPortIndex. Values 1 and 2 choose the right-button label, and any other
                // value keeps the dialog's default label.
                int changePortType = 1;
                if (GJApplication.agentMode && categoryTemplates != null) {
                    changePortType = ((BizInfo) categoryTemplates.bizList.get(agentPortIndex)).pi;
                }

                if (changePortType == 1) {
                    setDialogRightButtonText("去推广");
                } else if (changePortType == 2) {
                    setDialogRightButtonText("去展示");
                }

                setDialogLeftButtonText("继续发布");
            } else {

                // A successful edit shows a toast, returns RESULT_OK to the caller and closes the
                // screen.
                toast("修改成功");

                setResult(RESULT_OK);
                finish();

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Auto-save is switched off before super.onDestroy runs, mirroring onCreate, which
        // switches it on before super.
        autoSaveEnabled = false;

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void loadRecommend() {

    }
}
