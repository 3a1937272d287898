/*
 * Robolectric tests for the SMS-delete flow against the stub server. Entering a phone number on
 * SmsDeleteActivity opens a list of that number's posts, and a listed post opens the post detail
 * screen in SMS mode. enter() and openFirstPost() chain the screens by hand: each intent an
 * activity started is taken with getNextStartedActivity and used to build the next activity. One
 * test calls the post-list endpoint directly, and one checks that a malformed number opens
 * nothing.
 */
package com.oblalor.android.myinfo.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** [life-15] delete my posts by SMS: the phone number lists its posts, a post opens for deletion. */
@RunWith(RobolectricTestRunner.class)
public class SmsDeleteActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /**
     * Types the number and clicks the third child of the input's parent to submit it. The list
     * intent this starts stays queued on the shadow until openFirstPost takes it.
     */
    private static SmsDeleteActivity enter(String phone) {
        GJApplication.cachedObject = new Object();
        SmsDeleteActivity a = Robolectric.buildActivity(SmsDeleteActivity.class).setup().get();
        a.phoneInput.setText(phone);
        ((ViewGroup) a.phoneInput.getParent()).getChildAt(2).performClick();
        return a;
    }

    /** Enters the phone, waits for its posts and clicks the first: the intent that opens it. */
    private static Intent openFirstPost(SmsDeleteActivity a) {
        // getNextStartedActivity removes the intent it returns, so the intent queued by enter()
        // must not have been taken before this call.
        SmsDeleteListActivity l = Robolectric.buildActivity(SmsDeleteListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The list fills from a server request, so the helper polls until the adapter holds at
        // least one post.
        assertTrue(TestServer.waitFor(() -> l.adapter.getCount() > 0));
        // The ListView is the second child of the root layout under the content frame.
        ListView view = (ListView) ((ViewGroup) ((ViewGroup) l.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        view.performItemClick(null, 0, 0);
        return shadowOf(l).getNextStartedActivity();
    }

    // [life-15] delete my posts by SMS
    @Test
    public void phoneListsItsPostsAndOneOpensForDeletion() {
        Intent detail = openFirstPost(enter("13800000001"));
        assertEquals(MemberCenterPostContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("extra_from_sms", detail.getStringExtra("extra_from"));
    }

    // [life-15] after the version check (as at start), the post's delete SMS goes to the number and prefix it gave
    @Test
    public void versionCheckGivesTheDeleteSmsNumber() {
        SmsDeleteActivity a = enter("13800000001");
        // The version check with true fills the SMS service number in AppDataCache. Waiting until
        // getMessagePhone is non-empty makes sure the number and prefix are cached before the
        // detail screen sends its SMS.
        a.requestCheckVersion(true);
        assertTrue(TestServer.waitFor(() -> !AppDataCache.getMessagePhone(a).isEmpty()));
        MemberCenterPostContentActivity d = Robolectric.buildActivity(MemberCenterPostContentActivity.class, openFirstPost(a)).setup().get();
        d.findViewById(IdRes.sms_delete_layout).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // "10690000" and "SC" are the number and prefix from the server's version answer; the body
        // is that prefix joined to the post's UUID.
        assertEquals("10690000", sms.getDestinationAddress());
        assertEquals("SC" + d.smsPost.getUUId(), sms.getText());
    }

    // [life-15] the phone's posts of one category, as the app parses them
    @Test
    public void phonePostsOfOneCategory() {
        // Map.of is immutable, so the parameters are copied into a HashMap before the request is
        // built from them.
        Map<String, String> params = new HashMap<>(Map.of("phone", "13800000001", "pageIndex", "1", "pageSize", "20", "categoryId", "14"));
        AtomicReference<PostListResult> got = new AtomicReference<>();
        HttpTask task = new HttpTask(0, RequestBuilder.createRequest(RuntimeEnvironment.getApplication(), params, "bin", "GetPostsByPhone", true));
        // The listener parses the raw response stream the way the app does, and the
        // AtomicReference hands the result to the polling test thread.
        task.setListener(t -> got.set(ApiResponseParser.parsePostFromStream((InputStream) t.body)));
        RequestQueue.getInstance().enqueue(task);
        assertTrue(TestServer.waitFor(() -> got.get() != null));
        // The server holds no category 14 posts for this number, so the parsed total is 0.
        assertEquals(0, got.get().total);
    }

    @Test
    public void wrongNumberIsRefused() {
        // "2380000000" has ten digits and starts with 2. It opens no list, and once the looper
        // runs, a toast asks for a valid phone number.
        SmsDeleteActivity a = enter("2380000000");
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号码", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText().toString());
    }
}
