package com.oblalor.android.sina;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.ProvideMessageForWeiboRequest;
import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.utils.Util;

public final class WeiboShareHelper {

    public static String appKey = "YOUR_WEIBO_APP_KEY";

    public static IWeiboAPI api = null;

    public String title;

    public String description;

    public Bitmap thumbnail;

    public String url;

    public static Bundle extraBundle;

    private Activity activity = null;

    public WeiboShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @brief 向微博注册应用程序
     * @param context
     *            上下文
     */
    public final static void registerApp(Context context) {
        // The API instance is created once and then reused, but api.registerApp() runs on every
        // registerApp call.
        if (null == api) {
            // 创建微博实例
            api = WeiboSDK.createWeiboAPI(context, appKey);
        }
        // 注册应用到新浪微博
        api.registerApp();
    }

    /**
     * @brief 开始分享到微博
     */
    public final void share() {

        // If registerApp has not run yet, api is still null and this throws NullPointerException.
        boolean wb = api.isWeiboAppInstalled();

        // When isWeiboAppInstalled() returns false, any url set by the caller is overwritten with a
        // time-stamped value.
        if (!wb) {
            url = "http://sina.com?eet" + System.currentTimeMillis();

        }

        // 创建微博分享消息
        WeiboMessage message = new WeiboMessage();
        // 初始化微博对象
        WebpageObject wo = new WebpageObject();
        wo.identify = Util.generateId();
        wo.title = title;
        wo.description = description;

        // The thumbnail is optional and is applied only when set.
        if (null != thumbnail) {
            wo.setThumbImage(thumbnail);
        }

        wo.actionUrl = url;

        message.mediaObject = wo;
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // extraBundle is static, so a value left by an earlier share is reused by later shares
        // until it is set back to null.
        if (null != extraBundle) {
            ProvideMessageForWeiboRequest authInfo = new ProvideMessageForWeiboRequest(extraBundle);
            request.transaction = authInfo.transaction;
        } else {
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
        }

        request.message = message;
        // 发送请求消息到微博，唤起微博分享界面
        api.sendRequest(activity, request);

    }
}
