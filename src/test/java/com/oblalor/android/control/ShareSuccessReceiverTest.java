/*
 * Checks the lottery prompt after a successful share. The second post in the shared store gets
 * share festival info, its detail page is opened, and the share callback screen is created with
 * errCode 0. The test expects exactly one CommonLotteryInfo request and a showing dialog whose
 * message starts with 不错哦！.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.garield.wxapi.WXEntryActivity;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A successful share of a post with a share festival draws a lottery prize. */
@RunWith(RobolectricTestRunner.class)
public class ShareSuccessReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [control-43] lottery prompt after a successful share
    @Test
    public void sharedFestivalPostDrawsPrize() {
        // The store is changed before the detail opens, so the detail's request returns the
        // festival info.
        server.getStore().posts().get(1).put("share_festival_info", Map.of("shareMode", 1, "title", "分享赢大奖"));
        PostDetailActivity detail = PostDetailActivityTest.openSecondRow();
        // The share callback is fired only after tag 4 is set on the loaded post.
        assertTrue(TestServer.waitFor(() -> detail.post.getTag(4, false) != null));
        // Only create() runs on the callback screen. errCode 0 is passed as the share's result.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).create();
        List<Map<String, String>> draws = server.getStore().control().sent("CommonLotteryInfo");
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Exactly one lottery request is sent for the share.
        assertEquals(1, draws.size());
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("不错哦！"));
    }
}
