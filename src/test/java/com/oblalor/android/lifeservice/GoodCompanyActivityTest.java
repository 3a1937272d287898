/*
 * Checks the recommended-company list of a life column and the call it places. Before the class,
 * one column with one company is added to the stub server's life store. The test launches the
 * activity with listing extras and waits until the adapter holds the company. It then reads the
 * row text, taps the call area, confirms the dialog, and expects a call intent to the company's
 * phone.
 */
package com.oblalor.android.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** [life-4] recommended companies of a life column, and a call to one after confirming. */
@RunWith(RobolectricTestRunner.class)
public class GoodCompanyActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // The column map is copied into a HashMap; its category name and condition index match the
        // extras the test sends.
        server.getStore().life().columns.add(new java.util.HashMap<>(Map.of("categoryName", "家政", "searchConditionIndex", 3,
                "companies", List.of(Map.of("puid", "7001", "title", "好家政公司", "person", "张师傅", "phone", "01088886666")))));
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [life-4] recommended companies with a call dialog
    @Test
    public void companiesListAndCallAfterConfirm() {
        // Set before the activity is built, as in the other activity tests here.
        GJApplication.cachedObject = new Object();
        // searchConditionIndex is sent as the String "3" while the stored column holds the int 3.
        Intent intent = new Intent().putExtra("listType", 0).putExtra("categoryName", "家政").putExtra("cityName", "北京")
                .putExtra("searchConditionIndex", "3").putExtra("cityScriptIndex", 12).putExtra("latlng", "39.9,116.4");
        GoodCompanyActivity a = Robolectric.buildActivity(GoodCompanyActivity.class, intent).setup().get();
        ListView list = a.loadMoreView;
        assertTrue(TestServer.waitFor(() -> a.adapter.getCount() == 1));
        // The row is drawn straight from the adapter with no recycled view, then read by id.
        View row = a.adapter.getView(0, null, list);
        // The expected text puts the person's name, four spaces, then the company title.
        assertEquals("张师傅    好家政公司", ((TextView) row.findViewById(R.id.contactAndCompanyName)).getText().toString());
        row.findViewById(R.id.call_layout).performClick();
        // Idling the main looper runs the tasks the click posted, so the confirmation dialog
        // exists when the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second idle runs the work posted by the positive button before the started intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to tel: followed by the stored phone number, with nothing added.
        assertEquals("tel:01088886666", call.getDataString());
    }
}
