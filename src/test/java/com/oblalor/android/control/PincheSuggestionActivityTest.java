/*
 * Tests for the place-suggestion screen, whose suggestions come from the stub server. The first
 * test types a word, waits for the list to fill, taps the first row and reads the result the
 * activity set. That result holds the picked word and the extra_tag the screen was opened with.
 * The second test clears GJApplication.cachedObject so the screen finishes during create, and
 * restores the object afterwards for later tests.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** control-9: typing a car-pool place lists matching places; a tap returns the word. */
@RunWith(RobolectricTestRunner.class)
public class PincheSuggestionActivityTest {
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
    public void typedWordListsPlacesAndReturnsTheChosenOne() {
        GJApplication.cachedObject = new Object();
        // The extra_tag value start is only carried through; the test checks it comes back in the
        // result intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PincheSuggestionActivity.class).putExtra("extra_tag", "start");
        PincheSuggestionActivity activity = Robolectric.buildActivity(PincheSuggestionActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("望京");
        ListView list = activity.findViewById(R.id.suggestion_list);
        // Suggestions arrive asynchronously, so the row count is polled before the first row is
        // read.
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0));
        assertEquals("望京", String.valueOf(list.getAdapter().getItem(0)));
        // A null view with position 0 is enough to reach the screen's item listener, as the result
        // checks below show.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("望京", shadowOf(activity).getResultIntent().getStringExtra("extra_picked_word"));
        assertEquals("start", shadowOf(activity).getResultIntent().getStringExtra("extra_tag"));
    }

    // [control-9] opened after the app's state was lost, the screen hands over to the start screen and closes
    @Test
    public void openedAfterLostStateClosesAgain() {
        // A null cachedObject is the lost state the screen is opened with here.
        GJApplication.cachedObject = null;
        try {
            // Only create is run, not setup, because the screen is expected to be finishing
            // already at that point.
            ActivityController<PincheSuggestionActivity> controller = Robolectric.buildActivity(PincheSuggestionActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PincheSuggestionActivity.class)).create();
            assertTrue(controller.get().isFinishing());
            // Destroying the controller ends the activity that was only created.
            controller.destroy();
        } finally {
            // Restored in finally, so a failed assert still leaves a non-null static object for
            // the other tests in this run.
            GJApplication.cachedObject = new Object();
        }
    }
}
