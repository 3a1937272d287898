/*
 * Tests the share dialog of PostDetailActivity. shareOptions opens a stored post's detail page,
 * taps the share entry and returns the dialog's options. Both tests click option 1. With the share
 * app reported installed, the test checks the request sent, the answer intent started for
 * WXEntryActivity, the success toast and the result broadcast. With it reported missing, only a
 * toast appears and no request is recorded. Both tests rely on static fields of class e, and the
 * second test restores e.installed in a finally block.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.garield.wxapi.WXEntryActivity;
import com.oblalor.android.wxshare.WXShareHelper;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.e;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** ui-10: the share dialog of a post's detail page hands the post to WeChat, whose answer comes back to the entry screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Opens a stored post's detail page and taps its share entry; the share dialog's options. */
    private static ListView shareOptions() throws Exception {
        GJApplication.cachedObject = new Object();
        // The WeChat helper is a process-wide singleton: each test's app gets its own, as a new process would.
        Field helper = WXShareHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // A static field is cleared through reflection by passing null as both target and value.
        // This happens before the page is built, so the page gets a new helper for this test's
        // application.
        helper.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class).create().get().onBind(null));
        // Post 0 of the shared store is changed in place, so the added detail_url stays for the
        // other test of this class.
        Map<String, Object> stored = server.getStore().posts().get(0);
        stored.put("detail_url", "http://wap.classifieds.example/50001");
        Intent intent = new Intent(app, PostDetailActivity.class).putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1)
                .putExtra("extra_post", AppDataCache.putObject(new GJMessagePost(new JSONObject(Json.write(stored)))));
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.yf).performClick();
        // The options are the list of the most recently shown dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
    }

    @Test
    public void shareToWeixinFriendReachesWeixin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListView options = shareOptions();
        // Index 1 must be the option for sharing with a friend, since that is the index clicked
        // next.
        assertEquals("分享给微信好友", options.getAdapter().getItem(1));
        shadowOf(options).performItemClick(1);
        // Polls the static lastReq field of e until it holds a request, then expects a
        // SendMessageToWX.Req whose scene is 0.
        assertTrue(TestServer.waitFor(() -> e.lastReq != null));
        assertEquals(0, ((SendMessageToWX.Req) e.lastReq).scene);
        Intent answer;
        // Other activities may have been started first, so the loop drains started intents until
        // it reaches one that carries errCode.
        do {
            answer = shadowOf(app).getNextStartedActivity();
        } while (!answer.hasExtra("errCode"));
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry screen with that answer produces the toast and the broadcast checked
        // next.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // Only the most recent broadcast is read, so earlier ones do not affect the check.
        assertEquals("share_success", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getStringExtra("result"));
    }

    @Test
    public void withoutWeixinNothingIsSent() throws Exception {
        // Both static fields are reset first. lastReq is set to null so that a request left by the
        // other test is not mistaken for one sent here.
        e.installed = false;
        e.lastReq = null;
        try {
            shadowOf(shareOptions()).performItemClick(1);
            // Runs the pending main-looper tasks so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The toast uses a custom view, so its text is read from toast_textview.
            assertEquals("您还未安装微信，请先安装", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText().toString());
            // No request was recorded, so nothing was sent.
            assertEquals(null, e.lastReq);
        } finally {
            // Restored even when an assertion fails, because e.installed is static and shared with
            // the other test.
            e.installed = true;
        }
    }
}
