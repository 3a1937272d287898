/*
 * Runs the resume publish form on top of PubBaseTemplateActivity and picks its form layouts from
 * categoryId. Category -5 shows both forms under a two-tab title, while 8 or 11 shows a single
 * form. In tab mode, clicks on the two title labels swap categoryId between 11 and 8, switch the
 * visible layout and formLayout, and start a load once per tab, guarded by fullLoaded and
 * partLoaded. Photo URIs are kept per categoryId in templateCache and pushed to AppDataCache under
 * "Uris". Outside the jobs client, getPhotoUris reads them back from that cache. After a submit,
 * onPostResult either opens MemberCenterActivity or returns the post id to the caller.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.ui.PubHorizontalScrollView;
import com.oblalor.android.publish.ui.PubJobAddPhotoView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 简历发布模板
 *
 */
public class PubJianliTemplateActivity extends PubBaseTemplateActivity {

    /**
     * Maps categoryId to that category's photo URI list. The whole map is cached again under
     * "Uris" after every change, so photos picked in tab 11 and tab 8 sit under separate keys.
     */
    private HashMap templateCache = new HashMap();
    /**
     * Set to true the first time each tab is selected in onClick, so its load runs only once; a
     * later visit reuses the form that is already filled.
     */
    private boolean partLoaded;
    private boolean fullLoaded;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化界面.
     */
    @Override
    protected final void initViews() {
        super.initViews();
        // initTitle and onClick read anchorView, arrowView, hintView and subtitleView, which are
        // all looked up inside the title placeholder.
        anchorView = findViewById(R.id.place_holder);
        arrowView = anchorView.findViewById(R.id.pub_arrow_img);
        hintView = (TextView) anchorView.findViewById(R.id.hint);
        subtitleView = (TextView) anchorView.findViewById(R.id.title);
        // For -5, both layouts go into bottomLayout at indexes 0 and 1, and formLayout is assigned
        // later by onClick. For 8 or 11, only one form is added. Any other category adds no layout
        // here, and restoreFormFields does its work only when formLayout is non-null.
        switch (categoryId) {
        case -5:
            leftLayout = (LinearLayout) inflater
                    .inflate(R.layout.pub_jianli_fulltime, null);
            bottomLayout.addView(leftLayout,
                    0);
            rightLayout = (LinearLayout) inflater
                    .inflate(R.layout.pub_jianli_parttime, null);
            bottomLayout.addView(rightLayout,
                    1);
            break;
        case 8: 
            formLayout = (LinearLayout) inflater
                    .inflate(R.layout.pub_jianli_parttime, null);
            bottomLayout.addView(formLayout);
            break;
        case 11:
            formLayout = (LinearLayout) inflater
                    .inflate(R.layout.pub_jianli_fulltime, null);
            bottomLayout.addView(formLayout);
            break;
        }
    }

    /**
     * 最顶上的bar
     */
    @Override
    protected final void initTitle() {
        super.initTitle();
        // Tab mode is used only for a new post (editPost null) in category -5; an edit, or any
        // other category, goes straight to loadCategories.
        if (editPost == null && categoryId == -5) {
            findViewById(R.id.pub_title_text).setVisibility(View.GONE);
            anchorView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
            //set tabs width
            anchorView.getLayoutParams().width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
            // The tab strip above is set to 180 dp, which applyDimension turns into pixels (for
            // example 360 px at density 2.0). Both labels send their clicks to onClick.
            hintView.setText("全职简历");
            hintView.setOnClickListener(this);
            subtitleView.setText("兼职简历");
            subtitleView.setOnClickListener(this);
            // For fromType 4 or 8, the starting tab follows jobContentId, so categoryId is
            // overwritten here before the choice below.
            if (fromType == 4 || fromType == 8) {
                categoryId = jobContentId;
            }

            // The runnable is posted to anchorView's message queue, so it runs after initTitle
            // returns. Category 8 picks the PartTime runnable; any other value, including a
            // leftover -5, picks the FullTime one.
            if (categoryId == 8) {
                anchorView.post(new PubJianliPartTimeClickRunnable(this));
            } else {
                anchorView.post(new PubJianliFullTimeClickRunnable(this));
            }
        } else {
            loadCategories();
        }

    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(final View v) {
        // The post button goes to the base handler; only the two tab labels are handled in this
        // class.
        if (v.getId() == R.id.template_btn_post) {
            super.onClick(v);
        } else if (v.getId() == R.id.hint) {
            // The switch is refused while the loading layout is visible, so categoryId and
            // formLayout are not swapped while a load started for the other tab is still showing.
            if (loadingLayout.isShown()) {
               toast("正在加载请稍后切换"); 
            } else {    
                // The left label selects category 11, takes categoryName from the label text and
                // resets subCategoryId to 0. formLayout is pointed at leftLayout so that base
                // methods act on the visible form. The selected label gets the first color and the
                // other label the second.
                this.categoryId = 11;
                categoryName = (String) ((TextView) v).getText();
                subCategoryId = 0;
                hintView.setTextColor(0xff51be03);
                subtitleView.setTextColor(0xffa6c9ad);
                moveArrowTo(v);
                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                formLayout = leftLayout;
                // On the first visit only, this shows loading and calls loadTemplates.
                if (fullLoaded == false) {
                    fullLoaded = true;
                    showLoading();
                    loadTemplates();                
                }
            }
        } else if (v.getId() == R.id.title) {
            if (loadingLayout.isShown()) {
                toast("正在加载请稍后切换");
            } else {
                // This mirrors the left tab: category 8, rightLayout becomes formLayout, and the
                // label colors are swapped.
                this.categoryId = 8;
                categoryName = (String) ((TextView) v).getText();
                subCategoryId = 0;
                hintView.setTextColor(0xffa6c9ad);
                subtitleView.setTextColor(0xff51be03);
                moveArrowTo(v);
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                formLayout = rightLayout;
                // On the first visit only, this calls loadCategories, whose override below shows
                // loading first.
                if (partLoaded == false) {
                    partLoaded = true;
                    loadCategories();
                }
            }
        }
    }

    /**
     * 校验登录并提交
     */
    @Override
    protected final void checkLoginAndSubmit() {
        // A logged-in user submits at once. Anyone else is sent to a login screen for a result
        // with request code 1216 and extra_from 1: the jobs client uses an implicit action, and
        // other clients use GJLifeLoginActivity.
        if (LoginManager.isLoggedIn(mContext)) {
            doSubmit();
        } else {
            Intent intent;
            if (ClientApplication.isJobsClient) {
                intent = new Intent("com.oblalor.android.jobs.action.LoginActivity");
                intent.putExtra("extra_from", 1);
            } else {
                intent = new Intent(this, GJLifeLoginActivity.class);
                intent.putExtra("extra_from", 1);
            }
            startActivityForResult(intent, 1216);
        }
    }

    /**
     * 恢复界面 确认字段.
     */
    @Override
    protected final void restoreFormFields() {
        // After the base restore, extra work happens only for a new post (editPost null) that has
        // a form. For fromType 6, 3, 2 or 8, a guest gets reloadTemplates and a logged-in user
        // gets loadUserJobList; every other fromType goes straight to loadUserJobList.
        super.restoreFormFields();
        if (formLayout != null) {
            showForm();
            if (editPost == null) {
                loadSavedData();
                if (fromType == 6
                        || fromType == 3
                        || fromType == 2 || fromType == 8) {
                    if (!LoginManager.isLoggedIn(mContext)) {
                        reloadTemplates();
                    } else { // 用户 已登录
                        loadUserJobList();
                    }
                } else {
                    loadUserJobList();
                }
            }
        }
    }
    
    /**
     * 提交结果.
     */
    @Override
    protected final void onPostResult(final boolean isSuccess, final String responseText, final String errorMessage,
            final String[] messages, final String postId, final String pubId,
            final String userAlias, final String successPage, final boolean isPostVip) {
        recordSubmitSuccess(isSuccess);
        try {
            // Android's dismissDialog throws when dialog 1 was never shown. The exception is
            // swallowed so the result handling below still runs.
            dismissDialog(1);
        } catch (final Exception ex) {
            // ignore exception
        }

        if (!isSuccess) {
            // The title depends on new post versus edit, and an empty errorMessage falls back to a
            // generic server-error text.
            showAlertDialog(((editPost == null) ? "发布失败" : "修改失败"),
                    (TextUtils.isEmpty(errorMessage) ? "服务器异常请稍后重试" : errorMessage), null);

        } else {
            // success
            if (fromType != 4 && fromType != 8) {
                // No toast is shown when the activity was started with fromType 4 or 8.
                toast((editPost == null) ? "创建简历成功" : "修改成功");
            }

            // fromType 2 opens the member center and finishes without calling setResult. Every
            // other fromType returns post_id with RESULT_OK.
            if (fromType == 2) {
                // 发送到会员中心
                final Intent intent = new Intent(this, MemberCenterActivity.class);
                intent.putExtra("extra_send_to_member_key", true);
                startActivity(intent);
                // 设置后finish发布
                finish();
            } else {
                // default process
                Intent intent = new Intent();
                intent.putExtra("post_id", postId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected final void loadCategories() {
       // Loading is shown before the base load, so onClick's loadingLayout check blocks tab
       // switches while the load runs.
       showLoading();
       super.loadCategories();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	AppDataCache.get("Uris", true);
    }
    
    @Override
    public final void addPhoto(Uri uri) {
        // When getPhotoUris returns null, a new list is started; otherwise the URI is appended to
        // the returned list. The list is then stored under the current categoryId and the map is
        // cached again. For example, two photos added in category 11 give {11: [a, b]}.
        if (getPhotoUris() == null) {
            photoUris = new ArrayList();
            photoUris.add(uri);
        } else {
            photoUris = getPhotoUris();
            photoUris.add(uri);
        }
        templateCache.put(categoryId, photoUris);
        AppDataCache.cacheValue("Uris", templateCache);
    }

    @Override
    public final void setPhotoUris(ArrayList photoUris) {
        // This replaces the current category's list and caches the map again, so getPhotoUris sees
        // the new list outside the jobs client.
        this.photoUris = photoUris;
        templateCache.put(categoryId, photoUris);
        AppDataCache.cacheValue("Uris", templateCache);

    }

    @Override
    public final ArrayList getPhotoUris() {
        // Outside the jobs client, the list comes from the cached "Uris" map by categoryId. The
        // result is null when nothing is cached or the category has no entry. The jobs client
        // returns the field instead.
        if (!ClientApplication.isJobsClient) {   
            if (AppDataCache.hasCache("Uris")) {
                HashMap templateCacheCopy = (HashMap) AppDataCache.get(
                        "Uris", false);
                return (ArrayList) templateCacheCopy.get(categoryId);
            } else {
                return null;
            }
        } else {
            return photoUris;
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Before the base class handles the result, the photo view fields are pointed at the view
        // tagged "full" (category 11) or "part" (category 8) inside formLayout. Any other category
        // keeps the earlier views.
        if (ClientApplication.useScrollPhotoView) {
            if (categoryId == 11) {
                photoScrollView = (PubHorizontalScrollView) formLayout
                        .findViewWithTag("full");
            } else if (categoryId == 8) {
                photoScrollView = (PubHorizontalScrollView) formLayout
                        .findViewWithTag("part");
            }
        }
        if (ClientApplication.isJobsClient) {
            if (categoryId == 11) {
                jobPhotoView = (PubJobAddPhotoView) formLayout
                        .findViewWithTag("full");
            } else if (categoryId == 8) {
                jobPhotoView = (PubJobAddPhotoView) formLayout
                        .findViewWithTag("part");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected final void onDataLoaded() {
        // This calls the base restoreFormFields directly, skipping this class's override, so
        // saved-data and job-list loading are not started again.
        super.restoreFormFields();
    }
 
}
