/*
 * Handles a tap on a post-detail banner: records two analytics events that describe the post and
 * the page showing it, then opens the share URL in a web view.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.AnimConstants;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.common.ArrayJoiner;

final class BannerClickListener implements View.OnClickListener {
    final PostDetailView parent;
    final PostShareInfo shareInfo;

    BannerClickListener(PostDetailView parent, PostShareInfo shareInfo) {
        this.parent = parent;
        this.shareInfo = shareInfo;
    }

    @Override
    public final void onClick(View view) {
        // Seven fields in fixed order: page type, subtype, post puid, the post's biz_post_type
        // value, the activity's stat tag, the name of the activity's source, and the network type.
        // ImageItemClickListener builds the same array.
        String[] params = {String.valueOf(parent.pageType), String.valueOf(parent.subType),
                parent.post.getPuid(), parent.post.getValueByName("biz_post_type"),
                DataUtils.getStatTag(parent.activity), CategoryPostListActivity.getFromName(parent.activity.source),
                NetworkUtils.getNetworkType()};
        String strParams = ArrayJoiner.join(params);
        GJApplication.getEventManager().recordEvent(552, strParams);
        // The second event carries only the stat tag, prefixed with "banner".
        GJApplication.getEventManager().recordEvent(8006, "banner" + DataUtils.getStatTag(parent.activity));
        // Opens shareInfo.shareUrl with a single-space title; shareInfo must be non-null.
        ActionLauncher.openWebView(parent.activity, " ", shareInfo.shareUrl, AnimConstants.enterAnim, false);
    }
}
