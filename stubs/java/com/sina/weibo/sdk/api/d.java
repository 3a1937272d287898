// Stand-in for the Weibo share SDK's API behind IWeiboAPI (obfuscated d).
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Weibo share SDK's API behind IWeiboAPI (obfuscated d): keeps the last request and answers it with code 0. */
public class d implements IWeiboAPI {
    /** Whether the Weibo client counts as installed (tests may clear it). */
    public static boolean installed = true;
    /** The last request handed over (a SendMessageToWeiboRequest). */
    public static Object lastRequest;
    public final String appKey;
    public boolean registered;
    private final Context context;

    public d(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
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
        registered = true;
        return true;
    }

    @Override
    public final boolean isWeiboAppInstalled() {
        return installed;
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
