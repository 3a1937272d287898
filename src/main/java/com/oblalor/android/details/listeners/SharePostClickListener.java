/*
 * Shows the share dialog for the host's current post and logs two share events around it. Event
 * 552, with a comma-joined record, is logged before the dialog is shown, and event 8001, with a
 * comma-separated record, is logged after it.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.ui.ShareHelper;
import com.oblalor.android.common.ArrayJoiner;

final class SharePostClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    private SharePostClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    /**
     * The byte argument is ignored; this is the only constructor callable from outside, since the
     * one-argument constructor is private.
     */
    SharePostClickListener(final PostDetailRenderer host, byte unused) {
        this(host);
    }

    @Override
    public final void onClick(View view) {
        String bizPostType = this.host.post.getValueByName("biz_post_type");
        String puid = this.host.post.getPuid();
        // This record orders biz_post_type, puid, category, subcategory and stat tag, which
        // differs from the order and fields of the 552 record.
        String shareStatParams = new StringBuffer().append(bizPostType).append(",").append(puid).append(",").append(this.host.category)
                .append(",").append(this.host.subCategory).append(",").append(DataUtils.getStatTag(this.host.activity)).toString();
        String statParams = ArrayJoiner.join(String.valueOf(this.host.category), String.valueOf(this.host.subCategory), this.host.post
                .getPuid(), this.host.post.getValueByName("biz_post_type"), DataUtils.getStatTag(this.host.activity),
                CategoryPostListActivity.getFromName(this.host.activity.source), NetworkUtils.getNetworkType());
        GJApplication.getEventManager().trackEvent(552, statParams);
        ShareHelper shareHelper = new ShareHelper(this.host.activity, this.host.post, this.host.category, this.host
                .subCategory);
        shareHelper.showShareDialog();
        GJApplication.getEventManager().trackEvent(8001, shareStatParams);
    }
}
