// Stand-in for the Weibo share SDK's API (obfuscated d, plain IWeiboAPI).
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Weibo share SDK's API (obfuscated d, plain IWeiboAPI): keeps the last request and answers it with code 0. */
public class d implements IWeiboAPI {
    /** Whether the Weibo client counts as installed (tests may clear it). */
    public static boolean installed = true;
    /** The last request handed over (an i or a SendMessageToWeiboRequest). */
    public static Object lastRequest;
    public final String appKey;
    public boolean registered;
    private final Context context;

    public d(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public final boolean a() {
        registered = true;
        return true;
    }

    public final boolean b() {
        return installed;
    }

    public final boolean a(Activity activity, i request) {
        return send(activity, request, request.a);
    }

    public final void a(Intent intent, g handler) {
        if (intent != null && intent.hasExtra("code")) {
            c response = new c();
            response.b = intent.getIntExtra("code", 2);
            handler.a(response);
        }
    }

    @Override
    public final boolean registerApp() {
        return a();
    }

    @Override
    public final boolean isWeiboAppInstalled() {
        return b();
    }

    @Override
    public final boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
        return send(activity, request, request.transaction);
    }

    private boolean send(Activity activity, Object request, String transaction) {
        lastRequest = request;
        Intent answer = new Intent("com.sina.weibo.sdk.RESPONSE").setPackage(context.getPackageName())
                .putExtra("code", 0).putExtra("transaction", transaction);
        try {
            activity.startActivity(answer);
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }
}
