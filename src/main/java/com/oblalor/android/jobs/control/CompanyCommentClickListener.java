/*
 * Starts writing a comment from the company comment list. It logs an event for categories 2 and 3,
 * then either sends a user who is not logged in to the login screen, or shows a progress dialog
 * and asks the server whether this user may comment on the company.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.lib.login.LoginManager;

import java.util.HashMap;

final class CompanyCommentClickListener implements View.OnClickListener {
    final JobsActivityCompanyCommentList activity;

    CompanyCommentClickListener(JobsActivityCompanyCommentList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only categories 2 and 3 are tracked, as events 596 and 597; any other category id logs
        // nothing.
        if (activity.categoryId == 2) {
            GJApplication.getEventManager().trackEvent(596);
        } else if (this.activity.categoryId == 3) {
            GJApplication.getEventManager().trackEvent(597);
        }
        HashMap paramsMap = new HashMap();
        CategoryNode categoryNode = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), this.activity.categoryId);
        String categoryName;
        if (categoryNode != null) {
            categoryName = categoryNode.getName();
        } else {
            categoryName = "";
        }
        paramsMap.put("大类名称", categoryName);
        paramsMap.put("小类名称", this.activity.subcategoryName);
        if (!LoginManager.isLoggedIn(this.activity)) {
            Intent loginIntent = new Intent(this.activity, GJLifeLoginActivity.class);
            // The login screen's result comes back to this activity with request code 1.
            this.activity.startActivityForResult(loginIntent,1);
        } else {
            this.activity.showProgressDialog("正在获取评论授权信息", true);
            // The same requestCommentAuth call is made again by
            // CompanyCommentAuthRetryClickListener when the server answers -3.
            this.activity.requestCommentAuth(this.activity.companyId);
        }
    }
}
