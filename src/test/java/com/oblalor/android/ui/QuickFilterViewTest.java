/*
 * Tests the district quick filter of the rented-flats category list, and provides helpers that
 * other ui tests reuse. open builds that list with the city data loaded first. until polls while
 * advancing the main looper. titles reads the post titles the list shows. The test opens the first
 * filter entry, picks a district and then its first area from the popup's two columns, and expects
 * the list to shrink to a single post.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** ui-5: the district quick filter of a category list narrows the list to that district. */
@RunWith(RobolectricTestRunner.class)
public class QuickFilterViewTest {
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
     * Before each poll, this runs the main-looper tasks due within the next 100 ms of
     * Robolectric's clock, so delayed handlers fire while waiting; only then is the condition
     * checked.
     */
    static boolean until(BooleanSupplier condition) {
        return TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns an empty list while the adapter is null, and leaves out items that are not posts,
     * such as headers. Callers can therefore poll it before the list fills.
     */
    static List<String> titles(CategoryPostListActivity activity) {
        ListAdapter adapter = ((ListView) ((PullToRefreshListView) activity.findViewById(R.id.pullListView)).getRefreshableView()).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof GJMessagePost) {
                titles.add(((GJMessagePost) adapter.getItem(i)).getValueByName("title"));
            }
        }
        return titles;
    }

    /** The category list of rented flats in a run whose city (with its districts, fetched as the city screen does) is Beijing. */
    static CategoryPostListActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService for GJPhoneService receives the binder of a newly created instance, so
        // the list can bind during setup.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class).create().get().onBind(null));
        Screens.installed("12");
        // The loader reports through a callback, and this flag lets waitFor poll for ok. A failed
        // load leaves the flag false, so the assertion fails once the wait ends.
        AtomicBoolean loaded = new AtomicBoolean();
        AppDataCache.loadCityData(app, DataUtils.getCurrentCity(app), false, (ok, task) -> loaded.set(ok));
        assertTrue(TestServer.waitFor(loaded::get));
        DataUtils.get("current_city", true);
        Intent intent = new Intent(app, CategoryPostListActivity.class).putExtra("extra_category_id", 7)
                .putExtra("extra_subcategory_id", 1).putExtra("extra_subcategory_name", "租房")
                .putExtra("extra_support_filter", 1).putExtra("extra_from", 25);
        return Robolectric.buildActivity(CategoryPostListActivity.class, intent).setup().get();
    }

    @Test
    public void districtChoiceNarrowsList() {
        Application app = RuntimeEnvironment.getApplication();
        CategoryPostListActivity activity = open();
        // Waits until the filter bar has children and the unfiltered list shows its two posts, so
        // that the later narrowing can be seen.
        assertTrue(until(() -> ((ViewGroup) activity.findViewById(R.id.filterBar)).getChildCount() > 0 && titles(activity).size() == 2));
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.filterBar)).getChildAt(0)).getChildAt(0).performClick();
        // The popup's content holds the columns at child 1: column 0 lists the districts, and
        // column 1 the areas of the chosen district.
        ViewGroup columns = (ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1);
        ListView districts = (ListView) columns.getChildAt(0);
        // The city loaded in open offers 3 districts.
        assertEquals(3, districts.getCount());
        // Position 2 picks the third district. Its areas fill the second column, which is why the
        // next line waits for 3 entries there.
        shadowOf(districts).performItemClick(2);
        ListView areas = (ListView) columns.getChildAt(1);
        assertTrue(until(() -> areas.getCount() == 3));
        // Choosing area 0, the first entry, applies the filter to the list.
        shadowOf(areas).performItemClick(0);
        // Uses equals, not contains: exactly this one post must remain.
        assertTrue(until(() -> titles(activity).equals(List.of("中关村一居 拎包入住"))));
    }
}
