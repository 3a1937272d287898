/*
 * Checks the Weibo share path from WeiboShareHelper to the SDK request and back into
 * WBShareActivity, and checks a refused Weibo sign-in on the login screen. The share tests
 * register the app, set fields on a helper, call share, and then inspect the request found on
 * d.lastRequest. The first test also feeds the intent that the host activity started into
 * WBShareActivity, then checks the toast and the first broadcast.
 */
package com.oblalor.android.sina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share to Weibo: the request reaches the SDK, whose answer comes back to WBShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    // [im-16] share to Weibo
    @Test
    public void sharedPageReachesWeiboAndAnswerComesBackToEntry() {
        Application app = RuntimeEnvironment.getApplication();
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboShareHelper.registerApp(app);
        WeiboShareHelper helper = new WeiboShareHelper(post);
        helper.title = "望京两居室";
        helper.url = "http://share.example/50001";
        helper.share();
        // The cast expects share to have produced a SendMessageToWeiboRequest; its mediaObject is
        // the WebpageObject whose title and actionUrl must match the helper's fields.
        WebpageObject page = ((SendMessageToWeiboRequest) d.lastRequest).message.mediaObject;
        assertEquals("望京两居室", page.title);
        assertEquals("http://share.example/50001", page.actionUrl);

        // The intent the host started becomes WBShareActivity's launch intent; creating the
        // activity is enough to produce the success toast and the broadcast that carries result
        // share_success.
        Intent answer = shadowOf(post).getNextStartedActivity();
        Robolectric.buildActivity(WBShareActivity.class, answer).create();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("share_success", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("result"));
    }

    @Test
    public void withoutWeiboClientThePageGoesAsAWebLink() {
        // Cleared here and set back to true in finally, so tests that run after this one see it
        // true again even if an assertion fails.
        d.installed = false;
        try {
            WeiboShareHelper.registerApp(RuntimeEnvironment.getApplication());
            WeiboShareHelper helper = new WeiboShareHelper(Robolectric.buildActivity(Activity.class).setup().get());
            helper.url = "http://share.example/50001";
            helper.share();
            // With the flag cleared, the actionUrl is no longer the helper's url as given; only
            // its prefix is checked.
            assertEquals(true, ((SendMessageToWeiboRequest) d.lastRequest).message.mediaObject.actionUrl.startsWith("http://sina.com?eet"));
        } finally {
            d.installed = true;
        }
    }

    // [im-17] Weibo sign-in (and the user's profile after it): the sign-in service refuses, the login screen tells it
    @Test
    public void refusedWeiboSignInIsToldOnTheLoginScreen() {
        com.oblalor.android.GJApplication.cachedObject = new Object();
        com.oblalor.android.control.GJLifeLoginActivity login = Robolectric.buildActivity(com.oblalor.android.control.GJLifeLoginActivity.class).setup().get();
        login.findViewById(com.oblalor.android.R.id.thirdPartyLayout2).performClick();
        // Runs the queued main-looper work so the sign-in failure has reached the toast before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("登录失败", String.valueOf(((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblalor.android.R.id.toastText)).getText()));
        // An empty login id shows that no login was saved after the refusal.
        assertEquals("", com.oblalor.android.lib.login.LoginHelper.getLoginId(login));
    }
}
