/*
 * Lets the user share a post for a prize, requiring login and a bound phone when the post's share
 * info asks for a phone. Every tap first logs event 8003 with the post type, puid, page type,
 * subtype and city.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.lib.login.LoginManager;

final class PrizeClickListener implements View.OnClickListener {
    final PostDetailView context;

    PrizeClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        final String valueByName = this.context.post.getValueByName("biz_post_type");
        final String puid = this.context.post.getPuid();
        GJApplication.getEventManager().trackEvent(8003, new StringBuffer().append(valueByName).append(",").append(puid).append(",").append(this.context.pageType).append(",").append(this.context.subType).append(",").append(DataUtils.getCityId(this.context.activity)).toString());
        // Tag 4 holds the post's PostShareInfo; when needPhone is 0, both the login check and the
        // phone check are skipped.
        if (((PostShareInfo)this.context.post.getTag(4, false)).needPhone == 0) {
            new ShareHelper(this.context.activity, this.context.post, this.context.pageType, this.context.subType).showShareDialog();
        }
        else if (LoginManager.isLoggedIn(this.context.activity)) {
            final String hasPhone = AppDataCache.getHasPhone(this.context.activity);
            // A value shorter than 11 characters counts as no phone, so a 10-digit value still
            // gets the bind prompt.
            if (hasPhone == null || hasPhone.length() < 11) {
                // The positive button opens phone binding through BindPhoneDialogListener, and the
                // negative button runs CancelDialogListener, which does nothing.
                this.context.activity.showConfirmDialog("请绑定手机号", "没手机号，怎么领大奖？", new BindPhoneDialogListener(this), new CancelDialogListener(this));
                this.context.activity.setDialogLeftButtonText("取消");
                this.context.activity.setDialogRightButtonText("马上绑定");
                return;
            }
            new ShareHelper(this.context.activity, this.context.post, this.context.pageType, this.context.subType).showShareDialog();
        }
        else {
            this.context.activity.toast("登录才能参与哦！");
            // Request code 6 marks the login result; no share is started here after login.
            this.context.activity.startActivityForResult(new Intent(this.context.activity, GJLifeLoginActivity.class), 6);
        }
    }
}
