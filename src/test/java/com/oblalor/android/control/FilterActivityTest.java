/*
 * Tests FilterActivity and its FilterPanel against a stub server. open() does what the city screen
 * does: it downloads Beijing's geography, reads it back and saves it as the current city, then
 * opens the filter for a category and waits for the panel to fill. pick and withText search the
 * view tree depth-first for an option by its text, and forget() resets the static city and client
 * flag after each test. The tests save a subscription and find it in RssMainActivity, check that
 * confirming returns only the matching posts, and pick a tag from a tag tree.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssProvider;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.ui.FilterPanel;

import com.oblalor.android.lib.ui.TreeListAdapter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** [control-11] the old filter screen and its subscription; [ui-6] its filter panel narrows the posts. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    /**
     * Started once for the class and shared by its tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** The chosen city and the client flavour are statics: forget them for the tests that follow. */
    @After
    public void forget() throws Exception {
        // Reset after every test, because one test turns it on.
        GJApplication.isGanjiClient = false;
        // currentCityInfo is a private static, reached by reflection and cleared by setting it on
        // a null target.
        Field city = GJDataHelper.class.getDeclaredField("currentCityInfo");
        city.setAccessible(true);
        city.set(null, null);
    }

    /** Chooses Beijing and downloads its districts, as the city screen does; opens the filter of rented flats as the post list does. */
    static FilterActivity open() {
        // Category 7 is the rented-flats filter that most tests use.
        return open(7);
    }

    static FilterActivity open(int category) {
        Application app = RuntimeEnvironment.getApplication();
        Cityinfor city = new Cityinfor();
        city.id = "0-12";
        city.scriptIndex = 12;
        city.cityName = "北京";
        city.verison = "20131201";
        // A one-element array lets the callback lambda write its result; a failed download leaves
        // it false, and the wait then fails.
        boolean[] saved = new boolean[1];
        GJDataHelper.getLastGeographyFromNetwork(app, city, false, (ok, entry) -> saved[0] = ok);
        assertTrue(TestServer.waitFor(() -> saved[0]));
        // The downloaded data is read into the city before the city is saved as the current one.
        GJDataHelper.readCityInfoFromFile(app, city);
        GJDataHelper.saveCurrentCityInfo(app, city);
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(app, FilterActivity.class).putExtra("extra_category_id", category)
                .putExtra("extra_subcategory_id", 1).putExtra("extra_category_name", "租房").putExtra("extra_from", 1);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        FilterPanel panel = activity.findViewById(R.id.contentLinearLayout);
        // The panel builds its options asynchronously, so the test waits for its first child.
        assertTrue(TestServer.waitFor(() -> panel.getChildCount() > 0));
        return activity;
    }

    /** Picks the option showing this text: clicks its button, or selects it in its drop-down list. */
    static boolean pick(View root, String text) {
        if (root instanceof Spinner) {
            Spinner list = (Spinner) root;
            for (int i = 0; i < list.getCount(); i++) {
                // Spinner items are matched through String.valueOf, so their toString text must
                // equal the option text exactly.
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    list.setSelection(i);
                    // The listener is also called directly, so the choice takes effect right away
                    // instead of waiting for the selection to be delivered.
                    list.getOnItemSelectedListener().onItemSelected(list, null, i, i);
                    return true;
                }
            }
            // The children of a Spinner are not searched, and an option missing from it gives
            // false.
            return false;
        }
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            root.performClick();
            return true;
        }
        // Searches depth-first in child order and stops at the first match; views that are neither
        // a Spinner, a matching Button nor a ViewGroup give false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (pick(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The button or view in the panel showing this text. */
    static View withText(View root, String text) {
        // Only Button text is compared; the search goes depth-first, returns the first match, and
        // returns null when nothing matches.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // [control-11] save the filter as a subscription
    @Test
    public void subscribingSavesTheChosenStreetAndRoomsAndMySubscriptionsShowIt() throws Exception {
        GJApplication.isGanjiClient = true; // the subscription is offered by the classifieds client
        Field provider = RssProvider.class.getDeclaredField("instance"); // one per process: this test's application gets its own
        provider.setAccessible(true);
        provider.set(null, null);
        RssDataHelper.initBroadcastAction(RuntimeEnvironment.getApplication()); // as the app's start does
        FilterActivity activity = open();
        // Tapping the city button opens a dialog listing places.
        withText(activity.findViewById(R.id.contentLinearLayout), "北京").performClick();
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(places).performItemClick(2); // 海淀, after 全北京 and 朝阳
        shadowOf(places).performItemClick(1); // 中关村, after 全海淀
        // Chooses one room in the panel; the filter text checked below ends with that choice.
        assertTrue(pick(activity.findViewById(R.id.contentLinearLayout), "1室"));
        activity.findViewById(R.id.add_2_rss_btn).performClick();

        // The new subscription should be the first row of the table.
        Subscriber s = SubscriberTable.getSubscribers(activity, null).get(0);
        // The district and street come from the two taps in the places dialog, and the category
        // name from the intent extra.
        assertEquals("海淀/中关村/租房", s.districtName + "/" + s.streetName + "/" + s.majorCategoryName);
        // Subscribing started RssMainActivity, which is built here from the recorded intent.
        RssMainActivity mine = Robolectric.buildActivity(RssMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The list is found by its place in the layout: the second child of the content root's
        // first child.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京 - 租房", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
        // The filter text joins the district, the street and the room choice with underscores.
        assertEquals("海淀_中关村_1室", ((TextView) row.findViewById(R.id.filter_text)).getText().toString());
    }

    // [ui-6] a filter choice narrows the posts
    @Test
    public void confirmingReturnsOnlyThePostsOfTheChosenRooms() {
        FilterActivity activity = open();
        assertTrue(pick(activity.findViewById(R.id.contentLinearLayout), "1室"));
        // Confirming runs the filtered search and finishes the activity with its result.
        activity.findViewById(R.id.right_text_btn).performClick();
        assertTrue(TestServer.waitFor(activity::isFinishing));
        // The result intent carries, under key2, a key for looking up the result in DataCore.
        GJPostResult posts = (GJPostResult) DataCore.get(shadowOf(activity).getResultIntent().getStringExtra("key2"), true);
        // Only one seeded post matches the one-room choice.
        assertEquals(1, posts.datas.size());
        assertEquals("中关村一居 拎包入住", posts.datas.get(0).getValueByName("title"));
    }

    // [ui-6] tags
    @Test
    public void secondHandTagPickedFromTheTagTreeIsShown() {
        // Category 14 is the category whose filter offers the tag tree.
        FilterActivity activity = open(14);
        Button button = (Button) withText(activity.findViewById(R.id.contentLinearLayout), "类别");
        button.performClick();
        ListView tree = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // 0 is View.VISIBLE; the tree shows only once its data has loaded.
        assertTrue(TestServer.waitFor(() -> tree.getVisibility() == 0));
        // Taps position 0 and then position 1 of the tree; after that the button shows the chosen
        // tag's name.
        tree.performItemClick(null, 0, 0);
        tree.performItemClick(null, 1, 1);
        assertEquals("平板电脑", button.getText().toString());
    }
}
