package com.oblalor.android.secondhand.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.datamodel.GJCategroyVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** [life-16] the second-hand channel home: its tags come from the server and open their post lists. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        Map<String, Object> tag = new HashMap<>();
        tag.put("id", "88");
        tag.put("name", "手机数码");
        tag.put("level", "1");
        tag.put("children", List.of(Map.of("id", "881", "name", "手机", "level", "2", "parentId", "88")));
        server.getStore().life().secondhandTags.add(tag);
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [life-16] second-hand channel home
    @Test
    public void tagsLoadAndOpenTheirList() {
        GJApplication.cachedObject = new Object();
        GJCategroyVersion channel = new GJCategroyVersion();
        channel.setParentCatagroyId(14);
        SecondHandActivity a = Robolectric.buildActivity(SecondHandActivity.class,
                new Intent().putExtra("catalogid", channel)).setup().get();
        GridView grid = a.findViewById(R.id.secondhand_customGridview);
        assertTrue(TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals("手机数码", list.getStringExtra("extra_subcategory_name"));
        assertEquals(14, list.getIntExtra("extra_category_id", 0));
    }
}
