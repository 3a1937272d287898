/*
 * Handles the reply to the forgot-password reset request for ForgotPasswordActivity. On a
 * successful task with status 0, it saves the login session from the JSON data and the SessionId
 * and Token headers, then saves the user's extra info. It then sends event 779 and closes both
 * this screen and the login screen. Other statuses toast the server's errDetail, and an unreadable
 * reply toasts a fixed failure text. A failed task shows one alert for resultCode -2 or -3 and
 * another for every other case.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;

final class PasswordResetCallback extends RequestHandler {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    PasswordResetCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask httptask) {
        int fuwuDian = 0;
        // Once the activity is finishing, nothing is touched, not even the progress dialog.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (httptask != null && httptask.resultCode == 0) {
            String text = StreamUtils.readString((InputStream) httptask.body);
            try {
                JSONObject jsonobject = new JSONObject(text);
                // The -1000 default makes a missing status count as a failure, so the errDetail
                // toast is shown.
                int status = jsonobject.optInt("status", -1000);
                if (status == 0) {
                    // A missing data object, or a missing SessionId or Token header, throws inside
                    // this try and ends in the failure toast.
                    JSONObject data = jsonobject.optJSONObject("data");
                    String loginId = data.optString("LoginId");
                    String loginName = data.optString("LoginName");
                    String sessionId = httptask.response.getLastHeader("SessionId").getValue();
                    String token = httptask.response.getLastHeader("Token").getValue();
                    String wapSessionId = data.optString("wapSessionId");
                    // All four values must be non-empty, and the id must not be the literal text
                    // null. Otherwise nothing is saved and the screen stays open.
                    if (loginId != null && loginId.length() > 0 && !loginId.equals("null") && loginName != null && loginName.length() > 0 && sessionId != null && sessionId.length() > 0 && token != null && token.length() > 0) {
                        LoginManager.saveLoginInfo(activity, loginId, loginName, sessionId, token, wapSessionId, false);
                        JSONObject extUserInfo = data.optJSONObject("extUserInfo");
                        // Without extUserInfo the login is saved, but the user info is not saved
                        // and neither screen closes.
                        if (extUserInfo != null) {
                            String isPhone = extUserInfo.optString("IsPhone");
                            float account = (float) extUserInfo.optDouble("account");
                            int postNum = extUserInfo.optInt("postNum");
                            int remainResumeNum = extUserInfo.optInt("remainResumeNum");
                            // This count is read from the top-level reply, not from extUserInfo.
                            int interviewUnreadCount = jsonobject.optInt("interviewUnreadCount");
                            String payUrl = extUserInfo.optString("payUrl");
                            JSONObject bizInfo = extUserInfo.optJSONObject("bizInfo");
                            // When bizInfo is absent, housingBack is set to 0 and fuwuDian keeps
                            // its starting value of 0.
                            int housingBack;
                            if (bizInfo != null) {
                                housingBack = bizInfo.optInt("housingBack");
                                fuwuDian = bizInfo.optInt("fuwuDian");
                            } else {
                                housingBack = 0;
                            }
                            LoginManager.saveUserInfo(activity, loginId, loginName, isPhone, postNum, remainResumeNum, account, payUrl, housingBack, fuwuDian, interviewUnreadCount);
                            // The event is sent before either screen is closed.
                            GJApplication.getEventManager().sendEvent(779);
                            activity.finish();
                            GJLifeLoginActivity.closeLoginScreen();
                        }
                    }
                } else {
                    text = jsonobject.optString("errDetail");
                    activity.toast(text);
                }
            } catch (Exception exception) {
                activity.toast("重置密码失败！");
                return;
            }
        } else
        if (httptask != null && (httptask.resultCode == -2 || httptask.resultCode == -3)) {
            if (!activity.isFinishing()) {
                activity.showAlertDialog("\u62B1\u6B49\uFF0C\u60A8\u7684\u7F51\u7EDC\u65E0\u6CD5\u8FDE\u901A\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u540E\u91CD\u8BD5\uFF01");
            }
        } else
        if (!activity.isFinishing()) {
            activity.showAlertDialog("\u62B1\u6B49\uFF0C\u670D\u52A1\u5668\u6B63\u5728\u7EF4\u62A4\uFF0C\u8BF7\u60A8\u7A0D\u540E\u91CD\u8bd5\u3002");
            return;
        }
    }
}
