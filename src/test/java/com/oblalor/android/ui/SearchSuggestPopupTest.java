/*
 * Tests search suggestions on the rented-flats list that QuickFilterViewTest.open builds. Once the
 * two posts show, it types into the search box and waits for the suggestion popup to end with a
 * FilterItem. It checks that item's title, picks it, and expects the list to hold only that post.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.ui.ListPopupWindow;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** ui-9: typing in a category list's search box offers matching titles; picking one narrows the list to it. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestPopupTest {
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
    public void suggestionNarrowsList() {
        CategoryPostListActivity activity = QuickFilterViewTest.open();
        assertTrue(QuickFilterViewTest.until(() -> QuickFilterViewTest.titles(activity).size() == 2));
        EditText search = activity.findViewById(R.id.search_edit);
        search.performClick();
        search.setText("望京");
        // The latest popup is cast to the app's own ListPopupWindow to reach its list of
        // suggestions.
        ListView suggestions = ((ListPopupWindow) shadowOf(activity.getApplication()).getLatestPopupWindow()).getListView();
        // Polls until the last row is a FilterItem; while suggestions load, the list may be empty
        // or end with a row of another type.
        assertTrue(QuickFilterViewTest.until(() -> suggestions.getCount() > 0 && suggestions.getItemAtPosition(suggestions.getCount() - 1) instanceof FilterItem));
        int last = suggestions.getCount() - 1;
        // The last suggestion's title must match one of the server's posts exactly.
        assertEquals("望京两居室 精装修 近地铁", ((FilterItem) suggestions.getItemAtPosition(last)).title);
        // The click goes to the ListView itself with a null view, and the position is passed as
        // the id too.
        suggestions.performItemClick(null, last, last);
        // The list must narrow to exactly the suggested post.
        assertTrue(QuickFilterViewTest.until(() -> QuickFilterViewTest.titles(activity).equals(List.of("望京两居室 精装修 近地铁"))));
    }
}
