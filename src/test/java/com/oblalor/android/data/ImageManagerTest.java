/*
 * Loads images by URL from the stub server through two loaders and counts the server's image
 * requests. ImageManager loads with a task and a listener; ImageLoader loads into an ImageView. A
 * second load of the same URL must not add a request, and must return the same bitmap or show the
 * image at once.
 */
package com.oblalor.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.TestServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An image is fetched from the server once, then served from the cache, by both image loaders. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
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
     * Returns null if the load fails or times out, because onError does nothing and the waitFor
     * result is ignored.
     */
    private Bitmap load(String url) {
        AtomicReference<Bitmap> got = new AtomicReference<>();
        ImageLoadTask task = new ImageLoadTask();
        task.imageUrl = url;
        task.listener = new ImageManager.ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap, ImageLoadTask t) {
                got.set(bitmap);
            }

            @Override
            public void onError() {
            }
        };
        ImageManager.getInstance().asyncLoad(task);
        TestServer.waitFor(() -> got.get() != null);
        return got.get();
    }

    private long imageCalls() {
        return server.getStore().calls().stream().filter(c -> c.contains("/images/")).count();
    }

    @Test
    public void loadsFromServerOnceThenFromCache() {
        String url = server.getBaseUrl() + "/" + server.getStore().posts().get(0).get("thumb_img");
        Bitmap first = load(url);
        assertNotNull(first);
        assertEquals(1, imageCalls());
        // The comparison is by reference: the second load must return the very bitmap object of
        // the first, not a fresh decode.
        assertTrue(load(url) == first);
        assertEquals(1, imageCalls());
    }

    @Test
    public void viewLoaderFetchesOnceThenShowsFromMemory() {
        String url = server.getBaseUrl() + "/" + server.getStore().posts().get(1).get("thumb_img");
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageRequest request = new ImageRequest();
        request.url = url;
        ImageLoader.getInstance().loadImage(request, first, null, null);
        assertTrue(TestServer.waitFor(() -> first.getDrawable() != null));
        // Takes a snapshot of the call count after the first load, because the store's call log is
        // shared with the other test.
        long calls = imageCalls();
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        ImageRequest again = new ImageRequest();
        again.url = url;
        ImageLoader.getInstance().loadImage(again, second, null, null);
        // There is no wait here, so the drawable must already be set when loadImage returns, taken
        // from memory.
        assertTrue(second.getDrawable() != null);
        assertEquals(calls, imageCalls());
    }
}
