/*
 * Checks how one house row of the category list renders. It reuses QuickFilterViewTest.open to
 * build the rented-flats list against the stub server and waits for its two posts. It then asks
 * the adapter directly for the view of the first post row. Every TextView text in that row is
 * collected and compared with the expected strings.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** ui-3: a house list row shows the post's title, street and estate, rooms and area. */
@RunWith(RobolectricTestRunner.class)
public class PostListAdapterTest {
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
     * Unlike the copy in PostContentScrollViewTest, this one does not check visibility. A row
     * built by getView has no parent chain up to a window, so isShown would be false for every
     * view in it.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    // [ui-3] house row: title, place, rooms and area, the price and the publish time as the server sends them
    @Test
    public void houseRowShowsPost() {
        CategoryPostListActivity activity = QuickFilterViewTest.open();
        assertTrue(QuickFilterViewTest.until(() -> QuickFilterViewTest.titles(activity).size() == 2));
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.pullListView)).getRefreshableView();
        // Steps past header items until the first GJMessagePost. The wait above ensures two posts
        // exist, so the loop stops on one of them.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof GJMessagePost)) {
            row++;
        }
        // Passing null as the recycled view makes the adapter inflate a fresh row for that
        // position.
        List<String> shown = texts(list.getAdapter().getView(row, null, list), new ArrayList<>());
        // Order is not checked; each expected string must equal the whole text of some TextView in
        // the row.
        assertTrue(shown.containsAll(List.of("望京两居室 精装修 近地铁", "望京 - 望京花园", "2室 - 85㎡", "6500元/月", "12-06")));
    }
}
