/*
 * Handles taps on a post detail page's comment entry in two phases: analytics, which run only when
 * the activity's source is 1, and then navigation chosen by page type. Each of page types 2, 3 and
 * 5 sends its own event id, and page type 5 also sends a joined label.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.jobs.control.JobsActivityCompanyCommentList;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.common.ArrayJoiner;

import java.util.HashMap;

/**
 * Click handler for the comment entry on a post detail page. Page types 2 and 3 open the company
 * comment list; every other page type falls through to the activity's openCommentDetail.
 */
final class PostCommentClickListener implements View.OnClickListener {
    final PostDetailView context;

    PostCommentClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        // Events are recorded only when source is 1; navigation below happens in every mode.
        if (this.context.activity.source == 1) {
            if (this.context.pageType == 2) {
                GJApplication.getEventManager().trackEvent(590);
            }
            else if (this.context.pageType == 3) {
                GJApplication.getEventManager().trackEvent(593);
            }
            else if (this.context.pageType == 5 && this.context.post != null) {
                // Seven values are joined in a fixed order: page type, subtype, store id, post
                // type, city, source and network type.
                GJApplication.getEventManager().trackEvent(4202, ArrayJoiner.join(new String[] {
                    String.valueOf(this.context.pageType), String.valueOf(this.context.subType), this.context.post.getValueByName("store_puid"), this.context.post.getValueByName("biz_post_type"), DataUtils.getCityId(this.context.activity), String.valueOf(this.context.activity.source), NetworkUtils.getNetworkType()
                }));
            }
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            // An unknown page type gives null, which is stored as an empty category name.
            final CategoryNode category = AppDataCache.findCategory(AppDataCache.loadCategories(), this.context.pageType);
            String categoryName;
            if (category == null) {
                categoryName = "";
            }
            else {
                categoryName = category.getName();
            }
            hashMap.put("大类名称", categoryName);
            hashMap.put("小类名称", this.context.activity.smallCategoryName);
        }
        if (this.context.pageType == 2 || this.context.pageType == 3) {
            final Intent intent = new Intent(this.context.activity, JobsActivityCompanyCommentList.class);
            // parseInt is given 0 as the default for company_id.
            intent.putExtra("extra_company_id", StringUtils.parseInt(this.context.post.getValueByName("company_id"), 0));
            intent.putExtra("extra_category_id", this.context.pageType);
            intent.putExtra("extra_subcategory_name", this.context.activity.smallCategoryName);
            this.context.activity.startActivity(intent);
            return;
        }
        // Every page type other than 2 and 3 ends up here, whether or not analytics ran.
        this.context.activity.openCommentDetail();
    }
}
