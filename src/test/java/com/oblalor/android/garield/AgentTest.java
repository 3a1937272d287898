/*
 * Tests the agent profile and the agent's post list against a stub server. openProfile builds the
 * profile screen from a class name for user 1001. The list tests tap the profile's rent entry and
 * build AgentHousePostListActivity from the intent that tap starts. addAgentPosts and
 * titlesAfterTwoMoreTaps are public and static, so other tests can also grow the server's post
 * list and page through a list. firstList digs a ListView out of a popup's view tree.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** An agent's profile (reached from the chat room by class name) and the agent's house posts. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {
    private static StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Before
    public void launched() {
        GJApplication.cachedObject = new Object();
    }

    private Activity openProfile() throws Exception {
        Intent intent = new Intent().setClassName(app, "com.oblalor.android.garield.communicate.MyinfoActivity").putExtra("userId", "1001");
        // The profile class is named only as a string, so it is loaded by reflection; asSubclass
        // throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // [garield-33] agent profile
    @Test
    public void profileShowsTheAgentFromTheServer() throws Exception {
        Activity profile = openProfile();
        TextView name = profile.findViewById(R.id.name);
        assertTrue(TestServer.waitFor(() -> "agent01".equals(name.getText().toString())));
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.MobileNum)).getText().toString());
        // The rent title must mention 2, the same count of rent rows the list tests expect for
        // this agent.
        assertTrue(((TextView) profile.findViewById(R.id.title_rent)).getText().toString().contains("2"));
    }

    // [garield-33] the agent's number asks before it is called
    @Test
    public void numberIsCalledAfterTheConfirm() throws Exception {
        Activity profile = openProfile();
        TextView phone = profile.findViewById(R.id.MobileNum);
        // Waits for the profile data before tapping, so the dialog shows the loaded number.
        assertTrue(TestServer.waitFor(() -> "13800000001".equals(phone.getText().toString())));
        profile.findViewById(R.id.phone).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000001", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click before the started call intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel://13800000001", shadowOf(profile).getNextStartedActivity().getDataString());
    }

    // [garield-28] one agent's house posts
    @Test
    public void agentRentPostsAreListed() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.rent).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        AgentHousePostListActivity list = Robolectric.buildActivity(AgentHousePostListActivity.class, intent).setup().get();
        ListView posts = list.findViewById(R.id.listView);
        // Header and footer views count in the adapter, so they are subtracted to leave only the
        // post rows.
        assertTrue(TestServer.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() - posts.getHeaderViewsCount() - posts.getFooterViewsCount() == 2));
        // The compounds of those posts fill the filter bar, which then shows.
        assertTrue(TestServer.waitFor(() -> list.findViewById(R.id.quick_filter_container).getVisibility() == View.VISIBLE));
    }

    // [garield-28] picking a compound lists only its posts
    @Test
    public void compoundFilterReplacesTheList() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.rent).performClick();
        AgentHousePostListActivity list = Robolectric.buildActivity(AgentHousePostListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView posts = list.findViewById(R.id.listView);
        assertTrue(TestServer.waitFor(() -> posts.getAdapter() != null && list.postAdapter.getItems().size() == 2));
        // Advances the main looper clock by one second, so work posted with a delay runs before
        // the filter tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewById(R.id.xiaoqu_filter_btn).performClick();
        // The compound list sits somewhere inside the latest popup's view tree; firstList finds it
        // depth first.
        ListView compounds = firstList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Taps the row at position 1 with id 1; the list must then drop from two posts to one.
        compounds.performItemClick(null, 1, 1);
        assertTrue(TestServer.waitFor(() -> list.postAdapter.getItems().size() != 2));
        assertEquals(1, list.postAdapter.getItems().size());
    }

    // [garield-28] each tap on the more bar adds the next page: 10, 20, then 25 rows in order
    @Test
    public void eachMoreTapAddsTheNextPage() throws Exception {
        // With the two rent posts first, the 23 copies fill indexes 2 to 24, so 加房09 lands at
        // index 10 and 加房23 at index 24, 25 rows in all.
        List<Map<String, Object>> added = addAgentPosts(server, 23); // after agent 1001's two rent posts
        try {
            Activity profile = openProfile();
            profile.findViewById(R.id.rent).performClick();
            AgentHousePostListActivity list = Robolectric.buildActivity(AgentHousePostListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
            List<String> titles = titlesAfterTwoMoreTaps(list, () -> list.postAdapter == null ? List.of() : list.postAdapter.getItems(),
                    () -> list.dataRequest.loadedPage);
            assertEquals(25, titles.size());
            assertEquals("加房09", titles.get(10));
            assertEquals("加房23", titles.get(24));
        } finally {
            // Removing the copies restores the shared store for later tests, even when an
            // assertion fails.
            server.getStore().posts().removeAll(added);
        }
    }

    /** Copies of agent 1001's post get(1) titled 加房01 .. count, added to the server. */
    public static List<Map<String, Object>> addAgentPosts(StubServer server, int count) {
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // A shallow copy of the store's second post, so each copy keeps that post's other
            // fields while the original map stays unchanged.
            Map<String, Object> post = new HashMap<>(server.getStore().posts().get(1));
            // For i = 1 the copy gets puid and id "61001" and the title 加房01, since %02d pads the
            // number to two digits.
            post.putAll(Map.of("puid", "" + (61000 + i), "id", "" + (61000 + i), "title", String.format("加房%02d", i)));
            added.add(post);
        }
        // The returned list lets the caller remove exactly these maps afterwards.
        server.getStore().posts().addAll(added);
        return added;
    }

    /** Taps the list's more bar at 10 and at 20 rows, each time once the next page is loaded ahead; the titles once 25 rows show. */
    public static List<String> titlesAfterTwoMoreTaps(Activity list, Supplier<List<?>> rows, IntSupplier loadedPage) {
        for (int shown = 10; shown < 25; shown += 10) {
            int n = shown;
            // n / 10 + 1 is the page after the rows shown: at 10 rows the test waits for page 2,
            // and at 20 rows for page 3.
            assertTrue(TestServer.waitFor(() -> rows.get().size() == n && loadedPage.getAsInt() == n / 10 + 1)); // the next page loaded ahead
            ((ViewGroup) list.findViewById(R.id.moreView)).getChildAt(0).performClick(); // the more bar
        }
        // After the second tap, at least 25 rows must be present before the titles are read.
        assertTrue(TestServer.waitFor(() -> rows.get().size() >= 25));
        List<String> titles = new ArrayList<>();
        for (Object post : rows.get()) {
            // Each row is cast to GJMessagePost, so the supplier must return such posts.
            titles.add(((GJMessagePost) post).getValueByName("title"));
        }
        return titles;
    }

    private static ListView firstList(View v) {
        // The loop descends only into a ViewGroup that is not itself a ListView, checks its
        // children in order and returns the first ListView found below.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // A ListView is returned as it is; any other view, or a group with no ListView inside,
        // yields null.
        return v instanceof ListView ? (ListView) v : null;
    }
}
