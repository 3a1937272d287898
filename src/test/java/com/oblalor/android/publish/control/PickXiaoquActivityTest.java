/*
 * Robolectric tests for picking a residential compound from the list the stub server returns for a
 * city, district and street. open() passes the three script indices in the intent, with the city
 * fixed at 12. The tests wait until the list adapter exists, or the empty view shows, before
 * checking the rows, the district index bar and the picked result.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Picking a residential compound of the chosen district and street from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class PickXiaoquActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static PickXiaoquActivity open(int district, int street) {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickXiaoquActivity.class);
        intent.putExtra("extra_city_script_index", 12).putExtra("extra_district_script_index", district)
                .putExtra("extra_street_script_index", street);
        return Robolectric.buildActivity(PickXiaoquActivity.class, intent).setup().get();
    }

    // [publish-12] Pick a residential compound
    @Test
    public void picksCompoundOfStreet() {
        PickXiaoquActivity a = open(0, 0);
        // The adapter is created only after the server answers, so it stays null until then.
        assertTrue(TestServer.waitFor(() -> a.listAdapter != null));
        // District 0, street 0 has two compounds, and tapping row 0 returns the first of them.
        assertEquals(2, a.listAdapter.getCount());
        a.listView.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        // The picked name and its id come back in the result intent with RESULT_OK, and the tap
        // also finishes the activity.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("望京花园", result.getStringExtra("extra_picked_xiaoqu"));
        assertEquals("301", result.getStringExtra("extra_picked_xiaoqu_id"));
    }

    // [publish-12] The compounds are indexed by district: a header over the first row and a label in the index bar
    @Test
    public void compoundsShowTheirDistrictAsHeaderAndIndex() {
        PickXiaoquActivity a = open(0, 0);
        assertTrue(TestServer.waitFor(() -> a.listAdapter != null));
        // The row view is built straight from the adapter. Row 0 starts its district's section, so
        // its header is visible and shows the district name.
        View first = a.listAdapter.getView(0, null, a.listView);
        assertEquals(View.VISIBLE, first.findViewById(R.id.section_header_layout).getVisibility());
        assertEquals("朝阳", ((TextView) first.findViewById(R.id.section_title_text)).getText().toString());
        // The index bar repeats the district label, in child 1 of its third entry.
        assertEquals("朝阳", ((TextView) ((ViewGroup) a.indexLayout.getChildAt(2)).getChildAt(1)).getText().toString());
    }

    @Test
    public void areaWithoutCompoundsShowsHintAndNoCityCloses() {
        PickXiaoquActivity a = open(1, 1);
        // District 1, street 1 has no compounds, so the empty view and its hint show instead of
        // rows.
        assertTrue(TestServer.waitFor(() -> a.emptyView.getVisibility() == View.VISIBLE));
        assertTrue(((TextView) a.findViewById(R.id.empty_hint_text)).getText().toString().contains("还没有小区数据"));
        // A district index of -1 makes the activity finish during setup.
        assertTrue(open(-1, 0).isFinishing());
    }
}
