/*
 * Signs a user in with Sina Weibo through the Weibo SDK and reports the token, uid and display
 * name to a SinaLoginListener. loginSinaToGanji starts SSO authorization; AuthDialogListener
 * receives the token and uid, keeps them in fields, and asks UsersAPI for the profile.
 * mRequestListener then reads screen_name and calls onSuccessComplete with those kept fields.
 * Cancellation, SDK errors, I/O failures, parse errors and a missing or empty screen_name all end
 * in onFail.
 */
package com.oblalor.android.lib.login;

import android.os.Bundle;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.sina.UsersAPI;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 登陆新浪微博
 */
public class SinaLogin {

    /**
     * 登录信息回调接口
     * 
     */
    public interface SinaLoginListener {
        /**
         * 登录成功回调函数
         * 
         * @param accessToken
         *            token码
         * @param uid
         *            UID
         * @param fromLogin
         *            登录来源，新浪是 sina
         * @param nickname
         *            昵称
         */
        public void onSuccessComplete(String accessToken, String uid, String fromLogin, String nickname);

        /**
         * 登录失败回调函数
         */
        public void onFail();
    }

    private GJActivity mActivity;
    private SinaLoginListener mSinaLoginListener;

    /**
     * Null until loginSinaToGanji runs; getSsoHandler returns it.
     */
    private SsoHandler mSsoHandler;

    /**
     * Written in AuthDialogListener.onComplete and read later by mRequestListener, so the success
     * callback reports the token from the same authorization.
     */
    private String accessToken;
    /**
     * Stays 0 when the authorization bundle has no uid, and 0 is then passed to UsersAPI.show.
     */
    private long uid = 0;

    // 新浪微博 appkey
    private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";

    // 回调链接
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * Comma-separated permission list joined into one string for Weibo.getInstance.
     */
    public final String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog";

    public SinaLogin(GJActivity activity, SinaLoginListener sinaLoginListener) {
        mActivity = activity;
        mSinaLoginListener = sinaLoginListener;
    }

    /**
     * 
     * 启动登陆新浪微博页面
     * 
     */
    public void loginSinaToGanji() {
        Weibo weibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(mActivity, weibo);
        // Authorization runs asynchronously; its outcome arrives in AuthDialogListener.
        mSsoHandler.authorize(new AuthDialogListener(), null);
    }

    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    private class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            accessToken = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            String extr_uid = values.getString("uid");
            if (extr_uid != null) {
                uid = Long.parseLong(extr_uid);
            }
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setToken(accessToken);
            token.setExpiresIn(expires_in);
            UsersAPI userAPI = new UsersAPI(token);
            // The profile lookup is the second step; success is reported only from its listener,
            // never from here.
            userAPI.show(uid, mRequestListener);
        }

        @Override
        public void onCancel() {
            mSinaLoginListener.onFail();
        }

        @Override
        public void onError(WeiboDialogError e) {
            mSinaLoginListener.onFail();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mSinaLoginListener.onFail();
        }

    }

    private RequestListener mRequestListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // getString throws when screen_name is missing, and the catch below turns that
                // into onFail.
                String screen_name = json.getString("screen_name");

                if (screen_name != null && screen_name.length() > 0) {
                    // uid becomes text by concatenation, so 12345 is sent as "12345"; fromLogin is
                    // always sina.
                    mSinaLoginListener.onSuccessComplete(accessToken, uid + "", "sina", screen_name);
                } else {
                    mSinaLoginListener.onFail();
                }
            } catch (Exception e) {
                mSinaLoginListener.onFail();
            }
        }

        @Override
        public void onIOException(IOException e) {
            mSinaLoginListener.onFail();
        }

        @Override
        public void onError(WeiboException e) {
            mSinaLoginListener.onFail();
        }

        @Override
        public void onComplete4binary(ByteArrayOutputStream responseOS) {

        }

    };

}
