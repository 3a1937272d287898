/*
 * Sends a post-detail request through two client paths, ApiRequestSender on the RequestQueue stack
 * and ServiceClientLife. Each time it checks that the parsed post matches one seeded in the
 * server's store. A third test points both stacks at a closed port and checks that each reports a
 * failure code to its listener.
 */
package com.oblalor.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** API requests of both HTTP stacks reach the stand-in server; answers and failures reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestSenderTest {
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
    public void postDetailComesBackParsedThroughRequestQueue() {
        // The first seeded post supplies the puid to ask for and the title to expect.
        Map<String, Object> seeded = server.getStore().posts().get(0);
        AtomicReference<PostListResult> got = new AtomicReference<>();
        ApiRequestSender.sendKeyedRequest(RuntimeEnvironment.getApplication(),
                task -> got.set(ApiResponseParser.parsePostFromStream((InputStream) task.body)), (String) seeded.get("puid"));
        assertTrue(TestServer.waitFor(() -> got.get() != null));
        assertEquals(1, got.get().posts.size());
        assertEquals(seeded.get("title"), got.get().posts.get(0).getValueByName("title"));
        // The server's call log shows the request went out as a GetPost call.
        assertTrue(server.getStore().calls().toString().contains("GetPost"));
    }

    @Test
    public void postDetailComesBackThroughServiceClient() {
        Map<String, Object> seeded = server.getStore().posts().get(0);
        AtomicReference<RequestEntry> got = new AtomicReference<>();
        ServiceClientLife.getInstance().issueGetPostRequest(RuntimeEnvironment.getApplication(), got::set,
                (String) seeded.get("puid"));
        assertTrue(TestServer.waitFor(() -> got.get() != null));
        // Status 0 is the success case here; the body stream arrives in userData rather than in a
        // body field.
        assertEquals(0, got.get().statusCode);
        PostListResult result = ApiResponseParser.parsePostFromStream((InputStream) got.get().userData);
        assertEquals(seeded.get("puid"), result.posts.get(0).getValueByName("puid"));
    }

    @Test
    public void closedPortReachesListenersAsConnectionError() {
        AtomicReference<HttpTask> task = new AtomicReference<>();
        AtomicReference<RequestEntry> entry = new AtomicReference<>();
        // Nothing listens on loopback port 1, so both connections fail; the test server is not
        // involved.
        RequestQueue.fetch("http://127.0.0.1:1/api", "k", task::set);
        ServiceClient.getInstance().issueUserloadImageRequest("http://127.0.0.1:1/a.png",
                RuntimeEnvironment.getApplication().getCacheDir() + "/a.png", entry::set);
        // Both callbacks arrive on worker threads, so the wait polls until each reference is set.
        assertTrue(TestServer.waitFor(() -> task.get() != null && entry.get() != null));
        // Both stacks report the connection failure as 1, resultCode on HttpTask and statusCode on
        // RequestEntry.
        assertEquals(1, task.get().resultCode);
        assertEquals(1, entry.get().statusCode);
    }
}
