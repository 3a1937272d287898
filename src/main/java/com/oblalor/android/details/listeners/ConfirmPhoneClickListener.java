/*
 * Gates the post's share dialog behind login and a bound phone number. Each click first logs event
 * 8003 with a comma-separated record, then reads the post's share info. If no phone is needed, the
 * dialog opens at once. Otherwise a logged-in user with a stored phone gets the dialog, a
 * logged-in user without one gets a bind-phone confirm dialog, and a logged-out user is sent to
 * login.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.ui.ShareHelper;

final class ConfirmPhoneClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    ConfirmPhoneClickListener(PostDetailRenderer host) {
        this.host = host;
    }

    /**
     * The byte argument is ignored; it only provides a second constructor signature.
     */
    ConfirmPhoneClickListener(PostDetailRenderer host, byte unused) {
        this(host);
    }

    @Override
    public final void onClick(View view) {
        String bizPostType = this.host.post.getValueByName("biz_post_type");
        String puid = this.host.post.getPuid();
        String statParams = new StringBuffer().append(bizPostType).append(",").append(puid).append(",").append(this.host
                .category).append(",").append(this.host.subCategory).append(",").append(DataUtils.getStatTag(this.host
                .activity)).toString();
        GJApplication.getEventManager().trackEvent(8003, statParams);
        // Tag 4 is cast to PostShareInfo, so the post is expected to carry that tag.
        if (((PostShareInfo) this.host.post.getTag(4, false)).needPhone == 0) {
            new ShareHelper(this.host.activity, this.host.post, this.host.category, this.host.subCategory).showShareDialog();
        } else if (LoginManager.isLoggedIn(this.host.activity)) {
            String phone = AppDataCache.getHasPhone(this.host.activity);
            // A stored value shorter than 11 characters counts as no phone, e.g. an 8-digit number
            // still triggers the bind prompt.
            if (phone != null && phone.length() >= 11) {
                new ShareHelper(this.host.activity, this.host.post, this.host.category, this.host.subCategory).showShareDialog();
            } else {
                this.host.activity.showConfirmDialog("请绑定手机号", "没手机号，怎么领大奖？", new GoPhoneCreditDialogListener
                        (this), new CancelDialogListener(this));
                this.host.activity.setDialogLeftButtonText("取消");
                this.host.activity.setDialogRightButtonText("马上绑定");
            }
        } else {
            this.host.activity.toast("登录才能参与哦！");
            Intent intent = new Intent(this.host.activity, GJLifeLoginActivity.class);
            // The login screen is started for a result with request code 6, which the activity's
            // result callback receives.
            this.host.activity.startActivityForResult(intent, 6);
        }
    }
}
