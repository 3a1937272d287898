/*
 * Shows a confirm dialog offering registration when the update info carries an anonymous user id
 * above zero, but only while the "anonymous_user_checked" flag in the private "life-business"
 * preferences is unset. RegisterPromptListener and PromptCancelListener reach versionCheck and
 * info back through this runnable.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.datamode.UpdateInfo;

final class AnonymousPostPrompt implements Runnable {
    final ApplicationVersionCheckListener versionCheck;

    final UpdateInfo info;

    AnonymousPostPrompt(ApplicationVersionCheckListener versionCheck, UpdateInfo info) {
        this.versionCheck = versionCheck;
        this.info = info;
    }

    @Override
    public final void run() {
        SharedPreferences pref = versionCheck.activity.getSharedPreferences(
                "life-business", Context.MODE_PRIVATE);
        // The flag is stored before the id is checked, so later runs skip the prompt even when
        // this run found no anonymous id.
        if (!pref.getBoolean("anonymous_user_checked", false)) {
            pref.edit().putBoolean("anonymous_user_checked", true)
                    .commit();

            if (info.getAnonymousUserId() > 0) {
                ClientApplication.getEventManager().sendEvent(575);
                versionCheck.activity.showConfirmDialog(null,
                        "检测到您有匿名发布的帖子，为了防止丢失，请注册赶集账号来保存，是否注册？",
                        new RegisterPromptListener(this),
                        new PromptCancelListener(this));
                versionCheck.activity.setDialogRightButtonText("注册");
            }
        }
    }
}
