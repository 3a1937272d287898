package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.SearchRecord;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** control-10: the older post list, opened by the secondhand page's search button; its search history is the newer screens' one. */
@RunWith(RobolectricTestRunner.class)
public class PostTitleListActivityTest {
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
    public void searchListsMatchingPostsAndKeepsTheKeyword() {
        Map<String, Object> bike = new HashMap<>(server.getStore().posts().get(0));
        bike.putAll(Map.of("puid", "50014", "title", "九成新自行车", "CategoryId", "14", "city_index", "0"));
        server.getStore().posts().add(bike);
        HistoryDatabase.getInstance().saveSearch(14, "旧书"); // a search saved by the newer screens
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), PostTitleListActivity.class)
                .putExtra("extra_from", 8).putExtra("extra_category_id", 14);
        PostTitleListActivity activity = Robolectric.buildActivity(PostTitleListActivity.class, intent).setup().get();
        activity.findViewById(R.id.right_image_btn).performClick();
        ((EditText) activity.findViewById(R.id.center_edit)).setText("自行车");
        activity.findViewById(R.id.right_image_btn).performClick();
        assertEquals("自行车", ((SearchRecord) HistoryDatabase.getInstance().loadSearch().get(0)).keyword);
        assertEquals("旧书", ((SearchRecord) HistoryDatabase.getInstance().loadSearch().get(1)).keyword);

        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(CategoryPostListActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("九成新自行车", ((GJMessagePost) list.getAdapter().getItem(0)).getValueByName("title"));
    }
}
