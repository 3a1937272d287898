package com.oblalor.android.wxshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.oblalor.android.GJApplication;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

/**
 * Lazily created singleton around the SDK handle `api`. The app id is fixed once per build in the
 * static block.
 */
public final class WXShareHelper {
    public static String appId;
    private static WXShareHelper instance;
    private e api;

    static {
        appId = "";
        // The flags are checked in this order, and the first one that is true picks the app id.
        if (GJApplication.flavorX) {
            appId = "WX_APP_ID_PLACEHOLDER_1";
        } else if (GJApplication.flavorZ) {
            appId = "WX_APP_ID_PLACEHOLDER_2";
        } else if (GJApplication.flavorY) {
            appId = "WX_APP_ID_PLACEHOLDER_3";
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context passed on
     * any later call is ignored.
     */
    public static synchronized WXShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareHelper(context);
        }
        return instance;
    }

    private WXShareHelper(Context context) {
        this.api = n.a(context, appId, true);
        registerApp();
    }

    public final boolean isWXAppInstalled() {
        return this.api.a();
    }

    public final boolean registerApp() {
        return this.api.a(appId);
    }

    public final void handleIntent(Activity activity, f handler) {
        this.api.a(activity.getIntent(), handler);
    }

    public final void shareWebpage(String title, String desc, Bitmap thumb, String url, boolean isFriendsCircle) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = desc;
        // The thumbnail is always rescaled to 150x150, so `thumb` must not be null.
        localWXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));
        localWXWebpageObject.webpageUrl = url;
        j localWX = new j();
        // Set to the app id followed by the current time in milliseconds, e.g. appId +
        // "1700000000000". Two shares in the same millisecond get the same value.
        localWX.a = appId + System.currentTimeMillis();
        localWX.b = localWXMediaMessage;
        localWX.c_3 = isFriendsCircle ? 1 : 0;
        this.api.a(localWX);
    }
}
