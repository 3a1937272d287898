/*
 * Wraps one shared IWXAPI instance from the WX SDK for checking installation, handling incoming
 * intents and sharing web pages. The app id is picked once in the static block from the
 * GJApplication flavor flags, and the same id is used both to create the API and to register it.
 * getInstance creates the helper lazily under the class lock, and the constructor registers the
 * app right away, so callers need no separate registration step.
 */
package com.oblalor.android.wxshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.oblalor.android.GJApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public final class WXShareHelper {
    public static String appId;
    private static WXShareHelper instance;
    private IWXAPI api;

    static {
        appId = "";
        // The flags are checked in the order X, Z, Y, and the first true flag wins.
        if (GJApplication.flavorX) {
            appId = "WX_APP_ID_PLACEHOLDER_1";
        } else if (GJApplication.flavorZ) {
            appId = "WX_APP_ID_PLACEHOLDER_2";
        } else if (GJApplication.flavorY) {
            appId = "WX_APP_ID_PLACEHOLDER_3";
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one helper. The API keeps the context
     * from the first call, and contexts passed later are ignored.
     */
    public static synchronized WXShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareHelper(context);
        }
        return instance;
    }

    private WXShareHelper(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, appId, true);
        // The registration result is discarded here; calling registerApp again returns the SDK's
        // answer.
        registerApp();
    }

    public final boolean isWXAppInstalled() {
        return this.api.isWXAppInstalled();
    }

    public final boolean registerApp() {
        return this.api.registerApp(appId);
    }

    public final void handleIntent(Activity activity, IWXAPIEventHandler handler) {
        this.api.handleIntent(activity.getIntent(), handler);
    }

    public final void shareWebpage(String title, String desc, Bitmap thumb, String url, boolean isFriendsCircle) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = desc;
        // Scaled to a fixed 150 by 150 with filtering, regardless of the source image's aspect
        // ratio.
        localWXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));
        localWXWebpageObject.webpageUrl = url;
        SendMessageToWX.Req localWX = new SendMessageToWX.Req();
        // The appId followed by the current time in milliseconds, so two shares in the same
        // millisecond get the same transaction string.
        localWX.transaction = appId + System.currentTimeMillis();
        localWX.message = localWXMediaMessage;
        // isFriendsCircle set to true sends scene 1; otherwise the scene is 0.
        localWX.scene = isFriendsCircle ? 1 : 0;
        this.api.sendReq(localWX);
    }
}
