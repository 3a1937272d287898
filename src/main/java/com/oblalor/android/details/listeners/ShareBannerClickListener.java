/*
 * Handles a tap on the share banner. It logs the same share event as a post share, plus event 8006
 * tagged with banner and the stat tag, and reports a share analytics event. It then opens the
 * share info's shareUrl in the in-app web view.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.common.ArrayJoiner;

// 点击分享广告
final class ShareBannerClickListener implements View.OnClickListener {
    final PostShareInfo post;
    final PostDetailRenderer host;

    ShareBannerClickListener(final PostDetailRenderer postDetailRenderer, final PostShareInfo post) {
        this.host = postDetailRenderer;
        this.post = post;
    }

    @Override
    public final void onClick(final View view) {
        String statParams = ArrayJoiner.join(String.valueOf(this.host.category), String.valueOf(this.host.subCategory), this.host.post
                .getPuid(), this.host.post.getValueByName("biz_post_type"), DataUtils.getStatTag(this.host.activity), CategoryPostListActivity
                .getFromName(this.host.activity.source), NetworkUtils.getNetworkType());
        // Uses the same event 552 and field layout as SharePostClickListener.
        GJApplication.getEventManager().trackEvent(552, statParams);
        // The stat tag is concatenated directly, e.g. a tag "abc" gives "bannerabc" with no
        // separator.
        GJApplication.getEventManager().trackEvent(8006, "banner" + DataUtils.getStatTag(this.host.activity));
        DensityUtil2.onEvent("share");
        // The URL comes from the PostShareInfo given at construction, not from the host's post.
        ActionLauncher.openWebView(this.host.activity, " ", this.post.shareUrl, AnimConstants.DEFAULT_WEB_ANIM, false);
    }
}
