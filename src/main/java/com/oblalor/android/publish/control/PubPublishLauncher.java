/*
 * Decides which publish template screen to open for a category and then opens it. startPublish
 * checks the testMode gate and, for an edited post, the current city, then resolves a category
 * name from fixed ids or the cached category tree. It then either opens the screen directly or
 * goes through ensureLoginThenOpen, which may first ask for a full-time job category, a login or a
 * store-authority check. These detours come back through handleActivityResult or
 * PubLauncherRequestCallback, which call startPublish or openTemplateActivity again.
 * openTemplateActivity packs the category, flags and an edit-post cache key into the Intent and
 * sets ConfigFlags.testMode.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.config.ConfigFlags;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.publishtask.PubServiceStoreAuthorityRequest;
import com.oblalor.android.response.ApiResult;

public final class PubPublishLauncher {
    GJActivity activity;
    private String categoryName;
    private int categoryId;
    private int subCategoryId;
    private String subCategoryName;
    private SubCategory fulltimeCategory;
    private int fromType;
    /**
     * -100 means unset: with no request code, openTemplateActivity uses startActivity instead of
     * startActivityForResult, and the same sentinel on jobContentId leaves out that extra.
     */
    private int requestCode = -100;
    private int jobContentId = -100;
    private GJMessagePost editPost;
    /**
     * Defaults to true and is changed only by the six-argument constructor.
     */
    private boolean isEnableTop = true;
    private int agentFactoryRequest;
    private int agentPortIndex;

    public PubPublishLauncher(GJActivity activity, int category, int subcategory, int fromtype) {
        this.activity = activity;
        this.categoryId = category;
        this.subCategoryId = subcategory;
        this.fromType = fromtype;
    }

    public PubPublishLauncher(GJActivity activity, int category, int subcategory, int fromtype, GJMessagePost editpost, boolean enableTop) {
        this.activity = activity;
        this.categoryId = category;
        this.subCategoryId = subcategory;
        this.fromType = fromtype;
        this.editPost = editpost;
        this.isEnableTop = enableTop;
    }

    /**
     * Can run several times for one publish, because handleActivityResult re-enters it after a
     * login or a category pick; every check here is repeated each time.
     */
    public final void startPublish() {
        boolean categoryResolved = false;
        // openTemplateActivity sets testMode, so every later startPublish returns here until the
        // opened template screen clears it in onDestroy.
        if (ConfigFlags.testMode) {
            return;
        }
        if (this.editPost != null) {
            // City ids combine the two parts as regionCode * 100 + scriptIndex: region 12 with
            // index 3 gives 1203, which must equal the post's city id.
            City localCity = AppDataCache.getCurrentCity(this.activity);
            int regionCode = localCity.regionCode;
            int scriptIndex = localCity.scriptIndex;
            // a post may only be edited from the city it was published in
            if (this.editPost.getCityId() != scriptIndex + regionCode * 100) {
                this.activity.toast("该城市下不能修改其他城市(" + this.editPost.getValueByName("city") + ")帖子");
                return;
            }
        }
        // Leaving the block with break skips categoryResolved = true, so an unknown or unpinned category or
        // subcategory opens nothing.
        resolveCategory:
        {
            // Ids 2, -5, 11 and 8 always get fixed names. In the broker app with fromType 7, every
            // other id, 14 included, gets the fixed fromType 7 name. Otherwise 14 also gets a
            // fixed name, and all remaining ids go to the cache lookup.
            if (this.categoryId == 2) {
                this.categoryName = "全职招聘";
            } else if (this.categoryId == -5) {
                this.categoryName = "全职简历/兼职简历";
            } else if (this.categoryId == 11) {
                this.categoryName = "全职简历";
            } else if (this.categoryId == 8) {
                this.categoryName = "兼职简历";
            } else if (ClientApplication.isBrokerApp && this.fromType == 7) {
                this.categoryName = "房产板块";
            } else if (this.categoryId == 14) {
                this.categoryName = "二手物品";
            } else {
                // Other ids must exist in the cached category tree and be pinned, or the publish
                // stops with no message; the subcategory is looked up among that node's children
                // only when subCategoryId is positive.
                CategoryNode categoryNode = AppDataCache.findCategory(AppDataCache.loadCategories(), this.categoryId);
                if ((categoryNode == null) || (!categoryNode.isPinned())) {
                    break resolveCategory;
                }
                if (categoryNode != null) {
                    this.categoryName = categoryNode.getName();
                }
                if (this.subCategoryId > 0) {
                    CategoryNode subCategoryNode = AppDataCache.findCategory(categoryNode.getChildren(), this.subCategoryId);
                    if ((subCategoryNode == null) || (!subCategoryNode.isPinned())) {
                        break resolveCategory;
                    }
                    if (subCategoryNode != null) {
                        this.subCategoryName = subCategoryNode.getName();
                    }
                }
            }
            categoryResolved = true;
        }
        if (categoryResolved) {
            // Resume ids 11, 8 and -5 skip the login step only when fromType is 6, 3, 2 or 8;
            // every other combination goes through ensureLoginThenOpen.
            if ((this.categoryId != 11) && (this.categoryId != 8) && (this.categoryId != -5)) {
                ensureLoginThenOpen();
                return;
            }
            if ((this.fromType != 6) && (this.fromType != 3) && (this.fromType != 2) && (this.fromType != 8)) {
                ensureLoginThenOpen();
                return;
            }
            openTemplateActivity();
        }
    }

    private void ensureLoginThenOpen() {
        // A new full-time recruitment post first needs a job category. The picker answers with
        // request 1217, and handleActivityResult stores the choice and calls startPublish again,
        // which then gets past this check because fulltimeCategory is set.
        if ((this.categoryId == 2) && (this.editPost == null) && (this.fulltimeCategory == null)) {
            Intent fulltimeIntent = new Intent(this.activity, FulltimeActivity.class);
            fulltimeIntent.putExtra("extra_from", 3);
            this.activity.startActivityForResult(fulltimeIntent, 1217);
            return;
        }
        // Login is forced only in the broker or jobs apps or for category 2; otherwise a
        // logged-out user still reaches the template screen.
        if (!LoginManager.isLoggedIn(this.activity)) {
            if ((ClientApplication.isBrokerApp) || (ClientApplication.isJobsApp) || (this.categoryId == 2)) {
                Intent loginIntent;
                // The jobs app is checked first, so if both app flags were set the jobs login
                // action would be used.
                if (ClientApplication.isJobsApp) {
                    loginIntent = new Intent("com.oblalor.android.jobs.action.LoginActivity");
                } else if (ClientApplication.isBrokerApp) {
                    loginIntent = new Intent("com.oblalor.android.broker.action.LoginActivity");
                } else {
                    loginIntent = new Intent(this.activity, GJLifeLoginActivity.class);
                }

                // Request 1216 comes back to handleActivityResult, which restarts startPublish
                // only when the result is RESULT_OK (-1) and the user is logged in.
                this.activity.startActivityForResult(loginIntent, 1216);
                return;
            }
            openTemplateActivity();
            return;
        }
        // New posts in categories 4 and 5 need a server authority check. The dialog is dismissed
        // and the screen opened from PubLauncherRequestCallback, so this branch returns without
        // opening anything.
        if (((this.categoryId == 4) || (this.categoryId == 5)) && (this.editPost == null)) {
            this.activity.showProgressDialog("正在加载");
            City localCity = DataUtils.getCurrentCity(this.activity);
            // Same city id formula as in startPublish, here taken from DataUtils rather than
            // AppDataCache.
            int regionBase = localCity.regionCode * 100;
            int cityId = localCity.scriptIndex + regionBase;
            PubServiceStoreAuthorityRequest localPubServiceStoreAuthorityRequest = new PubServiceStoreAuthorityRequest();
            localPubServiceStoreAuthorityRequest.userId = LoginManager.getUserId();
            localPubServiceStoreAuthorityRequest.categoryId = String.valueOf(this.categoryId);
            localPubServiceStoreAuthorityRequest.majorCategoryScriptIndex = String.valueOf(this.subCategoryId);
            localPubServiceStoreAuthorityRequest.cityScriptIndex = String.valueOf(cityId);
            localPubServiceStoreAuthorityRequest.listener = new PubLauncherRequestCallback(this, ApiResult.class);
            RequestQueue.getInstance().enqueue(localPubServiceStoreAuthorityRequest);
            return;
        }
        openTemplateActivity();
    }

    /**
     * Called from startPublish, from ensureLoginThenOpen, and from PubLauncherRequestCallback
     * after a successful authority check.
     */
    final void openTemplateActivity() {
        Intent localIntent;
        // The first matching rule picks the screen, so category 2 with fromType 7 still opens the
        // recruitment screen and not the agent one.
        if ((this.categoryId == -5) || (this.categoryId == 11) || (this.categoryId == 8)) {
            localIntent = new Intent(this.activity, PubJianliTemplateActivity.class);
        } else if (this.categoryId == 2) {
            localIntent = new Intent(this.activity, PubRecruitTemplateActivity.class);
            // fulltimeCategory can be null here when a category 2 post is edited, since the picker
            // step applies only to new posts.
            localIntent.putExtra("fulltime_three_category", this.fulltimeCategory);
        } else if ((this.categoryId == 5) || (this.categoryId == 4)) {
            localIntent = new Intent(this.activity, PubServiceTemplateActivity.class);
        } else if (this.fromType == 7) {
            localIntent = new Intent(this.activity, PubAgentTemplateActivity.class);
        } else {
            localIntent = new Intent(this.activity, PubTemplateActivity.class);
        }

        // In the jobs app the combined resume id -5 becomes full-time resume 11 before it is sent;
        // this also changes the launcher's own fields for later calls.
        if ((ClientApplication.isJobsApp) && (this.categoryId == -5)) {
            this.categoryId = 11;
            this.categoryName = "全职简历";
        }
        localIntent.putExtra("categoryid", this.categoryId);
        localIntent.putExtra("categoryname", this.categoryName);
        // Subcategory extras are sent only for positive ids, which matches the lookup condition in
        // startPublish.
        if (this.subCategoryId > 0) {
            localIntent.putExtra("subcategoryid", this.subCategoryId);
            localIntent.putExtra("subcategoryname", this.subCategoryName);
        }
        localIntent.putExtra("fromType", this.fromType);
        localIntent.putExtra("is_enable_top", this.isEnableTop);
        if (GJApplication.isBrokerApp) {
            // The factory request value is sent only with subcategory 11, while the port index is
            // sent with every broker-app launch.
            if (this.subCategoryId == 11) {
                localIntent.putExtra("agent_factory_request", this.agentFactoryRequest);
            }
            localIntent.putExtra("agent_port_index", this.agentPortIndex);
        }
        if (this.editPost != null) {
            // The edit post goes through AppDataCache under a fresh key rather than inside the
            // Intent; only the key travels as an extra.
            String editPostKey = AppDataCache.creatKey();
            AppDataCache.putEditPost(editPostKey, this.editPost);
            localIntent.putExtra("extra_editpost_key", editPostKey);
        }
        if (this.jobContentId != -100) {
            localIntent.putExtra("jobContentId", this.jobContentId);
        }
        if (this.requestCode != -100) {
            this.activity.startActivityForResult(localIntent, this.requestCode);
        } else {
            this.activity.startActivity(localIntent);
        }
        ConfigFlags.testMode = true;
    }

    /**
     * Returns true for every login result (1216), whether or not the login succeeded. A category
     * pick (1217) is acted on but still returns false, as does any other request.
     */
    public final boolean handleActivityResult(int request, int resultCode, Intent data) {
        if (request == 1216) {
            if ((resultCode == -1) && (LoginManager.isLoggedIn(this.activity)))
                startPublish();
            return true;
        }
        if ((request == 1217) && (resultCode == -1)) {
            // Expects data and its extras to be non-null on RESULT_OK; if no category comes back,
            // a toast is shown and the publish is not retried.
            this.fulltimeCategory = ((SubCategory) data.getExtras().getSerializable("fulltime_three_category"));
            if (this.fulltimeCategory != null) {
                startPublish();
            } else {
                this.activity.toast("获取职位信息失败，请重新选择");
            }
        }
        return false;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public final void setJobContentId(int jobContentId) {
        this.jobContentId = jobContentId;
    }
}
