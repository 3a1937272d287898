/*
 * Checks the tab host under the extra shadows named in @Config: its five tabs and their fragments,
 * fragment restoration after recreation, the offer to switch to a located city, the unread count
 * on the chats tab and the exit confirm. Each test first calls Screens.installed("12"), so a city
 * is already chosen when the main screen starts. A stub server runs for the whole class.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.oblalor.android.TestServer;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.garield.communicate.CommunicateFragment;
import com.oblalor.android.garield.home.HomePageFragment;
import com.oblalor.android.garield.searchrecord.SearchRecordFragment;
import com.oblalor.android.garield.searchroom.SearchRommFragment;
import com.oblalor.android.garield.usercenter.UserCenterFragment;
import com.oblalor.android.lib.login.LoginHelper;

import com.oblalor.im.store.ChatDataManager;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** [garield-4] The tab host: five tabs, each showing its fragment, the located-city check and the exit confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MainActivityTest {
    // Set once before the class and stopped after it; the tests here do not read it directly.
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void fiveTabsShowTheirFragments() throws Exception {
        Screens.installed("12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // The home_page fragment must already be visible before any tab is clicked.
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home_page").isVisible());
        // Fragment classes in tab order: index 2 is the chats tab that chatsTabShowsUnreadCount
        // reads.
        Class<?>[] shown = {HomePageFragment.class, SearchRommFragment.class, CommunicateFragment.class,
                SearchRecordFragment.class, UserCenterFragment.class};
        for (int i = 0; i < shown.length; i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            // Tab switches commit fragment transactions on the main looper, so it is idled before
            // the fragment is looked up by the current tab's tag.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertTrue(shown[i].isInstance(fragment));
            assertTrue(fragment.isVisible());
        }
        // After all five tabs have been shown, communicateHelper must be set.
        assertTrue(main.communicateHelper != null);
    }

    // [garield-4] a recreated main screen shows the tab fragments it restored, not fresh copies beside them
    @Test
    public void recreatedScreenKeepsItsRestoredFragments() throws Exception {
        Screens.installed("12");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabWidget tabs = ((TabHost) controller.get().findViewById(android.R.id.tabhost)).getTabWidget();
        // Selecting tab 1 before recreating puts its fragment into the saved state.
        tabs.getChildTabViewAt(1).performClick();
        // recreate() destroys the activity and builds a new one from the saved state; main is that
        // new instance.
        MainActivity main = controller.recreate().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the support FragmentManager's private mActive field through reflection. The cast
        // below expects it to hold a List.
        java.lang.reflect.Field active = main.getSupportFragmentManager().getClass().getDeclaredField("mActive");
        active.setAccessible(true);
        for (Object fragment : (java.util.List<?>) active.get(main.getSupportFragmentManager())) {
            // Every active fragment must be attached. A restored fragment left detached beside a
            // fresh copy would fail here.
            assertFalse(fragment != null && ((Fragment) fragment).isDetached());
        }
        // After the second click on tab 1, the search_room fragment must be the one shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("search_room").isVisible());
    }

    @Test
    public void locatedInOtherCityOffersSwitch() throws Exception {
        Screens.installed("12");
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.23);
        shanghai.setLongitude(121.47);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix at 31.23, 121.47, while the chosen city is 12, should lead to an offer to
        // switch to 上海.
        shadowOf(locations).simulateLocation(shanghai);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock by two seconds, so work posted with a delay up to then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The dialog may also depend on a server lookup, so the test then polls until it exists.
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("当前定位城市是上海,是否切换城市?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent city = Screens.next();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        // Accepting the offer opens CityActivity with from_where set to 1.
        assertEquals(1, city.getIntExtra("from_where", 0));
    }

    // [garield-4] the chats tab shows how many agents' messages are unread
    @Test
    public void chatsTabShowsUnreadCount() throws Exception {
        Screens.installed("12");
        Context app = RuntimeEnvironment.getApplication();
        // A user of its own, so the chats kept by the chat store's singletons stay apart from other tests'.
        LoginHelper.saveLoginValue(app, "7007", "tenant7", "s1", "t1", "w1");
        // Stores an incoming chat from user 1001 to the logged-in user 7007 about post 50001, with
        // one message, before the main screen is built.
        ChatDataManager.getInstance(app).store(IMData.parseIMData("{\"fromUser\":{\"id\":\"1001\"},\"toUser\":{\"id\":\"7007\"},"
                + "\"post\":{\"id\":\"50001\"},\"talk\":{\"channel\":0},\"msgs\":[{\"id\":1,\"msgId\":1,"
                + "\"fromUserId\":\"1001\",\"type\":0,\"updateTime\":1386300000,\"contents\":[\"有合适的房子\"]}]}"), false, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        tabs.getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With one stored chat, the chats tab label must read 沟通(1).
        assertEquals("沟通(1)", ((TextView) tabs.getChildTabViewAt(2)).getText().toString());
        // A second agent's chat arriving while the main screen is open.
        ChatDataManager.getInstance(app).store(IMData.parseIMData("{\"fromUser\":{\"id\":\"1002\"},\"toUser\":{\"id\":\"7007\"},"
                + "\"post\":{\"id\":\"50002\"},\"talk\":{\"channel\":0},\"msgs\":[{\"id\":2,\"msgId\":2,"
                + "\"fromUserId\":\"1002\",\"type\":0,\"updateTime\":1386300001,\"contents\":[\"房子还在\"]}]}"), false, true);
        // The second store must update the open screen's label once the main looper runs. Two
        // chats from two senders, each with one message, give 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("沟通(2)", ((TextView) tabs.getChildTabViewAt(2)).getText().toString());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        Screens.installed("12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls onKeyDown directly with a back key-down event, which must show the exit confirm
        // instead of finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        // The negative button's click is posted, so the looper is idled before checking that the
        // screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // A second back press, this time answered with the positive button on the dialog fetched
        // after the first press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive answer finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
