/*
 * Tests the trace batching of the application's shared UserTracer. With the threshold lowered to
 * 3, two added traces must not reach the stub server. The third must send all three in one upload
 * that carries the customer id. The upload's log is split on MARK_LOG_SEPARATOR, which is escaped
 * with a backslash so that a regex metacharacter counts as a literal.
 */
package com.oblalor.android.usertrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Traces are stored and uploaded together once their number reaches the threshold. */
@RunWith(RobolectricTestRunner.class)
public class UserTracerTest {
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
    public void uploadsStoredTracesWhenThresholdReached() throws Exception {
        UserTracer tracer = GJApplication.getUserTracer();
        // This changes the shared tracer, so anything else that uses it in the same run sees the
        // threshold of 3.
        tracer.setMaxRecordCount(3);
        tracer.addLazyHouseClient(11);
        tracer.addLazyHouseClient(12, "x");
        // Gives any early upload time to arrive, so the empty check below means something.
        Thread.sleep(500);
        // The store's list is live, and the wait below polls this same reference.
        List<Map<String, String>> traces = server.getStore().traces();
        assertTrue(traces.isEmpty());
        tracer.addLazyHouseClient(13);
        assertTrue(TestServer.waitFor(() -> !traces.isEmpty()));
        String log = traces.get(0).get(UserTracer.PARAM_LOG);
        // Three entries, one for each added trace.
        assertEquals(3, log.split("\\" + UserTracer.MARK_LOG_SEPARATOR).length);
        // Trace 11 comes first, and the extra argument x appears as a field after a comma.
        assertTrue(log.startsWith("11,") && log.contains("12,") && log.contains(",x"));
        assertEquals(GJApplication.CUSTOMER_ID, traces.get(0).get(UserTracer.PARAM_CUSTOM_ID));
    }
}
