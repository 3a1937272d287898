/*
 * Tests the price-list screen against one shared stub server. open builds the screen for a given
 * post id, always with the same category, script index and city extras. Post 70001 has price
 * lists: one test checks the title, the groups and the remarks of the first list. Another lays out
 * the window, waits past the popup's tap guard, taps the title, lays out the popup and measures
 * its column. Post 70002 has none, and its screen is expected to finish. layOut is package-visible
 * so that other tests can reuse it.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-26: a service shop's price list, opened from its post's quotation row. */
@RunWith(RobolectricTestRunner.class)
public class QuotationActivityTest {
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
     * Each call builds a new activity. Only the post id varies between calls.
     */
    private static QuotationActivity open(String postId) {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationActivity.class).putExtra("extra_post_id", postId)
                .putExtra("extra_category_id", "5").putExtra("extra_major_category_script_index", "1").putExtra("extra_cityid", "12");
        return Robolectric.buildActivity(QuotationActivity.class, intent).setup().get();
    }

    /** Measures and lays out a view tree on a 480x800 screen, as the window does. */
    static void layOut(View root) {
        // Both measure specs are EXACTLY, so the root takes exactly 480x800 whatever its layout
        // params ask. layout() then places it at the origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    // [control-26] quotation shows the first price list of the shop
    @Test
    public void showsTheFirstPriceListOfTheShop() {
        QuotationActivity activity = open("70001");
        ListView list = (ListView) activity.findViewById(IdRes.quotation_list);
        // The adapter is set only once the server's answer has been handled, so the checks below
        // wait for it.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        assertEquals("日常保洁", ((TextView) activity.findViewById(IdRes.title_text)).getText().toString());
        // 0 is View.VISIBLE, so the arrow beside the title must be shown.
        assertEquals(0, activity.findViewById(IdRes.title_arrow).getVisibility());
        // The first price list yields two groups. Group 0 holds two item rows and a remark line.
        assertEquals(2, list.getAdapter().getCount());
        View group = list.getAdapter().getView(0, null, list);
        assertEquals(2, ((LinearLayout) group.findViewById(IdRes.itemContainer)).getChildCount());
        assertEquals("备注： 自带工具", ((TextView) group.findViewById(IdRes.remarks)).getText().toString());
    }

    // [control-26] the title opens the shop's price lists in a popup column that has width
    @Test
    public void titleOpensPriceListsInAPopupColumnWithWidth() {
        QuotationActivity activity = open("70001");
        View title = activity.findViewById(IdRes.title_layout);
        // The title gets its click listener only after the data arrives. Waiting for it makes sure
        // the later tap does something.
        assertTrue(TestServer.waitFor(title::hasOnClickListeners));
        // Laying out the decor view gives the title a size and position before the popup is
        // anchored to it.
        layOut(activity.getWindow().getDecorView());
        // A tap comes well after the screen opened (taps within 500 ms of the popup's last close are ignored).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        title.performClick();
        // The popup's content comes from the latest popup window that the application shadow
        // recorded.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is laid out on its own so that its column gets a measured width to
        // assert on.
        layOut(popup);
        // The column is the first child of the filter panel. It lists the shop's two price lists.
        ListView column = (ListView) ((ViewGroup) popup.findViewById(IdRes.filter_panel)).getChildAt(0);
        assertEquals(2, column.getCount());
        assertTrue(column.getWidth() > 0);
    }

    @Test
    public void shopWithoutPriceListCloses() {
        QuotationActivity activity = open("70002");
        // With no price list for the post, the screen must close itself once the server answers.
        assertTrue(TestServer.waitFor(activity::isFinishing));
    }
}
