/*
 * Covers the life-service fragment in two modes, near my location and my community, plus one tap
 * on a partner row. host() builds a GJActivity, adds a LifeFragment to its content view and
 * returns once the fragment's view exists. shows() then reads the first column's list to tell
 * whether the stored category has arrived. Each test sets its input before host() is called: a
 * simulated GPS location in the first test, a saved community in the second. The third test skips
 * the fragment, drives a LifeListAdapter listener from a worker thread, and checks what the UI
 * does afterwards.
 */
package com.oblalor.android.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.datamodel.CommunityItem;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** [life-1] services near my location and [life-2] services of my community, under LifeFragment. */
@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // One column with one company is stored before any test runs; shows() looks for its
        // category name.
        server.getStore().life().columns.add(new java.util.HashMap<>(Map.of("categoryName", "家政", "searchConditionIndex", 3,
                "companies", List.of(Map.of("puid", "7001", "title", "好家政公司", "person", "张师傅", "phone", "01088886666")))));
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static LifeFragment host() {
        GJApplication.cachedObject = new Object();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // bindService calls for the GJPhoneService component get the binder of a service built
        // through Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class).create().get().onBind(null));
        com.oblalor.android.data.db.DBManagerBasic.saveDB(app);
        GJActivity a = Robolectric.buildActivity(GJActivity.class).setup().get();
        LifeFragment life = new LifeFragment();
        // executePendingTransactions makes the commit take effect now, so getView() is ready when
        // host() returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, life).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        return life;
    }

    /** The first column shows the stored category. */
    private static boolean shows(LifeFragment life, String category) {
        ViewGroup box = life.getView().findViewById(R.id.container);
        // Returns false while the container is missing or empty, so waitFor keeps polling until
        // columns are added.
        if (box == null || box.getChildCount() == 0) {
            return false;
        }
        // The first child of the container is the first column; its list's first item is cast to
        // GJLifeInfoPost and compared by categoryName.
        android.widget.ListAdapter list = ((android.widget.ListView) box.getChildAt(0).findViewById(R.id.lifeInfoListView)).getAdapter();
        return list != null && list.getCount() > 0 && category.equals(((GJLifeInfoPost) list.getItem(0)).categoryName);
    }

    // [life-1] life-service columns around me
    @Test
    public void nearbyLocatesCityAndShowsColumns() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // The location is simulated before the fragment is created, so it is already present when
        // the fragment starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        LifeFragment life = host();
        // Advances the main looper clock by two seconds, running any task posted with a delay up
        // to that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(TestServer.waitFor(() -> shows(life, "家政")));
        // The call log must include SearchLifePostList, so the columns came from that request.
        assertTrue(server.getStore().calls().toString().contains("SearchLifePostList"));
    }

    // [life-2] phone book of my community
    @Test
    public void myCommunityShowsItsColumns() {
        CommunityItem xq = new CommunityItem();
        xq.id = "88";
        xq.name = "望京花园";
        xq.pinyin = "wangjinghuayuan";
        xq.latlng = "39.99,116.47";
        xq.rank = 12;
        // The community is saved before host() builds the fragment.
        AppDataCache.saveMyXiaoqu(RuntimeEnvironment.getApplication(), xq);
        LifeFragment life = host();
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        // The tab is found by its visible text rather than by id.
        life.getView().findViewsWithText(tab, "我的小区", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        assertTrue(TestServer.waitFor(() -> shows(life, "家政")));
        // The location label must name the saved community after the fixed prefix.
        assertEquals("当前小区：望京花园", ((TextView) life.getView().findViewById(R.id.location)).getText().toString());
    }

    // [life-1] tapping a partner row whose data the partner lacks
    @Test
    public void partnerRowWithoutDataClosesTheProgressDialog() throws Exception {
        GJApplication.cachedObject = new Object();
        com.oblalor.android.control.GJLifeActivity a = Robolectric.buildActivity(com.oblalor.android.control.GJLifeActivity.class).setup().get();
        // The adapter gets an empty Vector, so only its partner listener is exercised.
        LifeListAdapter adapter = new LifeListAdapter(a, new java.util.Vector(), null, null, 0, "");
        a.showProgressDialog("加载中...");
        com.oblalor.android.lib.http.HttpTask task = new com.oblalor.android.lib.http.HttpTask();
        // The task's body holds only a status field of "0".
        task.body = new java.io.ByteArrayInputStream("{\"status\":\"0\"}".getBytes());
        // The listener runs off the main thread, and join waits for it to finish, so the idle that
        // follows runs anything it posted.
        Thread worker = new Thread(() -> adapter.thirdpartListener.onHttpComplete(task));
        worker.start();
        worker.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The progress dialog opened above must be gone, and the custom toast must carry the
        // no-detail message.
        assertNull(shadowOf(a).getDialogById(GJActivity.DIALOG_ID_PROGRESS));
        assertTrue(org.robolectric.shadows.ShadowToast.showedCustomToast("此信息没有详情哦!", com.oblalor.android.IdRes.toastText));
    }
}
