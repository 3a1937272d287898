// Stand-in for the WeChat SDK's API handle behind IWXAPI (obfuscated e).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the WeChat SDK's API handle behind IWXAPI (obfuscated e): keeps the last request and answers it via the app's wxapi.WXEntryActivity. */
public class e implements IWXAPI {
    /** Whether the WeChat client counts as installed (tests may clear it). */
    public static boolean installed = true;
    /** The last request handed over (a SendMessageToWX.Req). */
    public static Object lastReq;
    public String appId;
    private final Context context;

    e(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isWXAppInstalled() {
        return installed;
    }

    @Override
    public final boolean registerApp(String id) {
        appId = id;
        return installed;
    }

    @Override
    public final void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent != null && intent.hasExtra("errCode")) {
            handler.onResp(resp(intent));
        }
    }

    @Override
    public final void sendReq(SendMessageToWX.Req req) {
        send(req);
    }

    private static b resp(Intent intent) {
        b r = new b();
        r.a = intent.getIntExtra("errCode", 0);
        return r;
    }

    private void send(Object req) {
        lastReq = req;
        Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra("errCode", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(answer);
        } catch (ActivityNotFoundException ex) {
            // no entry screen declared: the answer has nowhere to go
        }
    }
}
