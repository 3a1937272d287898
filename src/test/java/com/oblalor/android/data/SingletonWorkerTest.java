/*
 * Counter blocks its run on a latch, so two callers can attach to one run before it ends, and both
 * receive run number 1. A callback added after that run has finished gets 2 from a new run. After
 * that, getInstance no longer returns the first instance.
 */
package com.oblalor.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.TestServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One worker per kind runs at a time: callers during a run share its result, later callers start a new run. */
@RunWith(RobolectricTestRunner.class)
public class SingletonWorkerTest {
    /**
     * The latch stays closed until the test counts it down, so the first run stays open while the
     * second callback is added.
     */
    static final CountDownLatch GATE = new CountDownLatch(1);
    static int runs;

    /** Waits for the gate, then hands out the number of its run. */
    public static class Counter extends SingletonWorker {
        @Override
        protected void doWork() {
            try {
                GATE.await();
            } catch (InterruptedException e) {
                return;
            }
            // runs is static and is incremented only here, so the dispatched values number the
            // runs in order: 1, then 2.
            dispatchResult(++runs);
        }
    }

    @Test
    public void callersShareOneRunAndLateOnesStartAnother() {
        List<Object> got = new CopyOnWriteArrayList<>();
        SingletonWorker first = SingletonWorker.getInstance(Counter.class);
        first.addCallback(got::add);
        assertSame(first, SingletonWorker.getInstance(Counter.class));
        SingletonWorker.getInstance(Counter.class).addCallback(got::add);
        GATE.countDown();
        assertTrue(TestServer.waitFor(() -> got.size() == 2));
        assertEquals(List.of(1, 1), got);
        // GATE is already open, so this second run does not block and delivers 2.
        first.addCallback(got::add);
        assertTrue(TestServer.waitFor(() -> got.size() == 3));
        assertEquals(2, got.get(2));
        assertNotSame(first, SingletonWorker.getInstance(Counter.class));
    }
}
