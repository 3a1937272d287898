/*
 * Walks the second-hand car picker against a stub server: brand list, then series list, then type
 * list. Each screen is started through start with the intent the previous screen produced. The
 * tests check the ids passed along and the type name left in DataCore. Other tests open the car
 * catalogue dialog and series lists for brands whose series are unusual. Series and type lists
 * fill asynchronously, so every check on them polls with TestServer.waitFor.
 */
package com.oblalor.android.template.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.CarCategory;
import com.oblalor.android.lib.ui.TreeNode;
import com.oblalor.android.ui.CarCatalogView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Picking a second-hand car: brand from the bundled list, then series and type from the server. */
@RunWith(RobolectricTestRunner.class)
public class SecondhandCarListTest {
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
     * The component is set on the given intent, so an intent captured from one screen can be
     * replayed to launch the next; cachedObject is reset before every launch.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        GJApplication.cachedObject = new Object();
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    // [publish-13] Pick a second-hand car brand > series > type; [ui-8] through CarBrandListView
    @Test
    public void picksBrandSeriesAndType() {
        OptionActivitySecondhandCarBrandList brands = start(OptionActivitySecondhandCarBrandList.class, new Intent());
        ((ListView) brands.findViewById(R.id.brandListView)).performItemClick(null, 1, 0);
        Intent seriesIntent = shadowOf(brands).getNextStartedActivity();
        assertEquals(2, seriesIntent.getIntExtra("BrandId", -1));

        OptionActivitySecondhandCarSeriesList series = start(OptionActivitySecondhandCarSeriesList.class, seriesIntent);
        ListView seriesList = series.findViewById(R.id.pinned_header_list_view);
        // The series rows come from the server, so the test waits for a non-null adapter with at
        // least one row before clicking the first.
        assertTrue(TestServer.waitFor(() -> seriesList.getAdapter() != null && seriesList.getAdapter().getCount() > 0));
        seriesList.performItemClick(null, 0, 0);
        Intent typeIntent = shadowOf(series).getNextStartedActivity();
        // The first series row passes TagId 21 on to the type screen.
        assertEquals(21, typeIntent.getIntExtra("TagId", -1));

        OptionActivitySecondhandCarTypeList types = start(OptionActivitySecondhandCarTypeList.class, typeIntent);
        ListView typeList = types.findViewById(R.id.list_view);
        // Two types come back for that series; clicking the first must finish with RESULT_OK and
        // store its name under KEY_CAR_TYPE_NAME, which is read back with false as the second
        // argument.
        assertTrue(TestServer.waitFor(() -> typeList.getAdapter().getCount() == 2));
        typeList.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        assertEquals("2013款 2.0T", DataCore.get(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_NAME, false));
    }

    // [ui-8] the car catalogue from the server: all, hot brands, then brands by initial
    @Test
    public void catalogueListsTheBrandsByInitial() {
        new CarCatalogView(start(OptionActivitySecondhandCarBrandList.class, new Intent())).show();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The dialog's list must reach ten rows; its items are TreeNode objects wrapping
        // CarCategory data, and positions 2 and 4 hold the two brands checked below.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));
        assertEquals("品牌", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.center_text)).getText().toString());
        assertEquals("大众", ((CarCategory) ((TreeNode) list.getAdapter().getItem(2)).getData()).name);
        assertEquals("奥迪", ((CarCategory) ((TreeNode) list.getAdapter().getItem(4)).getData()).name);
    }

    // [publish-13] a series listed without an initial ahead of one with an initial
    @Test
    public void seriesWithoutInitialIsListed() {
        // Brand 5's series include one without an initial; both series must appear, giving exactly
        // two rows.
        OptionActivitySecondhandCarSeriesList series = start(OptionActivitySecondhandCarSeriesList.class, new Intent().putExtra("BrandId", 5));
        ListView seriesList = series.findViewById(R.id.pinned_header_list_view);
        assertTrue(TestServer.waitFor(() -> seriesList.getAdapter() != null && seriesList.getAdapter().getCount() == 2));
    }

    @Test
    public void brandWithoutSeriesIsReported() {
        // Brand 4 yields no series, so a toast appears instead of rows; its text is read from the
        // custom toastText view inside the toast.
        start(OptionActivitySecondhandCarSeriesList.class, new Intent().putExtra("BrandId", 4));
        assertTrue(TestServer.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("没有该品牌", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
    }
}
