/*
 * Handles a tap on a post detail's comment entry. When the activity's source is 1, it first logs a
 * category-specific tracking event. It then routes by category: categories 2 and 3 open the
 * company comment list for the post's company_id, and every other category asks the activity to
 * open its comment detail.
 */
package com.oblalor.android.details.listeners;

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

// 点击评论
final class CompanyCommentClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    CompanyCommentClickListener(PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // All tracking here runs only for source 1; other sources go straight to the routing
        // below.
        if (this.host.activity.source == 1) {
            if (this.host.category == 2) {
                GJApplication.getEventManager().trackEvent(590);
            } else {
                if (this.host.category == 3) {
                    GJApplication.getEventManager().trackEvent(593);
                } else {
                    // Category 5 needs a non-null post because event 4202 carries a comma-joined
                    // record of category, subcategory, store_puid, biz_post_type, stat tag, source
                    // and network type.
                    if (this.host.category == 5 && this.host.post != null) {
                        String statParams = ArrayJoiner.join(String.valueOf(this.host.category), String.valueOf(
                                this.host.subCategory), this.host.post.getValueByName("store_puid"), this.host.post
                                .getValueByName("biz_post_type"), DataUtils.getStatTag(this.host.activity), String
                                .valueOf(this.host.activity.source), NetworkUtils.getNetworkType());
                        GJApplication.getEventManager().trackEvent(4202, statParams);
                    }
                }
            }

            HashMap categoryNames = new HashMap();
            CategoryNode categoryNode = AppDataCache.findCategory(AppDataCache.loadCategories(), this.host.category);
            String categoryName = categoryNode == null ? "" : categoryNode.getName();
            categoryNames.put("大类名称", categoryName);
            categoryNames.put("小类名称", this.host.activity.smallCategoryName);
        }

        // This check is independent of source, so routing is the same for every caller.
        if (this.host.category != 2 && this.host.category != 3) {
            this.host.activity.openCommentDetail();
        } else {
            Intent intent = new Intent(this.host.activity, JobsActivityCompanyCommentList.class);
            // A company_id that cannot be parsed is sent as the default 0 given here.
            intent.putExtra("extra_company_id", StringUtils.parseInt(this.host.post.getValueByName("company_id"), 0));
            intent.putExtra("extra_category_id", this.host.category);
            intent.putExtra("extra_subcategory_name", this.host.activity.smallCategoryName);
            this.host.activity.startActivity(intent);
        }
    }
}
