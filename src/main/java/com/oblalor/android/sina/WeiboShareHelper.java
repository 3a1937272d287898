package com.oblalor.android.sina;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.d;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.m;

public final class WeiboShareHelper {

    public static String appKey = "YOUR_WEIBO_APP_KEY";

    public static d api = null;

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
        // The API instance is created once and then reused, but a() runs on every registerApp
        // call.
        if (null == api) {
            // 创建微博实例
            api = com.sina.weibo.sdk.a_2.a(context, appKey);
        }
        // 注册应用到新浪微博
        api.a();
    }

    /**
     * @brief 开始分享到微博
     */
    public final void share() {

        // If registerApp has not run yet, api is still null and this throws NullPointerException.
        boolean wb = api.b();

        // When b() returns false, any url set by the caller is overwritten with a time-stamped
        // value.
        if (!wb) {
            url = "http://sina.com?eet" + System.currentTimeMillis();

        }

        // 创建微博分享消息
        m message = new m();
        // 初始化微博对象
        WebpageObject wo = new WebpageObject();
        wo.c = com.sina.weibo.sdk.c.b.a();
        wo.d = title;
        wo.e = description;

        // The thumbnail is optional and is applied only when set.
        if (null != thumbnail) {
            wo.a(thumbnail);
        }

        wo.a = url;

        message.a = wo;
        i request = new i();
        // extraBundle is static, so a value left by an earlier share is reused by later shares
        // until it is set back to null.
        if (null != extraBundle) {
            h authInfo = new h(extraBundle);
            request.a = authInfo.a;
        } else {
            // 用transaction唯一标识一个请求
            request.a = String.valueOf(System.currentTimeMillis());
        }

        request.b = message;
        // 发送请求消息到微博，唤起微博分享界面
        api.a(activity, request);

    }
}
