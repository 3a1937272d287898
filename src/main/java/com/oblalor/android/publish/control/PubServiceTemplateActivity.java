/*
 * Runs the convenience-service publish form; only categories 4 and 5 inflate pub_service_template.
 * onCreate requests the minor categories for the major category's script index. restoreView fills
 * spinners, click views and input views from recoveryParams and optionsMap, and restoreFormFields
 * then loads saved data and last-post templates. After a successful login result with request code
 * 1216, a store authority request is queued. A successful post opens the success page in a web
 * view or returns the post id.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.R;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.control.MyServiceShopActivity;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.response.ApiResult;
import com.oblalor.android.publish.ui.Pub1InputView;
import com.oblalor.android.publish.ui.PubNormalSpinnerView;
import com.oblalor.android.publish.ui.PubOnclickView;
import com.oblalor.android.publishtask.PubServiceStoreAuthorityRequest;

import java.util.LinkedHashMap;

/**
 * 便民服务发布模板初始化.
 *
 */
public class PubServiceTemplateActivity extends PubBaseTemplateActivity {

    /**
     * 便民信息.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The do-while(false) runs once; the return leaves onCreate before any loading is shown or
        // a request is sent.
        do {
            if (mApplicationStopedUnexpectedly) {
                return;
            }
            showLoading();
            ServiceCategoryCallback serviceCallback =
                new ServiceCategoryCallback(this);

            // The major category's script index from AppDataCache is sent with subCategoryId, and
            // ServiceCategoryCallback handles the reply.
            int majorScriptIndex = AppDataCache.getCategory(
                    categoryId).getIndex();
            ApiRequestSender.getInstance().sendMinorCategoryRequest(
                    mContext,
                    serviceCallback,
                    majorScriptIndex,
                    subCategoryId);
        } while (false);
    }

    /**
     * 恢复界面. 无回退信息用默认值填充
     *
     * @return boolean
     */
    @Override
    protected final boolean restoreView(View v) {
        String strKey;
        do {
            if (v instanceof PubNormalSpinnerView) {
                // 恢复下拉选项框，若为服务则初始化选项集合
                PubNormalSpinnerView pv = (PubNormalSpinnerView) v;
                strKey = pv.getKey();
                // The minor-category spinner gets the service options. A recovered
                // "minor_category" value is copied under "minor_category_id", so ininRecoveryData
                // finds it under the spinner's own key.
                if (TextUtils.equals(strKey, "minor_category_id")) {// 恢复小类的名称
                    pv.initServiceData();
                    if (recoveryParams.containsKey("minor_category")) {
                        recoveryParams.put(strKey,
                                recoveryParams.get("minor_category"));
                    }
                } else {
                    // Every other spinner takes its options from optionsMap by its own key.
                    pv.initData((LinkedHashMap) optionsMap.get(strKey), this);
                }
                // Every handled view gets the category and its recovery data; true tells the
                // caller the view was restored, and any other view type returns false.
                pv.setCategoryId(categoryId, this);
                pv.ininRecoveryData(recoveryParams);
                return true;
            } else if (v instanceof PubOnclickView) {
                // 恢复文本区
                PubOnclickView pv = (PubOnclickView) v;
                pv.setCategoryId(categoryId, this);
                pv.setOnPickListener(this);
                pv.setOnAreaPickListener(this);
                pv.ininRecoveryData(recoveryParams);
                return true;
            } else if (v instanceof Pub1InputView) {
                Pub1InputView pv = (Pub1InputView) v;
                pv.setCategoryId(categoryId, subCategoryId);
                pv.ininRecoveryData(recoveryParams);
                return true;
            } else {
                return false;
            }
        } while (false);
    }

    /**
     * 初始化界面.
     */
    @Override
    protected final void initViews() {
        super.initViews();
        // Only categories 4 and 5 add a form; for any other category, nothing is added to
        // bottomLayout.
        switch (categoryId) {
        case 4:
        case 5:
            formLayout = (LinearLayout) inflater.inflate(
                    R.layout.pub_service_template, null);
            bottomLayout.addView(formLayout);
            break;
        default:
            break;
        }
    }

    /**
     * 提交结果.
     */
    @Override
    protected final void onPostResult(final boolean isSuccess, final String responseText,
            final String errorMessage, final String[] messages, final String postId,
            final String pubId, final String userAlias, final String successPage, final boolean isPostVip) {
        // The base class handles the result first. On success, hasClickedPost opens the success
        // page. Otherwise, fromType 2 also opens MyServiceShopActivity, and post_id is always
        // returned before finishing.
        super.onPostResult(isSuccess, responseText,
                errorMessage, messages, postId, pubId, userAlias, successPage, isPostVip);
        if (isSuccess) {
            if (hasClickedPost) {
                final Intent intent = new Intent(this,
                        WebViewActivity.class);
                intent.putExtra("title", "推广");
                intent.putExtra(
                        "URL",
                        StringUtils.formatUrl(successPage));
                this.startActivity(intent);
                finish();

            } else {
                // Whether send to member main page.
                if (fromType == 2) {
                    // Sending to member main page.
                    Intent intent = new Intent(this,
                            MyServiceShopActivity.class);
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


    @Override
    protected final void onDataLoaded() {
        // This goes to the base restore directly, so the override below does not reload saved data
        // or templates again.
        super.restoreFormFields();
    }

    /**
     * 恢复界面 确认字段.
     */
    @Override
    protected final void restoreFormFields() {
        // Unlike the recruit form, showForm and loadLastPostTemplates run even when formLayout is
        // null.
        super.restoreFormFields();
        if (editPost == null) {
            loadSavedData();
        }
        showForm();
        loadLastPostTemplates();

    }

    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Only a successful login (request code 1216) queues the authority request; every other
        // result goes to the base class.
        if (requestCode == 1216 && resultCode == RESULT_OK) {
            showProgressDialog("正在加载");
            PubServiceStoreAuthorityRequest authorityRequest = new PubServiceStoreAuthorityRequest();
            String cateId = String.valueOf(categoryId);
            authorityRequest.userId = LoginManager.getLoginToken();
            authorityRequest.categoryId = cateId;
            // majorCategoryScriptIndex is filled from subCategoryId, while categoryId is sent as
            // its own field.
            authorityRequest.majorCategoryScriptIndex = String
                    .valueOf(subCategoryId);
            authorityRequest.cityScriptIndex = String.valueOf(cityScriptIndex);
            authorityRequest.listener = new ServiceTemplateCallback(this,
                    ApiResult.class);
            RequestQueue.getInstance().enqueue(authorityRequest);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
