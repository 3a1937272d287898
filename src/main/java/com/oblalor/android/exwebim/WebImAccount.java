package com.oblalor.android.exwebim;

import android.content.Context;

import com.oblalor.android.lib.login.LoginHelper;

/** The logged-in account the IM side acts for (login id and session). */
public final class WebImAccount {
    public final String loginId;
    public final String sessionId;

    WebImAccount(String loginId, String sessionId) {
        this.loginId = loginId;
        this.sessionId = sessionId;
    }

    public static WebImAccount getCurrent(Context context) {
        return new WebImAccount(LoginHelper.getLoginId(context), LoginHelper.getSessionId(context));
    }
}
