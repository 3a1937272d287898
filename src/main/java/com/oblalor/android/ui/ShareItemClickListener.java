/*
 * Handles a tap on a share option in four steps. It fills in a default share image when none has
 * downloaded and dismisses the dialog. It then logs a statistics event built from the post and
 * owner fields and calls the ShareHelper method that matches the tapped position. Positions follow
 * the list built in showShareDialog, which has two entries for posts with share info and three or
 * four otherwise.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.DensityUtil2;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final Dialog dialog;

    final ShareHelper owner;

    ShareItemClickListener(ShareHelper owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView adapterview, final View view, final int position,
            final long l) {
        // The default drawable is decoded only when no downloaded bitmap is present, so every
        // share path below has a thumbnail.
        if (owner.shareImage == null) {
            owner.shareImage = BitmapFactory.decodeResource(owner.activity.getResources(),
                    DrawableIds.defaultShareIcon);
        }

        // post is non-null here, since showShareDialog only shows the dialog when post is set.
        String bizType = owner.post.getValueByName("biz_post_type");
        String postId = owner.post.getPuid();

        if (null != dialog) {
            dialog.dismiss();
        }

        if (owner.sharePost != null) {
            // The event 8004 payload is comma-separated: bizType, puid, sourceType, position, then
            // two stat tags, for example "b,p,1,3,t1,t2".
            StringBuffer pageId_shareType = new StringBuffer();
            pageId_shareType.append(bizType).append(",");
            pageId_shareType.append(postId).append(",");
            pageId_shareType.append(owner.sourceType).append(",");
            pageId_shareType.append(owner.position).append(",");
            pageId_shareType.append(DataUtils.getStatTag(owner.activity))
                    .append(",");
            pageId_shareType.append(
                    AppDataCache.getStatTag(owner.activity));

            GJApplication.getEventManager().onEvent(8004, pageId_shareType.toString());

            // With share info the list has only two entries, so positions 0 and 1 are the only
            // ones handled.
            if (position == 0) {
                // 设置朋友圈参数为true
                owner.shareToWeixin(true);
            } else if (position == 1) {
                owner.shareToWeibo();
            }
        } else {
            // The event 8002 payload starts with the share title and ends with a single stat tag.
            StringBuffer pageId_shareType = new StringBuffer();
            pageId_shareType.append(owner.shareTitle).append(",");
            pageId_shareType.append(bizType).append(",");
            pageId_shareType.append(postId).append(",");
            pageId_shareType.append(owner.sourceType).append(",");
            pageId_shareType.append(owner.position).append(",");
            pageId_shareType.append(DataUtils.getStatTag(owner.activity));

            GJApplication.getEventManager().onEvent(8002, pageId_shareType.toString());

            // 微信朋友圈
            if (position == 0) {
                DensityUtil2.onEvent("share_wechat_moments");
                owner.shareToWeixin(true);
                // 微信好友
            } else if (position == 1) {
                DensityUtil2.onEvent("share_wechat");
                owner.shareToWeixin(false);
            } else if (position == 2) {
                // 分享到微博信息
                if (GJApplication.flavorZ
                        || GJApplication.flavorY) {
                    // For flavours Z and Y, position 2 is the "更多" entry, because showShareDialog
                    // leaves out Weibo for them.
                    DensityUtil2.onEvent("share_more");
                    owner.shareBySystem();
                } else {
                    DensityUtil2.onEvent("share_weibo");
                    owner.shareToWeibo();
                }
                // 更多
            } else if (position == 3) {
                DensityUtil2.onEvent("share_more");
                owner.shareBySystem();
            }
        }
    }
}
