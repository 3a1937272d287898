/*
 * Handles the password-reset reply on the forgot-password screen. On JSON status 0 it takes the
 * login id and name from the data object, and the session id and token from the SessionId and
 * Token headers, then saves the session. When extUserInfo is present, it also saves the user
 * details, closes this screen and the login screen, and opens MainActivity. Other statuses toast
 * errDetail, any exception toasts a reset failure message, and failed requests show a network or
 * maintenance alert.
 */
package com.oblalor.android.garield;

import android.content.Intent;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class ResetPasswordCallback extends RequestHandler {
    final ForgotPasswordActivity activity;

    ResetPasswordCallback(ForgotPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        // score stays 0 unless bizInfo supplies fuwuDian.
        int score = 0;
        if (task != null && task.resultCode == 0) {
            String responceResult = StreamUtils.readString((InputStream) task.body);
            try {
                JSONObject mJson = new JSONObject(responceResult);
                int status = mJson.optInt("status", -1000);
                if (status == 0) {
                    // A missing data object makes the next read throw, which ends in the catch's
                    // failure toast.
                    JSONObject data = mJson.optJSONObject("data");
                    String id = data.optString("LoginId");
                    String name = data.optString("LoginName");
                    String sessionId = task.response.getLastHeader("SessionId").getValue();
                    String accessToken = task.response.getLastHeader("Token").getValue();
                    String wapSessionId = data.optString("wapSessionId");
                    // Unless there is an id other than the text "null", a name, a session id and a
                    // token, the method returns quietly and nothing is saved.
                    if (id == null || id.length() <= 0 || id.equals("null")
                            || name == null || name.length() <= 0
                            || sessionId == null || sessionId.length() <= 0
                            || accessToken == null || accessToken.length() <= 0) {
                        return;
                    }

                    // The session is saved before extUserInfo is checked, so a reply without it
                    // keeps the login yet stays on this screen.
                    LoginManager.saveSession(activity,
                            id, name,
                            sessionId, accessToken,
                            wapSessionId, false);


                    // 服务器返回extUserInfo时保存扩展用户信息
                    JSONObject extUserInfo = data.optJSONObject("extUserInfo");
                    if (extUserInfo != null) {
                        String yiXinId = extUserInfo.optString("IsPhone");
                        // Missing fields read as NaN for account, 0 for the counts and an empty
                        // string for the texts.
                        float account = (float) extUserInfo.optDouble("account");
                        int postNum = extUserInfo.optInt("postNum");
                        extUserInfo.optInt("favoriteNum");
                        int nativeResumeNum = extUserInfo.optInt("remainResumeNum");
                        String payUrl = extUserInfo.optString("payUrl");
                        // 获取用户邀请数 
                        int invitationCount = mJson.optInt("interviewUnreadCount");
                        int housingBack = 0;
                        JSONObject bizInfo = extUserInfo.optJSONObject("bizInfo");
                        if (bizInfo != null) {
                            housingBack = bizInfo.optInt("housingBack");
                            score = bizInfo.optInt("fuwuDian");
                        }


                        LoginManager.saveUserInfo(activity, id,
                                name, yiXinId, postNum,
                                nativeResumeNum,
                                account, payUrl, housingBack, score, invitationCount);
                        // 退出activity，跳到首页
                        activity.finish();
                        // finish only marks the activity to close, so the lines after it still run
                        // and start MainActivity.
                        LoginActivity.finishLoginActivity();
                        Intent index = new Intent(activity, MainActivity.class);
                        activity.startActivity(index);
                    }
                } // 显示错误信息
                else {
                    String errorDetail = mJson.optString("errDetail");
                    activity.toast(errorDetail);
                }
            } catch (Exception e) {
                activity.toast("重置密码失败！");
            }
        } else {
            // Codes -2 and -3 get the network alert, and any other failing code gets the
            // maintenance alert.
            if (task.resultCode == -2 || task.resultCode == -3) {
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }

    }
}
