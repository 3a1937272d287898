/*
 * Shows the share dialog for a post and logs two events around it: event 552 with a seven-part
 * joined label before the dialog, and event 8001 with a comma label after it.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.common.ArrayJoiner;

final class PostDetailShareClickListener implements View.OnClickListener {
    final PostDetailView context;

    PostDetailShareClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        final String valueByName = this.context.post.getValueByName("biz_post_type");
        final String puid = this.context.post.getPuid();
        // Comma label made of the post type, puid, page type, subtype and city id, built before
        // the dialog opens.
        final String eventLabel = new StringBuffer().append(valueByName).append(",").append(puid).append(",").append(this.context.pageType).append(",").append(this.context.subType).append(",").append(DataUtils.getCityId(this.context.activity)).toString();
        // This label adds the source name and network type to the same fields, in a different
        // order.
        GJApplication.getEventManager().trackEvent(552, ArrayJoiner.join(new String[] {
            String.valueOf(this.context.pageType), String.valueOf(this.context.subType), this.context.post.getPuid(), this.context.post.getValueByName("biz_post_type"), DataUtils.getCityId(this.context.activity), CategoryPostListActivity.getFromName(this.context.activity.source), NetworkUtils.getNetworkType()
        }));
        new ShareHelper(this.context.activity, this.context.post, this.context.pageType, this.context.subType).showShareDialog();
        // Sent only after showShareDialog returns.
        GJApplication.getEventManager().trackEvent(8001, eventLabel);
    }
}
