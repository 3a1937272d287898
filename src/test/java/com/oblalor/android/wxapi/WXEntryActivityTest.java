/*
 * Checks that a shared web page goes through the SDK and that the SDK's answer is handled by the
 * app's entry screen. Before each test the helper's static singleton is cleared by reflection, so
 * getInstance builds a new one bound to the current application. shareWebpage leaves its request
 * in e.lastReq, and the test checks the title and scene there. The test then takes the next
 * started activity as the SDK's answer and builds the entry screen from it. That screen must toast
 * success, broadcast a "share_success" result and finish. A second answer carrying errCode -2 must
 * produce the cancelled toast and a "share_failed" broadcast.
 */
package com.oblalor.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.oblalor.android.wxshare.WXShareHelper;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.e;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share to WeChat: the request reaches the SDK, whose answer comes back to the app's entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The helper is a process-wide singleton: a new application (each test has one) needs a new one. */
    @Before
    public void freshHelper() throws Exception {
        // The string must match the helper's private field name; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test here fails.
        Field instance = WXShareHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first argument is null because the field is static.
        instance.set(null, null);
    }

    // [im-15] share to WeChat
    @Test
    public void sharedPageReachesWeChatAndItsAnswerComesBackToEntry() {
        Application app = RuntimeEnvironment.getApplication();
        WXShareHelper.getInstance(app).shareWebpage("望京两居室", "6500元/月", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888),
                "http://share.example/50001", true);
        // lastReq holds the last request the SDK class was given; the cast fails if the share
        // produced any other request type.
        SendMessageToWX.Req req = (SendMessageToWX.Req) e.lastReq;
        assertEquals("望京两居室", req.message.title);
        // With true passed as the last argument of shareWebpage, scene 1 is expected.
        assertEquals(1, req.scene);

        Intent answer = shadowOf(app).getNextStartedActivity();
        // The answer is addressed by the app's own package name plus ".wxapi.WXEntryActivity", so
        // the expected class name is built from getPackageName rather than fixed.
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // The garield entry class is cast to this package's WXEntryActivity, so it must extend it
        // or the cast throws.
        WXEntryActivity entry = (WXEntryActivity) Robolectric.buildActivity(
                com.oblalor.android.garield.wxapi.WXEntryActivity.class, answer).create().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Only the most recent broadcast is read, so an earlier result cannot satisfy the check.
        assertEquals("share_success", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
                .getStringExtra("result"));
        assertTrue(entry.isFinishing());

        // a cancelled share is told as such and reported as failed
        answer = new Intent(app, com.oblalor.android.garield.wxapi.WXEntryActivity.class).putExtra("errCode", -2);
        Robolectric.buildActivity(com.oblalor.android.garield.wxapi.WXEntryActivity.class, answer).create();
        assertEquals(app.getString(com.oblalor.android.R.string.share_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals("share_failed", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
                .getStringExtra("result"));
    }
}
