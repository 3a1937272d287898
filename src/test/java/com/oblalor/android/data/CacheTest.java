/*
 * Checks three stores: the in-memory object cache together with favourites, the post cache looked
 * up by puid, and the category info cache. The category info cache is filled from the server, then
 * kept in memory and in a file. In the last test the order matters: a first load returns null, and
 * the answer is later written to a file that the test waits for.
 */
package com.oblalor.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DataCore;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.MenuItem;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The app's caches keep and return what was put in them. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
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
    public void objectCacheAndFavouritesKeepWhatWasPut() {
        Object value = new Object();
        // put returns the key under which the object was stored.
        String key = AppDataCache.put(value);
        // DataUtils.get with false returns the entry and keeps it, because the next call still
        // finds the same object.
        assertSame(value, DataUtils.get(key, false));
        assertSame(value, AppDataCache.get(key, true));
        // After AppDataCache.get with true the key is gone, so true takes the entry out as it is
        // read.
        assertFalse(DataUtils.hasCache(key));
        DataCore.addFavoriteId("50001");
        assertTrue(DataCore.isFavorite("50001"));
        DataCore.removeFavoriteId("50001");
        assertFalse(DataCore.isFavorite("50001"));
    }

    @Test
    public void postCacheReturnsPostByPuid() throws Exception {
        Map<String, Object> seeded = server.getStore().posts().get(0);
        // The posts are cached under the list key "generic_x", yet the lookup below finds one by
        // its puid alone.
        PostCache.getInstance().cachePosts("generic_x", List.of(new GJMessagePost(new JSONObject(seeded))));
        GJMessagePost post = PostCache.getInstance().getPostByPuid((String) seeded.get("puid"));
        assertEquals(seeded.get("title"), post.getValueByName("title"));
    }

    @Test
    public void categoryInfoComesFromServerThenMemoryThenFile() {
        // Sets the current city to id 12, the same city id that the category key uses below.
        DataUtils.saveCurrentCity(RuntimeEnvironment.getApplication(), new City("12", "北京", 0, 12));
        CategoryKey key = new CategoryKey();
        key.cityId = 12;
        key.categoryId = 7;
        // Nothing is cached yet, so the first load gives null and the answer has to be awaited.
        assertNull(CategoryInfoCache.loadCategoryInfo(key, null));
        // the answer goes to memory, then to the file, on the worker thread
        File file = new File(CategoryInfoCache.getCacheDir(), CategoryInfoCache.buildCacheKey(key));
        assertTrue(TestServer.waitFor(() -> file.length() > 0));
        CategoryInfo entries = CategoryInfoCache.loadCategoryInfo(key, null);
        assertEquals("租房", ((MenuItem) entries.entries.get(0)).name);
        // Emptying the memory cache makes the next load read the file, so a matching title shows
        // that the file holds the entry.
        CategoryInfoCache.memoryCache.clear();
        assertEquals(entries.title, CategoryInfoCache.loadCategoryInfo(key, null).title);
    }
}
