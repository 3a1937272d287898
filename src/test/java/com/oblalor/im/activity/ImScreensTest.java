/*
 * Tests the chat side's own screens against a stub server that is started once for the class.
 * Every screen is built from intent(), which first puts a new object into
 * GJApplication.cachedObject. The web viewer must add a scheme to a bare URL, use the back button
 * for history before finishing, and keep the reached page across a full pause and resume. The
 * picture screen reads its URL list from DataCore and must fetch the image at the given index from
 * the server. The remaining tests check that phone entry accepts only a valid number, that a
 * two-button dialog runs the chosen button, and that ActivityStack.finishAll closes every open
 * screen.
 */
package com.oblalor.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.garield.searchrecord.RemarkActivity;
import com.oblalor.im.dialog.CommonDialog;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The chat side's own screens: web page viewer, big pictures, phone entry, dialogs and the screen stack. */
@RunWith(RobolectricTestRunner.class)
public class ImScreensTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static Intent intent(Class<?> screen) {
        // A new object is set on each call, so every screen starts with a non-null cached value
        // that no earlier test left behind.
        GJApplication.cachedObject = new Object();
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    // [im-11] web page viewer
    @Test
    public void webViewerLoadsLinkAndBackGoesThroughHistoryFirst() {
        // The URL is given without a scheme on purpose.
        CacheWebViewActivity web = Robolectric.buildActivity(CacheWebViewActivity.class,
                intent(CacheWebViewActivity.class).putExtra("URL", "www.example.com/news/1").putExtra("title", "看房指南")).setup().get();
        assertEquals("看房指南", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("http://www.example.com/news/1", shadowOf(view).getLastLoadedUrl());
        // While history exists, back steps through the page history and the screen stays open;
        // only with no history left does it finish.
        shadowOf(view).setCanGoBack(true);
        web.findViewById(R.id.left_image_btn).performClick();
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        web.findViewById(R.id.left_image_btn).performClick();
        assertTrue(web.isFinishing());
    }

    // [im-11] the page reached in the viewer is kept after leaving the app and coming back
    @Test
    public void webViewerKeepsTheReachedPageWhenResumed() {
        ActivityController<CacheWebViewActivity> web = Robolectric.buildActivity(CacheWebViewActivity.class,
                intent(CacheWebViewActivity.class).putExtra("URL", "www.example.com/news/1")).setup();
        WebView view = (WebView) web.get().findViewById(R.id.web_view);
        // Loading a second page stands for navigation inside the viewer.
        view.loadUrl("http://www.example.com/news/2");
        // A full stop and restart cycle; if resume reloaded the intent's URL, the last loaded URL
        // would be news/1 again.
        web.pause().stop().restart().start().resume();
        assertEquals("http://www.example.com/news/2", shadowOf(view).getLastLoadedUrl());
    }

    // [im-12] big pictures
    @Test
    public void bigPicturesShowFromTheGivenIndexAndLoadFromServer() {
        Vector<String> urls = new Vector<>();
        urls.add(server.getBaseUrl() + "/images/seed-50001.png");
        urls.add(server.getBaseUrl() + "/images/seed-50002.png");
        // The screen gets its list through DataCore under the key passed in the "key" extra, not
        // through the intent itself.
        DataCore.put("pics", urls);
        CheckBigPictureActivity pictures = Robolectric.buildActivity(CheckBigPictureActivity.class,
                intent(CheckBigPictureActivity.class).putExtra("key", "pics").putExtra("imageIndex", 1)).setup().get();
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().stream().anyMatch(c -> c.startsWith("image /images/seed-50002"))));
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.flip_image_layout).getVisibility());
    }

    // [im-13] ask for a phone number
    @Test
    public void phoneEntryReturnsAValidNumberOnly() {
        InputPhoneActivity entry = Robolectric.buildActivity(InputPhoneActivity.class, intent(InputPhoneActivity.class)).setup().get();
        EditText phone = (EditText) entry.findViewById(R.id.phone_input);
        // Five digits must be rejected, so the screen stays open.
        phone.setText("12345");
        entry.findViewById(R.id.phone_confirm).performClick();
        assertFalse(entry.isFinishing());
        // An 11-digit number is accepted and returned as the result.
        phone.setText("13800000002");
        entry.findViewById(R.id.phone_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals("13800000002", shadowOf(entry).getResultIntent().getStringExtra("phone"));
    }

    // [im-14] dialogs and activity stack
    @Test
    public void confirmDialogRunsTheChosenButtonAndFinishAllClosesEveryChatScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RemarkActivity first = Robolectric.buildActivity(RemarkActivity.class, intent(RemarkActivity.class)).setup().get();
        RemarkActivity second = Robolectric.buildActivity(RemarkActivity.class, intent(RemarkActivity.class)).setup().get();
        // Slot 0 records the first button and slot 1 the second.
        boolean[] chosen = new boolean[2];
        new CommonDialog(second).showTwoButtonDialog("确定退出登录？", v -> chosen[0] = true, v -> chosen[1] = true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_second_button).performClick();
        assertTrue(chosen[1] && !chosen[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The test expects both RemarkActivity instances to be in ActivityStack just from being
        // created.
        ActivityStack.getInstance().finishAll();
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
