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
        assertTrue(((TextView) profile.findViewById(R.id.title_rent)).getText().toString().contains("2"));
    }

    // [garield-33] the agent's number asks before it is called
    @Test
    public void numberIsCalledAfterTheConfirm() throws Exception {
        Activity profile = openProfile();
        TextView phone = profile.findViewById(R.id.MobileNum);
        assertTrue(TestServer.waitFor(() -> "13800000001".equals(phone.getText().toString())));
        profile.findViewById(R.id.phone).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000001", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewById(R.id.xiaoqu_filter_btn).performClick();
        ListView compounds = firstList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        compounds.performItemClick(null, 1, 1);
        assertTrue(TestServer.waitFor(() -> list.postAdapter.getItems().size() != 2));
        assertEquals(1, list.postAdapter.getItems().size());
    }

    // [garield-28] each tap on the more bar adds the next page: 10, 20, then 25 rows in order
    @Test
    public void eachMoreTapAddsTheNextPage() throws Exception {
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            Map<String, Object> post = new HashMap<>(server.getStore().posts().get(1)); // agent 1001's second rent post
            post.putAll(Map.of("puid", "" + (61000 + i), "id", "" + (61000 + i), "title", String.format("加房%02d", i)));
            added.add(post);
        }
        server.getStore().posts().addAll(added);
        try {
            Activity profile = openProfile();
            profile.findViewById(R.id.rent).performClick();
            AgentHousePostListActivity list = Robolectric.buildActivity(AgentHousePostListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
            for (int rows = 10; rows < 25; rows += 10) {
                int shown = rows;
                assertTrue(TestServer.waitFor(() -> list.postAdapter != null && list.postAdapter.getItems().size() == shown
                        && list.dataRequest.loadedPage == shown / 10 + 1)); // the next page loaded ahead
                ((ViewGroup) list.findViewById(R.id.moreView)).getChildAt(0).performClick(); // the more bar
            }
            assertTrue(TestServer.waitFor(() -> list.postAdapter.getItems().size() >= 25));
            List<String> titles = new ArrayList<>();
            for (Object post : list.postAdapter.getItems()) {
                titles.add(((GJMessagePost) post).getValueByName("title"));
            }
            assertEquals(25, titles.size());
            assertEquals("加房09", titles.get(10));
            assertEquals("加房23", titles.get(24));
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }

    private static ListView firstList(View v) {
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof ListView ? (ListView) v : null;
    }
}
