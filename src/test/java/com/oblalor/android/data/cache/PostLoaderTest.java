/*
 * Sets city, category and subcategory on a new loader, loads, and checks the first page from the
 * stub server. The checks cover the page's status, that no more pages remain, that the search
 * request was made, that the posts carry the category, and that the first post ends up in the post
 * cache.
 */
package com.oblalor.android.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.data.post.PostCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The post list loader fetches a category's posts page by page and caches the first page. */
@RunWith(RobolectricTestRunner.class)
public class PostLoaderTest {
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
    public void loadsCategoryPostsAndCachesThem() {
        PostLoader loader = new PostLoader();
        // These fields pick which posts are asked for, and they are set before loadData is called.
        loader.cityScriptIndex = 12;
        loader.categoryId = 7;
        loader.subCategoryId = 1;
        List<Object> pages = new CopyOnWriteArrayList<>();
        loader.addOnDataReadyListener(pages::add);
        loader.loadData();
        assertTrue(TestServer.waitFor(() -> !pages.isEmpty()));
        GJPostResult page = (GJPostResult) pages.get(0);
        assertEquals(2, page.status);
        assertFalse(loader.hasMoreData());
        assertTrue(server.getStore().calls().toString().contains("SearchPostsByJson2"));
        GJMessagePost first = page.datas.get(0);
        assertEquals("7", first.getValueByName("CategoryId"));
        // The cache is polled rather than read once, so the test does not depend on whether the
        // cache is filled before or after the listener call.
        assertTrue(TestServer.waitFor(() -> PostCache.getInstance().getPostByPuid(first.getPuid()) != null));
    }
}
